/*
 * Draws a 20x20 checkbox with its label to the right and keeps its checked state. A caller
 * hit-tests clicks with isInCheckbox and changes the state with setCheck. Position is held only in
 * box, so setX and setY move what is drawn and hit-tested, while xc and yc keep the constructor
 * values.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class MyCheckbox
{
	private String text;
	private int xc, yc;
	Rectangle box;
	
	private Font 		msgsFont;
	private Color 		boxcolor;
	private Color 		textcolor;
	private boolean		isChecked=false;
	
    //-----------------------------------------------------
	public MyCheckbox(int x, int y, Font ft, String tx, Color bc, Color tc, boolean chk)
	{
		text 	  = tx;
		xc		  = x;
		yc		  = y;
		msgsFont  = ft;
		boxcolor  = bc;
		textcolor = tc;
		isChecked = chk;
		
		// The size is fixed at 20 by 20 whatever the font or label length, so a hit test covers
		// only the square, not the text.
		box = new Rectangle(xc, yc, 20, 20);
	}

    //-----------------------------------------------------
	public void drawCheckbox(Graphics dbg) {
		Graphics2D g2d = (Graphics2D) dbg;

		g2d.setColor(boxcolor);
		g2d.fillRect(box.x, box.y, box.width, box.height);

		g2d.setColor(Color.black);
		g2d.drawRect(box.x, box.y, box.width, box.height);
		
		// A checked box is drawn as an X across both diagonals of the box.
		if( isChecked ) {
			g2d.drawLine(box.x, 			 box.y,  box.x + box.width, box.y + box.height);
			g2d.drawLine(box.x, box.y + box.height,  box.x + box.width, box.y);
		}
		
		g2d.setFont( msgsFont );
		g2d.setColor(textcolor);
		// The label starts 8 pixels right of the box, with its baseline at the box bottom. For
		// example, a box at (10,10) puts the text at (38,30).
		g2d.drawString(text,box.x + box.width + 8, box.y + box.height );
	}
	
	//-----------------------------------------------------
	public boolean isInCheckbox(int x, int y) {	
		return box.contains(x,y);
	}
	
	//-----------------------------------------------------
	public boolean isChecked() {
		return isChecked;
	}
	
	//-----------------------------------------------------
	public void setCheck( boolean val ) {
		isChecked = val;
	}

	//-----------------------------------------------------
	public int getX() {
		return box.x;
	}
	
	//-----------------------------------------------------
	public void setX(int x) {
		box.x = x;
	}

	//-----------------------------------------------------
	public int getY() {
		return box.y;
	}
	
	//-----------------------------------------------------
	public void setY(int y) {
		box.y = y;
	}
	
	//-----------------------------------------------------
	public String getText() {
		return text;
	}

    //-----------------------------------------------------
	public void setText(String s) {
		text = s;
	}
    //---------------------------------------------------
  	public void setTextColor( Color c )
  	{
  		textcolor = c;
  	}

	//-----------------------------------------------------
	@Override
	public String toString() {
		String s = "MyCheckbox: box[" + box.x + "," + box.y + "," + box.width + "," + box.height + "]" + " text=" + text;
		
		return s;
	}
}
