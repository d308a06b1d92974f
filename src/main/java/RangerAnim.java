import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * Drives turn order and drawing. One animation thread, started in the constructor, repeats update,
 * render and sleep every period. Turn order lives in cursors on the alliance list, so next_impulse
 * resumes where the previous call stopped.
 */
public class RangerAnim extends JFrame implements Runnable {
    private static int MAX_FRAME_SKIPS = 5;
    // number of frames with a delay of 0 ms
    // before the animation thread yields
    // to other running threads.
    private static final int NO_DELAYS_PER_YIELD = 16;

    private Thread animator = null;       // the thread that performs the animation
    private TexasRanger tranger = null;
    private BufferStrategy bufferStrategy = null;  // to hold our active buffering technique
    private Board board;
    public DaemonList daemonl;

    Logger log = null;

    ClipsLoader clipsLoader = null;
    ImagesLoader imsLoader = null;

    private Graphics gScr;

    // used for game info reporting
    private long gameStartTime = 0;

    // number of frames being skipped with rendering
    private long framesSkipped = 0;
    private long totalFrames = 0;

    /**
     * Volatile so that writes from outside the animation thread, through exit(), pause() or
     * unPause(), are seen by the loop in run().
     */
    private volatile boolean running = false;
    private volatile boolean isPaused = true;

    private int pWidth;
    private int pHeight;
    /**
     * Frame period in nanoseconds; run() divides by 1000000 to sleep in milliseconds.
     */
    private long period;

    private int finalscore = 0;
    private String endmsg = null;

    public int turn = 1;

    //==============================================================================
    // Constructor. Stores the game objects and starts the animation thread
    // in the paused state.
    //==============================================================================
    public RangerAnim(ClipsLoader cLoader, ImagesLoader iLoader, TexasRanger tran,
                      BufferStrategy bufstrat, Board b, boolean anim, Logger log) {
        this.log = log;
        this.log.wrt("anim.Rangeranim:1: period=" + period);

        this.clipsLoader = cLoader;
        this.imsLoader = iLoader;
        this.tranger = tran;
        this.bufferStrategy = bufstrat;
        this.board = b;

        // make the game list holder objects
        daemonl = new DaemonList(this.tranger, this.log);

        this.pWidth = tran.pWidth;
        this.pHeight = tran.pHeight;
        this.period = tran.period;

        this.log.wrt("anim.RangerAnim:2:");
        // The thread starts with isPaused true: it draws one frame and then only sleeps until
        // start(Board) clears the flag.
        if ((this.animator == null) || (!this.running)) {
            this.animator = new Thread(this);
            this.running = true;
            this.isPaused = true;
            this.log.wrt("anim.Rangeranim:3:");
            this.animator.start();
        }
        this.log.wrt("anim.Rangeranim:4: returning");
        return;
    } // end constructor


    public void start(Board b) {
        this.log.wrt("Rangeranim.start:1: running=" + running);

        this.board = b;

        this.gameStartTime = System.nanoTime();
        this.turn = 1;
        this.finalscore = 0;
        this.tranger.gameOver = false;
        this.endmsg = null;
        // Unpausing lets the animation loop begin calling gameUpdate and screenUpdate.
        this.isPaused = false;

        start_turn();
    }

