package classes;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Board model for the table: 8 rows by 9 columns of element names, plus a parallel boolean grid
 * that marks hint cells. eval, evalAide, testAlignement and enleverAlignement hard-code 7 as the
 * last row and 8 as the last column, so they only fit this size.
 */
public class Jeu implements TableModel, Serializable{
	private static final long serialVersionUID = 1L;
	private static int TROISALIGNES = 50;
	private static int QUATREALIGNES = 75;
	private static int CINQALIGNES = 100;

	private int nbLignes;
	private int nbColonnes;
	private int score = 0;

	private int combo ;

	private String[][] plateau;
	private boolean[][] plateauAide;

	private ArrayList<String> listeElements;

	private ArrayList<ImageIcon> listeImages;

	private ArrayList<TableModelListener> listeners;

	/**
	 * 
	 * Initialise un jeu.
	 * plateau : tableau de String (nom des images élément)
	 * plateauAide : tableau de boolean pour la recherche des aides 
	 *
	 */
	public Jeu(){
		nbLignes = 8;
		nbColonnes = 9;
		combo = 0;
		constructionListeElements();
		constructionListeImages();
		listeners=new ArrayList<TableModelListener>();
		plateau = new String[nbLignes][nbColonnes];
		plateauAide = new boolean[nbLignes][nbColonnes];
		
		// Cells are filled row by row, left to right. Each cell is redrawn until it does not
		// complete three in a row, so a new board starts with no alignment.
		for (int ligne = 0; ligne < nbLignes; ligne++) {
			for (int colonne = 0; colonne < nbColonnes; colonne++) {
				plateau[ligne][colonne] = this.randomValue();
				// Cells to the right and below are still null here, which is why eval tests those
				// sides for null.
				while (! eval(colonne, ligne, plateau[ligne][colonne])){
					plateau[ligne][colonne] = this.randomValue();
				}
				plateauAide[ligne][colonne] = false;
			}
		}
	}

