import java.awt.Point;
import java.awt.Rectangle;

/**
 * Lays out a staggered grid of hexagon cells, each stored as a bounding rectangle and hit-tested
 * as the diamond inside it; storage is always HGRIDRMAX by HGRIDCMAX.
 */
public class HGrid {
  public static final int HGRIDRMAX=32, HGRIDCMAX=32;

  Logger log;

  public HGR_ITEM[][] grid;  // the grid of hexagonal pixels

  int dmax, omax;            // the dimensions of the grid array

  int startx, starty;        // top pixel coords for the item 
                             //  &  drawable pos  [-1]
  int lenx, leny;            // width & height of the drawable grid

  int nrow, ncol;            // no. rows,cols of displayed hexagons
  int sqrwid, sqrhgt;        // size of hexagon pixels

  /**
   * startx and starty below 0 become 0, lenx and leny below 1 become 1, and nrow and ncol are
   * clamped to 1..32; sqrwid and sqrhgt are kept as given.
   */
  public HGrid(int startx, int starty, int lenx, int leny, int nrow,
                                     int ncol, int sqrwid, int sqrhgt, int offset, Logger log)
  {
    this.log = log;

    //  handle out-of-range values
                  if (startx < 0) this.startx = 0;
    else                          this.startx = startx;
    if (starty < 0) this.starty = 0;
    else            this.starty = starty;

    if (lenx > 1) this.lenx = lenx;
    else             this.lenx = 1;
    if (leny > 1) this.leny = leny;
    else             this.leny = 1;

    if      (nrow >= HGRIDRMAX) this.nrow = HGRIDRMAX;
    else if (nrow > 1)          this.nrow = nrow;
    else                        this.nrow = 1;
    if      (ncol >= HGRIDCMAX) this.ncol = HGRIDCMAX;
    else if (ncol > 1)          this.ncol = ncol;
    else                        this.ncol = 1;

    this.sqrwid = sqrwid;
    this.sqrhgt = sqrhgt;

    int shgt = sqrhgt/2;            // hexagonal pixel around shgt-1
    int swid = sqrwid;              // hexagonal pixel around swid-1

    // All 32x32 cells are allocated, so any index up to 31 finds an item, even outside the
    // laid-out rows and columns.
    grid = new HGR_ITEM[HGRIDRMAX][];
    dmax = this.nrow;
    omax = this.ncol;
    for (int a = 0; a< HGRIDRMAX; a++) {
      HGR_ITEM[] row = new HGR_ITEM[HGRIDCMAX];
      for (int b = 0; b< HGRIDCMAX; b++) {
        row[b] = new HGR_ITEM();
      }
      grid[a] = row;
    }

    // start well to the left of startx and below starty
    int dpx = startx - 12*sqrwid;
    int dpy = starty + 2*sqrhgt;
    // lpx and lpy hold the start of the current column, and each new column is offset from that
    // start, not from where the last cell ended.
    int lpx=dpx, lpy=dpy;
    for (int oi=0;oi<this.ncol;oi++) {
      for (int di=0;di<this.nrow;di++) {
        grid[di][oi].r.y = dpy;
        grid[di][oi].r.height  = shgt-1; // shold be half pix height
        grid[di][oi].r.x = dpx;
        grid[di][oi].r.width = swid-1; // shold be pix width
        // allow 1 point beyond left/right and top/bottom pixels
        if (dpx >= startx-sqrwid && dpx <= startx+lenx+sqrwid && 
            dpy >= starty-sqrhgt && dpy <= starty+leny) {
          // A cell is active only if its corner lies within one cell width either side of the
          // drawable area, from one cell height above it down to its bottom edge.
          grid[di][oi].active = 1;
        } else {
          grid[di][oi].active = 0;
        }
        // Each step down a column moves by half the drawn height and half the width; with
        // sqrwid=16 and sqrhgt=16, cells are 15x7 and each step is 8 right and 4 down.
        dpy += shgt/2;  // move to next hexagonal pixel in a row
        dpx += swid/2;
      }
      // everything now shifts right
      if ((oi+offset)%2 == 0) {
        // if going from even to odd, shift right 3/4 and up 1/4 of a hexagon pixel
        dpx = lpx+swid*3/4;
        dpy = lpy-shgt/4;
      } else {
        // if going from odd to even, shift right 1/4 and up 3/4 of a hexagon pixel
        dpx = lpx+swid/4;
        dpy = lpy-shgt*3/4;
      }
      // With the same sizes, column starts alternate between 12 right and 2 up, and 4 right and 6
      // up, from the previous column start; offset picks which comes first.
      lpx = dpx;   // point to drop at beginning of new row
      lpy = dpy;
    }
  }  // end of constructor()

  public void logit(){
    System.out.format("\n   *** HGrid ***\ndmax=%d, omax=%d, "
                    +"startx=%d, starty=%d\n",dmax,omax,startx,starty);
    System.out.format("lenx=%d, leny=%d, nrow=%d, ncol=%d, sqrwid=%d, sqrhgt=%d\n",lenx,leny,nrow,ncol,sqrwid,sqrhgt);
    for (int ri=0; ri<24; ri++) {
      for (int ci=0; ci<24; ci++) {
        grid[ri][ci].logit(ri,ci);
      }
    }
  } // end of logit()

  // Ret row, col of hexagon holding pix x,y
  public Point hwhere(int px, int py)
  {
    // Cells are scanned row by row, so where diamonds overlap the lowest row and then the lowest
    // column wins; null means no cell holds the point.
    for (int di=0; di<dmax; di++) {
      for (int oi=0; oi<omax; oi++) {
        Rectangle pr = grid[di][oi].r;
        if (pix_in_diamond(pr.x,pr.y,pr.width,pr.height,px,py))
          return new Point(di,oi);
      }
    }
    return null;
  }

  // Box rx,ry is one pixel, hgt rh, wid rw
  // pt px,py
  // Ret true if px,py is in diamond of rxywh rectangle
  public boolean pix_in_diamond(int rx, int ry, int rw, 
                                  int rh, int px, int py)
  {
    // point must be below to, below left edge, above bottom, above right edge
    if (px < -2*py+2*(int) ((int) (ry+0.5*rh)+0.5*rx)) return false;
    if (px >  2*py-2*(int) (ry-0.5*(int) (rx+0.5*rw))) return false;
    if (px > -2*py+2*(int) (ry+rh+0.5*(int) (rx+0.5*rw))) return false;
    if (px <  2*py-2*(int) ((int) (ry+0.5*rh)-0.5*rx)) return false;
    // Reaching here means all four edge tests passed; each compares px with a line px = ±2*py + c,
    // so the edges rise one unit per two across, and the int casts truncate intermediate sums.
    return true;
  }

  // Ret x,y,wid,hgt of hexagon row, col
  public Rectangle hpixel(int di, int oi)
  {
    // Returns a copy, so callers cannot move the stored cell rectangle.
    return new Rectangle(grid[di][oi].r.x,grid[di][oi].r.y,
                         grid[di][oi].r.width,grid[di][oi].r.height);
  }
}  // end of HGrid class