    //==============================================================================
    //==============================================================================
    public void start_turn() {
        this.log.wrt("start_turn: Starting turn " + turn);

        // See if we have anyone to place
        this.tranger.allist.curidx = 0;
        // Reinforcements are placed before the empty check, so a game whose first units arrive
        // this turn still goes on.
        this.tranger.relist.placeRein(turn, this.board, this.tranger.unlist, this.tranger.allist);

        // If there are no units at all, go to the end screen.
        if (this.tranger.unlist.size() < 1) {
            // The end screen is drawn by gameRender; next_impulse is not called, so no unit is
            // selected.
            tranger.main_state = TexasRanger.S_END;	// end screen
            return;
        }

        // Reset movement of all the units
        for (int i=0; i<tranger.unlist.size(); i++) {
            Unit u = this.tranger.unlist.get(i);
            // next_impulse compares cmove with smove to spot a unit untouched this turn.
            u.cmove = u.smove;
        }

        // Reset the alliance and unit ids to the first
        AllianceList allist = this.tranger.allist;
        // Rewinding both cursors makes next_impulse scan again from the first alliance and its
        // first member.
        allist.curidx = 0;
        for (int i=0; i<allist.size(); i++) {
            Alliance a = allist.get(i);
            a.curidx = 0;
        }

        next_impulse();
        return;
    }
    //==============================================================================
    //==============================================================================
    public void next_impulse() {

        int i;

        AllianceList allist = this.tranger.allist;

        // OK, for each Alliance and for each unit of the alliance, is it that
        // Alliance's turn.

        while ((allist.curidx < allist.size())) {

            // The cursors are fields, not locals, so each call resumes from the alliance and
            // member where the last call stopped.
            Alliance a = allist.get(allist.curidx);
            this.log.wrt("next_impulse: al.curidx=" + allist.curidx + ", a.curidx=" +
                         a.curidx + ", a.size=" + a.size());

            while ((a.curidx < a.size())) {

                // Get this units side.
                char side = a.get(a.curidx).side;
                // Check units and see who's next with this side
                UnitList unlist = this.tranger.unlist;
                for (i=0; i<unlist.size(); i++) {
                    Unit u = unlist.get(i);
                    // A unit is eligible when hp is at least 1, its side matches the current
                    // member's side and act is no later than this turn; the first eligible unit in
                    // unlist order is chosen.
                    if ((u.hp < 1) || (u.side != side) || (u.act > turn)) {
                        continue;
                    }
                    break;
                }
                if (i < unlist.size()) {
                    Unit u = unlist.get(i);
                    // An unmoved unit (cmove equal to smove) also recentres the display on its
                    // hex.
                    if (u.cmove == u.smove)
                        select_unit(unlist.get(i), true);
                    else select_unit(unlist.get(i), false);
                    // Returns without advancing either cursor, so the next call searches the same
                    // side again; it moves on only once no unit of that side passes the filter.
                    return;
                } // end if found a unit
                a.curidx++;		// this unit not active, go to next unit
            } // for unit in this alliance
            allist.curidx++;		// no more units, go to next alliance
        }
        // lastly, when no more units and no more alliance, the turn is over, and turn++;
        // start_turn, call it
        end_turn();
        // end_turn runs before the increment, so the winner check sees the turn just finished; a
        // game it ended stays on that turn. Otherwise start_turn places reinforcements for the
        // new turn and selects its first unit.
        if (tranger.gameOver) return;
        this.turn++;
        start_turn();
    }
    //==============================================================================
    //==============================================================================
    public void end_turn() {
        this.log.wrt("end_turn: Ending turn " + this.turn);

        // Determine if there's a winner - if there is, end the game.
        Alliance w;
        // The winner is stored on the list for the end screen; endGame sets gameOver, which makes
        // gameUpdate return at once.
        if ((w = detWinner()) != null) {
            tranger.allist.winner = w;
            endGame(w);
            daemonl.clear();
            return;
        }
        return;
    }

