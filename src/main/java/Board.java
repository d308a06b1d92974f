import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class Board {
  private static final boolean BDEBUG = false;
  private static final boolean ADEBUG = false;   // "adj"

  //== Class Variables ==
private static final int DISPX = 25;  // upper left of board on screen
  private static final int DISPY = 60;
  private static final int
     GRIDCENR = 18,  // where in grid that center of board is placed
     GRIDCENC = 12;
  //== Instance Variables ==
private ImagesLoader imsLoader = null;
  public TexasRanger  tranger = null;
  Logger log = null;
  public Square[][] board;                   // dmax x omax
  public int dmax, omax;         // size of board
  public int curr, curc;         // board position of "current" unit
  public int dispr, dispc;       // center of display grid in battle square terms
  Rectangle clipR;               // clip rectangle
  BufferedImage fightImg = null; // image for fight animation
  
  public int helpr = 1;          // if >= 0, is row for mouse help
  public int helpc = 1;          //   if < 0, then it's a special (see drawMouseHelp)

  //== Constructors ==
public Board (ClipsLoader cliploader, ImagesLoader imsloader,
                TexasRanger tr, TScenario tscen, Logger log)
  {
    // Each default square sits at pixel (25+100*col, 60+100*row); squares listed in the scenario
    // then overwrite them. Each listed boardR/boardC must lie inside p_dmax x p_omax or indexing
    // throws.
    this.log = log;
    log.wrt("Board-Board:1:ts.p_dmax="+tscen.p_dmax+", p_omax="+tscen.p_omax);
    imsLoader = imsloader;
    tranger = tr;
    clipR = new Rectangle(20, 20, 750, 728);  // clip area in graphics con.

    board = new Square[tscen.p_dmax][];
    Square[] tempObjs;
    dmax = tscen.p_dmax;
    omax = tscen.p_omax;
    curr = 2;  // initial current r,c is up in upper left
    dispr = 2;
    curc = 2;
    dispc = 2;
    // Create initial board.
    for (int i=0; i<tscen.p_dmax; i++) {
      tempObjs = new Square[tscen.p_omax];  // new "array of"
      for (int j=0; j<tscen.p_omax; j++) {
        tempObjs[j] = new Square(i, j,  DISPX+(j*100),  DISPY+(i*100), tranger);
      }
      board[i] = tempObjs;
    }

    // Override initial squares with loaded squares.
    int r, c;
    Square tsp;
    for (int i=0; i<tscen.sqlist.size(); i++) {
      tsp = tscen.sqlist.get(i);
      r = tsp.boardR;
      c = tsp.boardC;
      board[r][c].load_sqval(tsp);
    }
  }

  // === Methods - outside access ===
public void draw(Graphics g, Font fnt, FontMetrics metric) {
    // Everything up to the final setClip stays inside clipR: the gray fill, a 2x3 tiling of the
    // faded background image, and the active grid cells that map onto the board, each with its
    // unit drawn on top.
    Graphics2D g2 = (Graphics2D)g;
	g2.setColor(Color.gray);
	g2.setFont(fnt);
	g2.setClip(clipR.x, clipR.y, clipR.width, clipR.height);
	g2.fillRect(0,0,800,800);

    // indian image goes into calling window background
    BufferedImage indImg = imsLoader.getImage("indian");
    if (indImg != null) {
      float faded = 0.2f;  // drop off alpha by 80%
      for (int i=0; i<3; i++) {
         tranger.imageSfx.drawFadedImage(g2, indImg, 0, i*indImg.getHeight(),
                                         faded);
         tranger.imageSfx.drawFadedImage(g2, indImg, indImg.getWidth(),
                                         i*indImg.getHeight(),
                                         faded);
      }
    }
    
    Rectangle sq;   // pixel location
    Point s;  // grid coordinate - may be -1,-1 if not in range
    
    g.setColor(Color.black);

    Unit tunit = null;

    // == Draw the Grid ==
    // alt between even/odd rows of odd-q grid
    HGrid hg = get_grid();

    for (int col=hg.omax-1; col>=0; col--)  // go right-to-left
      for (int row=0; row<hg.dmax; row++) {
         if (hg.grid[row][col].active != 1) continue;
         sq = hg.hpixel(row,col);
         s = get_bcoord(row,col);    // board coordinate for grid square.
         if (s.x != -1) {            // if =-1, then not in range
           Square cs = board[s.x][s.y];
           cs.draw(g, fnt, metric, sq, imsLoader, tranger, curr, curc);
           // draw unit on top of square
           if (cs.unid > 0) {
             // An id that no longer resolves is printed; the square is still drawn but without a
             // unit.
             tunit = tranger.unlist.find_unid(cs.unid);
             if (tunit == null)
                 System.out.println("Board:draw: can't find unid "+cs.unid+"!");
             else {
                tunit.draw(g, fnt, metric, sq, tranger);
             }
           }
         }
       }
    
    // reset clip to remove indian border
    g2.setClip(0,0,1024,768);
    g2.setColor(Color.black);

  }
/**
 * Grid column 12 always shows board column dispc. When dispc is odd, the half-row stagger of board
 * columns flips on screen, so the other grid is used. draw, pix2brd and brd2pix all pick their
 * grid by this parity.
 */
public HGrid get_grid() {
   if (dispc % 2 == 0)  return tranger.hgrid;
   else                 return tranger.ogrid;
}
public void num_square(Graphics2D g2, Rectangle r, String isName,
                                            int row, int col) {
   g2.drawImage(imsLoader.getImage(isName),r.x,r.y,tranger);
   g2.setColor(Color.black);
   g2.drawString(row+","+col, r.x+30, r.y+80);
 }
  /**
   * Only units whose id resolves are counted.
   */
  public int get_total_units(char side) {
      int cnt=0;
      Unit tunit;
      Square tsq;
      for (int row=0; row<dmax; row++)
          for (int col=0; col<omax; col++) {
              tsq = board[row][col];  // unit pointer
              if (tsq.unid >= 1) {
                  tunit = tranger.unlist.find_unid(tsq.unid);
                  if (tunit == null) continue;  // don't allow invalid units
                  if (tunit.side == side) cnt++;
              }
          }
      return cnt;
  }
  public int getLeaders(char side) {
      int cnt=0;
      Unit tunit;
      Square tsq;
      for (int row=0; row<dmax; row++)
          for (int col=0; col<omax; col++) {
              tsq = board[row][col];  // unit pointer
              if (tsq.unid >= 1) {
                  tunit = tranger.unlist.find_unid(tsq.unid);
                  if (tunit == null) continue;  // don't allow invalid units
                  if ((tunit.side == side) && (tunit.ldr == 'y')) cnt++;
              }
          }
      return cnt;
  }
  /**
   * helpr >= 0 selects a board square. Otherwise helpc holds one of the MH_ values: nothing, name,
   * specials, morale or health. Points outside clipR are tested against the side panels instead.
   */
  public void updMouseHelp(int x, int y) {
	Point pt = new Point(x,y);
	fightImg = null;
	if (!clipR.contains(pt)) {
	    helpRegion(x,y);
	    return;
	}
	
	// hwhere can return null off the grid; that case and off-board cells both end as (-1,-1).
	pt = get_grid().hwhere(x,y);
	Point pbr;
	if (pt != null) {
    	pbr = get_bcoord(pt.x,pt.y);
	} else {
    	pbr = new Point(-1,-1);
	}
  	if (pbr.x < 0) {
  		helpr = -1;
  		helpc = TexasRanger.MH_BLANK;
  		return;
    }
  	
  	helpr = pbr.x;
  	helpc = pbr.y;
  }
  /**
   * Panels are tested in order and the first hit wins; no hit resets to -1,-1.
   */
  public void helpRegion(int x, int y) {
    if (tranger.nameHelp.contains(x, y)) {  // unit's name & affil.
    	helpr = -1;
    	helpc = TexasRanger.MH_NAME;
    	return;
    }
    if (tranger.specialHelp.contains(x, y)) {
    	helpr = -1;
    	helpc = TexasRanger.MH_SPECIALS;
    	return;
    }
    if (tranger.moraleHelp.contains(x, y)) {
    	helpr = -1;
    	helpc = TexasRanger.MH_MORALE;
    	return;
    }
    if (tranger.healthHelp.contains(x,y)) {
    	helpr = -1;
    	helpc = TexasRanger.MH_HEALTH;
    	return;
    }
  	
  	helpr = -1;
  	helpc = TexasRanger.MH_BLANK;
  	return;
  }
  /**
   * Acts only in state M_HWAITCLICK; an off-board click beeps. With scrollOnly the view re-centres
   * and the state is unchanged. Otherwise the square goes to tranger.unitrow/unitcol and the state
   * becomes M_HSTARTTURN.
   */
  public void do_click(int x, int y, boolean scrollOnly) {
    Point pbc;

    Point pt = new Point(x,y);
    if (!clipR.contains(pt)) return;

    if (tranger.state != TexasRanger.M_HWAITCLICK) {  // waiting for human input
      System.out.println("board.do_click: human clicking out of phase");
      return;
    }
    if ((pbc = pix2brd(x,y)) == null) {
       System.out.println("board.do_click: can't find "+x+","+y);
       return;
    }
    if (pbc.x == -1) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    if (scrollOnly) {  // re-center grid
        dispr = pbc.x;
        dispc = pbc.y;
      return;
    }

    tranger.unitrow = pbc.x;
    tranger.unitcol = pbc.y;
    tranger.state = TexasRanger.M_HSTARTTURN;  // process the clicked square
  }
  public void drawHelp(Graphics g, Font plainFnt, FontMetrics metric) {
	    Graphics2D g2 = (Graphics2D)g;
		int x,y;
		
		x = 790;  // place help text in right-hand column
		y = 120;
		
	    g2.setColor(Color.white);
	    g2.setFont(plainFnt);
	    g2.drawString("=== Current Unit ===", x, y);
	    y += 40;
	    
	    g2.setColor(Color.black);
	    drawUnitHelp(g, metric, curr, curc, true, x,y);

	    x = 790;
	    y = 400;
	    g2.setColor(Color.white);
	    g2.setFont(plainFnt);
	    g2.drawString("=== Mouse Help ===", x, y);
	    y += 30;
	    
	    g2.setColor(Color.black);
	    drawMouseHelp(g, metric, x, y);
  }
  public void drawMouseHelp(Graphics g, FontMetrics metric, int x, int y) {
	  Graphics2D g2 = (Graphics2D)g;
	  int mx = x;
	  int my = y;
	  
	  if (helpr >= 0) {  // inside a square on board
		  drawSquareHelp(g, metric, mx, my, helpr, helpc);
		  return;
	  }
	  
	  // must be a special indicator
	  switch (helpc) {
	  case TexasRanger.MH_HEALTH:  // health block
		g2.drawString("Health is the character's", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("hit points. Once down to", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("zero, the character is", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("out of the battle.", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("Health points are shown", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("as  (current/max).", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("Resting away from", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("enemies slowly adds", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("health points.", mx, my);
		break;
	  case TexasRanger.MH_MORALE:  // morale block
		g2.drawString("Morale is the character's", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("energy. It influences both", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("throwing and ducking", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("punches.", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("Number of morale points", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("is in parens, higher is", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("better. Rest maxes out at", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("90, but success can go", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("beyond that.", mx, my);
		break;
	  case TexasRanger.MH_SPECIALS:  // special block
		g2.drawString("Special modifiers:", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("Muscle is strength.", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("Balls are dexterity.", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("Green = above average.", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("Red = below average.", mx, my);
		break;
	  case TexasRanger.MH_NAME:  // name, alliance, player block
		g2.drawString("Character's name and", mx, my);
		my += metric.getHeight()+2;
		g2.drawString("team affiliation.", mx, my);
		my += metric.getHeight()+2 + metric.getHeight()+2;
		g2.drawString("(L) means this is a leader.", mx, my);
		my += metric.getHeight()+2;
		break;
	  default:
		break;
	  }
  }
  	
  public void drawSquareHelp(Graphics g, FontMetrics metric, int x, int y,
		                        int row, int col) {
	  Graphics2D g2 = (Graphics2D)g;
	  int mx, my;    // position of square text, then unit help
	  Square sq = null;
	  
	  mx = x;
	  my = y;
	  
	  sq = board[row][col];
	  String sqStr = "("+row+","+col+") "+sq.terr_str();
	  String roadStr = "";
	  if (sq.road > 0) roadStr = " (rd)";
	  String bodyStr = "";
	  if (sq.body != null) bodyStr = ",   Body";
      g2.drawString(sqStr+roadStr+bodyStr, mx, my);
      my += 40;
      
      drawUnitHelp(g, metric, row, col, false, x, my);
  }
  /**
   * doFull is the current-unit view with numeric morale and health. Otherwise the hovered view
   * adds the player and activation turn. Nothing is drawn for an empty square.
   */
  public void drawUnitHelp(Graphics g, FontMetrics metric, int row, int col,
		                   boolean doFull, int x, int y) {
	  Graphics2D g2 = (Graphics2D)g;
	  int mx,my;     // unit name, morale, health
	  Square sq = null;
	  
	  mx = x;
	  my = y;
	  
	  Unit tunit = null;
	  
	  sq = board[row][col];
	  if (sq.unid < 1) return; // no unit in square
	  tunit = tranger.unlist.find_unid(sq.unid);
	  if (tunit == null) {
	     g2.drawString("Invalid unit ID!", mx, my);
	     return;
	  }
	  my = drawNameAlliance(g, metric, doFull, tunit, mx, my);
	  
	  drawSpecials(g, mx, my, tunit.st, tunit.dx);
	  my += metric.getHeight()+12;

	  drawMorale(g, metric, doFull, tunit, mx, my);
	  my += metric.getHeight()+2;

	  drawHealth(g, metric, doFull, tunit, mx, my);
	  my += metric.getHeight()+2;

	  if (!doFull) {
	      // turn to activate
	      my += 30;
	      g2.drawString("Activate on turn "+tunit.act, mx, my);
	  }
	 
	  return;
  }
  /**
   * Returns the y for the next line; each line adds font height + 2.
   */
  public int drawNameAlliance(Graphics g, FontMetrics metric,
		                      boolean doFull,
		                      Unit tunit, int x, int y) {
	  int mx, my;
	  mx = x;
	  my = y;
	  
	  Graphics2D g3 = (Graphics2D)g;
	  
	  String s1;
	  if (tunit.ldr == 'y') s1 = tunit.name+" (L)";
      else s1 = tunit.name;
	  g3.drawString(s1, mx, my);
	  my += metric.getHeight()+2;
	  
	  if (!doFull) {
		  g3.drawString(tunit.player, mx+20, my);
		  my += metric.getHeight()+2;
	  }
	  g3.drawString(tunit.alliance, mx+40, my);
	  my += metric.getHeight()+2;
	  return my;
  }
  public void drawMorale(Graphics g, FontMetrics metric,
		                 boolean doFull, Unit tunit, int x, int y) {
	  int mx, my;
	  int newx;  // after morale image
	  mx = x;
	  my = y;
	  
	  Graphics2D g3 = (Graphics2D)g;
	  BufferedImage morImage = imsLoader.getImage("energy");

	  g3.drawImage(morImage, mx, my, tranger);
	  
	  newx = mx + morImage.getWidth() + 5;
	  g3.setColor(tunit.getMoraleColor());
	  String moraleStr = tunit.getMoraleString();
	  g3.drawString(moraleStr, newx, my+22);

	  newx += metric.stringWidth(moraleStr) + 10;
	  g3.setColor(Color.black);
	  if (doFull)  g3.drawString("("+tunit.mor+")", newx, my+22);
  }
  public void drawHealth(Graphics g, FontMetrics metric,
		                 boolean doFull, Unit tunit, int x, int y) {
	  int mx, my;
	  int newx;  // after health image
	  mx = x;
	  my = y;
	  
	  Graphics2D g3 = (Graphics2D)g;
	  BufferedImage healthImage = imsLoader.getImage("heart");
	  
	  g3.drawImage(healthImage, mx, my, tranger);
	  
	  newx = mx + healthImage.getWidth() + 5;
	  g3.setColor(tunit.getHealthColor());
	  String healthStr = tunit.getHealthString();
	  g3.drawString(healthStr, newx, my+23);

	  newx += metric.stringWidth(healthStr) + 10;
	  g3.setColor(Color.black);
	  if (doFull)
	      g3.drawString("("+tunit.hp+"/"+tunit.shp+")", newx, my+23);	  
  }
  	/**
  	 * One icon per point of st or dx away from 10, capped at four each: red below 10, green above.
  	 * st 13 draws three green, st 4 draws four red. The dexterity icons follow the strength icons
  	 * on the same line because mx carries over.
  	 */
  	public void drawSpecials(Graphics g, int x, int y, int st, int dx) {
  		Graphics2D g3 = (Graphics2D)g;
  		int mx, my, val, i;
  		BufferedImage spImage;
  		
  		mx = x;
  		my = y;
  		
  		// draw muscle - strength
  		val = st - 10;
  		if (val > 4) val = 4;
  		if (val < -4) val = -4;
  		if (val < 0) {
  			spImage = imsLoader.getImage("rmuscle");
  			for (i=val; i<0; i++) {
  				g3.drawImage(spImage, mx, my, tranger);
  				mx += spImage.getWidth() + 5;
  			}
  		} else if (val > 0) {
  			spImage = imsLoader.getImage("gmuscle");
  			for (i=val; i>0; i--) {
  				g3.drawImage(spImage, mx, my, tranger);
  				mx += spImage.getWidth() + 5;
  			}
  		}
  		
  		// draw balls - dexterity
  		val = dx - 10;
  		if (val > 4) val = 4;
  		if (val < -4) val = -4;
  		if (val < 0) {
  			spImage = imsLoader.getImage("rjuggle");
  			for (i=val; i<0; i++) {
  				g3.drawImage(spImage, mx, my, tranger);
  				mx += spImage.getWidth() + 5;
  			}
  		} else if (val > 0) {
  			spImage = imsLoader.getImage("gjuggle");
  			for (i=val; i>0; i--) {
  				g3.drawImage(spImage, mx, my, tranger);
  				mx += spImage.getWidth() + 5;
  			}
  		}
  	}
  //== Internal Methods ==
public Point pix2brd(int xStart, int yStart) {
      // Null when hwhere finds no cell; (-1,-1) when the cell is off the board.
      Point ppc;
      Point ppb;

      ppc = get_grid().hwhere(xStart,yStart);    // pix to grid coor
      if (ppc == null) return null;

      if ((ppb = get_bcoord(ppc.x, ppc.y)) == null)   // grid to board coord
          return null;

      return ppb;
  }
  public Point brd2pix(int r, int c) {
       Point ppb;
       HGrid hg;

       hg = get_grid();
       ppb = get_gcoord(r,c);  // board to grid coord
       if (ppb == null || ppb.x < 0) {
           System.out.println("brd2pix: can't convert "+r+","+c);
           return null;
       }
       Rectangle sq = hg.hpixel(ppb.x,ppb.y);  // grid to pix coord
       return new Point(sq.x,sq.y);
   }
   /**
    * Grid cell (18,12) always shows board square (dispr,dispc); other cells are offset from it.
    * With dispr=2, grid row 16 is board row 0 and row 15 gives -1. Always returns a Point, with
    * (-1,-1) meaning off the board.
    */
   public Point get_bcoord(int gr, int gc) {
      int tempr, tempc;

      tempr = dispr - (GRIDCENR - gr);  // up from cen r
      tempc = dispc - (GRIDCENC - gc);

      if (tempr < 0 || tempr >= dmax ||
          tempc < 0 || tempc >= omax)
             return (new Point(-1,-1));

      return (new Point(tempr,tempc));
   }
   /**
    * Inverse of get_bcoord, bounded by a 32x32 grid. With dispr=2, board row 0 lands on grid row
    * 16. Returns (-1,-1), not null, when outside.
    */
   public Point get_gcoord(int br, int bc) {
      int tempr, tempc;

      tempr = br + GRIDCENR - dispr;  // from base index r, down to cen r
      tempc = bc + GRIDCENC - dispc;

      if (tempr < 0 || tempr >= HGrid.HGRIDRMAX ||
          tempc < 0 || tempc >= HGrid.HGRIDCMAX )
             return (new Point(-1,-1));

      return (new Point(tempr,tempc));
  }
  /**
   * First match in row-major order, or null. Empty squares use ids below 1, so such an id matches
   * an empty square.
   */
  public Point find_unit(int unid) {
    for (int row=0; row<dmax; row++)
      for (int col=0; col<omax; col++) {
        if (board[row][col].unid == unid)
             return new Point(row,col);
      }
    return null;
   }
public void clr_flags(boolean do_mov, boolean do_pch) {
  Square ctsp;
  for (int row=0; row<dmax; row++)
    for (int col=0; col<omax; col++) {
      ctsp = board[row][col];
      if (do_mov)  ctsp.can_move = false;
      if (do_pch)  ctsp.can_punch = false;
    }
}
/**
 * Only sets flags, never clears them, so flags from an earlier unit stay unless clr_flags runs
 * first. The current square always gets can_move. Empty passable neighbours get can_move, and
 * neighbours held by another alliance get can_punch.
 */
public void flag_adj() {
    int dir;
    Square curts,
           adjts;
    Point  sp;
    Unit te,       // enemy unit
         troopu;   // troop unit pointer
    Alliance fall, tall;

  if (BDEBUG || ADEBUG) log.wrt("flag_adj:1");
  curts = board[curr][curc];
  troopu = tranger.unlist.find_unid(curts.unid);

  // always can (at leest) stay in current square
  curts.can_move = true;
  if (BDEBUG || ADEBUG) log.wrt("flag_adj:<cur square can_move = true>-2");
  // A unit with facing 0 is down and keeps only its own square.
  if (troopu != null && troopu.facing == 0) return; // only if standing can move/punch

  for (dir=1; dir<=6; dir++) {
    sp = as_get_square(dir, curr, curc);
    if (sp.x < 0) continue;
    adjts = board[sp.x][sp.y];
    if (adjts.impassible('n')) continue;
    if (adjts.unid < 1) {          // empty squares are movement targets
        if (BDEBUG || ADEBUG)
            log.wrt("flag_adj:^adjacent ["+sp.x+","+sp.y+"] can_move=true^-n");
        adjts.can_move = true;
     } else {                    // if there's an enemy near by, can punch (only)
        if (troopu == null    ) continue;
        te = tranger.unlist.find_unid(adjts.unid);
        if (te == null) continue;   // can't find unit, must be empty square
        fall = tranger.allist.get_side(troopu.side);
        tall = tranger.allist.get_side(te.side);
        if (fall == null || tall == null) continue;  // sanity check allis
        if (fall.allnum != tall.allnum) {
           adjts.can_punch = true;
           if (ADEBUG)
               log.wrt("flag_adj:^adjacent enemy ["+sp.x+","+sp.y+"] can_punch=true^");
        } else if (fall.allnum == 99) {
            adjts.can_punch = true;  // 99 is selftarget. yes, allow selt punch.
        }
     }
   }
  return;
}
// -------------------------------------------------------------------------
public boolean isEnemyAdj(int rind, int cind, char side) {
    // True if a passable neighbour holds a unit of another alliance, or any unit when side's
    // alliance is 99. Unresolvable ids and sides with no alliance are skipped.
    int dir;
    Square adjts;
    Point  sp;
    Unit te;       // enemy unit
    Alliance fall, tall;

  for (dir=1; dir<=6; dir++) {
    sp = as_get_square(dir, rind, cind);
    if (sp.x < 0) continue;
    adjts = board[sp.x][sp.y];
    if (adjts.impassible('n')) continue;
    if (adjts.unid >= 1) {
        // make sure it's an enemy
        te = tranger.unlist.find_unid(adjts.unid);
        if (te == null) continue;   // can't find unit, must be empty square
        fall = tranger.allist.get_side(side);
        tall = tranger.allist.get_side(te.side);
        if (fall == null || tall == null) continue;  // sanity check allis
        if (fall.allnum != tall.allnum) return true;
        if (fall.allnum == 99) return true;          // selt punch
     }
   }
  return false;  // adjacent square empty or not an enemy
}
// -------------------------------------------------------------------------
  public Point as_get_square(int adir, int rind, int cind) {
    // Neighbour of (rind,cind) in direction 1-6, clockwise from straight up, on an odd-q board
    // where odd columns sit half a row lower. Up-right from even column 2 is (r-1,3); from odd
    // column 3 it is (r,4). Off-board results, a -1 input and any direction outside 1-6 all give
    // (-1,-1), so callers test only x < 0.
    int nr=-1, nc=-1;
		   
	if (rind == -1 || cind == -1) return new Point(-1,-1);

    switch (adir) {
      case 1:	nr = rind-1;     // always up to next row, own col
                nc = cind;
		        break;
      case 2:   if (cind % 2 == 0)
                   nr = rind-1;    // one up, from even col
		        else nr = rind;    // same row, from odd col
		        nc = cind + 1;
                break;
      case 3:	if (cind % 2 == 0)
                   nr = rind;      // from even col
		        else nr = rind+1;  // from odd col, move down one
		        nc = cind + 1;
		        break;
      case 4:	nr = rind+1;     // always down to next row, own col
		        nc = cind;
                break;
      case 5:	if (cind % 2 == 0)
                   nr = rind;      // from even column
		        else nr = rind+1;  // from odd column
		        nc = cind - 1;
                break;
      case 6:	if (cind % 2 == 0)
                   nr = rind-1;    // from even column
		        else nr = rind;    // from odd column
		        nc = cind - 1;
		        break;
      default:
         break;
    }
    if (nr < 0 || nr >= dmax || nc < 0 || nc >= omax) {
       nr = -1; nc = -1;  // out of range viz (r,c), so set (r,c) to error
    }

    return new Point(nr, nc);
  }
  /**
   * Coarse direction (1-6 as in as_get_square) toward (nr,nc), or 0 for the same square. Targets
   * more than two rows per column of offset away count as straight up or straight down. The rest
   * are split by side and by whether the row is above. From (3,2): (0,3) gives 1 because 0 < 3-2,
   * and (2,3) gives 2.
   */
  public int generalDir(int fromr, int fromc, int nr, int nc) {
	  int adir, tempdx;

	  if (fromr == nr && fromc == nc)
		  return (0);

	  // calc abs dis from source col to new col
	  if (nc >= fromc) 	tempdx = nc - fromc;
	  else 				tempdx = fromc - nc;

	  if (fromc % 2 == 0) {  // if source c is even col
	     if (nr < (fromr - tempdx*2)) adir = 1;  // up
         else if (nr >= (fromr + tempdx*2)) adir = 4; // down, past +2 zone
		 else if (nc > fromc) {                      // 2-3
		     if (nr < fromr) adir = 2;
		     else adir = 3;
		 }
		 else                  { // 5-6
			 if (nr < fromr) adir = 6;
			 else adir = 5;
		 }
	  } else {               // source c is odd col
	         // Odd columns sit half a row lower, so this branch uses <= and > where the
	         // even-column branch uses < and >=.
	         if (nr <= (fromr - tempdx*2)) adir = 1; // up
	         else if (nr > (fromr + tempdx*2)) adir = 4; // down, past +2 zone
		     else if (nc > fromc) {                     // 2-3
		            if (nr <= fromr) adir = 2;
		            else adir = 3;
		     }
		     else                  { // 5-6
			        if (nr <= fromr) adir = 6;
			        else adir = 5;
		      }
		  }
	  return (adir);
  }
  /**
   * Step count between two squares on the odd-q hex board. There is no bounds check, so off-board
   * coordinates are accepted. From (3,2) to (5,4): two column steps cover one row for free, one
   * row is left over, so the distance is 3. The same square returns 0 and is logged.
   */
  public int generalDist(int fromr, int fromc, int nr, int nc) {
	  int dist;   // dist from source char to current square (nr,nc)
	  int tempdx, tempdy, movdx, movdy;

	  if (fromr == nr && fromc == nc) {
		  log.wrt("generalDist: Same square, dist=0");
		  return (0);
	  }

	  // calc abs dis from source col to new col
	  if (nc >= fromc) 	tempdx = nc - fromc;
	  else 				tempdx = fromc - nc;
	  // rows covered for free by the column moves
	  movdy = tempdx/2;

	  // calc abs dis from source row to current row
	  if (nr >= fromr) 	tempdy = nr - fromr;
	  else 				tempdy = fromr - nr;

	  // Each column move also shifts half a row; only rows left over
	  // after the column moves add to the distance.
	  if (fromc % 2 == 0) { // if source c is even col
	    if (nc % 2 == 0) {
	     movdx = tempdy - movdy;
	     if (movdx < 0) movdx = 0;
	     dist = tempdx + movdx;
	    } else { // dest is odd col
        if (nr >= fromr) {
	     movdx = tempdy - movdy;
	     if (movdx < 0) movdx = 0;
	     dist = tempdx + movdx;
        } else {   // dest row is above
   	      // An odd destination column sits half a row lower, so a row above costs one less. From
   	      // (3,2) to (2,3): 1-1-0 leaves 0, so the distance is 1.
   	      movdx = tempdy - 1 - movdy;
	      if (movdx < 0) movdx = 0;
	      dist = tempdx + movdx;
        } 
       }
	    } else { // source r,c is in odd col
	                if (nc % 2 == 1) {
	                        movdx = tempdy - movdy;
	                        if (movdx < 0) movdx = 0;
	                        dist = tempdx + movdx;
	                }
	                else {  // dest is even col
	                   if (nr <= fromr) {
	                     movdx = tempdy - movdy;
	                     if (movdx < 0) movdx = 0;
	                     dist = tempdx + movdx;
	                   } else {   // dest row is below
	                     // Mirror case: from an odd column, an even destination sits half a row
	                     // higher, so a row below costs one less.
	                     movdx = tempdy - 1 - movdy;
	                     if (movdx < 0) movdx = 0;
	                     dist = tempdx + movdx;
	                   }
	                }
	            }
	  return dist;
  }
  /**
   * Prints distance and direction from (3,2) to every square within five rows and columns,
   * including off-board ones.
   */
  public void testGeneral() {
	  int fromr=3, fromc=2, ir, ic;
	  int dist, dir;
	  for (ir=fromr-5; ir<=fromr+5; ir++)
		  for (ic=fromc-5; ic<=fromc+5; ic++) {
	          dist = generalDist(fromr, fromc, ir, ic);
	          dir = generalDir(fromr,fromc,ir,ic);
			  System.out.format("test: From %d,%d to %d,%d - dist=%d, dir=%d\n", 
					  fromr,fromc,ir,ic, dist, dir);
		  }
  }
  /**
   * Squares off the board count as impassible.
   */
  public boolean impassible(int rind, int cind, char side) {
     if (rind < 0 || rind >= dmax || cind < 0 || cind >= omax)
         return true;   // if out-of-range, impassible
     if (( board[rind][cind].impassible(side) )) return true;
     return false;
  }

  // -------------------------------------------------------------------------
  public int roll2hit(Square a, Square b, Unit atroop, Unit ctroop,
		    int punchnum) {
      // subtract punchnum, from 1st punch get 0, 2nd 1, etc.
      int roll, roll_adj, dx_adj, mor_adj, lowmor_adj, punch_adj, face_adj,
	      fter_adj, tter_adj;

      // Percent chance to land a punch, clamped to 5-95. The dexterity bonus is capped at +20 but
      // has no floor. Example: dx 12 gives +8, second punch -3, defender down +15, so 82+8-3+15 =
      // 102, capped to 95.
      roll_adj = dx_adj = mor_adj = lowmor_adj = punch_adj = face_adj = 0;
      fter_adj = tter_adj = 0;  // terrain adjustment from,   to terrain, s
      
      if (BDEBUG)  log.wrt("roll2hit:1");

      dx_adj = (atroop.dx - 10) * 4;    // if 10-2 = -8 * 4 = -32 (higher is better)
      if (BDEBUG)  log.wrt("roll2hit:2");
      if (dx_adj > 20) dx_adj = 20;     // bonus won't be more than +20

      punch_adj = 3 * (punchnum - 1);  // 0, 3, 6 ...

      if (ctroop.facing == 0) face_adj = 15;  // if down, much easier punch

      // fter_adj comes from the attacker's terrain code and tter_adj from the defender's.
      if (a.terrain == TexasRanger.T_SWAMP) fter_adj = -5;
      else if (a.terrain == TexasRanger.T_FORD) fter_adj = -5;
      else if (a.terrain == TexasRanger.T_LROUGH) fter_adj = +5;

      if (b.terrain == TexasRanger.T_SWAMP) tter_adj = +5;
      else if (b.terrain == TexasRanger.T_FORD) tter_adj = +10;
      else if (b.terrain == TexasRanger.T_LROUGH || b.terrain == TexasRanger.T_FOREST) tter_adj = -10;

      int cmor = ctroop.getMoraleState();
      int amor = atroop.getMoraleState();

      // The morale bonus applies only when the defender is below average: +10 if the attacker is
      // two or more states higher, +5 if one higher.
      if (cmor < Unit.SM_AVERAGE) {
          if ((amor-2)  >=  cmor) mor_adj = 10;
          else if ((amor-1) >= cmor) mor_adj = 5;
          else if (amor == cmor)  mor_adj = 0;
      }

      if (BDEBUG)  log.wrt("roll2hit:3");
      // penalty for the attacker's own low morale
      if (amor == Unit.SM_DROOPING) lowmor_adj = 20;
      else if (amor == Unit.SM_TIRED) lowmor_adj = 10;
      else lowmor_adj = 0;

      // The log prints lowmor_adj as moradj.
      roll = 82 + mor_adj + dx_adj - lowmor_adj + face_adj - punch_adj +
                               fter_adj + tter_adj;
      if (BDEBUG)  log.wrt("roll2hit:4");
      if (roll < 5) roll = 5;
      if (roll > 95) roll = 95;

      log.wrt("roll2hit:   fteradj="+fter_adj+", tteradj="+tter_adj+", dxadj="+dx_adj+
	             ", moradj="+lowmor_adj+", punchadj="+punch_adj+", roll="+roll+" to hit");
      return roll;
  }
  
  // -------------------------------------------------------------------------
  public int save2hit(Unit troop, int punchnum) {
      // return chance for someone on square to successfully dodge punch
      // punchnum:   # punch when taking multiple

      int dxadj, moradj, roll, terradj, punchadj;

      // Percent chance to dodge; each later punch adds 3. The dexterity bonus caps at +16, and
      // morale adds 80% of mor up to 80. The result is clamped to 10-80, then halved when not
      // defending. Example: dx 11, mor 50 gives 4+40 = 44, or 22 when not defending.
      dxadj = (troop.dx-10)*4;    // 2 dx => -32 neg adj
      moradj = (int) (troop.mor * 0.8);
      terradj = 0;
      punchadj = 3 * (punchnum-1);   //0,3,6

      if (dxadj > 16) dxadj = 16;

      // A downed unit skips the morale, clamp and defend rules.
      if (troop.facing==0) return 10 + punchadj; // can still defend if down

      if (moradj > 80) moradj = 80;
      roll = dxadj + moradj + punchadj;
      if (roll < 10) roll = 10;
      if (roll > 80) roll = 80;
      if (!troop.defend) roll = roll/2;

      log.wrt("save2hit: defend="+troop.defend+", moradj="+moradj+
             ", punchadj="+punchadj+", roll="+roll);
      return roll;
  }
  public int save2fall(Unit ctroop) {
      // only defender here
      int roll, moradj;
      // Chance to stay standing: 30 plus a quarter of morale (at most 30). Any side other than 'w'
      // loses 25, then the result is clamped to 10-80. Example: mor 100 gives 55, or 30 off side
      // 'w'.
      moradj = ctroop.mor / 4;
      if (moradj > 30) moradj = 30;
      roll = 30 + moradj;  // if higher morale, higher to stand
      if (ctroop.side != 'w') roll -= 25;
      if (roll < 10) roll = 10;
      if (roll > 80) roll = 80;
      return roll;
  }
  public int roll2dmg(Unit atroop, Unit ctroop, int hit) {
      // Base damage is 7 for hit 1, 12 for hit 2 and 20 for any other value, plus the attacker's
      // strength above 10. A defender with st above 10 removes a random 0 to st-10 (st 13 removes
      // 0-3). Damage is never below 1.
      int stadj = 0;
      int dmg = 0;

      if (atroop.st > 10) {
          stadj = (atroop.st-10);
      }

      if (hit == 1) dmg = 7 + stadj;
      else if (hit == 2) dmg = 12 + stadj;
      else  dmg = 20 + stadj;

      if (ctroop.st > 10) {
          dmg -= (int) (Math.random()*(ctroop.st-9));
      }
      if (dmg < 1) dmg = 1;

      return dmg;
  }
  public int roll2retreat(Square t, Unit atroop, Unit ctroop, int hit) {
    // return the % roll we need to roll under to successfully retreat.

    int enadj, enstadj, endxadj, hitadj, scadj=0;  // enemy punch,st,dx
    int roll;
    
    // Percent to roll under for atroop to retreat from ctroop. Start at 40, subtract half the
    // enemy's morale (at most 50), and add 5 per strength point (within ±50) and 2 per dexterity
    // point (within ±20) over the enemy. Add 6 per hit and a bonus for T_FORD or T_SWAMP; an enemy
    // off side 'w' adds 25. Clamped to 10-90. Example: enemy mor 40, equal stats, no hits gives
    // 20.
    enadj     = ctroop.mor / 2;
    enstadj   = (atroop.st - ctroop.st) * 5;
    endxadj   = (atroop.dx - ctroop.dx) * 2;
    hitadj = 0;

    if (t.terrain == TexasRanger.T_FORD)
       scadj = 10;
    else if (t.terrain == TexasRanger.T_SWAMP)
       scadj = 5;

    if (enadj > 50)   enadj = 50;
    if (hit > 0)          hitadj = hit * 6;
    if (enstadj > 50) enstadj = 50;
    else if (enstadj < -50) enstadj = -50;
    if (endxadj > 20) endxadj = 20;
    else if (endxadj < -20) endxadj = -20;

    roll = 40 - enadj + enstadj + endxadj + hitadj + scadj;
    if (ctroop.side != 'w') roll += 25;

    if (roll < 10) roll = 10;
    if (roll >= 90) roll = 90;
    log.wrt("roll2retreat: 40 - moradj("+enadj+") + stadj("+enstadj+") + dxadj("+endxadj+
            ") + punchadj("+hitadj+") = roll="+roll);
    return roll;
  }
}
