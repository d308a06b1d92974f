import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 *  PlayerT carries out the moves of one side, human or computer,
 *  on its own thread.
**/

public class PlayerT implements Runnable { 
   private static final boolean FDEBUG = false;
   private static final int NO_DELAYS_PER_YIELD = 16;

   private Thread player = null;
   private TexasRanger tranger = null;
   private Board board = null;
   Logger log = null;
   ClipsLoader clipsLoader = null;
   ImagesLoader imsLoader = null;
   private BufferedImage debugimg;
   /**
    * Any owner other than 'h' plays as the computer.
    */
   char owner = 'c';
   /**
    * r and c are the target square and curr and curc the acting unit's square. move_unit, doPunch
    * and doRetreat all read these fields.
    */
   int r, c, curr, curc;
   /**
    * tbdpt, tpxpt and debpt, along with tunid, tunidx, uf and ut, are filled by getBoardUnits for
    * doPunch.
    */
   Point tbdpt, tpxpt, debpt;
   Unit uf, ut;
   int tunid, tunidx;

   private volatile boolean running = false;
   private volatile boolean isPaused = true;

   private long period;
   int saveunid = 0;

  public PlayerT(ClipsLoader cl, ImagesLoader imsl, TexasRanger tr, char chowner, Logger lgr) {
    log = lgr;
    clipsLoader = cl; 
    imsLoader = imsl; 
    tranger = tr;
    if (chowner == 'h') {
      owner = chowner; // Save the human side's side-character
    } else {
      owner = 'c'; // Default always to the computer's side
    }

    // Set up the animation period
    period = tr.period;                 // frame rate period in ns
    log.wrt("PlayerT:1: period=" + period);

    // On construction player is always null, so the thread always starts, but it stays paused
    // until load_board.
    if ((player == null) || (!running)) { // Setup game loop thread
        player = new Thread(this);
        running = true;
        isPaused = true;
        player.start();  
    }
  }  // end of PlayerT() constructor

   public void load_board(Board brd) { // Load new board
      board = brd;
      log.wrt("PlayerT: board loaded");
      // Unpausing only after the board is set keeps turnChk from reading a null board.
      isPaused = false;
   } // end of load_board

  // --------------------------------- Game cycle methods ----------------------
  // Game cycle functions are executed repeatedly by a dedicated Thread. It
  // sleeps a bit at the end of the loop so that other threads have a chance
  // to run.

  public void run() { 
    long beforeTime, afterTime, sleepTime;
    long overSleepTime;
    long excess;
    int noDelays;

    overSleepTime = 0L;
    excess = 0L;
    noDelays = 0;

    log.wrt("human.run:1: running=" + running + ", gameOver=" + tranger.gameOver +
            ", period=" + period + ", isPaused=" + isPaused);
    beforeTime = System.nanoTime();

    while (running) {
      if (!isPaused)
        turnChk(); // Do all the game updates for the turn

      // Sleep for the specified period
      afterTime = System.nanoTime();
      // Oversleep from the last cycle shortens this sleep. With a 20 ms period, a 5 ms update and
      // 1 ms overslept, the sleep is 14 ms.
      sleepTime = period - (afterTime - beforeTime) - overSleepTime;
      if (sleepTime > 0) { // Some time left in this cycle
        try {
          // The division truncates, so 14,900,000 ns sleeps 14 ms. The next cycle absorbs the
          // difference through overSleepTime.
          Thread.sleep(sleepTime/1000000L);
                // nano -> ms
        }
        catch (InterruptedException ex) {}
        overSleepTime = (System.nanoTime() - afterTime) - sleepTime;
      }
      else { // sleepTime <= 0; the cycle took longer than the period
        excess -= sleepTime; // accumulate the excess time
        overSleepTime = 0L;

        // Thread.yield() to allow other threads to execute
        noDelays++;
        // After 16 overrunning cycles in a row the thread yields once.
        if (noDelays >= NO_DELAYS_PER_YIELD) {
          Thread.yield();
          noDelays = 0;
        }
      }
      beforeTime = System.nanoTime();
    }
    tranger.hplayrunning = false;
  } // end of run()