    //==========================================================================
    // detWinner - determine who the winner is. Tricky when doing a Sons of the Plains
    //==========================================================================
    public Alliance detWinner() {
        for (int i=0; i<this.tranger.allist.size(); i++) {
            // get_total_units runs for every alliance before any total, totalLdr or skulls is read
            // below.
            tranger.allist.get(i).get_total_units(this.board);
        }
        int i;

        // Cleared first so that a null result leaves no earlier winner on the list.
        this.tranger.allist.winner = null;

        // If we are at the end yet, we have to determine the winner
        if (this.turn >= this.tranger.tscen.eturn) {
            // At or past eturn the game ends on score whatever units remain; draw_main_game shows
            // "Time!" under the same test.
            return highestNonRangerScore(this.tranger.tscen.ident);
        }

        // If this is a SONS scenario, see if a critical kill was made. If so,
        // the non-human side with the fewest skulls wins. If not, and if the
        // AI has no leaders, the human side wins.
        if (this.tranger.tscen.ident.equals("sons")) {
            int aiLdrTotal = 0;
            Alliance hwin = null;
            // Ten skulls on any alliance settles the game on skulls before leaders are counted.
            if (sonsCriticalKill())
                return highestNonRangerScore(this.tranger.tscen.ident);
            for (i=0; i<this.tranger.allist.size(); i++) {
                Alliance alnc = this.tranger.allist.get(i);
                if (! alnc.human) {
                    aiLdrTotal += alnc.totalLdr;
                } else hwin = alnc;
            }
            // With several human alliances hwin is the last in list order; with none this returns
            // null.
            if (aiLdrTotal < 1) return hwin;
            return null;
        }

        // Otherwise see if only one alliance still has units.
        // If so, that alliance wins.
        int alive = -1;
        // Exactly one alliance with units wins; none, or two or more, gives null and play goes on.
        for (i=0; i<this.tranger.allist.size(); i++) {
            if (this.tranger.allist.get(i).total > 0) {
                if (alive != -1) return null;	 // 2 sides had units - no winner
                alive = i;
            }
        }
        if (alive == -1) return null;
        return this.tranger.allist.get(alive);
    }
    //==========================================================================
    //==========================================================================
    // If there is no clear winner, this routine will determine who wins
    // based on the number of points each alliance has.
    //
    // For the Sons - return the side with the LOWEST number of skulls, and not a
    // human player.
    //
    // Otherwise, check all scores and return the highest (never the player).
    //==========================================================================
    public Alliance highestNonRangerScore(String scenid) {

        if (scenid.equals("sons")) {
            Alliance sw = null;
            // 999 is the starting minimum, so an alliance with 999 or more skulls is never chosen;
            // the strict test keeps the earlier alliance on a tie. Returns null when every
            // alliance is human.
            int s, s0=999;
            for (int i=0; i<tranger.allist.size(); i++) {
                Alliance a = tranger.allist.get(i);
                if (a.human) continue;
                if ((s = a.skulls) < s0) {
                    s0 = s;
                    sw = a;
                }
            }
            return sw;
        }
        return getHighTotal(false);
    }

    public Alliance getHighTotal(boolean includeHuman) {
        // Starting at -1 lets an alliance with total 0 still win; ties keep the earlier alliance;
        // null if every alliance is skipped.
        int t = -1;
        Alliance maxal = null;
        for (int i=0; i<this.tranger.allist.size(); i++) {
            Alliance a = this.tranger.allist.get(i);
            if ((a.human) && (! includeHuman)) continue;
            if (a.total > t) {
                t = a.total;
                maxal = a;
            }
        }
        return maxal;
    }

    //=====================================================================================
    // sonsCriticalKill - determine if any alliance has collected 10 or more skulls.
    //=====================================================================================
    public boolean sonsCriticalKill() {
        for (int i=0; i<this.tranger.allist.size(); i++) {
            // Counts skulls on every alliance, human ones included.
            if (this.tranger.allist.get(i).skulls >= 10) return true;
        }
        return false;
    }

    //==============================================================================
    //==============================================================================
    public void select_unit(Unit u, boolean chng) {
        // x is the row and y the column. If the unit is not on the board nothing changes, so a
        // state of M_NEXTIMP stays set and gameUpdate calls next_impulse again next frame.
        Point p = this.board.find_unit(u.id);
        if (p == null) {
            System.out.println("Can't find unit " + u.id + "!");
            return;
        }
        this.board.curr = p.x;
        this.board.curc = p.y;
        // chng is true for a unit that has not moved yet this turn.
        if (chng) {   // the display screen centers cursor hex
            this.board.dispr = p.x;
            this.board.dispc = p.y;
        }

        // Select unit
        this.board.clr_flags(true, true);
        this.board.flag_adj();
        u.defend = false;

        this.board.updMouseHelp(this.tranger.mousex, this.tranger.mousey);

        Player player = this.tranger.allist.get_player(u.side);
        // A side with no player, or whose owner is anything but 'c', is treated as human.
        if ((player == null) || (player.owner != 'c')) {	// a human player
            this.log.wrt("select_unit: Set state for human player to take turn");
            // Leaving M_NEXTIMP stops gameUpdate calling next_impulse until the state is M_NEXTIMP
            // again.
            this.tranger.state = TexasRanger.M_HWAITCLICK;	// human takes turn
            return;
        }
        this.tranger.unitrow = p.x;
        this.tranger.unitcol = p.y;
        this.tranger.state = TexasRanger.M_CSTARTTURN; // computer takes turn
        this.log.wrt("select_unit: Set state for comp player to take turn");
        return;
    }

