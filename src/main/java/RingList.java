/*
 * Builds a fixed list of three rings of relative grid offsets. Index 0 holds only the origin,
 * index 1 six offsets and index 2 twelve, so get(n) returns the offsets that make up ring n. The
 * movetyp argument picks between two offset tables for rings 1 and 2: 'e' selects the first and
 * any other character the second. Thin wrappers expose size, add, get and remove on the backing
 * list, and logit prints every ring when the logger flag is on.
 */
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class RingList {
    /**
     * A ring's index is its list position, so removing a ring shifts every later ring down by one.
     */
    private List<Ring>  rilist = null;
    Logger log = null;


    //----------------------------------------------------
    public RingList(char movetyp, Logger alog) {
        Ring itm = null;
        Ring itm1 = null;
        Ring itm2 = null;

        // The logger is assigned first because add writes to it.
        log = alog;
        log.wrt("RingList: constructor called");
        rilist = new ArrayList<Ring>();

        itm = new Ring(log);
        // The ring goes into the list before it has any points; points added afterwards still
        // count because the list holds this same Ring object.
        add(itm);
        itm.add(new Point(0,0));

        itm1 = new Ring(log);
        add(itm1);
        // The two six-point tables differ in two offsets: (-1,1) and (-1,-1) here, against (1,1)
        // and (1,-1) in the other branch.
        if ( movetyp == 'e' ) {
            itm1.add(new Point(-1,0));
            itm1.add(new Point(-1,1));
            itm1.add(new Point( 1,0));
            itm1.add(new Point( 0,1));
            itm1.add(new Point(-1,-1));
            itm1.add(new Point( 0,-1));
        } else {
            itm1.add(new Point(-1,0));
            itm1.add(new Point(0,1));
            itm1.add(new Point(1,0));
            itm1.add(new Point(1,1));
            itm1.add(new Point(0,-1));
            itm1.add(new Point(1,-1));
        }

        itm2 = new Ring(log);
        add(itm2);
        if ( movetyp == 'e' ) {
            itm2.add(new Point(-2,0));
            itm2.add(new Point(-2,1));
            itm2.add(new Point(-1,2));
            itm2.add(new Point( 2,0));
            itm2.add(new Point( 1,1));
            itm2.add(new Point( 1,2));
            itm2.add(new Point( 0,2));
            itm2.add(new Point(-2,-1));
            itm2.add(new Point(-1,-2));
            itm2.add(new Point( 1,-1));
            itm2.add(new Point( 1,-2));
            itm2.add(new Point( 0,-2));
        } else {
            itm2.add(new Point(-2,0));
            itm2.add(new Point(-1,1));
            itm2.add(new Point(-1,2));
            itm2.add(new Point( 2,0));
            itm2.add(new Point( 2,1));
            itm2.add(new Point( 1,2));
            itm2.add(new Point( 0,2));
            itm2.add(new Point(-1,-1));
            itm2.add(new Point(-1,-2));
            itm2.add(new Point( 2,-1));
            itm2.add(new Point( 1,-2));
            itm2.add(new Point( 0,-2));
        }
    }


    public int size() { return rilist.size(); }

    public void add(Ring rng) {
        log.wrt("RingList:add:");
        rilist.add(rng);
    }

    public Ring get(int idx) { return rilist.get(idx); }

    public Ring remove(int idx) { return rilist.remove(idx); }

    //----------------------------------------------------
    public void logit() {
        Ring rng;
        // Returns at once when logging is off, so nothing reaches standard output.
        if ( ! log.logflg ) return;

        System.out.println("RingList.logit:  size=" + rilist.size());
        for ( int ii=0; ii<rilist.size(); ii++) {
            rng = rilist.get(ii);
            System.out.format("\n[%d]  ptlist.size=%d\n", ii, rng.ptlist.size());
            rng.logit();
        }
    }
}