  private void turnChk() { // Check the state and maybe execute the next move
      if ((isPaused == true) || (tranger.gameOver == true)) 
         return;  // Game is either stopped or over
      // M_HSTARTTURN triggers the human's move and M_CSTARTTURN the computer's. Flipping it to
      // M_HTURNPROC or M_CTURNPROC takes the move once per signal.
      if (((owner == 'h') && (tranger.state == TexasRanger.M_HSTARTTURN)) ||
          ((owner == 'c') && (tranger.state == TexasRanger.M_CSTARTTURN))) {
          curr = board.curr; // Get current position
          curc = board.curc;
          r = tranger.unitrow;
          c = tranger.unitcol;
          if (owner == 'h')
             tranger.state = TexasRanger.M_HTURNPROC;
          else {
            tranger.state = TexasRanger.M_CTURNPROC;
            // This overwrites the r and c just read from tranger with the computer's own choice.
            determine_orders();
          }
          PlayerTOrders();
      }
  } // end of turnChk

  public void PlayerTOrders () { // Initiates the currently set orders
    Square sqrf, sqr; // Starting from and to

    sqrf = board.board[curr][curc];
    sqr = board.board[r][c];
    if (sqrf.unid < 1) {
      System.out.format("PlayerTOrders: No unit at %d,%d!\n",curr,curc);
      Toolkit.getDefaultToolkit().beep();
      tranger.state = TexasRanger.M_HWAITCLICK;
      return;
    }

    Unit wku = tranger.unlist.find_unid(sqrf.unid);
    System.out.println("PlayerTOrders: " + wku.name + " do something to " + r + "," + c + " on turn " + tranger.rangeranim.turn);
      
    // Targeting the unit's own square means rest.
    if ((r == curr) && (c == curc)) {
           rest_unit();
    }
    else if (sqr.can_move) {
           move_unit(true, false);
    }
    else if (sqr.can_punch) {
           log.wrt("PlayerTOrders: can_punch " + r + "," + c);
           punch_unit();
           log.wrt("PlayerTOrders: completed punch_unit");
    } // end of else if can_punch

    else { 
      // A human's impossible order beeps and sets M_HWAITCLICK. The computer rests instead, so its
      // turn still ends.
      if (owner == 'h') {
        Toolkit.getDefaultToolkit().beep();
        tranger.state = TexasRanger.M_HWAITCLICK;
      } else {
        rest_unit();
      } 
    }  // end of can_nothing else
  } // end of PlayerTOrders

  public void rest_unit () {  
         Square sqrf = board.board[curr][curc];
         BufferedImage bimg;
         int morinc;

         Unit wku = tranger.unlist.find_unid(sqrf.unid);
         if (wku == null) {
           System.out.format("rest_unit: Should have found unit at %d,%d!\n",curr,curc);
           return;
         }
         // Facing 0 means the unit is down. Resting only stands it up, at action cost -2, and
         // grants no rest bonus.
         if (wku.facing == 0) { 
              wku.facing = 1;
              wku.use_up_action (tranger, -2);
              tranger.state = TexasRanger.M_NEXTIMP;
              return;
         }
         Point bdpt = new Point (curr, curc);
         Point pxpt;
         if ((pxpt = board.brd2pix(curr,curc)) == null) {
          System.out.format("rest_unit: Should have found brd pix at %d,%d!\n",curr,curc);
          return;
        }
         if (board.isEnemyAdj(curr, curc, wku.side)) {
            bimg = imsLoader.getImage("shield");
            wku.defend = true;
            morinc = 10;
         } else {
            bimg = imsLoader.getImage("rest");
            wku.hp += 2;
            morinc = 15;
         }
         tranger.rangeranim.daemonl.add (board, bimg, TexasRanger.D_REST, 25, bdpt, pxpt);   
         do_daemons (); // Process daemons
         if (wku.hp > wku.shp) wku.hp = wku.shp;
         // Morale is raised only from below 90 and is clamped at 90. For example, 85 plus 15
         // becomes 90. A value already above 90 is left as is.
         if (wku.mor < 90) {
            wku.mor += morinc;
            if (wku.mor > 90) wku.mor = 90;
         }
         wku.use_up_action (tranger, -1);
         tranger.state = TexasRanger.M_NEXTIMP;
  } // end of rest_unit