    public void exit() {
        this.running = false;
    }

    public void pause() {
        this.log.wrt("anim.pause:1:");
        this.isPaused = true;
    }

    public void unPause() {
        this.log.wrt("anim.unPause:1:");
        this.isPaused = false;
    }

    // ------------ the animation loop ----------------------
    @Override
    public void run() {
        long beforeTime, afterTime, timeDiff, sleepTime;
        long overSleepTime = 0L;
        int noDelays = 0;
        // Number of frames with a delay of 0 ms before the
        // animation thread yields to other running threads.

        long excess = 0L;

        this.log.wrt("anim.run:1: running=" + this.running + ", gameOver=" +
                tranger.gameOver + ", period=" + this.period + ", isPaused=" + this.isPaused);

        // The first difference is measured from gameStartTime, not from the loop start; a large
        // result is absorbed by the 0.1 s clamp below.
        beforeTime = gameStartTime;

        screenUpdate();   // draw the initial screen

        // While paused the loop still sleeps each period but renders nothing.
        while (running) {
            if (! isPaused) {
                gameUpdate();
                screenUpdate();
            }

            // delay timing loop
            afterTime = System.nanoTime();
            timeDiff = afterTime - beforeTime;
            // Example: period 10,000,000 ns, a 4 ms frame and 0.5 ms overshoot last time give
            // sleepTime 5.5 ms.
            sleepTime = (period - timeDiff) - overSleepTime;

            if (sleepTime > 0) {  // some time left in this cycle
                try {
                    // Integer division truncates, so 5.5 ms sleeps 5 ms; the shortfall appears as
                    // a negative overSleepTime and lengthens the next sleep.
                    Thread.sleep(sleepTime / 1000000L); // nano -> ms
                } catch (InterruptedException ex) { }
                overSleepTime = (System.nanoTime() - afterTime) - sleepTime;
            }
            else {  // sleepTime <= 0; frame took longer than the period
                // sleepTime is zero or negative here, so subtracting adds the overrun to excess.
                excess -= sleepTime;  // store excess time value
                overSleepTime = 0L;
                // noDelays is reset only on reaching 16, so a yield follows every 16 sleepless
                // frames, consecutive or not.
                noDelays++;
                if (noDelays >= NO_DELAYS_PER_YIELD) {
                    Thread.yield(); // give another thread a chance to run
                    noDelays = 0;
                }
            }

            beforeTime = System.nanoTime();

            // If frame animation is taking too long, update the game state
            // without rendering it, to get the updates/sec nearer to
            // the required FPS, up to MAX_FRAME_SKIPS updates per loop.

            int skips = 0;

            // drop a backlog of more than 0.1 s
            if (excess > 100000000L) {
                // More than 0.1 s of backlog is dropped rather than replayed.
                excess = 0L;
            }

            // update the game
            while ((excess > period) && (skips < MAX_FRAME_SKIPS)) {
                // Example: period 10 ms and excess 35 ms give 3 unrendered updates, leaving 5 ms;
                // never more than MAX_FRAME_SKIPS per loop.
                excess -= period;
                gameUpdate();  // update state w/ out rendering
                skips++;
            }
            framesSkipped += skips;
        } // end while loop

        // animation loop has finished
        this.tranger.animrunning = false;
    } // end run()
    // ----------------------

    public void endGame(Alliance winner) {
        // isPaused is cleared so the loop keeps rendering the end message, while gameOver keeps
        // gameUpdate idle.
        this.isPaused = false;
        this.tranger.gameOver = true;
        this.finalscore = 100;
        endmsg = "Game Over - Click End Game to continue";
        this.log.wrt("endGame: finalscore = " + finalscore);
        // winner must not be null; end_turn passes only a found winner.
        if (winner.human) clipsLoader.play("endwin", false);
        else clipsLoader.play("endlose", false);
        screenUpdate();		// put msg up on screen or they may not know game is over
    }

