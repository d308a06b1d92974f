/*
 * Draws a rounded, outlined button with centered text and tests whether a point lies inside it.
 * The constructor copies the given rectangle, so later changes to the caller's Rectangle do not
 * move the button.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class MyButton
{
	private String text;
	Rectangle box;
	
	private Font 		msgsFont;
	private FontMetrics metrics;
	private Color 		boxcolor;
	private Color 		textcolor;
	
	public MyButton( Rectangle r, Font ft, FontMetrics m, String tx, Color bc, Color tc)
	{
		text 	  = tx;
		msgsFont  = ft;
		metrics   = m;
		boxcolor  = bc;
		textcolor = tc;
		
		box = new Rectangle(r.x, r.y, r.width, r.height);
	}

	public void drawButton( Graphics dbg ) {
		Graphics2D g2d = (Graphics2D) dbg;

		g2d.setColor(boxcolor);
		g2d.fillRoundRect(box.x, box.y, box.width, box.height,8,8);

		g2d.setColor(Color.black);
		g2d.drawRoundRect(box.x, box.y, box.width, box.height,8,8);
		
		g2d.setFont( msgsFont );
		g2d.setColor(textcolor);

		int x 	 = metrics.stringWidth(text);
		// The baseline sits two thirds down the box, so a height of 30 gives box.y+20. Horizontal
		// centering uses the stored metrics, so they should match msgsFont.
		int diff = 2*box.height/3;
		g2d.drawString(text,box.x+(box.width-x)/2, box.y + diff);
	}
	
	public boolean isInButton(int x, int y) {	
		return box.contains(x,y);
	}
}
