import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// ********************************************************************************
//  Represents overall Scenario data and loading/maniplation, map squares, units in scenario, alliances (sides), etc.
//
//
// ********************************************************************************
public class TScenario {
    // in loading .dat files...
    public static final int F_NONE = 0;
    /**
     * Section codes held in fsec while a .dat file is read; ProcessHeader switches between them on
     * header lines.
     */
    public static final int F_IDENT = 1;
    public static final int F_TITLE = 2;
    public static final int F_DESC = 3;
    public static final int F_PARMS = 4;
    public static final int F_SIDE = 5;     // sides - factions - teams
    public static final int F_BOARD = 6;    // board squares
    public static final int F_UNIT = 7;     // initial units
    public static final int F_REIN = 8;     // reinforcements
    public static final int F_RGROUP = 9;   // reinforcement groups
    public static final int F_RUNIT = 10;   // units in a reinforcement group


    private TexasRanger tranger = null;

    List<Square> sqlist = null; // Our map containing details like terrain etc. - loaded from .dat file

    UnitList unlist = null;     // units in scenario
    ReinList relist = null;     // available for reinforcements

    ImagesLoader il = null;
    Logger log;

    char dlvl = 'l'; // 'l' - low, 'm' - med, 'h' - high
    int p_dmax = 0;  // board rows
    int p_omax = 0;  // board columns
    int sturn = 0;   // starting turn
    int eturn = 0;   // ending turn

    char comp = 'x'; // 'x' == no computer

    public String ident = "???";   // constant identifyng scenario when string
    public String title = "???";   // scenario title
    public List<String> desclist = null;  // array of string lines

    public AllianceList allist = null;    // alliances (sides, factions, teams)
    Alliance aliance;                  // current alliance on loading

    String fname = null;
    boolean loadresult = false;

    /**
     * Section of the .dat file currently being read, one of the F_ codes above.
     */
    int fsec = 0;

    // ********************************************************************************
    //  Constructor for Scenario object (creates it and loads it also)
    //
    //
    // ********************************************************************************
    public TScenario(TexasRanger argtrngr, String fname, ImagesLoader argil, Logger argl) {
        log = argl;
        log.wrt("TScenario:1: ");
        tranger = argtrngr;
        il = argil;
        this.fname = fname;
        sqlist = new ArrayList<Square>();
        desclist = new ArrayList<String>();

        unlist = new UnitList(tranger, log);
        relist = new ReinList(tranger, log);

        // Construction stops here if the reinforcement list reports a failed load, so loadresult
        // stays false.
        if (relist == null || relist.loadResult == false) {
            System.out.println("TScenario: can't create ReinList!");
            return;
        }

        allist = new AllianceList(tranger, log);
        if (allist == null) {
            System.out.println("TScenario: can't create AllianceList!");
            return;
        }

        // The file must be read before adjustScn, which relies on ident, the squares and the units
        // it loads.
        if (!readScnFile(this.fname)) {
            System.out.println("Failed to read " + this.fname + " scenario!");
            loadresult = false;
            return;
        }

        // finish loading & other setup
        adjustScn();

        // Set only once reading and adjusting both finished; successload reports this flag.
        loadresult = true;
    }