  public void move_unit (boolean is_patt, boolean half_move) {
         Square sqrf = board.board[curr][curc];
         Square sqr = board.board[r][c];
         BufferedImage bimg;
         Point bdptf, pxptf, bdptt, pxptt;

         log.wrt("move_unit: Start, r=" + r + ", c=" + c);
         bdptf = new Point (curr, curc);
         if ((pxptf = board.brd2pix(curr,curc)) == null) {
           System.out.format("move_unit: Should have found brd pix at %d,%d!\n",curr,curc);
           return;
         }
         bdptt = new Point (r, c);
         if ((pxptt = board.brd2pix(r,c)) == null) {
           System.out.format("move_unit: Should have found brd pix at %d,%d!\n",r,c);
           return;
         }
         Unit wku = tranger.unlist.find_unid(sqrf.unid);
         if (wku == null) {
           System.out.format("move_unit: Should have found unit at %d,%d!\n",curr,curc);
           return;
         }
         // A downed unit keeps facing 0. A retreating unit faces back toward where it came from.
         if (wku.facing != 0)  { // Adjust facing if wku still up
           if (is_patt) // Attacking
              wku.facing = board.generalDir(curr,curc,r,c);
           else // Defending
              wku.facing = board.generalDir(r,c,curr,curc);
         }
         // Adjacency is taken at the destination before the origin is emptied.
         boolean badj = board.isEnemyAdj (r, c, wku.side);
         // Move the unit
         saveunid = sqrf.unid;
         // The origin square holds no unit while the animation runs. Afterwards the saved id goes
         // back to the origin on a half move, or to the destination on a full move.
         sqrf.unid = 0;
         bimg = wku.final_image();

         if (is_patt && badj) {
            Graphics gp = bimg.createGraphics();
            gp.drawImage (imsLoader.getImage("lshield"), 0, 0, null);
            gp.dispose();
         }
         if (half_move) {
           log.wrt("move_unit: added half move daemon");
           tranger.rangeranim.daemonl.add (board, bimg, TexasRanger.D_HMOVE, 10, bdptf, bdptt, pxptf, pxptt);   
         } else {
           log.wrt("move_unit: added full move daemon");
           tranger.rangeranim.daemonl.add (board, bimg, TexasRanger.D_MOVE, 10, bdptf, bdptt, pxptf, pxptt);   
         }
         do_daemons (); // Process daemons
         log.wrt("PlayerT:move_unit: Completing move");
         if (half_move) {
           sqrf.unid = saveunid;
         } else {
           sqr.unid = saveunid;
         }

         if (is_patt) { // Moved in order to attack
            // On a full move the destination now holds the mover. Forest or light rough costs 2
            // extra, swamp or ford 3, and ending next to an enemy adds 4 and sets defend. For
            // example, swamp next to an enemy gives 7.
            Unit wkr = tranger.unlist.find_unid (sqr.unid);
            if (wkr == null) {
              System.out.format("move_unit: Should have found unit at %d,%d!\n",r,c);
              return;
            }
            int minus_ap = 0;
            if ((sqr.terrain == TexasRanger.T_FOREST) || (sqr.terrain == TexasRanger.T_LROUGH)) {
              minus_ap = 2;
            } else if ((sqr.terrain == TexasRanger.T_SWAMP) || (sqr.terrain == TexasRanger.T_FORD)) {
              minus_ap = 3;
            }

            if (badj) {
              wkr.defend = true;
              wkr.use_up_action (tranger, 4+minus_ap);
            } else {
              wkr.use_up_action (tranger, 0+minus_ap);
            }

            // Only an attacking move ends the turn here. A retreat move leaves state to
            // punch_unit.
            tranger.state = TexasRanger.M_NEXTIMP;
         } // end of is_patt

 } // end of move_unit

 public void punch_unit () {
        Alliance winner;

        Point retpt = doPunch();
        int wkill = retpt.x;
        int wretrt = retpt.y;
        // A punch that could not be resolved returns without changing state.
        if (wkill == -1) return;
        if ((wkill == 1) && 
            ((winner = tranger.rangeranim.detWinner()) != null)) {
           tranger.allist.winner = winner;
           tranger.rangeranim.endGame(winner);
           tranger.rangeranim.daemonl.clear();
           return;
        }
        if (wretrt == 0) { 
          tranger.state = TexasRanger.M_NEXTIMP;
          return;
        }
        // The retreat direction runs from attacker to target, so the target is pushed away.
        int retdir = board.generalDir (curr, curc, r, c);
        doRetreat (retdir, r, c);

        tranger.state = TexasRanger.M_NEXTIMP;
  } // end of punch_unit

