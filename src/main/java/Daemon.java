import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * One timed animation. ticks counts down from totticks, and DaemonList.countdown removes it at 0.
 * The type field selects the update and draw methods.
 */
public class Daemon {

	TexasRanger tranger;
	Logger log;
	Board board;

	BufferedImage img; // Whatever image should be moved
	int ticks; // How many ticks to complete demon action
	int totticks; // total no ticks
	int tick68;
	int tick78;
	int midtick;
	Point fbd; // board square piece is leaving from
	Point tbd; // board square piece is moving to
	Point fpt; // px square piece is leaving from
	Point cpt; // current point px vector
	Point tpt; // px square piece is moving to
	int type; // 1 slide, 3 punch, 4 rest, 5 test, 6 scoot halfway and back
	int id;
	
	Float fademult = 0f;
	
	public Daemon(TexasRanger ranger, Board b, BufferedImage bi, int tp, int t, 
			Point bfr, Point bto, Point pfr, Point tp2, int idnum, Logger l) {
		
		log = l;
		log.wrt("Daemon: type="+tp+", fbd="+bfr.x+","+bfr.y);
		  
		tranger = ranger;
		
		board = b;
		
		img = bi;
		
		type = tp;
		
		ticks = t;
		
		totticks = t;
		
		// Integer thresholds at 6/8 and 7/8 of the run. For t=20: tick68=15, tick78=17,
		// midtick=10.
		tick68 = t * 6 / 8;
		
		tick78 = t * 7 / 8;
		
		midtick = t / 2;
		
		fbd = new Point(bfr.x, bfr.y );
		
		tbd = new Point(bto.x, bto.y);
		
		fpt = new Point(pfr.x, pfr.y );
		
		cpt = new Point(pfr.x, pfr.y );
		
		// Keeps the caller's Point itself rather than a copy, unlike the other points.
		tpt = tp2;
		
		id = idnum;
		
	}
	
	// Effect that stays on one square
	public Daemon(TexasRanger ranger, Board b, BufferedImage bi, int tp, int t, 
			Point bfr, Point pfr, int idnum, Logger l) {
		
		log = l;
		
		log.wrt("Daemon2: type="+tp+", fbd="+bfr.x+","+bfr.y);
		  
		tranger = ranger;
		
		board = b;
		
		img = bi;
		
		type = tp;
		
		ticks = t; // ex 20
		
		totticks = t; // ex 20
		
		// Here the thresholds are 1/4 and 3/4. For t=20 that gives 5 and 15.
		tick68 = t / 4;
		
		tick78 = (t * 3) / 4;
		
		midtick = t / 2;
		
		fbd = new Point(bfr.x, bfr.y );
		
		tbd = new Point(bfr.x, bfr.y );
		
		fpt = new Point(pfr.x, pfr.y );
		
		cpt = new Point(pfr.x, pfr.y );
		
		tpt = new Point(pfr.x, pfr.y );
		
		id = idnum;
		
	}
	
	public void do_move() {
		
		// Dividing by totticks+1 keeps the fraction below 1, so cpt stops short of tpt. For
		// totticks 20 and ticks 5: 15/21, about 0.714.
		Double unitLeft = (tpt.x - fpt.x) * ((totticks-ticks) * 1.0 / (1 + totticks));
		
		Double unitUp = (tpt.y - fpt.y) * ((totticks-ticks) * 1.0 / (1 + totticks));
		
		cpt.x = fpt.x + unitLeft.intValue();
		
		cpt.y = fpt.y + unitUp.intValue();
	    
	}
	
	
	public void do_hmove() {
	// Half move, but scoot back and forth halfway then back again
		
		Double mult;
		
		// mult rises 0→1 until midtick, then falls back. Dividing by 1.5 caps the travel at 2/3 of
		// the distance. For t=20 and ticks 15: 0.5, then 0.333.
		if (ticks > midtick) {
			
			// led up to mid point...
			// get mult of num. of led tick 0 to mid position		
			mult = (totticks-ticks) * 1.0 / (totticks-midtick);
			
		} else // go back down from midpoint(1f), then to 0
			if (ticks < midtick) {
				
					mult = ticks * 1.0 / midtick;	
				
			}
 
			else // ticks exactly mid value
				mult = 1.0;
			
		// then figure it....
		
		mult = (mult / 1.5);
		
		Double unitLeft = (tpt.x - fpt.x) * mult;
		
		Double unitUp = (tpt.y - fpt.y) * mult;
		
		cpt.x = fpt.x + unitLeft.intValue();
		
		cpt.y = fpt.y + unitUp.intValue();
	    
	}
	
