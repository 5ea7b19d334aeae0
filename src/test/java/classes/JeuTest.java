package classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JeuTest {

	/**
	 * Plateau de 8 x 9 sans alignement ni coup possible : "b" suivi de (3 * ligne + colonne) modulo 8.
	 * Aucun de ses noms n'est un élément : les éléments tirés au hasard ne s'alignent pas avec lui.
	 */
	public static String[][] plateauSansCoup(){
		String[][] plateau = new String[8][9];
		for (int ligne = 0; ligne < 8; ligne++) {
			for (int colonne = 0; colonne < 9; colonne++) {
				// Neighbours in a row differ by 1 modulo 8 and neighbours in a column by 3, so no
				// three cells match. For example, (3;2) holds "b" + (9 + 2) % 8 = "b3".
				plateau[ligne][colonne] = "b" + (3 * ligne + colonne) % 8;
			}
		}
		return plateau;
	}

	/**
	 * Plateau sans coup sauf un : "hand" en (0;0), (1;0) et (2;1), que l'échange de (2;1) et (2;0) aligne.
	 */
	public static String[][] plateauUnCoup(){
		String[][] plateau = plateauSansCoup();
		plateau[0][0] = "hand";
		plateau[1][0] = "hand";
		plateau[2][1] = "hand";
		return plateau;
	}

	private static Jeu jeu(String[][] plateau){
		Jeu jeu = new Jeu();
		jeu.setPlateau(plateau);
		return jeu;
	}

	@Test
	public void changementPossibleSeulementSiUnAlignementSeForme(){
		Jeu jeu = jeu(plateauUnCoup());
		// The order of the two cells does not matter.
		assertTrue(jeu.changementPossible(2, 1, 2, 0));
		assertTrue(jeu.changementPossible(2, 0, 2, 1));
		assertFalse(jeu.changementPossible(2, 1, 3, 1));
		// A rejected swap leaves the board unchanged.
		assertEquals("hand", jeu.getPlateau()[2][1]);
	}

	@Test
	public void quatreAlignesHorizontalementValent75EtLesElementsDessusTombent(){
		String[][] plateau = plateauSansCoup();
		plateau[3][0] = "livre";
		plateau[3][1] = "livre";
		plateau[3][3] = "livre";
		plateau[2][2] = "livre";
		Jeu jeu = jeu(plateau);
		// "livre" moves down from (2;2) to (3;2), completing four in row 3, columns 0 to 3. "b3"
		// goes up to (2;2).
		jeu.faireChangement(2, 2, 3, 2);
		assertEquals(75, jeu.getScore());

		String[][] attendu = plateauSansCoup();
		attendu[2][2] = "b3";
		for (int colonne = 0; colonne < 9; colonne++) {
			for (int ligne = 1; ligne < 8; ligne++) {
				// In columns 0 to 3, row 3 is removed, so rows 1 to 3 take the cell from the row
				// above. Later rows and columns keep their cells.
				String avant = colonne < 4 && ligne <= 3 ? attendu[ligne - 1][colonne] : attendu[ligne][colonne];
				assertEquals(avant, jeu.getPlateau()[ligne][colonne]);
			}
			if (colonne < 4) {
				// Row 0 of the emptied columns gets a new element, which has an icon.
				assertTrue(jeu.getImageIcon(jeu.getPlateau()[0][colonne]).getIconWidth() > 0);
			}
		}
	}

	/**
	 * Deux alignements verticaux de longueurs différentes puis un horizontal, tous en haut du plateau :
	 * chacun est remplacé par des éléments, et rien d'autre ne change.
	 */
	@Test
	public void alignementsDuHautRemplacesApresUnPremierAlignement(){
		String[][] plateau = plateauSansCoup();
		for (int ligne = 0; ligne < 4; ligne++) {
			// Three "livre" in column 0 (rows 0 to 2), four "jeux" in column 3 (rows 0 to 3), and
			// three "cinema" in row 0.
			plateau[ligne][0] = ligne < 3 ? "livre" : plateau[ligne][0];
			plateau[ligne][3] = "jeux";
		}
		plateau[0][5] = "cinema";
		plateau[0][6] = "cinema";
		plateau[0][7] = "cinema";
		String[][] avant = new String[8][];
		for (int ligne = 0; ligne < 8; ligne++) avant[ligne] = plateau[ligne].clone();
		Jeu jeu = jeu(plateau);
		// Three aligned are worth 50 and four are worth 75.
		assertEquals(50 + 75 + 50, jeu.enleverAlignement(0));
		for (int ligne = 0; ligne < 8; ligne++) {
			for (int colonne = 0; colonne < 9; colonne++) {
				// Only the "b" cells were outside an alignment. Since every alignment touches row
				// 0, nothing falls.
				if (avant[ligne][colonne].startsWith("b")) {
					assertEquals(avant[ligne][colonne], jeu.getPlateau()[ligne][colonne]);
				} else {
					assertTrue(jeu.getImageIcon(jeu.getPlateau()[ligne][colonne]).getIconWidth() > 0);
				}
			}
		}
	}

	@Test
	public void finPartieQuandAucunCoupNeReste(){
		assertTrue(jeu(plateauSansCoup()).finPartie());
		assertFalse(jeu(plateauUnCoup()).finPartie());
	}
}
