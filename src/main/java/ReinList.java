import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Pending reinforcement groups in list order; when several arrive the same turn, earlier groups
 * take free hexes first.
 */
public class ReinList implements Cloneable {

    private TexasRanger tranger = null;

    private List<ReinGroup> rgrplist = null;

    private ReinGroup curgrp = null;
    Logger log;

    boolean loadResult = false;

    int cnt = 1;

    //=======================================================================
    // Constructor
    //=======================================================================
    public ReinList(TexasRanger t, Logger log) {

        this.log = log;

        this.tranger = t;
        this.log.wrt("ReinList: constructor called");
        this.rgrplist = new ArrayList<ReinGroup>();

        if (rgrplist != null) {
            loadResult = true;
        }
    }
    //=======================================================================
    // placeRein
    //=======================================================================
    public void placeRein(int turn, Board board, UnitList unlist, AllianceList allist) {
        for (int i=0; i<this.rgrplist.size(); i++) {
            ReinGroup rg = this.rgrplist.get(i);
            int startturn = rg.getStartTurn();
            int endturn = rg.getEndTurn();
            char side = rg.getSide();
            if ((turn >= startturn) && (turn <= endturn)) {
                System.out.println("placeRein:2: turn=" + turn + ", found reinforcement, side=" + side);
                placeReinGroup(rg, unlist, board, allist);
                if (rg.unlist.size() < 1) {   // no units in this rein left, remove the rein
                    rgrplist.remove(i);
                    // Steps back so the group that remove shifted into slot i is not skipped.
                    i--;
                }
                else {	// still units left, modify turns so units can arrive next turn
                    // Units that did not fit shift the window by one, e.g. 3..5 at turn 3 becomes
                    // 4..6, so they retry next turn with the same window width.
                    rg.startturn += 1;
                    rg.endturn += 1;
                }
            }
        }
    }
    //=======================================================================
    // Add a new ReinGroup to the ReinList. This group is a set of Units that
    // will appear on the board at the same hex at the same time.
    //=======================================================================
    public ReinGroup addGrp(TexasRanger t, char side, int si, int ei, int pa, int row, int col, Logger log) {
        // curgrp becomes the target of later addGrpUnit calls.
        this.curgrp = new ReinGroup(t, side, si, ei, pa, row, col, log);
        if (this.curgrp == null)
            return null;
        this.rgrplist.add(curgrp);  // now in the rgrplist
        return curgrp;
    }
    //=======================================================================
    // Add a new Unit to the current ReinGroup
    //=======================================================================
    public boolean addGrpUnit(Unit u) {
        // False when no group has been added yet or the unit is null.
        if (this.curgrp == null)
            return false;
        if (u == null) {
            System.out.println("ReinList.addGrpUnit: No unit!");
            return false;
        }
        this.curgrp.add(u);
        return true;
    }
    //=======================================================================
    // remove an ReinGroup
    //=======================================================================
    public void remove(int i) {
        this.rgrplist.remove(i);
    }
    //=======================================================================
    // angryRein
    //=======================================================================
    public void angryRein(ImagesLoader iLoader, int turn) {
        int nRow = -1, nCol = -1;

        // d is 0..3 with equal chance; d == 1 takes the last branch, so each of the four hexes has
        // chance 1/4.
        int d = (int) (Math.random() * 4.0);
        if (d == 0) {
            nRow = 1;
            nCol = 6;
        } else if (d == 2) {
            nRow = 5;
            nCol = 0;
        } else if (d == 3) {
            nRow = 9;
            nCol = 5;
        } else {
            nRow = 5;
            nCol = 11;
        }
        // Probability 100 and a one-turn window of turn+1.
        ReinGroup rg = this.addGrp(this.tranger, 'b', turn+1, turn+1, 100, nRow, nCol, this.log);
        if (rg == null) {
            this.tranger.earlyError("Failed to create angry reinforcement group!");
        }
        // cnt++ keeps names unique across calls: Angry Cowboy1, Angry Cowboy2 and so on.
        if (!this.addGrpUnit(new Unit(this.tranger, 0, 'n', "Angry Cowboy" + this.cnt++, "b_trp", 'b', 100, 100,
                11, 11, 100, 1, 0, turn+1, iLoader, this.log))) {
            this.tranger.earlyError("Failed to create angry reinforcement unit!");
        }
        if (!this.addGrpUnit(new Unit(this.tranger, 0, 'n', "Angry Cowboy" + this.cnt++, "b_trp", 'b', 100, 100,
                10, 10, 100, 1, 0, turn+1, iLoader, this.log))) {
            this.tranger.earlyError("Failed to create angry reinforcement unit!");
        }
    }
    //=======================================================================
    // reinByProb - go through all the reinforcements in the rein list and
    // have them roll to see if they will be available. If not available,
    // set their start turn and end turn to -1.
    //=======================================================================
    public void reinByProbability() {
        log.wrt("reinByProb: start, size=" + this.rgrplist.size());
        for (int i=0; i<this.rgrplist.size(); i++) {
            ReinGroup rg = this.rgrplist.get(i);
            // roll is 0..99.
            int roll = (int) (Math.random() * 100.0);
            log.wrt("reinByProb: startturn=" + rg.startturn + ", endturn=" + rg.endturn +
                    ", probarriv=" + rg.probarriv + ", droll=" + roll);
            // Groups already at -1 stay at -1 whatever they roll.
            if (roll > rg.getProbArriv()) {
                rg.setStartTurn(-1);
                rg.setEndTurn(-1);
            }
            log.wrt("reinByProb:2:      startturn=" + rg.startturn + ", endturn=" + rg.endturn);
        }
    }
    //=======================================================================
    // size
    //=======================================================================
    public int size() {
        return this.rgrplist.size();
    }
    //=======================================================================
    // get
    //=======================================================================
    public ReinGroup get(int i) {
        return this.rgrplist.get(i);
    }
    //=======================================================================
    // Log the ReinList
    //=======================================================================
    public void logit() {
        this.log.wrt("ReinList.logit: REIN");
        for (int i=0; i<this.rgrplist.size(); i++) {
            this.rgrplist.get(i).logit();
        }
        this.log.wrt("ReinList.logit: ENDREIN");
    }
    //=======================================================================
    // clone - shallow copy
    //=======================================================================
    @Override
    public Object clone() {
        // Shallow: the clone shares rgrplist, so groups added or removed through either copy
        // change both.
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // This should never happen
            throw new InternalError(e.toString());
        }
    }
    //===========================================================================
    // placeReinGroup - place the units of a reinforcement group in the game,
    // stopping at the first unit that can not be placed.
    //===========================================================================
    private void placeReinGroup(ReinGroup rgrp, UnitList newul, Board board, AllianceList allist) {
        boolean msgreq = false;
        int row = rgrp.row;
        int col = rgrp.col;

        // Go through all units in this ReinGroup
        for (int i=0; i<rgrp.unlist.size(); i++) {
            Unit ru = rgrp.unlist.get(i);

            // For unit in the ReinGroup - try to place a unit - note that if it can not
            // be place, the routine will do nothing further but return false.
            if (placeReinUnit(ru, row, col, newul, board, allist)) {
                // Placed units leave the group; i-- keeps the next unit, now at index i, from
                // being skipped.
                rgrp.unlist.remove(i);		// remove from this list, see if next
                i--;
                msgreq = true;
            }
            else break;		// the rest stay in the group for a later turn
        }
        // One message per group however many units arrived; screenUpdate redraws at once, outside
        // the animation loop.
        if (msgreq == true) {
            tranger.errorBox = new ErrorBox(tranger.centerRect(400, 300),
                    "Reinforcements:\n\nA new trooper has arrived",
                    tranger.font24, tranger.metrics24);
            tranger.rangeranim.screenUpdate();
        }
    }
    //=======================================================================
    // placeReinUnit - place a unit into the game.
    //=======================================================================
    private boolean placeReinUnit(Unit u, int row, int col, UnitList newul, Board board, AllianceList allist) {
        int id = newul.getNextUnitId();
        Point pt = getReinHex(row, col, board);
        // On failure u is not changed or added, and the caller stops placing this group.
        if ((pt == null) || (pt.x < 0)) {
            this.log.wrt("placeReinUnit: All adjacent hexes taken");
            return false;
        }
        u.setAlliancePlayer(allist);
        u.id = id;
        newul.add(u);
        // Marking the square makes getReinHex see it as taken, so the group's next unit goes to a
        // neighbour.
        board.board[pt.x][pt.y].unid = u.id;
        return true;
    }
    //===========================================================================
    //
    // getReinHex - get a free hex for the reinforcement to go onto. It will
    // try to find the main hex - the one given for the group. If no good,
    // it goes to a neighbor hex. If none of those work, returns (-1, -1).
    //
    //===========================================================================
    private Point getReinHex(int row, int col, Board board) {
        int place = 0, r, c;
        Point pt = null;

        r = row;
        c = col;
        // The group's own hex only needs to be empty (unid below 1); it is not checked for
        // impassability.
        if (board.board[r][c].unid < 1) {
            return new Point(r, c);
        }

        // Tries the neighbours 1..6 in order; a negative x is skipped, and a neighbour must be
        // passable for 'n' and empty.
        for (place=1; place <= 6; place++) {
            pt = board.as_get_square(place, row, col);
            if (pt.x < 0) continue;
            Square s = board.board[pt.x][pt.y];
            if ((s.impassible('n')) || (s.unid >0)) continue;
            break;
        }
        // place is 7 only when the loop ran out without a break.
        if (place > 6)
            return new Point(-1, -1);
        return pt;
    }
} // end ReinList class