    // ********************************************************************************
    //  Load fname file -> info
    //
    //    Loads sections from the scenario .dat file.
    //    Succeeds only once the ENDREIN header has been read; reading stops at the
    //    first bad data line.
    //
    // ********************************************************************************
    public boolean readScnFile(String fname) {
        boolean result = false;
        BufferedReader reader;
        File f = new File(fname);

        // The file is looked up as a class resource, not on disk; f is only logged.
        URL url = this.getClass().getResource(fname);
        log.wrt("readScn: fname=" + fname + ", f=" + f + ", url=" + url);
        System.out.println("Reading file: " + fname);

        // Reset so each call starts outside any section.
        fsec = F_NONE;

        if (url == null) {
            System.out.println("readScnFile: " + fname + " doesn't exist!");
            log.wrt("readScnFile: " + fname + " doesn't exist!");
            return false;
        }

        // The stream closes however the read ends.
        try (InputStream inputStream = this.getClass().getResourceAsStream(fname)) {

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";

            while ((line = reader.readLine()) != null) {

                // Skipped in every section, so a data line starting with // or # can never be
                // loaded.
                if (line.startsWith("//") || line.startsWith("#"))  // pass comment lines
                {
                    continue;
                }

                // Header lines are consumed here and never reach the data handling below.
                switch (ProcessHeader(line)) {
                    case 1: // ok section header - which SHOULD set fsec
                        continue;
                    case 2: // end of reinforcement section
                        result = true;
                        // This break leaves only the switch, so the ENDREIN line goes on with fsec
                        // F_NONE, loads nothing, and reading continues; a later bad data line can
                        // still turn result back to false.
                        break;
                }

                // Should be the data line.  Load the appropriate structures/variables

                if (fsec == F_IDENT) ident = line;
                else if (fsec == F_TITLE) title = line;
                else if (fsec == F_DESC) desclist.add(line);
                else if (fsec == F_PARMS) {
                    // The breaks in these data branches leave the while loop, ending the read with
                    // result false.
                    if (brk_param(line) == 0) {
                        System.out.println("Failed to read parameters section! line=" + line);
                        result = false;
                        break;
                    }
                } else if (fsec == F_SIDE) {
                    if (addSide(line) == false) {
                        System.out.println("Failed to read side section! line=" + line);
                        result = false;
                        break;
                    }
                } else if (fsec == F_BOARD) {
                    if (load_square(line) == 0) {
                        System.out.println("Failed to read board section! line=" + line);
                        result = false;
                        break;
                    }
                } else if (fsec == F_UNIT || fsec == F_RUNIT) {
                    int state;

                    if (fsec == F_RUNIT) state = load_unit(line, 'r');
                    else state = load_unit(line, 'u');

                    if (state == 0) {
                        System.out.println("Failed to read unit section! line=" + line);
                        result = false;
                        break;
                    }
                } else if (fsec == F_RGROUP) {
                    if (load_reinhdr(line) == false) {
                        System.out.println("Failed to read rein group hdr! line=" + line);
                        result = false;
                        break;
                    }
                }
            }
        } catch (IOException ioe) {
            System.out.println("Error reading file: " + fname);
            tranger.restoreScreen();
            // An I/O error ends the whole program after the screen is restored; the constructor
            // never returns.
            System.exit(1);
        }

        return result;
    }

    // ********************************************************************************
    //  process section headers in .dat file
    //
    //    returns 1 for a section header, 2 for ENDREIN, 0 for a data line
    //
    // ********************************************************************************
    private int ProcessHeader(String line) {

        if (line.equals("IDENT")) {
            fsec = F_IDENT;
            return 1;
        }  // ok
        else if (line.equals("ENDIDENT")) {
            fsec = F_NONE;
            return 1;
        }  // ok
        else if (line.equals("TITLE")) {
            fsec = F_TITLE;
            return 1;
        }  // ok
        else if (line.equals("ENDTITLE")) {
            fsec = F_NONE;
            return 1;
        }  // ok
        else if (line.equals("DESC")) {
            fsec = F_DESC;
            return 1;
        }   // ok
        else if (line.equals("ENDDESC")) {
            fsec = F_NONE;
            return 1;
        }   // ok

        else if (line.equals("PARMS")) {
            fsec = F_PARMS;
            return 1;
        } else if (line.equals("ENDPARMS")) {
            fsec = F_NONE;
            return 1;
        }  // ok

        else if (line.equals("SIDE")) {
            fsec = F_SIDE;
            return 1;
        } else if (line.equals("ENDSIDE")) {
            fsec = F_NONE;
            return 1;
        }  // ok

        else if (line.equals("BOARD")) {
            fsec = F_BOARD;
            return 1;
        } else if (line.equals("ENDBOARD")) {
            fsec = F_NONE;
            return 1;
        }  // ok

        else if (line.equals("UNIT")) {
            // UNIT is context-sensitive: opened while in F_RGROUP it belongs to that group.
            if (fsec == F_RGROUP) fsec = F_RUNIT;
            else fsec = F_UNIT;
            return 1;
        } else if (line.equals("ENDUNIT")) {
            // Returning to F_RGROUP means a further data line before ENDRGROUP is taken as another
            // group header.
            if (fsec == F_RUNIT) fsec = F_RGROUP;
            else fsec = F_NONE;
            return 1;
        }  // ok

        else if (line.equals("REIN")) {
            fsec = F_REIN;
            return 1;
        } else if (line.equals("ENDREIN")) {
            fsec = F_NONE;
            // The only header that reports 2; readScnFile counts the load as successful only after
            // it.
            return 2;
        }  // ok

        else if (line.equals("RGROUP")) {
            fsec = F_RGROUP;
            return 1;
        } else if (line.equals("ENDRGROUP")) {
            // Back in F_REIN, where data lines are ignored until the next RGROUP.
            fsec = F_REIN;
            return 1;
        }  // ok

        return 0;
    }