  public void doRetreat (int retdir, int ir, int ic) {
    Square sqrf;
    Square wsqr;
    Point ptwk;
    Unit wkr = null;
    Unit wkt;
    int fallroll, fr, fc, ptr, ptc, tunid, lostidx; 
    fr = ir;
    fc = ic;
    sqrf = board.board[fr][fc];
    wkr = tranger.unlist.find_unid (sqrf.unid);
    
    int standpct;
    log.wrt("doRetreat: start, dir=" + retdir + ", fr=" + fr + ", fc=" + fc);
    // Only directions 1..6 exist, matching getSqrDir.
    if ((retdir < 1) || (retdir > 6)) return;
    // A later 0..99 roll above standpct knocks the unit down. With standpct 70, rolls 71..99 fall,
    // about 29 in 100.
    standpct = board.save2fall (wkr );
              // Retreat
              ptwk = board.as_get_square (retdir, fr, fc);
              // An x of -1 means there is no square to retreat into. The unit stays put and may
              // fall.
              if (ptwk.x == -1) {
                fallroll = (int) (Math.random()*100);
                if ((wkr.facing != 0) && (fallroll > standpct)) { 
                  tranger.fallSound();
                  wkr.dec_morale (10);
                  wkr.facing = 0;
                }
              } else {
                ptr = ptwk.x;
                ptc = ptwk.y;
                wsqr = board.board[ptr][ptc];
                // move_unit reads the curr, curc, r and c fields, so the retreat overwrites the
                // attacker's saved origin and target with the pushed unit's squares before moving
                // it.
                this.curr = fr; this.curc = fc;
                r = ptr; c = ptc;
                if (wsqr.unid == 0) {
                  // A square impassible for retreat gets a half move that ends back on the origin,
                  // then the fall roll.
                  if (wsqr.impassible('r')) {
                      move_unit (false, true);
                      fallroll = (int) (Math.random()*100);
                      if ((wkr.facing != 0) && (fallroll > standpct)) { 
                        tranger.fallSound();
                        wkr.dec_morale (10);
                        wkr.facing = 0;
                      }
                      return;
                  } else {
                      move_unit (false, false);
                  }
                  if (wsqr.terrain == TexasRanger.T_TABLE) { // Tables break if retreat into them
                      // After the full move, wsqr holds the retreating unit itself, so wkt and wkr
                      // are the same unit.
                      wkt = tranger.unlist.find_unid (wsqr.unid);
                      clipsLoader.play("glass", false);
                      wsqr.body = imsLoader.getImage("tabbrk");
                      wsqr.terrain = TexasRanger.T_FLOOR;
                      if (wkr.facing != 0) { 
                         tranger.fallSound();
                         wkt.dec_morale (10);
                         wkt.facing = 0;
                      }
                  }
                  // These terrains remove the unit from the board and the unit list. An intact
                  // window turns into a broken one.
                  if ((wsqr.terrain == TexasRanger.T_WALLW) || (wsqr.terrain == TexasRanger.T_WALLBW) || 
                      (wsqr.terrain == TexasRanger.T_HWALLW) || (wsqr.terrain == TexasRanger.T_HWALLBW) || 
                      (wsqr.terrain == TexasRanger.T_WATER) || (wsqr.terrain == TexasRanger.T_SAL_DOOR) || 
                      (wsqr.terrain == TexasRanger.T_INVIS)) { // Unit is lost through glass or into water
                      wkt = tranger.unlist.find_unid (wsqr.unid);
                      if (wsqr.terrain == TexasRanger.T_WATER) 
                         clipsLoader.play("splash", false);
                      else 
                         clipsLoader.play("glass", false);
                      if (wsqr.terrain == TexasRanger.T_WALLW) wsqr.terrain = TexasRanger.T_WALLBW;
                        else if (wsqr.terrain == TexasRanger.T_HWALLW) wsqr.terrain = TexasRanger.T_HWALLBW;
                      tunid = wsqr.unid;
                      // The list index is looked up before the square's id is cleared, because the
                      // id is the only key to it.
                      lostidx = tranger.unlist.find_unidx (tunid);
                      wsqr.unid = 0;
                      wkt.hp = 0;
                      tranger.unlist.remove(lostidx);
                  }
                  return;
                } // end of if new square empty unit

                // There is a unit ALREADY in this direction
                move_unit (false, true);
                fallroll = (int) (Math.random()*100);
                if ((wkr.facing != 0) && (fallroll > standpct)) { 
                   tranger.fallSound();
                   wkr.dec_morale (10);
                   wkr.facing = 0;
                }

                // The unit already in that square may fall too
                wkt = tranger.unlist.find_unid (wsqr.unid);
                if (wkt != null) {
                   standpct = board.save2fall (wkt );
                   fallroll = (int) (Math.random()*100);
                   if ((wkt.facing != 0) && (fallroll > standpct)) { 
                      tranger.fallSound();
                      wkt.dec_morale (10);
                      wkt.facing = 0;
                   }
                }
              }

  }  // end of doRetreat


// ========================= Punch begin ===================================


// Returns (kayo, retreat flag): x is 0 if no kayo, 1 if kayo, -1 if failed to do it
public Point doPunch () {
        int punch_str;
        Square sqrf, sqr; // Starting from and to
        Point bdpt;
        Alliance utAlliance;
        boolean hit, duck, retreat;
        int  kayo, dmg, wretrt;
        String s;
        int advpct;
        Player uplayer;
        BufferedImage fiball;

        hit = duck = retreat =  false;
        kayo = wretrt = 0;

        sqrf = board.board[curr][curc];
        sqr = board.board[r][c];

        if (!getBoardUnits(r, c, sqrf, sqr))
           return new Point(-1,0);

        log.wrt("doPunch: Completing punch");
        uf.facing = board.generalDir(curr, curc, r, c);
        uf.punchSequence = 1;
        if (ut.facing != 0) 
           ut.facing = board.generalDir(r, c, curr, curc);
        // First set the punch strength
        if (ut.mor < 30) { // Line 0
           punch_str = 4;
        } else if (ut.mor < 70) { // Line 1
           punch_str = 2;
        } else { // Line 2
           punch_str = 1;
        }
        
        if ((uf.mor < 20) && (punch_str > 1))
           punch_str--;
           
        log.wrt("doPunch: about to do roll2hit");
        int roll2hit = board.roll2hit (sqrf, sqr, uf, ut, punch_str);

        int droll = (int) (Math.random()*100);
        // droll is 0..99. A 'w' attacker gets 7 off, floored at 0. Otherwise a 'w' target adds 7,
        // capped at 99. When both are 'w', only the attacker's adjustment applies.
        if (uf.side == 'w') {
           droll -= 7;
           if (droll < 0) droll = 0;
        } else if (ut.side == 'w') {
           droll += 7;
           if (droll > 99) droll = 99;
        }

        log.wrt("doPunch: after adj, droll=" + droll);
        int save2hit = board.save2hit (ut, punch_str);
        s = uf.name + "(mor " + uf.mor + "," + uf.side + ") punches " + ut.name + 
                   "(mor " + ut.mor + "," + ut.side + ")";
        if (ut.facing == 0)
          s = s + "(down)";   
        log.wrt (s);
        s = " Need < " + roll2hit + " to hit, rolled " + droll + ".";

        if (droll < roll2hit) {
           int duckroll = (int) (Math.random()*100);          
           hit = true;
           s = s + "  Need < " + save2hit + " to duck, rolled " + duckroll + ".";
           if (duckroll < save2hit) {
              duck = true;
              dmg = 0;              
           } else {
             dmg = board.roll2dmg (uf, ut, punch_str) + 
                      (int) (Math.random()*6);
             s = s + "  Punch(" + punch_str + ") did " + dmg + " damage.";
           }
           log.wrt("About to roll retreat, duck=" + duck + ", dmg=" + dmg);
           // Retreat is rolled with strength 0 when the punch was ducked.
           if (dmg == 0)
              advpct = board.roll2retreat (sqr, uf, ut, 0);
           else
              advpct = board.roll2retreat (sqr, uf, ut, punch_str);

           int retroll = (int) (Math.random()*100);
           // The test is inclusive, so an advpct of 0 still retreats on a roll of 0, which is 1 in
           // 100.
           if (retroll <= advpct) retreat = true;
        } else {
           dmg = 0;
           advpct = board.roll2retreat (sqr, uf, ut, 0);
           duck = retreat = false;
        }
        log.wrt("--- " + s);
        log.wrt("doPunch: hit=" + hit + ", duck=" + duck + 
                            ",  dmg=" + dmg + ",  retreat=" + retreat);

        uplayer = tranger.allist.get_player (uf.side);
        // The sound is chosen against hp before damage is applied. The attacker's player kill flag
        // picks between death and a hard punch.
        if (ut.hp <= dmg) {
          if ((uplayer != null) && (uplayer.kill)) {
            clipsLoader.play("die", false);
          } else { 
            clipsLoader.play("punchhard", false);
          }
        } else {
          if (dmg > 0) { 
            tranger.punchSound();
          } else {
            clipsLoader.play("miss", false);
          }
        }

        fiball = getFightBalloon(dmg, punch_str, duck);

        bdpt = new Point (sqrf.boardR, sqrf.boardC);
        tranger.rangeranim.daemonl.add (board, fiball, TexasRanger.D_PUNCH, 15, bdpt, tpxpt);        // Fight balloon
        do_daemons ();

        if (dmg >= ut.hp) { // Banged him out         
           log.wrt("doPunch: Just kayo'd " + ut.name + ", kayoimg=" + ut.kayoimg);
           sqr.body = ut.kayoimg;
           sqr.unid = 0;
           kayo = 1;
           retreat = false;
           if (dmg > ut.hp) dmg = ut.hp;
           ut.hp = 0;
           // tunidx was captured in getBoardUnits. Nothing in between removes a unit, so the index
           // still points at ut.
           tranger.unlist.remove(tunidx);

           if ((uplayer != null) && (uplayer.kill)) { // Killed him
              utAlliance = tranger.allist.get_side(ut.side);
              if (utAlliance != null) {
                utAlliance.skulls += 1;
                if (tranger.tscen.ident.equals("sons") && 
                    ((ut.side == 'w') || (ut.ldr == 'y'))) {
                  // In the "sons" scenario, felling a 'w' unit or a leader is worth 10 skulls in
                  // total.
                  utAlliance.skulls += 9; 
                }
              }
              if (tranger.tscen.ident.equals("angry"))
                   tranger.relist.angryRein (imsLoader, tranger.rangeranim.turn);
           }  
        } else {
          if (dmg > 0) {
            // Integer halving applies here. For example, 5 damage costs 7 morale, or 12 if the
            // target also retreats.
            ut.dec_morale (5 + dmg/2);
            ut.hp -= dmg;
            if (retreat) ut.dec_morale (5);
            ut.act += 1;
          } else {
             if (duck)
               ut.dec_morale (2); 
             else 
               ut.dec_morale (1); 
          }       
        }
        uf.dec_morale (punch_str);
        uf.use_up_action (tranger, 0);
        if (retreat) {
          // These raises ignore the 90 cap that rest_unit keeps.
          uf.mor += 5;
          wretrt = 1;
        }
        if (kayo == 1) uf.mor += 20;
        log.wrt("doPunch: about to return, kayo=" + kayo + ", retflg=" + wretrt);
        return new Point (kayo, wretrt);   
  } // end of doPunch