	/**
	 * Remplie la listeElements avec les noms des icones
	 */
	public void constructionListeElements(){
		listeElements = new ArrayList<String>();
		listeElements.add("hand");
		listeElements.add("guitare");
		listeElements.add("livre");
		listeElements.add("ordinateur");
		listeElements.add("flocon");
		listeElements.add("jeux");
		listeElements.add("manga");
		listeElements.add("cinema");
	}

	
	/**
	 *Remplie la liste liste des ImageIcon
	 */
	public void constructionListeImages(){
		listeImages = new ArrayList<ImageIcon>();
		for (int i = 0; i < listeElements.size(); i++) {
			try {
				ImageIcon imageIcon = new ImageIcon();
				// listeImages is matched to listeElements by index. That holds only while every
				// read succeeds, because a failed read is printed and not added.
				imageIcon.setImage(ImageIO.read(getClass().getClassLoader().getResource(listeElements.get(i) + ".png")));
				listeImages.add(imageIcon);	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param nom
	 * 			Parametre de l'element souhaité
	 * @return ImageIcon
	 * 			l'ImageIcon associé au nom
	 */
	public ImageIcon getImageIcon(String nom){
		for (int i=0; i<listeElements.size(); i++){
			if (listeElements.get(i).equals(nom)){
				return listeImages.get(i);
			}
		}
		// Unknown names, including the empty string left in cleared cells, get an empty icon
		// instead of null.
		return new ImageIcon();
	}

	public String[][] getPlateau(){
		return this.plateau;
	}
	
	/**
	 * Remplir un plateau directement avec un autre en paramettre.
	 * La raz des aides est appelée.
	 * @param pla
	 * 			plateau à mettre en paramètre (tableau de String) 
	 */
	public void setPlateau(String [][] pla){
		// The array is kept by reference, not copied. Hints are cleared because they point at
		// cells of the previous board.
		this.plateau = pla;
		this.razAide();
	}
	
	public int getScore(){
		return this.score;
	}
	
	/**
	 * Remplace le score actuel par le score en paramètre.
	 * @param score
	 * 			Nouveau score
	 */
	public void setScore(int score){
		this.score=score;
	}

	/**
	 * Vérifie que l'ajout d'un élément val en position (col; lig) ne forme pas un alignement
	 * @param col
	 * 			Colonne de la séléction
	 * @param lig
	 * 			Ligne de la sélection
	 * @param val
	 * 			Valeur de l'élément séléctionné (image et nom associé) 
	 * @return boolean
	 * 			Vrai si l'ajout de val en position (col ; lig) ne forme pas d'alignement, faux sinon
	 */
	public boolean eval(int col, int lig, String val){
		// Left and upper neighbours are already filled in the constructor's order, so only the
		// right and lower sides need a null test. Bounds 8 and 7 are the last column and row.
		if (col-2>=0 && plateau[lig][col-1].equals(val) && plateau[lig][col-2].equals(val)){
			return false;
		}
		if (col+2 <= 8 && plateau[lig][col+1]!=null && plateau[lig][col+2]!=null && plateau[lig][col+1].equals(val) && plateau[lig][col+2].equals(val)){
			return false;
		}
		if (lig-2>=0 && plateau[lig-1][col].equals(val) && plateau[lig-2][col].equals(val)){
			return false;
		}
		if (lig+2 <= 7 && plateau[lig+1][col]!=null && plateau[lig+2][col]!=null && plateau[lig+1][col].equals(val) && plateau[lig+2][col].equals(val)){
			return false;
		}
		return true;
	}
	
	/**
	 * Initialise un String corespondant à un image avec une valeure aléatoire de la liste d'image 
	 * @see listeElements
	 * @return String
	 * 			Nom d'un element et de son image associé
	 */
	public String randomValue(){
		Random r = new Random();
		int random = r.nextInt(listeElements.size());
		return listeElements.get(random);
	}
	
	
	/**
	 * Vérifie qu'il ne reste aucun alignement possible dans un plateau à la fin du jeu
	 * @return boolean
	 * 			Vrai s'il n'y a plus d'alignement possible, faux sinon 
	 */
	public boolean finPartie(){
		// The scan stops at the first cell with a possible move. True means no single swap
		// anywhere can form three in a row.
		boolean trouver = false;
		int ligne = 0;
		while (ligne < nbLignes && !trouver){
			int colonne = 0;
			while (colonne < nbColonnes && !trouver){
				trouver = evalAide(false,ligne, colonne, plateau[ligne][colonne]);
				colonne++;
			}
			ligne++;
		}
		return !trouver;
	}
	
	/**
	 * Rechere pour chaque element une possibilité d'alignement réalisable en un mouvement.
	 * Si un alignement est trouvé, matérialise un des alignements possibles sur le plateau de jeu 
	 * grace à la mise en surbrillance des cases.
	 */
	public void aide(){
		// Old hints are cleared first and the scan stops at the first match, so at most one move
		// is highlighted.
		this.razAide();
		boolean trouver = false;
		int ligne = 0;
		while (ligne < nbLignes && !trouver){
			int colonne = 0;
			while (colonne < nbColonnes && !trouver){
				trouver = evalAide(true, ligne, colonne, plateau[ligne][colonne]);
				colonne++;
			}
			ligne++;
		}
	}
	
	/**
	 * Vérifie la possibilité de créer un alignement en (col; lig) avec un élement val.
	 * Si une possibilité est trouvée et que aide est vrai, les cases concernées sont marquées dans plateauAide
	 * @see plateauAide
	 * @param aide
	 * 			Connaitre si on souhaite connaitre les possibilités d'aides ou non
	 * @param lig
	 * 			Ligne de la sélection
	 * @param col
	 * 			Colonne de la sélection
	 * @param val
	 * 			String de l'element et son image
	 * @return
	 * 			Vrai si une solution d'aide à été trouvé, faux sinon
	 */
	public boolean evalAide(boolean aide, int lig, int col, String val){
		// Each block looks for two cells equal to val, placed so that moving val or one of them by
		// one cell completes three. Later blocks run only while nothing is found, so at most three
		// cells are marked per call.
		boolean trouve = false;

		if (lig-1>=0 && col-1>=0 && plateau[lig-1][col-1].equals(val)){
			if (lig+1 <= 7 && plateau[lig+1][col-1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig-1][col-1] = true;
					this.plateauAide[lig+1][col-1] = true;
				}
			}
			else if (lig+1 <= 7 && plateau[lig+1][col].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig-1][col-1] = true;
					this.plateauAide[lig+1][col ] = true;
				}
			}
			else if (col+1 <= 8 && plateau[lig][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig-1][col-1] = true;
					this.plateauAide[lig][col+1] = true;
				}
			}
			else if (col+1 <= 8  && plateau[lig-1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig-1][col-1] = true;
					this.plateauAide[lig-1][col+1] = true;
				}
			}
		}

		if (!trouve && col-1>=0 && plateau[lig][col-1].equals(val)){
			if (lig+1 <= 7 && col+1 <= 8 && plateau[lig+1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig][col-1] = true;
					this.plateauAide[lig+1][col+1] = true;
				}
			}
			else if (lig-1>=0 && col+1 <= 8 && plateau[lig-1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig][col-1] = true;
					this.plateauAide[lig-1][col+1] = true;
				}
			}
			else if (col+2 <= 8 && plateau[lig][col+2].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig][col-1] = true;
					this.plateauAide[lig][col+2] = true;
				}
			}
		}

		if (!trouve && lig+1 <= 7 && col-1>=0 && plateau[lig+1][col-1].equals(val)){
			if (col+1 <= 8 && plateau[lig+1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col-1] = true;
					this.plateauAide[lig+1][col+1] = true;
				}
			}
			else if (col+1 <= 8 && plateau[lig][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col-1] = true;
					this.plateauAide[lig][col+1] = true;
				}
			}
			else if (lig-1>=0 && plateau[lig-1][col].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col-1] = true;
					this.plateauAide[lig-1][col] = true;
				}
			}
		}

		if (!trouve && lig+1 <= 7 && plateau[lig+1][col].equals(val)){
			if (lig-1>=0 && col+1 <=8 && plateau[lig-1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col] = true;
					this.plateauAide[lig-1][col+1] = true;
				}
			}
			else if (lig-2>=0 && plateau[lig-2][col].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col] = true;
					this.plateauAide[lig-2][col] = true;
				}
			}
		}

		if (!trouve && lig+1 <= 7 && col+1 <=8 && plateau[lig+1][col+1].equals(val)){
			if (lig-1>=0 && plateau[lig-1][col+1].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col+1] = true;
					this.plateauAide[lig-1][col+1] = true;
				}
			}
			else if (lig-1>=0 && plateau[lig-1][col].equals(val)){
				trouve = true;
				if (aide){
					this.plateauAide[lig][col] = true;
					this.plateauAide[lig+1][col+1] = true;
					this.plateauAide[lig-1][col] = true;
				}
			}
		}

		// Example: val in columns 1, 3 and 4 with col = 3. Moving column 1's cell into column 2
		// gives columns 2 to 4.
		if (!trouve && col+1 <= 8 && col-2 >=0 && plateau[lig][col+1].equals(val) && plateau[lig][col-2].equals(val)){
			trouve = true;
			if (aide){
				this.plateauAide[lig][col] = true;
				this.plateauAide[lig][col+1] = true;
				this.plateauAide[lig][col-2] = true;
			}
		}

		// Example: val in rows 2, 3 and 5 with lig = 3. Moving row 5's cell up to row 4 gives rows
		// 3 to 5.
		if (!trouve && lig-1>=0 && lig+2 <=7 && plateau[lig-1][col].equals(val) && plateau[lig+2][col].equals(val)){
			trouve = true;
			if (aide){
				this.plateauAide[lig][col] = true;
				this.plateauAide[lig-1][col] = true;
				this.plateauAide[lig+2][col] = true;
			}
		}
		return trouve;
	}
	
	/**
	 * Supprime les cases mises en surbrillance
	 * @see plateauAide
	 */
	public void razAide(){
		// A fresh array already holds false everywhere, so no cell stays marked.
		this.plateauAide = new boolean[this.nbLignes][this.nbColonnes];
		for (int ligne = 0; ligne < nbLignes; ligne++) {
			for (int colonne = 0; colonne < nbColonnes; colonne++) {
				this.plateauAide[ligne][colonne] = false;
			}
		}
	}

	/**
	 * Vérifie la possibilité d'un échange de deux cases proche.
	 * @param ligH
	 * 			Ligne de la première case
	 * @param colH
	 * 			Colonne de la première case
	 * @param ligB
	 * 			Ligne de la seconde case
	 * @param colB
	 * 			Colonne de la seconde case
	 * @return
	 * 			Vrai si l'échange est possible, faux sinon
	 */
	public boolean changementPossible(int ligH, int colH, int ligB, int colB){
		// Both cells are blanked first so that neither old value counts toward the alignment
		// tested at the other cell. Both values are restored before returning, so the board is
		// left unchanged. Adjacency is not checked here.
		boolean trouver = false;
		String val = plateau[ligH][colH];
		String val1 = plateau[ligB][colB];

		plateau[ligH][colH] = "";
		plateau[ligB][colB] = "";

		trouver=testAlignement(ligB, colB, val);

		if (!trouver){
			trouver=testAlignement(ligH, colH,val1);

		}
		plateau[ligH][colH] = val;
		plateau[ligB][colB] = val1;

		return trouver;
	}

	/**
	 * Vérifie l'apparition d'alignement possible pour un image et un emplacement.
	 * @param lig
	 * 			Ligne de la case séléctionné
	 * @param col
	 * 			Colonne de la case séléctionné
	 * @param val
	 * 			Valeur de l'élement placé sur la (lig, col) sous forme de String (nom et image)
	 * @return
	 * 			Vrai si un alignement est trouvé, faux sinon.
	 */
	public boolean testAlignement(int lig, int col, String val){
		// Alignement Vertical
		if (lig-2>=0 && plateau[lig-2][col].equals(val) && plateau[lig-1][col].equals(val)){
			return true;
		}
		if (lig-1>=0 && lig+1<=7 && plateau[lig-1][col].equals(val) && plateau[lig+1][col].equals(val)){
			return true;
		}
		if (lig+2<=7 && plateau[lig+1][col].equals(val) && plateau[lig+2][col].equals(val)){
			return true;
		}

		// Alignement Horizontal
		if (col-2>=0 && plateau[lig][col-2].equals(val) && plateau[lig][col-1].equals(val)){
			return true;
		}
		if (col-1>=0 && col+1<=8 && plateau[lig][col-1].equals(val) && plateau[lig][col+1].equals(val)){
			return true;
		}
		if (col+2<=8 && plateau[lig][col+1].equals(val) && plateau[lig][col+2].equals(val)){
			return true;
		}

		// A longer run always contains one of these three-cell windows around the tested cell, so
		// six tests are enough.
		return false;
	}

	/**
	 * Échange deux cases du plateau, supprime les alignements créer et ajoute les points dans le score en fonction des alignements créer
	 * @param ligH
	 * 			Ligne de la première case
	 * @param colH
	 * 			Colonne de la première case
	 * @param ligB
	 * 			Ligne de la seconde case
	 * @param colB
	 * 			Colonne de la seconde case
	 */
	public void faireChangement(int ligH, int colH, int ligB, int colB){
		String val = plateau[ligH][colH];
		plateau[ligH][colH] = plateau[ligB][colB];
		plateau[ligB][colB] = val;
		// Points from all cascades are summed, then multiplied by combo, which is the number of
		// runs of three or more removed during this move. combo is reset for the next move.
		// Example: two separate three-cell runs give (50 + 50) × 2 = 200, a single one gives 50 ×
		// 1 = 50.
		this.score += this.enleverAlignement(0)*this.combo;
		this.combo = 0;
	}

	/**
	 * Supprime l'ensemble de alignement créé. Déplace les cases du plateau au dessus de celle supprimer vers le bas. Remplie le haut de plateau par des case aléatoires.
	 * Incremente une variable de points à chaque alignement supprimé
	 * @param scoreActuel
	 * 			Points / Combos déjà effectués
	 * @return Le nombre de points obtenus grace à ce combo.
	 */
	public int enleverAlignement(int scoreActuel){
		// One pass removes every run it meets, then the method calls itself with the accumulated
		// points until a pass finds none. The last call returns the total. Runs longer than five
		// raise combo but add no points.
		int last = -1;
		int last1 = -1;
		int nbAlignes = 0;
		int scoreCombo = 0;
		boolean alignementTrouve = false;

		for (int ligne=0; ligne<nbLignes; ligne++){
			for (int colonne=0; colonne<nbColonnes; colonne++){
				String val = plateau[ligne][colonne];
				// A vertical run starting here is cleared downward to its end, and last is its
				// lowest row.
				if (ligne+2<=7 && plateau[ligne+1][colonne].equals(val) && plateau[ligne+2][colonne].equals(val)){
					// Enleve les éléments en alignement
					for (int lig=ligne; lig<=7 && plateau[lig][colonne].equals(val); lig++){
						plateau[lig][colonne] = "";
						last = lig;
						nbAlignes ++;
					}
					// Déplace les éléments vers le bas
					last1 = -1;
					// Cells above the run drop by its length. Example: a run in rows 2 to 4 (ligne
					// 2, last 4) moves row 1 to row 4 and row 0 to row 3, then rows 2 to 0 are
					// refilled.
					for (int i=last; plateau[i][colonne].equals("") && i-1-(last-ligne)>=0 && !plateau[i-1-(last-ligne)][colonne].equals(""); i--){
						plateau[i][colonne] = plateau[i-1-(last-ligne)][colonne];
						plateau[i-1-(last-ligne)][colonne] = "";
						last1 = i;
					}
					// Remplie les cases en haut
					if (last1==-1){last1=last+1;}
					for (int i=last1-1; i>=0 && plateau[i][colonne].equals(""); i--){
						plateau[i][colonne] = this.randomValue();
						// New cells are redrawn until they do not complete three in a row, as in
						// the constructor.
						while (! eval(colonne, i, plateau[i][colonne])){
							plateau[i][colonne] = this.randomValue();
						}
					}
					alignementTrouve = true;
					
				}

				else if (colonne+2<=8 && plateau[ligne][colonne+1].equals(val) && plateau[ligne][colonne+2].equals(val)){
					// For a horizontal run, each of its columns shifts down by one above ligne and
					// gets a new cell in row 0. last ends at 1 when ligne > 0 and stays -1 when
					// ligne is 0, so both branches refill row 0.
					last = -1;
					// Enleve les éléments en alignement
					for (int col=colonne; col<=8 && plateau[ligne][col].equals(val); col++){
						// Déplace les éléments vers le bas en alignant
						for (int i=0; ligne-i-1>=0; i++){
							plateau[ligne-i][col] = plateau[ligne-i-1][col];
							last = ligne-i;
						}
						// Remplie les cases en haut
						if (last==-1){
							plateau[0][col] = this.randomValue();
							while (! eval(col, 0, plateau[0][col])){
								plateau[0][col] = this.randomValue();
							}
						}
						else{
							plateau[last-1][col] = this.randomValue();
							while (! eval(col, last-1, plateau[last-1][col])){
								plateau[last-1][col] = this.randomValue();
							}
						}
						alignementTrouve = true;
						nbAlignes++;
					}
				}
				// nbAlignes counts the cells removed while visiting this cell. It is reset after
				// every cell so each run is scored on its own. Example: a four-cell run adds 75.
				if (nbAlignes >= 3){ combo++;}
				if (nbAlignes==3){scoreCombo+=this.TROISALIGNES;}
				else if (nbAlignes==4){scoreCombo+=this.QUATREALIGNES;}
				else if (nbAlignes==5){scoreCombo+=this.CINQALIGNES;}
				nbAlignes = 0;
			}
		}
		if (alignementTrouve) { return  this.enleverAlignement(scoreActuel+scoreCombo);}
		else {return scoreActuel;}
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every cell holds a String, so the class of the top-left cell stands for all columns.
		return this.plateau[0][0].getClass();
	}

	@Override
	public int getColumnCount() {
		return this.nbColonnes;
	}

	/**
	 * Les noms de colonnes sont définit à null
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return null;
	}

	@Override
	public int getRowCount() {
		return this.nbLignes;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return this.plateau[rowIndex][columnIndex];
	}
	
	/**
	 * donne la valeur de l'aide sur la position (rowIndex;columnIndex)
	 * @param rowIndex
	 * 			Ligne de la case
	 * @param columnIndex
	 * 			Colonne de la case 
	 * @return boolean
	 * 			vrai si un alignement possible a été trouvé, faux sinon
	 */
	public boolean getAideAt(int rowIndex, int columnIndex) {
		return this.plateauAide[rowIndex][columnIndex];
	}

	/**
	 * Toutes les cases sont définit comme non éditable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Values written through the table must be element names. The cast throws for any other
		// non-null type.
		this.plateau[rowIndex][columnIndex]=(String) aValue;
	}
}