    // ********************************************************************************
    //  generate probability values and set unit positions ( facings) and set board blocks
    //
    //    Saloon scenarios get their units shuffled; all others have their
    //    reinforcements dispersed by probability.
    //
    // ********************************************************************************
    public void adjustScn() {

        // Case-sensitive exact match on ident: these shuffle every placed unit, side 'w' included.
        if (ident.equals("saloon") || ident.equals("angry")) saloonRearrangePos(true);

            // these scenarios leave the good guys in place
        else if (ident.equals("saloona") || ident.equals("sons")) {
            // These keep side 'w' units where they stand and shuffle the rest.
            saloonRearrangePos(false);
        } else {
            // Scenario has reinforcements (probably), so disperse units with probability
            log.wrt("adjustScn: calling reinByProbability");
            // Every other scenario gets no shuffle, only probabilistic reinforcement placement.
            relist.reinByProbability();
        }
    }

    // ********************************************************************************
    //  Rearrange Saloon (and Saloon-A) units- randomize their facings and positions
    //
    //     Badguys and optionally good guys, all have their probabilities set randomly 0-99
    //     Actually sorted low to high (and moved to a sort list) to match the facing or
    //     other properties of a given unit in relation to its board square
    //
    // ********************************************************************************
    void saloonRearrangePos(boolean AllowGoodGuys) {
        Unit un = null;
        Square sq = null;

        System.out.println("saloonRearrangePos: goodGuysToo=" + AllowGoodGuys);
        List<SortItem1> sortlist = null;
        UnitList dummylist = null;
        int facing = 0;
        int row = 0;
        int col = 0;
        int prob = 0;

        sortlist = new ArrayList<SortItem1>();
        dummylist = new UnitList(tranger, log);

        for (int i = 0; i < unlist.size(); i++) {
            // Is this unit a good guy and good guys are excluded, if so, leave alone
            un = unlist.get(i);

            facing = un.facing;

            // Excluded units are skipped before the board lookup, so their squares stay out of the
            // shuffle.
            if (un.side == 'w' && AllowGoodGuys == false) continue;

            // find the board square the unit is deployed on

            row = col = -1;

            for (int j = 0; j < sqlist.size(); j++) {
                sq = sqlist.get(j);
                // Units are matched by id; the first square holding the id wins.
                if (sq.unid == un.id) {
                    row = sq.boardR;
                    col = sq.boardC;
                    break;
                }
            }
            // A unit absent from the board keeps its place and facing and takes no part in the
            // shuffle.
            if (row == -1) continue; // unit not placed on the board

            // Truncation gives 0 to 99; ties are possible.
            prob = (int) (Math.random() * 100);

            sortlist.add(new SortItem1(row, col, facing, prob));
            // sortlist and dummylist grow in step, so both hold exactly num entries.
            dummylist.add(un);
        }
        // Only sortlist is reordered; pairing its i-th entry with the i-th unit of dummylist deals
        // the collected squares out among the units in random order. The facing goes with the
        // square, not with the unit that first stood there.
        Collections.sort(sortlist, SortItem1.BY_VALUE);

        // go through list of dummies - sorted by probability value
        // and place severally into board squares and set the new facings

        int num = dummylist.size();

        int boardr = 0;
        int boardc = 0;

        SortItem1 si;

        for (int i = 0; i < num; i++) {
            si = sortlist.get(i);
            boardr = si.getRow();
            boardc = si.getCol();

            // find original unit

            un = dummylist.get(i);

            // re-assign facing

            un.facing = si.getFacing();

            // find corresponding memory square

            for (Square s : sqlist) {
                // No break: every square with this row and column receives the id. As each
                // collected square is dealt out exactly once, no old ids are left behind.
                if (s.boardR == boardr && s.boardC == boardc) {
                    // found appr board block

                    // reset unit id to randomized unit

                    s.unid = un.id;
                }
            }
        }
    }