  // ------------------------------ Internal functions -----------------------------

  private boolean getBoardUnits (int r, int c, Square sqrf, Square sqr) {

     // The parameters r and c shadow the fields of the same name.
     tbdpt = new Point (r, c);
        if ((tpxpt = board.brd2pix(r,c)) == null) {
          System.out.format("doPunch: Should have found brd pix at %d,%d!\n",r,c);
          return false;
        }
        debpt = new Point ((tpxpt.x - 100), (tpxpt.y + 100)); 
        tunid = sqr.unid;
        tunidx = tranger.unlist.find_unidx (tunid);
        if (tunidx < 0) {
           System.out.println ("doPunch: Could not find tunidx!");
           return false;
        }
        ut = tranger.unlist.find_unid (sqr.unid);
        if (ut == null) {
          System.out.format("doPunch: Should have found unit at %d,%d!\n",r,c);
          return false;
        }
        uf = tranger.unlist.find_unid (sqrf.unid);
        return true;
  } // end of getBoardUnits


  /**
   * Strength 1 gives biff1, 2 gives bam1, and any other strength, 3 or 4, gives pow1.
   */
  public BufferedImage getFightBalloon (int dmg, int punch_str, boolean duck) {
     BufferedImage fiball;

     if (dmg > 0) {
        if (punch_str == 1) 
           fiball = imsLoader.getImage ("biff1");
        else if (punch_str == 2) 
           fiball = imsLoader.getImage ("bam1");
        else  // 4
           fiball = imsLoader.getImage("pow1");
     } else {
        if (duck)
           fiball = imsLoader.getImage ("duck");
        else
           fiball = imsLoader.getImage ("miss");
     }
     if (fiball == null)
        tranger.earlyError("Failed to get fight balloon!");
     return fiball;
  } // end of getFightBalloon

// ========================= Punch end ===================================

// ========================= AI Computer TASKS begin ===================================



// Determines where the computer moves its unit or performs the action.
public void determine_orders () {
     int i, j, r0, c0, score, bestscore;
     int r1 = -1;
     int c1 = -1;
     int ival;
     Point ptwk;

     i = curr; // Current row, column
     j = curc;

     Unit wkr = tranger.unlist.find_unid (board.board[i][j].unid);
     if (wkr == null) {
       System.out.format("determine_o: Should have found unit at %d,%d!\n",i,j);
       return;
     }
     log.wrt("determine_o: Checking " + i + "," + j + " - unit '" + wkr.name + "'");
     // A downed unit targets its own square, so it rests and stands up.
     if (wkr.facing == 0) {
       r = i; c = j;
       return;
     }
     // ival is 0..19 and the unit freezes when it is at least the morale. With morale 5 that
     // happens 15 times in 20.
     if (wkr.mor < 20) {
       // Units with low morale might freeze on their feet an extra turn or two
       ival = (int) (Math.random()*20.0);
       if (ival >= wkr.mor) {
         r = i; c = j;
         return;
       }
     }
     Alliance alft = tranger.allist.get_side(wkr.side);
     if (alft == null) {
       System.out.format("determine_o: Should have found side of unit at %d,%d!\n",i,j);
         return;
     }
     // Try to go after the closest opponent
     bestscore = 2000;
     for (r0 = 0; r0 < board.dmax; r0++) {
       for (c0 = 0; c0 < board.omax; c0++) {
            if ((board.board[r0][c0].unid > 0) && 
                    ((r0 != i) || (c0 != j))) {
                Unit wku = tranger.unlist.find_unid (board.board[r0][c0].unid);
                if (wku == null) { continue; } 
                // They should always be able to find the units
                log.wrt("determine: found unit " + wku.name + " at " + r0 + "," + c0);
                Alliance allu = tranger.allist.get_side (wku.side);
                if (allu != null) {
                       // Alliance 99 is hostile to everyone, including other units of alliance 99.
                       if ((allu.allnum != alft.allnum) || (allu.allnum == 99)) {
                           int jitter = (int) (Math.random()*9);
                           // Ten times the distance plus a jitter of 0..8 breaks ties at random
                           // but never lets a farther unit win. Distance 2 scores 20..28 and
                           // distance 3 scores 30..38. The 2000 start means nothing was found.
                           score = board.generalDist (i, j, r0, c0) * 10 + jitter;

                          if (score < bestscore) {
                             r1 = r0;  c1 = c0; 
                             bestscore = score; 
                         }
                       }      
                }
              }  // end of if unid > 0
         } // end of c0 loop
    } // end of r0 loop 
    if (bestscore == 2000) { // Could not find an opponent
      r = i; c = j;
      return;
    }
    log.wrt ("determine_o: found target at " + r1 + "," + c1);
    ptwk = forwardLeftRight(alft, r1, c1);
    if (ptwk != null) {
      r = ptwk.x; c = ptwk.y;
    } else {
      r = i; c = j;
    }
    
  } // end of determine_orders


