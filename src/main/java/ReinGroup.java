/**
 * Holds one reinforcement group: the units of one side that arrive together, the inclusive turn
 * window they may arrive in, their arrival probability and the hex they are placed on. The
 * constructor creates an empty unit list, and units are added one at a time with add. In the shown
 * ReinList, placeRein removes each unit from unlist once it is placed and moves both window turns
 * forward by one while units remain. reinByProbability sets both turns to -1 when a group fails
 * its roll.
 */
public class ReinGroup implements Cloneable {

    private TexasRanger tranger = null;

    public UnitList unlist = null;		// the units of this group

    public char side;
    /**
     * The window is inclusive, because placeRein tests turn >= startturn and turn <= endturn; with
     * 3 and 4 the group is tried on turns 3 and 4, and -1 for both never matches, since turns
     * count up from 1.
     */
    public int startturn;		// first turn the units can arrive
    public int endturn;			// last turn the units can arrive
    /**
     * Compared with a roll from 0 to 99 that fails only when it is greater than this value; 60
     * keeps the group on rolls 0 to 60, which is 61 chances in 100, and 100 always keeps it.
     */
    public int probarriv;		// probability of arriving
    /**
     * The first hex tried; if a unit is already there, getReinHex tries the six neighbours in
     * turn.
     */
    public int row;				// initial placement location
    public int col;				// ..

    Logger log;

    boolean loadResult = false;

    //=======================================================================
    // Constructor
    //=======================================================================
    public ReinGroup(TexasRanger t, char side, int si, int ei, int pa, int row, int col, Logger log) {
        this.log = log;

        this.tranger = t;

        // Each group starts with its own empty list, which shrinks as placeReinGroup places units.
        this.unlist = new UnitList(this.tranger, this.log);

        this.side = side;

        this.startturn = si;
        this.endturn = ei;
        this.probarriv = pa;
        this.row = row;
        this.col = col;

        loadResult = true;
    }
    //=======================================================================
    // Log the ReinGroup
    //=======================================================================
    public void logit() {
        this.log.wrt("RGROUP:");
        log.wrt(String.format("side=%c, startturn=%d, endturn=%d, probarriv=%d, row=%d, col=%d",
                this.side, this.startturn, this.endturn, this.probarriv, row, col));
        this.log.wrt("UNITS:");
        for (int i=0; i<this.unlist.size(); i++) {
            this.unlist.get(i).logit(i);
        }
        this.log.wrt("ENDUNIT & ENDGROUP");
    }

    //=======================================================================
    // Add a Unit to the ReinGroup
    //=======================================================================
    public void add(Unit u) {
        if (this.unlist == null) {
            this.tranger.earlyError("ReinGroup:add: Unlist is null!");
        }
        this.unlist.add(u);
    }
    //=======================================================================
    // Getters for ReinGroup
    //=======================================================================
    public char getSide() {
        return this.side;
    }
    public int getStartTurn() {
        return this.startturn;
    }
    public int getEndTurn() {
        return this.endturn;
    }
    public int getProbArriv() {
        return this.probarriv;
    }
    public int getRow() {
        return this.row;
    }
    public int getCol() {
        return this.col;
    }
    //=======================================================================
    // Setters for ReinGroup
    //=======================================================================
    public void setUnList(UnitList lst) {
        // Replaces the list outright; a clone made earlier still refers to the old list.
        this.unlist = lst;
    }
    public void setStartTurn(int t) {
        this.startturn = t;
    }
    public void setEndTurn(int t) {
        this.endturn = t;
    }
    //=======================================================================
    // clone - shallow copy
    //=======================================================================
    @Override
    public Object clone() {
        // A shallow copy shares unlist and tranger with the original, so units added or removed
        // through either copy appear in both.
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // This should never happen
            throw new InternalError(e.toString());
        }
    }
}
