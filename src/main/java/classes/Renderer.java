package classes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import vue.FenetrePrincipale;

/**
 * Draws each cell and also drives play: a click on a cell next to the previous selection attempts
 * the swap.
 */
public class Renderer extends DefaultTableCellRenderer{
	private static final long serialVersionUID = 6482418909994294175L;
	private FenetrePrincipale fen;
	/**
	 * Static, so the last clicked cell is shared by every Renderer, and creating a new one resets
	 * it.
	 */
	private static int ligne;
	private static int colonne;
	
	/**
	 * Associe le renderer à la fenêtre principale et réinitialise la sélection
	 * @param f
	 * 			Fenêtre de jeu
	 */
	public Renderer(FenetrePrincipale f){
		this.fen = f;
		// No board cell is next to (-1, -1), so aColorer is false everywhere until the first
		// click.
		this.ligne = -1;
		this.colonne = -1;
	}

	/**
	 * Vérifie si le jeu a était séléctionné et si un déplacement est possible.
	 * 		Sinon colore la case en rouge
	 * Si le déplament est possible, ajoute au score en fonction des alignement créé
	 * Dessine les cases en fonction de leurs statues.
	 * Verifie quand le jeu est fini si il n'existe aucun échange possible.
	 * Fixe la taille des composants.
	 * @see aColorer(int row, int column)
	 * @param table
	 * 			Table de jeu
	 * @param value
	 * 			Valaur de la cellules sélectionnée (Element)
	 * @param isSelected
	 * 			Elément sélectionné
	 * @param hasFocus
	 * 			Vrai si la cellule a le focus
	 * @param row
	 * 			Ligne de la cellule sélectionnée
	 * @param column
	 * 			Colonne de la cellule sélectionnée
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row, int column){

		// This runs for every cell repaint. Only the cell that is both selected and current acts
		// on the click.
		if (isSelected && table.getSelectedColumn() == column && table.getSelectedRow() == row){
			//**********************************************
			//Sélection d'une cellule pour la déplacer

			// Trouve un alignement se déplacement est possible
			if (this.aColorer(row, column) && 
					fen.getJeu().changementPossible(ligne, colonne, row, column)){
				// aColorer has confirmed the two cells are orthogonal neighbours, and
				// changementPossible has confirmed an alignment, before the swap.
				fen.getJeu().faireChangement(ligne, colonne, row, column);
				fen.getJeu().razAide();
				fen.setScoreActuel(fen.getJeu().getScore());
				// La case reste sélectionnée : rouge, comme à chaque dessin suivant
				setBackground(Color.RED);

				// The clicked cell becomes the new reference, so its neighbours turn white on the
				// next paint.
				this.ligne = row;
				this.colonne = column;

				if (fen.getJeu().finPartie()){
					// Le dialogue s'ouvre après le dessin de la table, sinon il reste vide
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							int n = JOptionPane.showConfirmDialog(fen, "Fin de la partie, plus possibilités.\nVoulez-vous continuer avec une nouvelle grille?", "Fin partie", JOptionPane.YES_NO_OPTION);
							if (n == JOptionPane.YES_OPTION){ fen.setJeu(new Jeu());}
						}
					});
				}
			}

			// Si pas d'alignement, case en rouge
			else {
				// A failed or non-adjacent click still moves the reference to this cell.
				setBackground(Color.RED);
				this.ligne = row;
				this.colonne = column;
			}
		}

		//***********************************************
		//Pas de cellule sélectionnée 
		else if (this.aColorer(row, column)){
			// Neighbours of the reference cell are shown white, which takes precedence over hint
			// yellow.
			setBackground(Color.WHITE);
		}
		
		else if (((Jeu) table.getModel()).getAideAt(row, column)) {
			setBackground(Color.YELLOW);
		}

		else {
			setBackground(Color.DARK_GRAY);
		}

		//***********************************************
		//Paramètre la cellule, l'affiche et adapte la taille de la fenêtre 
		// Paramètres de la case
		setIcon(fen.getJeu().getImageIcon((String)table.getValueAt(row, column)));
		setHorizontalAlignment(SwingConstants.CENTER); 
		// Paramètre la ligne et colonne de la case

		table.setRowHeight(row, this.getPreferredSize().height);
		// Sizes follow the icon on each render. The window is then packed and recentred for every
		// cell drawn.
		table.getColumnModel().getColumn(column).setPreferredWidth(this.getPreferredSize().width);

		// Adapter la taille de la fenètre
		fen.pack();

		// Recentrage de la fenetre
		Dimension tailleEcran = Toolkit.getDefaultToolkit().getScreenSize();
		fen.setBounds((int)tailleEcran.getWidth()/2 - fen.getWidth()/2,
				(int)tailleEcran.getHeight()/2 - fen.getHeight()/2,
				fen.getWidth(), fen.getHeight());

		return this;
	}

	/**
	 * Defini si une case soit être colorier ou non, controle la possibilité de chaque déplacement possible.
	 * @param row
	 * 			Ligne de la cellule selectionnée
	 * @param column
	 * 			Colonne de la cellule selectionnée
	 * @return
	 * 			Vrai si l'on doit colorier, faux sinon
	 */
	private boolean aColorer( int row, int column){
		// Cellule de gauche
		if(row == ligne  &&  column == colonne - 1){ return true;}
		// Cellule de droite
		if(row == ligne  &&  column == colonne + 1){ return true;}
		// Cellule du dessus
		if(row == ligne - 1 &&  column == colonne){ return true;}
		// Cellule du dessous
		if(row == ligne + 1 &&  column == colonne){ return true;}
		return false;
	}
}