    // ********************************************************************************
    //  Read line and parse
    //
    //    Line from .dat file for a given board square, six ':' separated fields:
    //    row, col, terrain, road, unid, obj
    //
    // ********************************************************************************
    private int load_square(String line) {
        Square sq = null;
        String[] result = null;

        // split drops trailing empty fields, e.g. "1:2:3:4:5:" yields 5 fields and fails the
        // count.
        result = line.split(":");

        if (result.length != 6) {
            System.out.println("load_square: Returning fail line " + line + "(wrong number of fields)");
            return 0;
        }

        // Loaded is:  board r, c and terrain, road, unit, object (in fields 0-5)

        sq = new Square(Integer.parseInt(result[0]), Integer.parseInt(result[1]), 0, 0, tranger);
        sq.terrain = Integer.parseInt(result[2]);
        sq.road = Integer.parseInt(result[3]);
        sq.unid = Integer.parseInt(result[4]);
        sq.obj = Integer.parseInt(result[5]);

        sqlist.add(sq);

        return 1;
    }

    // ********************************************************************************
    //  Load Unit - strip out data from input file/line
    //
    //    Thirteen ':' separated fields.  destination 'r' adds the unit to the
    //    current reinforcement group, anything else to the scenario unit list.
    //
    // ********************************************************************************

    private int load_unit(String line, char destination) {
        Unit u = null;

        String[] result = null;

        result = line.split(":");

        // As in load_square, a trailing empty field reduces the count and rejects the line.
        if (result.length != 13) {
            System.out.println("load_unit: Returning fail line " + line + "(wrong number of fields)");
            return 0;
        }

        // Field 10 is passed between fields 2 and 3; only the first character of fields 1 and 3 is
        // kept, and an empty one throws.
        u = new Unit(tranger,
                Integer.parseInt(result[0]),
                result[1].charAt(0),
                result[2],
                result[10],
                result[3].charAt(0),
                Integer.parseInt(result[4]),
                Integer.parseInt(result[5]),
                Integer.parseInt(result[6]),
                Integer.parseInt(result[7]),
                Integer.parseInt(result[8]),
                Integer.parseInt(result[9]),
                Integer.parseInt(result[11]),
                Integer.parseInt(result[12]),
                il, log);


        if (destination == 'r') {
            // A unit the group refuses fails the whole file read.
            if (relist.addGrpUnit(u) == false) return 0;
        } else unlist.add(u);

        return 1;
    }

    // ********************************************************************************
    //  Load information for belonging to a given reinforcement group
    //
    //  Note - this creates a object for the group (one line of scenario input) which
    //  the relist ReinList eventually has
    //
    //    Units of the group are added afterwards from its UNIT section
    //
    // ********************************************************************************
    private boolean load_reinhdr(String line) {
        String[] result = null;
        ReinGroup crg = null;

        String side;

        int startturn = 0;
        int endturn = 0;
        int probarriv = 0;
        int row = 0;
        int col = 0;

        result = line.split(":");
        // Fields: side, startturn, endturn, probarriv, row, col; only side's first character is used.
        if (result.length != 6) {
            System.out.println("load_reinhdr: Returning fail line " + line + "(wrong number of fields)");
            return false;
        }

        side = result[0];

        startturn = Integer.parseInt(result[1]);
        endturn = Integer.parseInt(result[2]);
        probarriv = Integer.parseInt(result[3]);
        row = Integer.parseInt(result[4]);
        col = Integer.parseInt(result[5]);

        crg = relist.addGrp(tranger, side.charAt(0), startturn, endturn, probarriv, row, col, log);

        if (crg == null || crg.loadResult == false) {
            log.wrt("Failed to load reinforcement header, line=" + line);
            return false;
        } else return true;
    }

    public boolean successload() {
        return loadresult;
    }

