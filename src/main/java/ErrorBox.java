/*
 * Modal error box that splits a message on newlines and centres each piece inside a white panel
 * with a black 2 px frame, above an OK button. The constructors lay out three nested rectangles
 * (outer box, inner border, a text area inset 20 px) and place the button near the bottom, then
 * set active to 1. draw paints it, and isInButton gives the caller a hit test for the button.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ErrorBox {
	
	String mesg[] = null;
	int active = 0;
	
	Rectangle boxRect = null, innerBorder = null, textArea = null;
	
	MyButton OkButton;
	
	private Font font = null;
	private FontMetrics metrics = null;
	private int fontsize;
	
	public ErrorBox(Rectangle rect, String m, Font f, FontMetrics fm) {
		
		System.out.println("ErrorBox: errmsg=" + m);
		
		boxRect = rect;
		
		font = f;
		
		metrics = fm;
		
		fontsize = font.getSize();
		
		// Each newline starts a new line of text; lines are not wrapped to fit the text area.
		mesg = m.split("\n");
		
		if (mesg == null) {
			
			System.out.println("ErrorBox: Can't split errmsg!");
			
			return;
			
		}
		
		// Create inner border within box
		
		innerBorder = new Rectangle(boxRect.x + 2, boxRect.y + 2, boxRect.width - 4, boxRect.height - 4);
		
		// Create a text output area
		
		textArea = new Rectangle(innerBorder.x + 20, innerBorder.y + 20, innerBorder.width - 40, innerBorder.height - 40);
		
		// The button is three times as wide as the text "OK". Example: with "OK" 20 px wide and an
		// inner width of 396, okLen is 60 and centerX is innerBorder.x + 168.
		int okLen = fm.stringWidth("OK") * 3;
		
		int centerX = (innerBorder.width - okLen) / 2 + innerBorder.x;
		
		// X-Center, y near bottom, 2 fontsize high
		
		OkButton = new MyButton(new Rectangle(centerX, 
				innerBorder.y + innerBorder.height - (fontsize * 3), 
				okLen, fontsize * 2),
				font, metrics, "OK", Color.red, Color.black);
		
		active = 1;
	}

	/**
	 * Same layout as the first constructor, but messages go to the given logger instead of
	 * standard output, and the created button is logged as well.
	 */
	public ErrorBox(Rectangle rect, String m, Font f, FontMetrics fm, Logger log) {
		
		log.wrt("ErrorBox: errmsg=" + m);
		
		boxRect = rect;
		
		font = f;
		
		metrics = fm;
		
		fontsize = font.getSize();
		
		mesg = m.split("\n");
		
		if (mesg == null) {
			
			log.wrt("ErrorBox: Can't split errmsg!");
			
			return;
			
		}
		
		// Create inner border within box
		
		innerBorder = new Rectangle(boxRect.x + 2, boxRect.y + 2, boxRect.width - 4, boxRect.height - 4);
		
		// Create a text output area
		
		textArea = new Rectangle(innerBorder.x + 20, innerBorder.y + 20, innerBorder.width - 40, innerBorder.height - 40);
		
		int okLen = fm.stringWidth("OK") * 3;
		
		int centerX = (innerBorder.width - okLen) / 2 + innerBorder.x;
		
		// X-Center, y near bottom, 2 fontsize high
		
		OkButton = new MyButton(new Rectangle(centerX, 
				innerBorder.y + innerBorder.height - (fontsize * 3), 
				okLen, fontsize * 2),
				font, metrics, "OK", Color.red, Color.black);
		
		log.wrt("ErrorBox: OkButton=" + OkButton);

		active = 1;
	}

	
	public void draw(Graphics dbg) {

		Graphics2D g2d = (Graphics2D) dbg;
		
		g2d.setColor(Color.black);
		
		g2d.fill(boxRect);
		
		g2d.setColor(Color.white);
		
		g2d.fill(innerBorder);
		
		g2d.setColor(Color.black);
		
		g2d.setFont(font);
		
		// The first baseline sits two font sizes into the text area, and each later line is
		// fontsize+5 lower. Example: with size 20, the baselines are at textArea.y+40, +65, +90.
		int y = textArea.y + (font.getSize() * 2);
		
		for (String s : mesg) {
			
			int len = metrics.stringWidth(s);
			
			// Centres the line within the text area. Example: a width of 356 and a line of 100 px
			// give x = textArea.x + 128.
			int x = (textArea.width - len) / 2 + textArea.x;
			
			g2d.drawString(s, x, y);	    
			
			y += fontsize + 5;
			
		  }   
		
		OkButton.drawButton(g2d);
		
	}
	
	/**
	 * Only the OK button is hit-tested; clicks elsewhere in the box return false.
	 */
	public boolean isInButton(int x, int y) {
		
		return OkButton.isInButton(x, y);
	}
}
