/*
 * Represents one board cell: its board row and column, a 100x100 rectangle, a terrain code, road,
 * unit id and object values, and move and punch flags. load_sqval copies the game-state fields
 * from another cell and leaves position, rectangle and body alone. draw paints a terrain base
 * image, then a terrain overlay, then an outline when this is the given row/col cell and it holds
 * a unit, and finally any body image. terr_str names the terrain, and impassible decides for a
 * move type whether the cell blocks.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Square {
    TexasRanger tranger;

    public int boardR;  // board coordinates
    public int boardC;
    public int terrain;
    public int road;
    public int unid;
    public int obj;
    public int alpha;
    public boolean can_move;
    public boolean can_punch;
    /**
     * Optional image drawn last in draw, over the terrain and the outline; when it is null nothing
     * is drawn for it.
     */
    public BufferedImage body;
    public Rectangle rect;

    //-------------------------------------------------------------------------------
    public Square(int aboardR, int aboardC, int xx, int yy,
                TexasRanger atranger)
    {
        boardR = aboardR;
        boardC = aboardC;
        tranger = atranger;

        alpha = 255;
        terrain = TexasRanger.T_FLOOR;
        road = 0;
        unid = 0; 
        obj = 0;
        can_move = false;
        can_punch = false;
        body = null;
        // draw places images using its srect argument, not this rectangle.
        rect = new Rectangle(xx,yy,100,100);
    }


    /**
     * Copies only the terrain and occupancy state; board position, rect, alpha and body stay as
     * they are, so a cell can take another cell's contents without moving.
     */
    public void load_sqval(Square tsq)
    {
        terrain = tsq.terrain;
        road = tsq.road;
        unid = tsq.unid; 
        obj = tsq.obj;
        can_move = tsq.can_move;
        can_punch = tsq.can_punch;
    }


    //-------------------------------------------------------------------------------
    public void draw (Graphics g, Font font18, FontMetrics metrics18, Rectangle srect, 
            ImagesLoader imsLoader, TexasRanger tranger, int row, int col)
    {
        // Inside draw, tranger is the parameter, which shadows the field, both for imageSfx and as
        // the image observer.
        BufferedImage image = null;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        g2d.setFont(font18);

        // First pass: the base image. Codes with no branch here, such as T_INVIS, draw no base.
        if ( terrain == TexasRanger.T_FLOOR ) {
            image = imsLoader.getImage("wfhex");

        } else if ( terrain == TexasRanger.T_WALL ) {
            image = imsLoader.getImage("brick");

        } else if ( terrain == TexasRanger.T_WALLW  || terrain == TexasRanger.T_WALLBW ) {
            image = imsLoader.getImage("brickw");

        } else if ( terrain == TexasRanger.T_HWALL ) {
            image = imsLoader.getImage("hbrick");

        } else if ( terrain == TexasRanger.T_HWALLW  || terrain == TexasRanger.T_HWALLBW ) {
            image = imsLoader.getImage("hbrickw");

        } else if ( terrain == TexasRanger.T_CLEAR ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == TexasRanger.T_WATER ) {
            image = imsLoader.getImage("water");

        } else if ( terrain == TexasRanger.T_FOREST ) {
            // Forest, rough and light rough all use the plain clear base; they get their look from
            // the overlay in the second pass.
            image = imsLoader.getImage("clear");

        } else if ( terrain == TexasRanger.T_ROUGH ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == TexasRanger.T_SWAMP ) {
            image = imsLoader.getImage("swamp");

        } else if ( terrain == TexasRanger.T_LROUGH ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == TexasRanger.T_FORD ) {
            image = imsLoader.getImage("ford");

        } else if ( terrain == TexasRanger.T_TABLE ) {
            // Tables and saloon doors use the same base image as floor, with their own overlay
            // added later.
            image = imsLoader.getImage("wfhex");

        } else if ( terrain == TexasRanger.T_SAL_DOOR ) {
            image = imsLoader.getImage("wfhex");

        }
        if ( image != null ) {
            float scaleF = 1.0f;
            // Cells flagged as move or punch targets pass a scale factor of 1.5 instead of 1.0 to
            // drawBrighterImage.
            if ( can_move || can_punch ) scaleF = 1.5f;
            // Every layer is drawn at the same point, 50 px above srect.y, so the base, overlay,
            // outline and body stay aligned.
            tranger.imageSfx.drawBrighterImage(g2d, image, 
                    srect.x, srect.y - 50, scaleF);
        }

        // Second pass: overlays drawn on top of the base, for tables, windows, forest, rough, light
        // rough and doors.
        if ( terrain == TexasRanger.T_TABLE ) {
            image = imsLoader.getImage("table");
            // Overlays go straight to drawImage without the brightening effect, so can_move and
            // can_punch do not change them.
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_WALLW ) {
            image = imsLoader.getImage("gls");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_WALLBW ) {
            image = imsLoader.getImage("glsbrk");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_HWALLW ) {
            image = imsLoader.getImage("hgls");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_HWALLBW ) {
            image = imsLoader.getImage("hglsbrk");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_FOREST ) {
            image = imsLoader.getImage("forest");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_ROUGH ) {
            image = imsLoader.getImage("rough");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_LROUGH ) {
            image = imsLoader.getImage("lrough");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == TexasRanger.T_SAL_DOOR ) {
            image = imsLoader.getImage("saldoor");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);
        }

        // The outline marks the caller's row/col cell only while a unit occupies it (unid > 0).
        if ( ( boardR == row ) && ( boardC == col ) ) {
            if ( unid > 0 ) {
                image = imsLoader.getImage("outline");
                if ( image != null ) {
                    g2d.drawImage(image, srect.x, srect.y - 50, tranger);
                }
            }
        }

        if ( body != null ) {
            g2d.drawImage(body, srect.x, srect.y - 50, tranger);
        }

    } // end of squ:draw


    //-------------------------------------------------------------------------------
    public String terr_str() 
    {
        // Codes with no branch, and any new code, return "Unknown". T_INVIS has a name here but no
        // image in draw.
        if ( terrain == TexasRanger.T_FLOOR ) {
            return "Floor";
        } else if ( terrain == TexasRanger.T_WALL ||
                    terrain == TexasRanger.T_HWALL ) {
            return "Wall";
        } else if ( terrain == TexasRanger.T_WALLW ||
                    terrain == TexasRanger.T_HWALLW ) {
            return "Window";
        } else if ( terrain == TexasRanger.T_WALLBW ||
                    terrain == TexasRanger.T_HWALLBW ) {
            return "Broken Window";
        } else if ( terrain == TexasRanger.T_TABLE ) {
            return "Table";
        } else if ( terrain == TexasRanger.T_CLEAR ) {
            return "Clear";
        } else if ( terrain == TexasRanger.T_WATER ) {
            return "Impassible Water";
        } else if ( terrain == TexasRanger.T_FOREST ) {
            return "Forest";
        } else if ( terrain == TexasRanger.T_ROUGH ) {
            // T_ROUGH is named Mountain and T_LROUGH Hill, although draw gives both the clear base
            // under different overlays.
            return "Mountain";
        } else if ( terrain == TexasRanger.T_SWAMP ) {
            return "Swamp";
        } else if ( terrain == TexasRanger.T_LROUGH ) {
            return "Hill";
        } else if ( terrain == TexasRanger.T_FORD ) {
            return "Ford";
        } else if ( terrain == TexasRanger.T_SAL_DOOR ) {
            return "Door";
        } else if ( terrain == TexasRanger.T_INVIS ) {
            return "Unplayable";
        } else {
            return "Unknown";
        }
    } // terr_str


    //-------------------------------------------------------------------------------
    public boolean impassible(char movtype) {
        // Walls and rough block every movtype. The codes after this check block only movtype 'n'.
        // Every other movtype passes all remaining terrain, including water.
        if ( terrain == TexasRanger.T_WALL ||
             terrain == TexasRanger.T_HWALL ||
             terrain == TexasRanger.T_ROUGH ) {
            return true; 
        }
        if ( movtype != 'n' ) {
            return false; 
        }

        // Floor, clear, forest, light rough, swamp and ford reach the false below even for 'n'.
        if ( terrain == TexasRanger.T_TABLE ||
             terrain == TexasRanger.T_WALLW ||
             terrain == TexasRanger.T_WALLBW ||
             terrain == TexasRanger.T_HWALLW ||
             terrain == TexasRanger.T_HWALLBW ||
             terrain == TexasRanger.T_WATER ||
             terrain == TexasRanger.T_SAL_DOOR ||
             terrain == TexasRanger.T_INVIS ) {
            return true; 
        }

        return false; 
    } // end of square:impassible

}
