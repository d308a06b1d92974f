/*
 * Keeps the active Daemon animations and hands each one a fresh id from nextid. update advances
 * each daemon with the step that matches its type, and render draws it with the matching drawing
 * method. countdown takes one tick off each daemon and drops it once its ticks run out. Ids are
 * never reused, even after clear, so a stored id can be checked with find_daemon to see whether
 * its effect is still running.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class DaemonList {
    public List<Daemon> dmlist = null;
    
    TexasRanger tranger = null;
    
    Logger log;
    
    int nextid = 1;
    
	public DaemonList(TexasRanger ranger, Logger l) {
		log = l;
		
		log.wrt("DaemonList: constructor called");
		
	    dmlist = new ArrayList<Daemon>();
	    
	    tranger = ranger;
	}
	
	public int size() {
		return dmlist.size();
	}
	
	/**
	 * Returns the new daemon's id; the counter moves on afterwards, so the next add gets id+1.
	 */
	public int add(Board b, BufferedImage bi, int t, int tc, Point fbdPoint, Point tbdPoint, Point pfPoint, Point pt) {
		int first = nextid;
		Daemon daemon = new Daemon(tranger, b, bi, t, tc, fbdPoint, tbdPoint, pfPoint, pt, nextid, log);
		dmlist.add(daemon);
		nextid++;
		return first;
	}
	
	/**
	 * Single-square form: the daemon's start and end are the same point, for effects that stay in
	 * place.
	 */
	public int add(Board b, BufferedImage bi, int t, int tc, Point fbdPoint, Point pfPoint) {
		int first = nextid;
		Daemon daemon = new Daemon(tranger, b, bi, t, tc, fbdPoint, pfPoint, nextid, log);
		dmlist.add(daemon);
		nextid++;
		return first;
	}
	
	public Daemon get(int idx) {
		return dmlist.get(idx);
	}
	
	public void update() {
		Daemon d;
		
		for (int i=0; i<size(); i++) {
			d = get(i);
			// A daemon whose type matches none of these constants is neither advanced here nor
			// drawn in render, and only countdown removes it.
			if (d.type == TexasRanger.D_MOVE)
				d.do_move();
			else if (d.type == TexasRanger.D_HMOVE)
				d.do_hmove();
			else if (d.type == TexasRanger.D_PUNCH)
				d.do_punch();
			else if (d.type == TexasRanger.D_REST)
				d.do_rest();
			else if (d.type == TexasRanger.D_TEST)
				d.do_test();
		}
	}
	
	public void render(Graphics dbg, TexasRanger t) {
		Daemon d;
		
		for (int i=0; i<size(); i++) {
			d = get(i);
			// Half moves share the move drawing method because both only change the current point
			// cpt.
			if ((d.type == TexasRanger.D_MOVE) || (d.type == TexasRanger.D_HMOVE))
				d.do_move_draw(dbg, t);			
			else if (d.type == TexasRanger.D_PUNCH)
				d.do_punch_draw(dbg, t);
			else if (d.type == TexasRanger.D_REST)
				d.do_rest_draw(dbg, t);
			else if (d.type == TexasRanger.D_TEST)
				d.do_test_draw(dbg, t);
		}
	}
	
	public void countdown() {
		Daemon d;
		for (int i=0; i<size(); i++) {
			d = dmlist.get(i);
			d.ticks--;
			// A daemon created with ticks of zero or less is removed on its first countdown.
			// Example: ticks 1 becomes 0 and is removed.
			if(d.ticks<=0) {
				dmlist.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;
			}
		 }
		 
	}
	 
	 
	 /**
	  * Empties the list but leaves nextid alone, so ids keep rising.
	  */
	 public void clear() {
		 int sz = size();
		 
		 // Removes index 0 item, sz number of times
		 
		 for(int i=0; i<sz; i++)
			 dmlist.remove(0);
		 
	 }
	 
	 public Daemon find_daemon(int n) {
		 for (int i=0; i<dmlist.size(); i++) {
			 Daemon d = dmlist.get(i);
			 if (d.id == n) { 
				 return d;
			 }
		 }
		 return null;
	 }
	 

}