  private Point forwardLeftRight (Alliance alft, int r1, int c1) {
    Point pfwd, plft, prit;
    Square sqrf;

    sqrf = board.board[curr][curc];
    int wkdir = board.generalDir (curr, curc, r1, c1);
    int distfwd = board.generalDist (curr, curc, r1, c1);

    pfwd = tryDir(alft, wkdir);
    // Directions wrap within 1..6.
    int leftdir = wkdir -1;
    if (leftdir < 1) leftdir = 6;
    plft = tryDir(alft, leftdir);
    int ritdir = wkdir + 1;
    if (ritdir > 6) ritdir = 1;
    prit = tryDir(alft, ritdir);
    // Now I have all directions.  Next to the target, prefer left or right
    // if it is empty and better terrain.  Otherwise go forward if possible,
    // else the side that ends nearest to the target
    if (distfwd == 1) {
      int sfwd = 100;
      if (plft != null) {
        Square sqr1 = board.board[plft.x][plft.y];
        if ((sqr1.unid == 0) && isBetterTerrain (sqr1, sqrf)) {
          if (sfwd > 50) { r = plft.x; c = plft.y; return plft; }
        }
      }
      if ((prit != null)) {
        Square sqr1 = board.board[prit.x][prit.y];
        if ((sqr1.unid == 0) && isBetterTerrain (sqr1, sqrf)) {
          if (sfwd > 50) { r = prit.x; c = prit.y; return prit; }
        }
      }
      return pfwd;
    }
    // Away from the target, forward wins. Otherwise the side closer to the target is used, with
    // ties going right. With no option the unit stays on its own square.
    if (pfwd != null) return pfwd;
    int distlft, distrit;
    if (plft != null) distlft = board.generalDist(r1, c1, plft.x, plft.y);
    else distlft = 10000;
    if (prit != null) distrit = board.generalDist(r1, c1, prit.x, prit.y);
    else distrit = 10000;
    if (distlft < distrit) return plft;
    if (distrit < 10000) return prit;
    return (new Point (curr, curc));
  } // end of forwardLeftRight


