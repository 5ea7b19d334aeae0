/*
 * Shows a reward as a Swing button labelled with its point cost, with its category as tooltip and
 * an icon loaded from the image resource named after it; setAchete(true) swaps that icon for the
 * sold variant.
 */
package classes;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class Recompence extends JButton{
	private static final long serialVersionUID = -2541951106348343417L;
	
	private String categorie;
	private String nom;
	private int pointsRequis;
	private boolean achete;
	
	/**
	 * For nom "x" and 200 points, the button reads "200 points" centred under the icon from x.jpg;
	 * an IOException is printed and leaves the button without icon.
	 */
	public Recompence(String nom, String categorie, int points){
		super(points+" points");
		this.categorie = categorie;
		this.nom = nom;
		pointsRequis = points;
		achete = false;
		try {
			this.setToolTipText(this.categorie);
			this.setHorizontalTextPosition(SwingConstants.CENTER);
			this.setVerticalTextPosition(SwingConstants.BOTTOM);
			this.setBackground(Color.LIGHT_GRAY); 
			this.setPreferredSize(new Dimension(100,130));
			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(ImageIO.read(getClass().getClassLoader().getResourceAsStream(this.nom + ".jpg")));
			this.setIcon(imageIcon);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getPointsRequis(){
		return this.pointsRequis;
	}
	
	public boolean isAchete(){
		return this.achete;
	}
	
	/**
	 * Only true changes the display; false updates the flag but keeps the current icon.
	 */
	public void setAchete(boolean achete){
		this.achete = achete;
		if (this.achete){
			try {
				ImageIcon imageIcon = new ImageIcon();
				imageIcon.setImage(ImageIO.read(getClass().getClassLoader().getResourceAsStream(this.nom + "_vendu.jpg")));
				this.setIcon(imageIcon);
				this.repaint();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	
	public String getNom(){
		return this.nom;
	}
}