	public void do_move_draw(Graphics dbg, TexasRanger t) {
		Graphics2D g2d = (Graphics2D) dbg;
		int x = cpt.x;
		// Centres the image on a 100px square, lifted 50px. A 140px-wide image starts at x-20.
		int y = cpt.y - 50;
		int wid = img.getWidth();
		int hgt = img.getHeight();	
		
		if (ticks > 0) {
			g2d.drawImage(img, x-((wid-100)/2), y-((hgt-100)/2), tranger);
		}
		
	}

	public void do_punch() {
		
		Double mult;
		
		// The attacker is looked up from the source square on every tick. With no unit, the fade
		// still runs.
		Square fsq = board.board[fbd.x][fbd.y];
		
		Unit attacker = null;
		
		if (fsq.unid > 0) {
			attacker = tranger.unlist.find_unid(fsq.unid);
		} 
		
		// For t=20, punchSequence is 1 at ticks 18–20, 2 at 16–17, 1 at 11–15, and 0 from 10 down.
		if (ticks > tick78 && attacker != null ) {
			
			attacker.punchSequence = 1;
			
		}
		else
			if (ticks > tick68 && attacker != null ) {
				
				attacker.punchSequence = 2;
				
			}	else
				if (ticks > midtick && attacker != null) {
					attacker.punchSequence = 1;
				}
				else if (attacker != null) attacker.punchSequence = 0;
					
		// then figure it....
		if (ticks > midtick) {
			
			// led up to mid point...
			// get mult of num. of led tick 0 to mid position		
			mult = (totticks-ticks) * 1.0 / (totticks-midtick);
			
		} else // go back down from midpoint(1f), then to 0
			if (ticks < midtick) {
				
					mult = ticks * 1.0 / midtick;	
				
			}
 
			else // ticks exactly mid value
				mult = 1.0;
		
		// Same rise-and-fall as do_hmove, without the 1.5 damping.
		fademult = mult.floatValue();
		
	}
	
	public void do_punch_draw(Graphics dbg, TexasRanger t) {
		Graphics2D g2d = (Graphics2D) dbg;
		
		// Skips the final tick, so the fade never draws at ticks 1.
		if(ticks>1)
			tranger.imageSfx.drawFadedImage(g2d, img, fpt.x, fpt.y-50, fademult);
		
	}
	
	public void do_rest() {
		
		Double mult;
		// "fade up and down"
		if (ticks > midtick) {
			
			// led up to mid point...
			// get mult of num. of led tick 0 to mid position		
			mult = (totticks-ticks) * 1.0 / (totticks-midtick);
			
		} else // go back down from midpoint(1f), then to 0
			if (ticks < midtick) {
				
					mult = ticks * 1.0 / midtick;	
				
			}
 
			else // ticks exactly mid value
				mult = 1.0;
		
		fademult = mult.floatValue();
		
	}
	
	public void do_rest_draw(Graphics dbg, TexasRanger t) {
		Graphics2D g2d = (Graphics2D) dbg;
		
		if(ticks>1)
			tranger.imageSfx.drawFadedImage(g2d, img, fpt.x, fpt.y-50, fademult);
		
	}
	
	public void do_test() {
		
		Double mult;
		// "fade up and down"
		if (ticks > midtick) {
			
			// led up to mid point...
			// get mult of num. of led tick 0 to mid position		
			mult = (totticks-ticks) * 1.0 / (totticks-midtick);
			
		} else // go back down from midpoint(1f), then to 0
			if (ticks < midtick) {
				
					mult = ticks * 1.0 / midtick;	
				
			}
 
			else // ticks exactly mid value
				mult = 1.0;
		
		fademult = mult.floatValue();
		
	}
	
	public void do_test_draw(Graphics dbg, TexasRanger t) {
		Graphics2D g2d = (Graphics2D) dbg;
		
		if(ticks>1)
			tranger.imageSfx.drawFadedImage(g2d, img, fpt.x, fpt.y-50, fademult);
		
	}

}