  public int terrainValue(int ter) {
    // Water and unlisted terrain score 0. isBetterTerrain never picks a 0 square and needs a
    // strictly higher value.
    if (ter == TexasRanger.T_WATER) return 0;  // Water is more trouble than anything 
    else if (ter == TexasRanger.T_SAL_DOOR) return 0;
    else if (ter == TexasRanger.T_INVIS) return 0;
    else if (ter == TexasRanger.T_FORD) return 1;
    else if (ter == TexasRanger.T_SWAMP) return 3;
    else if ((ter == TexasRanger.T_CLEAR) || (ter == TexasRanger.T_FLOOR)) return 5;
    else if ((ter == TexasRanger.T_LROUGH) || (ter == TexasRanger.T_FOREST)) return 7;
    else return 0;
  } // end of terrainValue

  public boolean isBetterTerrain (Square sqr1, Square sqrf) {
    int t1v = terrainValue(sqr1.terrain);
    int fv = terrainValue(sqrf.terrain);
    if ((sqr1.unid == 0) && (t1v != 0)) {
      if (t1v > fv )
         return true;
      else
        return false;
    }
    return false;
  } // end of isBetterTerrain

  /**
   * Returns null when the square is off board, impassible, or holds a unit whose side cannot be
   * found, and also for a friend. Alliance 99 is never treated as friendly, so an enemy square is
   * returned as a target.
   */
  public Point tryDir(Alliance alft, int tdir) {
    Square psq;
    Point tptr;
    Unit wku;

    tptr = getSqrDir(tdir, curr, curc);
    if (tptr == null) return null;
    if ((tptr.x < 0) || (tptr.x >= board.dmax) || (tptr.y < 0) || 
         (tptr.y >= board.omax)) return null;
    psq = board.board[tptr.x][tptr.y];
    if (psq.impassible('n'))  return null;  // Check for impassible stops all pathing
    if (psq.unid <= 0) return tptr; // Empty
    wku = tranger.unlist.find_unid (psq.unid);
    if (wku == null) return null;
    Alliance allw = tranger.allist.get_side (wku.side);
    if (allw == null) return null;
    if ((allw == alft) && (allw.allnum != 99)) return null; // Friendly unit
    return tptr;    
  } // end of tryDir

