/*
 * Wraps a list of board points with size, add, get and remove by index, and logit prints each
 * point with its index to standard output, reading x as the row and y as the column.
 */
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class Ring {

    public List<Point> ptlist = null;
    Logger log;

    //=======================================================================
    // Constructor
    //=======================================================================
    public Ring(Logger log) {

        this.log = log;

        this.log.wrt("Ring: constructor called");
        this.ptlist = new ArrayList<Point>();

    }

    public int size() {
        return this.ptlist.size();
    }

    public void add(Point p) {
        this.ptlist.add(p);
    }

    public Point get(int i) {
        return this.ptlist.get(i);
    }

    public Point remove(int i) {
        return this.ptlist.remove(i);
    }

    //=======================================================================
    // Log the Ring
    //=======================================================================
    public void logit() {
        for (int i=0; i<ptlist.size(); i++) {
            Point pt = this.ptlist.get(i);
            // Printed with System.out rather than the stored log.
            System.out.format("    [%d]  x(row)= %d  ,  y(col)= %d\n", i, pt.x, pt.y);
        }
    }
} // end Ring class
