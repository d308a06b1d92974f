/*
 * Builds a triangle button that points up or down from a rectangle and draws it. The constructor
 * computes an outer triangle and an inset inner triangle once. drawButton fills the outer one
 * black, then the inner one in the box colour, and centres any text across the rectangle's width.
 * isInButton hit-tests only the outer triangle.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

// ********************************************************************************
//  Triangle shaped (up or down) button
//
//    Black triangle with a coloured inner triangle and optional text
//
// ********************************************************************************
public class TriButton {
    private String text = null;

    Polygon box;
    Polygon innerBorder;

    Rectangle origRect = null;

    private Font msgsFont;
    private FontMetrics metrics;

    private Color boxcolor;
    private Color textcolor;


    // *********************************************************************************
    // Constructor
    //
    // *********************************************************************************
    public TriButton(Rectangle inrect, Font infont, FontMetrics inmet, String intext, Color bcol, Color textcol, boolean pointUp) {
        text = intext;
        msgsFont = infont;
        metrics = inmet;
        boxcolor = bcol;
        textcolor = textcol;

        origRect = inrect;

        box = new Polygon();
        innerBorder = new Polygon();

        // inrect.y is the base line and the apex sits height/2 away from it, so the triangle is
        // half the rectangle's height; e.g. x=10, y=100, w=40, h=20 pointing up gives base
        // (10,100)-(50,100) and apex (30,90).
        if (pointUp) {
            // apex above the base

            box.addPoint(inrect.x + 0, inrect.y + 0);
            box.addPoint(inrect.x + inrect.width, inrect.y);
            box.addPoint(inrect.x + inrect.width / 2, (inrect.y - inrect.height / 2));

            // The inner triangle is inset 8 px at each base corner and 2 px at the base and apex,
            // so the black fill shows as a border.
            innerBorder.addPoint(inrect.x + 8, inrect.y - 2);
            innerBorder.addPoint(inrect.x + inrect.width - 8, inrect.y - 2);
            innerBorder.addPoint(inrect.x + inrect.width / 2, (inrect.y - inrect.height / 2) + 2);
        } else {
            box.addPoint(inrect.x, inrect.y);
            box.addPoint(inrect.x + inrect.width, inrect.y);
            box.addPoint(inrect.x + inrect.width / 2, (inrect.y + inrect.height / 2));

            innerBorder.addPoint(inrect.x + 8, inrect.y + 2);
            innerBorder.addPoint(inrect.x + inrect.width - 8, inrect.y + 2);
            innerBorder.addPoint(inrect.x + inrect.width / 2, (inrect.y + inrect.height / 2) - 2);
        }

    }

    // *********************************************************************************
    // *********************************************************************************
    public void drawButton(Graphics ingfx) {
        Graphics2D g2d = (Graphics2D) ingfx;

        // The black triangle must be filled first; drawing the inner one over it is what leaves
        // the border visible.
        g2d.setColor(Color.black);
        g2d.fill(box);

        g2d.setColor(boxcolor);
        g2d.fill(innerBorder);

        int xwid = 0;
        int ypos = 0;

        if (text != null) {
            // width of the text all together

            g2d.setFont(msgsFont);
            g2d.setColor(textcolor);
            xwid = metrics.stringWidth(text);
            // Baseline offset is two thirds of the rectangle height below origRect.y; h=20 gives
            // 13.
            ypos = (origRect.height * 2) / 3;

            // text, x pos left, text start y

            g2d.drawString(text, (origRect.x + (origRect.width - xwid) / 2), origRect.y + ypos);
        }
    }

    // True if the point lies inside the triangle
    public boolean isInButton(int x, int y) {
        // Points on the black border also count as inside.
        if (box.contains(x, y)) return true;
        else return false;
    }
}