  /**
   * Columns are offset. In an even column NE and NW go one row up, and in an odd column SE and SW
   * go one row down. For example, NE from (3,4) is (2,5) and NE from (3,5) is (3,6). A dir outside
   * 1..6 leaves pr at -1 and gives null.
   */
  public Point getSqrDir(int dir, int row, int col) { 
      int pr = -1;
      int pc = -1;

    if ((row < 0) || (col < 0)) return null;
    switch (dir) {
         case 1:  // Up
            pr = row - 1; pc = col; break;
         case 2:  // N.E.
            if ((col % 2) == 0)
              pr = row - 1;
            else 
              pr = row;
            pc = col + 1; break;
         case 3:  // S.E.
            if ((col % 2) == 0)
              pr = row;
            else 
              pr = row + 1;
            pc = col + 1; break;
         case 4: // Down
            pr = row + 1; pc = col; break;
         case 5:  // S.W.
            if ((col % 2) == 0)
              pr = row;
            else 
              pr = row + 1;
            pc = col - 1; break;
         case 6: // N.W.
            if ((col % 2) == 0)
              pr = row - 1;
            else 
              pr = row;
            pc = col - 1; break;
         default: break;     
      } // end of dir switch 

      if ((pr < 0) || (pr >= board.dmax) ||
          (pc < 0) || (pc >= board.omax))
          return null; 
 
      return new Point (pr, pc);
  } // end of getSqrDir

// ========================= AI Computer TASKS end ===================================

public void do_daemons () {
    DaemonList dl0 = tranger.rangeranim.daemonl;
    boolean bfirst = true;
    while (dl0.size() > 0) {
       if (!bfirst) {  // Give it time in between daemons
          try {
          Thread.sleep(period/1000000L);
                // nano -> ms
          } catch (InterruptedException ex) {}
       } else 
          bfirst = false;
       dl0.update();
       dl0.countdown(); 
    }  // end of dl0.size() > 0
 } // end of do_daemons


  public BufferedImage bldFightImage (int hpct, int dpct, int rpct, int dm) {
    BufferedImage img = new BufferedImage(170, 220, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = img.createGraphics();
    g2d.setColor(Color.white);
    g2d.fillRect(0, 0, 170, 220); 
    g2d.setFont(tranger.font36);
    g2d.setColor(Color.black);
    g2d.drawString("H " + hpct + "%", 25, 45);
    g2d.drawString("D " + dpct + "%", 25, 90);
    g2d.drawString("R " + rpct + "%", 25, 135);
    g2d.drawString("Dmg " + dm, 20, 180);
    return img;
  } // end of bldFightImage

  // ------------------------------ End of Methods -----------------------------
}   // end of PlayerT class
