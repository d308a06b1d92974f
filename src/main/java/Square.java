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
        terrain = 0;
        road = 0;
        unid = 0; 
        obj = 0;
        can_move = false;
        can_punch = false;
        body = null;
        // The rect is a 100x100 area at pixel xx,yy. Board position is kept separately in
        // boardR/boardC.
        rect = new Rectangle(xx,yy,100,100);
    }


    /**
     * Copies only the game values. Position, rect, body and alpha stay this square's own.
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
        BufferedImage image = null;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        g2d.setFont(font18);

        // First pass: the base image. Codes with no branch here, such as 24, draw no base.
        if ( terrain == 0 ) {
            image = imsLoader.getImage("wfhex");

        } else if ( terrain == 1 ) {
            image = imsLoader.getImage("brick");

        } else if ( terrain == 4  || terrain == 5 ) {
            image = imsLoader.getImage("brickw");

        } else if ( terrain == 2 ) {
            image = imsLoader.getImage("hbrick");

        } else if ( terrain == 6  || terrain == 7 ) {
            image = imsLoader.getImage("hbrickw");

        } else if ( terrain == 10 ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == 12 ) {
            image = imsLoader.getImage("water");

        } else if ( terrain == 14 ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == 15 ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == 17 ) {
            image = imsLoader.getImage("swamp");

        } else if ( terrain == 18 ) {
            image = imsLoader.getImage("clear");

        } else if ( terrain == 22 ) {
            image = imsLoader.getImage("ford");

        } else if ( terrain == 3 ) {
            image = imsLoader.getImage("wfhex");

        } else if ( terrain == 23 ) {
            image = imsLoader.getImage("wfhex");

        }
        if ( image != null ) {
            float scaleF = 1.0f;
            // 1.5 is passed instead of 1.0 when the square is marked can_move or can_punch.
            if ( can_move || can_punch ) scaleF = 1.5f;
            tranger.imageSfx.drawBrighterImage(g2d, image, 
                    srect.x, srect.y - 50, scaleF);
        }

        // Second pass: overlays drawn on top of the base, for 3 to 7, 14, 15, 18 and 23.
        if ( terrain == 3 ) {
            image = imsLoader.getImage("table");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 4 ) {
            image = imsLoader.getImage("gls");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 5 ) {
            image = imsLoader.getImage("glsbrk");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 6 ) {
            image = imsLoader.getImage("hgls");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 7 ) {
            image = imsLoader.getImage("hglsbrk");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 14 ) {
            image = imsLoader.getImage("forest");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 15 ) {
            image = imsLoader.getImage("rough");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 18 ) {
            image = imsLoader.getImage("lrough");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);

        } else if ( terrain == 23 ) {
            image = imsLoader.getImage("saldoor");
            g2d.drawImage(image, srect.x, srect.y - 50, tranger);
        }

        // The outline appears only on the square at row/col, and only when unid > 0.
        if ( ( boardR == row ) && ( boardC == col ) ) {
            if ( unid > 0 ) {
                image = imsLoader.getImage("outline");
                if ( image != null ) {
                    g2d.drawImage(image, srect.x, srect.y - 50, tranger);
                }
            }
        }

        // Drawn last so it lies on top of the terrain and the outline.
        if ( body != null ) {
            g2d.drawImage(body, srect.x, srect.y - 50, tranger);
        }

    } // end of squ:draw


    //-------------------------------------------------------------------------------
    public String terr_str() 
    {
        // Codes with no branch, and any new code, return "Unknown". 24 has a name here but no
        // image in draw.
        if ( terrain == 0 ) {
            return "Floor";
        } else if ( terrain == 1 ||
                    terrain == 2 ) {
            return "Wall";
        } else if ( terrain == 4 ||
                    terrain == 6 ) {
            return "Window";
        } else if ( terrain == 5 ||
                    terrain == 7 ) {
            return "Broken Window";
        } else if ( terrain == 3 ) {
            return "Table";
        } else if ( terrain == 10 ) {
            return "Clear";
        } else if ( terrain == 12 ) {
            return "Impassible Water";
        } else if ( terrain == 14 ) {
            return "Forest";
        } else if ( terrain == 15 ) {
            return "Mountain";
        } else if ( terrain == 17 ) {
            return "Swamp";
        } else if ( terrain == 18 ) {
            return "Hill";
        } else if ( terrain == 22 ) {
            return "Ford";
        } else if ( terrain == 23 ) {
            return "Door";
        } else if ( terrain == 24 ) {
            return "Unplayable";
        } else {
            return "Unknown";
        }
    } // terr_str


    //-------------------------------------------------------------------------------
    public boolean impassible(char movtype) {
        // 1, 2 and 15 block every movtype. The codes after this check block only movtype 'n'.
        // Every other movtype passes all remaining terrain, including 12.
        if ( terrain == 1 ||
             terrain == 2 ||
             terrain == 15 ) {
            return true; 
        }
        if ( movtype != 'n' ) {
            return false; 
        }

        if ( terrain == 3 ||
             terrain == 4 ||
             terrain == 5 ||
             terrain == 6 ||
             terrain == 7 ||
             terrain == 12 ||
             terrain == 23 ||
             terrain == 24 ) {
            return true; 
        }

        return false; 
    } // end of square:impassible

}
