package vue;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import classes.Jeu;
import classes.Recompence;
import classes.Renderer;

public class FenetrePrincipale extends JFrame{
	private static final long serialVersionUID = 1L;
	private Jeu jeu;
	private JTable table;
	private JLabel scoreActuel;

	/**
	 * Crée la fenêtre avec un nouveau jeu : le plateau, le score, le bouton d'aide et les récompenses.
	 */
	public FenetrePrincipale(){
		super("Jeu d'alignement");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.jeu = new Jeu();

		// Plateau de jeu : une case sélectionnée à la fois, sans en-tête (hors de tout JScrollPane)
		table = new JTable(jeu);
		// The renderer gets this window because swaps made on selection must refresh the score
		// label and may replace the game through setJeu.
		table.setDefaultRenderer(String.class, new Renderer(this));
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.add(table, BorderLayout.CENTER);

		JPanel panneau = new JPanel();
		scoreActuel = new JLabel();
		// Must come after scoreActuel is created, since setScoreActuel writes into that label.
		this.setScoreActuel(jeu.getScore());
		panneau.add(scoreActuel);

		// Aide : montre un alignement possible en jaune
		JButton aide = new JButton("Aide");
		aide.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				jeu.aide();
				table.repaint();
			}
		});
		panneau.add(aide);

		// Récompenses achetées avec les points
		ActionListener achat = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The cast holds because this listener is only added to the Recompence buttons
				// below.
				acheter((Recompence) e.getSource());
			}
		};
		Recompence[] recompences = {new Recompence("concert", "Musique", 500),
				new Recompence("roman", "Lecture", 1000),
				new Recompence("seance", "Cinéma", 1500)};
		for (int i = 0; i < recompences.length; i++) {
			recompences[i].setMargin(new Insets(2, 2, 2, 2));
			recompences[i].addActionListener(achat);
			panneau.add(recompences[i]);
		}
		this.add(panneau, BorderLayout.SOUTH);
		// Packs only once every component is added, so the window is sized to hold them all.
		this.pack();
	}

	/**
	 * Achète la récompense si elle ne l'est pas déjà et si le score suffit : ses points sont retirés du score.
	 * Sinon un message dit pourquoi.
	 * @param r
	 * 			Récompense cliquée
	 */
	private void acheter(Recompence r){
		// Checked before the score, so a bought reward gives this message even when points are
		// short.
		if (r.isAchete()){
			JOptionPane.showMessageDialog(this, "Cette récompense est déjà achetée.");
		}
		else if (jeu.getScore() < r.getPointsRequis()){
			JOptionPane.showMessageDialog(this, "Pas assez de points : il en faut " + r.getPointsRequis() + ".");
		}
		else {
			// Only reached when score >= points required, so the score never goes below zero: 600
			// - 500 = 100.
			jeu.setScore(jeu.getScore() - r.getPointsRequis());
			// Refreshed here so the label shows the lowered score.
			this.setScoreActuel(jeu.getScore());
			r.setAchete(true);
		}
	}

	public Jeu getJeu(){
		return this.jeu;
	}

	/**
	 * Remplace le jeu de la fenêtre et du plateau, et affiche son score.
	 * @param jeu
	 * 			Nouveau jeu
	 */
	public void setJeu(Jeu jeu){
		this.jeu = jeu;
		// The table must use the new model too, or it keeps showing the old board.
		table.setModel(jeu);
		this.setScoreActuel(jeu.getScore());
	}

	/**
	 * Affiche le score sous le plateau.
	 * @param score
	 * 			Score à afficher
	 */
	public void setScoreActuel(int score){
		scoreActuel.setText("Score : " + score);
	}

	public static void main(String[] args){
		new FenetrePrincipale().setVisible(true);
	}
}