    // -----------------------------------------------------------
    // Game logic to update the state
    // -----------------------------------------------------------
    private void gameUpdate() {
        if (this.isPaused || tranger.gameOver)   {
            return;
        }

        // In state M_NEXTIMP, move on to the next unit.
        if (this.tranger.state == TexasRanger.M_NEXTIMP) {
            this.log.wrt("gameUpdate: state3 calling next_impulse");
            this.tranger.rangeranim.next_impulse();
        }
    }

    // ----------------------------------------------------
    // Update the state with rendering to the JFrame
    // ----------------------------------------------------
    public void screenUpdate() {
        try {
            totalFrames += 1;
            // Also called directly by endGame and ReinList.placeReinGroup, outside the animation
            // loop.
            gScr = bufferStrategy.getDrawGraphics();  // canvas render..start
            gameRender(gScr);
            gScr.dispose();   // canvas render...done

            // A frame whose contents were lost is drawn but not shown; the next frame redraws
            // everything.
            if (! bufferStrategy.contentsLost())
                bufferStrategy.show();     // show the page
            else
                System.out.println("Contents Lost");

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while drawing ends the animation loop, which then clears
            // tranger.animrunning.
            running = false;
        }
    }

    // ----------------------------------------------------
    // Draw the current frame with a Graphics object, depending on the
    // main state, and any error box on top.
    // ----------------------------------------------------
    private void gameRender(Graphics gScr) {    // graphics on double buffer image
        // main_state S_MENU, or any other value, draws no screen, only the error boxes.
        if (tranger.main_state == TexasRanger.S_MAIN) {		// main game
            draw_main_game(gScr);
        }
        else if (tranger.main_state == TexasRanger.S_INTRO) {	// intro screen
            draw_intro_scrn(gScr);
        }
        else if (tranger.main_state == TexasRanger.S_SCEN) {	// scenario screen
            tranger.scenScreen.draw(gScr);
        }
        else if (tranger.main_state == TexasRanger.S_END) {	// end screen
            draw_end_scrn(gScr);
        }
        else if (tranger.main_state == TexasRanger.S_HELP) {	// help screen
            tranger.helpScreen.draw(gScr);
        }
        // Boxes are drawn last so they sit on top; a fatal box hides any ordinary errorBox.
        if (tranger.fatalErrorBox != null) {
            tranger.fatalErrorBox.draw(gScr);
        }
        else if (tranger.errorBox != null) {
            tranger.errorBox.draw(gScr);
        }

        return;
    }
    //====================================================================
    //====================================================================
    private void draw_main_game(Graphics gScr) {
        Graphics2D g = (Graphics2D)gScr;
        // Drawn first, scaled to pWidth by pHeight, so everything after sits on top.
        g.drawImage(this.tranger.bkgrdImg, 0, 0, this.pWidth, this.pHeight, null);

        this.board.draw(gScr, this.tranger.font24, this.tranger.metrics24);
        draw_frame(gScr);	// side beams surrounding main display
        this.board.drawHelp(gScr, this.tranger.font18, this.tranger.metrics18);

        g.setFont(this.tranger.font48);
        g.setColor(Color.blue);
        // Same eturn test as detWinner's score ending.
        if (this.turn >= this.tranger.tscen.eturn)
            g.drawString("Time!", 790, 64);
        else g.drawString("Turn " + this.turn, 790, 64);

        this.daemonl.render(gScr, this.tranger);

        if (endmsg != null) {
            g.setFont(this.tranger.font36);
            doublePrint(g, endmsg, Color.black, Color.blue, 40, 700);
            g.setColor(Color.black);
        }

        this.tranger.MainExitButton.drawButton(g);
        g.setColor(Color.black);
    }

