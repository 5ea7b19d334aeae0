/*
 * Tests the main window through its real Swing components. JUnit builds a fresh window for each
 * test, and the test finds the board table and the score label by walking the component tree. A
 * click is simulated by selecting a cell and then preparing its renderer, and results are read
 * from the game model and the label text. A timer answers any message dialog so the tests never
 * block, and the window and timer are released after each test.
 */
package vue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

import classes.Jeu;
import classes.JeuTest;
import classes.Recompence;

public class FenetrePrincipaleTest {
	private FenetrePrincipale fen = new FenetrePrincipale();
	private JTable table = (JTable) trouver(fen, JTable.class, null);
	/**
	 * The label is found by its "Score" prefix, which is the text that setScoreActuel writes.
	 */
	private JLabel score = (JLabel) trouver(fen, JLabel.class, "Score");
	private ArrayList<String> messages = new ArrayList<String>();
	private Timer repondeur;

	@After
	public void fermer(){
		// The responder is stopped before disposing, so its timer no longer polls windows once the
		// test is over.
		if (repondeur != null) repondeur.stop();
		fen.dispose();
	}

	/**
	 * Premier composant du type donné, dont le texte commence par texte quand il est donné.
	 */
	private static Component trouver(Container parent, Class<?> type, String texte){
		// Depth-first search that returns the first match in component order, or null if nothing
		// matches. Text is read only from labels and buttons, so when texte is given, no other
		// kind of component can match.
		for (Component c : parent.getComponents()) {
			String t = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
			if (type.isInstance(c) && (texte == null || (t != null && t.startsWith(texte)))) return c;
			if (c instanceof Container) {
				Component trouve = trouver((Container) c, type, texte);
				if (trouve != null) return trouve;
			}
		}
		return null;
	}

	/**
	 * Répond reponse à chaque dialogue qui s'ouvre, et garde son message : le test n'attend jamais.
	 */
	private void repondre(final int reponse){
		// Every 50 ms, each showing JDialog is treated as holding a JOptionPane as its first
		// content component. Setting the pane's value closes the dialog, so each message is
		// normally recorded once.
		repondeur = new Timer(50, new ActionListener(){
			public void actionPerformed(ActionEvent e){
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						messages.add(String.valueOf(pane.getMessage()));
						pane.setValue(reponse);
					}
				}
			}
		});
		repondeur.start();
	}

	/** Clic du joueur : la table sélectionne la case et prépare son renderer */
	private Component cliquer(int ligne, int colonne){
		// The cell is selected first so that the prepared renderer sees the selection, and its
		// background then reflects the click.
		table.changeSelection(ligne, colonne, false, false);
		return table.prepareRenderer(table.getCellRenderer(ligne, colonne), ligne, colonne);
	}

	private static String[][] copie(String[][] plateau){
		String[][] copie = new String[plateau.length][];
		// Each row is cloned, giving a snapshot that stays fixed even if the game changes the
		// board in place.
		for (int i = 0; i < plateau.length; i++) copie[i] = plateau[i].clone();
		return copie;
	}

	@Test
	public void demarrageNouveauPlateauEtScoreNul(){
		Jeu jeu = fen.getJeu();
		assertSame(jeu, table.getModel());
		assertEquals(8, table.getRowCount());
		assertEquals(9, table.getColumnCount());
		for (int ligne = 0; ligne < 8; ligne++) {
			for (int colonne = 0; colonne < 9; colonne++) {
				assertTrue(jeu.getImageIcon((String) table.getValueAt(ligne, colonne)).getIconWidth() > 0);
			}
		}
		assertEquals("Score : 0", score.getText());
	}

	@Test
	public void echangeQuiAligneOuCaseRouge(){
		String[][] plateau = JeuTest.plateauUnCoup();
		// Un second coup, loin du premier : la partie continue
		plateau[7][7] = "guitare";
		plateau[7][8] = "guitare";
		plateau[6][6] = "guitare";
		fen.getJeu().setPlateau(plateau);

		// The first selected cell turns red, and its neighbour stays white.
		assertEquals(Color.RED, cliquer(2, 1).getBackground());
		assertEquals(Color.WHITE, table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0).getBackground());
		// Swapping aligns the three "hand" cells in column 0 for 50 points. (2;1) receives the old
		// (2;0) value: 3*2+0 = 6, so it becomes "b6".
		cliquer(2, 0);
		assertEquals("b6", table.getValueAt(2, 1));
		assertFalse("hand".equals(table.getValueAt(1, 0)) && "hand".equals(table.getValueAt(2, 0)));
		assertEquals("Score : 50", score.getText());

		// (2;0) est sélectionnée : l'échange avec (3;0) n'aligne rien
		String[][] avant = copie(fen.getJeu().getPlateau());
		// A swap that aligns nothing turns the cell red and leaves the board and score unchanged.
		assertEquals(Color.RED, cliquer(3, 0).getBackground());
		assertArrayEquals(avant, fen.getJeu().getPlateau());
		assertEquals("Score : 50", score.getText());
	}

	@Test
	public void finDePartieOuiDonneUneNouvelleGrille() throws InterruptedException{
		fen.getJeu().setPlateau(JeuTest.plateauUnCoup());
		Jeu ancien = fen.getJeu();
		repondre(JOptionPane.YES_OPTION);
		cliquer(2, 1);
		cliquer(2, 0);
		// setJeu montre le score de la nouvelle grille en dernier
		for (int i = 0; i < 100 && !"Score : 0".equals(score.getText()); i++) Thread.sleep(50);
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).startsWith("Fin de la partie"));
		assertNotSame(ancien, fen.getJeu());
		assertSame(fen.getJeu(), table.getModel());
		assertEquals("Score : 0", score.getText());
	}

	@Test
	public void aideMarqueLesTroisCasesDuCoup(){
		fen.getJeu().setPlateau(JeuTest.plateauUnCoup());
		((AbstractButton) trouver(fen, AbstractButton.class, "Aide")).doClick();
		for (int ligne = 0; ligne < 8; ligne++) {
			for (int colonne = 0; colonne < 9; colonne++) {
				// The help cells are the three "hand" cells of plateauUnCoup: (0;0), (1;0) and
				// (2;1).
				boolean coup = (colonne == 0 && ligne < 2) || (ligne == 2 && colonne == 1);
				assertEquals(coup, fen.getJeu().getAideAt(ligne, colonne));
			}
		}
	}

	@Test
	public void recompenseAcheteeAvecLesPoints(){
		Recompence concert = (Recompence) trouver(fen, Recompence.class, "500");
		Recompence roman = (Recompence) trouver(fen, Recompence.class, "1000");
		// Buying the concert reward costs 500 points, leaving 600 − 500 = 100.
		fen.getJeu().setScore(600);
		concert.doClick();
		assertTrue(concert.isAchete());
		assertEquals(100, fen.getJeu().getScore());
		assertEquals("Score : 100", score.getText());

		repondre(JOptionPane.OK_OPTION);
		// The concert reward is already bought, and the novel needs 1000 points against 100 held.
		// Each click therefore shows one message and nothing changes.
		concert.doClick();
		roman.doClick();
		assertEquals(2, messages.size());
		assertFalse(roman.isAchete());
		assertEquals(100, fen.getJeu().getScore());
		assertEquals("Score : 100", score.getText());
	}
}