    // ********************************************************************************
    //  Split line and if doing an 'alliance' add & then if doing 'player' add
    //
    // ********************************************************************************
    public boolean addSide(String line) {
        String[] result = null;

        result = line.split(":");
        log.wrt("result.length=" + result.length);

        log.wrt("line=" + line + ", result.length=" + result.length + ", result[0]=" + result[0]);

        // Only 3 or 6 fields pass here; each type then demands its own count.
        if (result.length != 6 && result.length != 3) {
            System.out.println("addSide: Returning fail (wrong number of fields)");
            return false;
        }

        if (result[0].charAt(0) == 'a') // alliance
        {
            if (result.length != 3) {
                System.out.println("addSide: Returning fail (wrong number of fields for A type)");
                return false;
            }

            int sidenum = Integer.parseInt(result[2]);
            // Remembered so that following 'p' lines join this alliance.
            if ((aliance = allist.add(result[1], sidenum)) == null) {
                System.out.println("testPress: can't add alliance " + result[1] + "!");
                return false;
            }

            return true;

        } else if (result[0].charAt(0) == 'p') // player
        {
            if (result.length != 6) {
                System.out.println("addSide: Returning fail (wrong number of fields for P type)");
                return false;
            }

            char side = result[1].charAt(0);
            char owner = result[3].charAt(0);

            // Players attach to the most recent alliance line, so an 'a' line must come before any
            // 'p' line.
            if (aliance.add_player(side, result[2], owner, result[4], result[5]) == null) {
                System.out.println("addSide: can't add player " + side + "!");
                return false;
            }

            return true;
        } else {
            System.out.println("addSide: Returning fail (unknown type)");
            return false;
        }
    }

    // ********************************************************************************
    //  Read line and parse
    //
    //    Six ':' separated fields: dlvl, p_dmax, p_omax, sturn, eturn, comp
    //
    // ********************************************************************************
    private int brk_param(String line) {
        String[] result = null;

        result = line.split(":");
        log.wrt("result.length=" + result.length);

        if (result.length != 6) {
            System.out.println("brk_param: Returning fail (wrong number of fields)");
            return 0;
        }

        if (log.logflg) {
            for (int i = 0; i < result.length; i++) {
                log.wrt(String.format("brk_param: result[%d]= '%s'", i, result[i]));
            }
        }

        // Only the first character of dlvl and comp is kept; getDiffStr maps dlvl to text.
        dlvl = result[0].charAt(0);
        p_dmax = Integer.parseInt(result[1]);
        p_omax = Integer.parseInt(result[2]);
        sturn = Integer.parseInt(result[3]);
        eturn = Integer.parseInt(result[4]);
        comp = result[5].charAt(0);

        return 1;
    }

    public void log_scen() {
        // Does nothing unless logging is on.
        if (log.logflg == false) return;

        log.wrt("\nlog_scen: *** Log of Scenario variables ***\n");
        log.wrt("Ident=" + ident + ", Title=" + title + ", Desc:");

        for (int i = 0; i < desclist.size(); i++) {
            String line = desclist.get(i);
            log.wrt(line);
        }
        log_param();

        log.wrt("");
        for (int i = 0; i < sqlist.size(); i++) {
            Square sq = sqlist.get(i);

            log.wrt(String.format("Sq: boardR= %d, boardC= %d, terrain= %d, road= %d, unit= %d, obj= %d\n",
                    sq.boardR, sq.boardC, sq.terrain, sq.road, sq.unid, sq.obj));
        }

        log.wrt("");
        log.wrt("Unit list:");

        Unit u = null;

        for (int i = 0; i < unlist.size(); i++) {
            u = unlist.get(i);
            u.logit(i);
        }

        relist.logit();

    }

    public void log_param() {
        if (log.logflg == false) return;

        log.wrt("PARMS:");
        log.wrt(String.format("dlvl='%c', p_dmax=%d, p_omax=%d, sturn=%d, eturn=%d, comp='%c'\n",
                dlvl, p_dmax, p_omax, sturn, eturn, comp));
    }

    public String getDiffStr() {
        if (dlvl == 'l') return "low";
        if (dlvl == 'm') return "med";
        if (dlvl == 'h') return "high";

        // Any level other than l, m or h reads as "unk".
        return "unk";
    }


}