    //====================================================================
    public void draw_frame(Graphics gScr) {
        Graphics2D g = (Graphics2D)gScr;

        BufferedImage img = this.imsLoader.getImage("lrbeam");
        if (img != null) {
            g.drawImage(img, 0, 0, this.tranger);
            g.setFont(this.tranger.font24);
            g.setColor(Color.black);
            doublePrint(g, "T e x a s   R a n g e r", Color.black, Color.red, 260, 20);
            // The same image again at y 744 (1000 − 256).
            g.drawImage(img, 0, 1000-256, this.tranger);
        }
        img = this.imsLoader.getImage("tbbeam");		// top/bottom
        if (img != null) {
            g.drawImage(img, 0, 0, this.tranger);
            // tbbeam at x 0 and x 757.
            g.drawImage(img, 757, 0, this.tranger);
        }
    }
    //====================================================================
    //====================================================================
    private void draw_intro_scrn(Graphics gScr) {
        Graphics2D g = (Graphics2D)gScr;
        int px;
        g.setFont(this.tranger.font72);

        g.drawImage(this.tranger.bkgrdImg, 0, 0, this.pWidth, this.pHeight, null);

        String str = "Texas Ranger";
        px = this.tranger.metrics72.stringWidth(str);
        g.setColor(Color.black);
        // Centred: x = (pWidth − width) / 2, e.g. width 1000 and 400-px text give 300.
        doublePrint(g, str, Color.black, Color.red, (this.pWidth-px)/2, 100);

        this.tranger.imageSfx.drawResizedImage(g, this.tranger.wtrparr[2], 130,  50, 2.0, 2.0);
        this.tranger.imageSfx.drawResizedImage(g, this.tranger.btrparr[1], 800,  50, 2.0, 2.0);

        g.setFont(this.tranger.font24);
        str = "Version " + TexasRanger.version;
        px = this.tranger.metrics24.stringWidth(str);
        g.setColor(Color.black);
        g.drawString(str, (this.pWidth-px)/2, 150);

        this.tranger.IntroNewButton.drawButton(g);
        this.tranger.IntroExitButton.drawButton(g);
        this.tranger.IntroHelpButton.drawButton(g);
    }
    //====================================================================
    //====================================================================
    public void draw_end_scrn(Graphics gScr) {
        Graphics2D g = (Graphics2D)gScr;
        int px;
        g.setFont(this.tranger.font72);

        g.drawImage(this.tranger.bkgrdImg, 0, 0, this.pWidth, this.pHeight, null);

        String str = "END GAME RESULTS";
        px = this.tranger.metrics72.stringWidth(str);
        g.setColor(Color.black);
        doublePrint(g, str, Color.black, Color.red, (pWidth-px)/2, 100);

        int c1 = 40, y1=200, c2=560, y2=200;
        for (int i=0; i<this.tranger.allist.size(); i++) {
            Alliance a = this.tranger.allist.get(i);
            // Even-indexed alliances go left at x 40, odd ones right at x 560; draw_ascore returns
            // the next y, then a 40-px gap follows.
            if (i % 2 == 0) {			// even numbers on the left side of the screen
                y1 = a.draw_ascore(gScr, c1, y1, this.imsLoader, this.tranger);
                y1 += 40;
            }
            else {
                y2 = a.draw_ascore(gScr, c2, y2, this.imsLoader, this.tranger);
                y2 += 40;
            }
        }

        g.setColor(Color.black);
        g.setFont(this.tranger.font48);
        // winner is set only by end_turn; null shows "No one wins!".
        if (this.tranger.allist.winner != null) {
            str = this.tranger.allist.winner.name + " Wins!";
            doublePrint(g, str, Color.black, Color.red, 50, 730);
        }
        else doublePrint(g, "No one wins!", Color.black, Color.red, 50, 730);

        this.tranger.EndExitButton.drawButton(g);
    }

    //==========================================================================
    // doublePrint - draw text twice, the second copy offset, for a shadow effect.
    //==========================================================================
    public void doublePrint(Graphics2D g, String msg,
                            Color col1, Color col2, int x, int y) {
        g.setColor(col1);
        g.drawString(msg, x, y);
        // The second copy goes 2 px right and 2 px up in col2, over the first; the colour is left
        // black afterwards.
        x += 2;
        y -= 2;
        g.setColor(col2);
        g.drawString(msg, x, y);
        g.setColor(Color.black);
    }

}
