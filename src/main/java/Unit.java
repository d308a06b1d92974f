/*
 * Holds one unit's stats (hit points, morale, movement, facing, next action time) and builds the
 * picture drawn for it. The constructor copies the stat arguments, then loadImgArr uses typestr to
 * pick seven-entry image arrays from tranger, one entry per facing 0 to 6, plus a kayo image from
 * the ImagesLoader. setAlliancePlayer must run afterwards to fill the player and alliance names.
 * final_image composes a sprite from the morale band, punchSequence and health band, and enlarges
 * leaders; draw centres that sprite on a rectangle. Morale also sets delay, which use_up_action
 * adds to the current turn to schedule the next action in act.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

//**************************************************************
//Unit
// This class implements the object representing a Unit
//**************************************************************
public class Unit implements Cloneable {

	/**
	 * Morale bands returned by getMoraleState, from lowest to highest morale; final_image, delay
	 * and the morale string and colour methods switch on them.
	 */
	final static public int SM_DROOPING  = 1;
	final static public int SM_TIRED     = 2;
	final static public int SM_AVERAGE   = 3;
	final static public int SM_ENTHUSED  = 4;

	/**
	 * Health bands; getHealthState yields only the first three, while the string and colour
	 * methods also handle SH_BUFF.
	 */
	final static public int SH_BLEEDING  = 1;
	final static public int SH_SCUFFED   = 2;
	final static public int SH_NORMAL    = 3;
	final static public int SH_BUFF      = 4;

	// Private and Protected Data Members //
	private TexasRanger tranger = null;

	// Public Data Members //
	public int id;                  // id number of unit
	public String name;             // name of unit
	public String typestr;          // type of unit
	public char side;               // side of unit: r, b, y, g, t, u
	public char ldr;                // is leader: y - yes

	public int hp;	                // hit points
	public int shp;		        // starting hit points
	public int st;			// strength rating
	public int dx;			// dexterity rating
	public int mor;                 // morale rating

	public int cmove;	        // current move points (current)
	public int smove;	        // move points since last action (since)
	public int mmove;	        // move points per turn (max)
	/**
	 * facing indexes every image array in final_image, so a value outside 0..6 throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	public int facing;		// facing: 0 to 6
	public int range;	        // range

	/**
	 * use_up_action sets this to the current turn plus delay() plus its adjustment.
	 */
	public int act;			// next action current time for this unit

	public boolean defend;          // defend is true for this unit

	/**
	 * final_image draws punch frames for 1 or 2; any other value draws the standing frame.
	 */
	public int punchSequence;       // punching sequence index
					// 0 - not punching
					// 1 - normal punch
					// 2 - secondary punch

	public BufferedImage imgarr[];       // base images
	public BufferedImage imgp1arr[];     // base punch 1 images
	public BufferedImage imgp2arr[];     // base punch 2 images
	public BufferedImage imgaarr[];      // alt1 images
	public BufferedImage imgp1aarr[];    // alt1 punch 1 images
	public BufferedImage imgp2aarr[];    // alt1 punch 2 images
	public BufferedImage imgbarr[];      // alt2 images
	public BufferedImage imgp1barr[];    // alt2 punch 1 images
	public BufferedImage imgp2barr[];    // alt2 punch 2 images
	/**
	 * Damage overlays drawn over the body in final_image: the rip sets when the unit is scuffed,
	 * the rrip sets when it is bleeding, each in the same variant the morale band chose for the
	 * body.
	 */
	public BufferedImage riparr[];       // base rip images
	public BufferedImage ripaarr[];      // alt1 rip images
	public BufferedImage ripbarr[];      // alt2 rip images
	public BufferedImage rriparr[];      // base deadly rip images
	public BufferedImage rripaarr[];     // alt1 deadly rip images
	public BufferedImage rripbarr[];     // alt2 deadly rip images

	public BufferedImage kayoimg;   // kayo image
	public String player;           // player name
	public String alliance;         // alliance name

	Logger log = null;
	public Rectangle rect;

	//--------------
	// Constructor
	//--------------
	public Unit( TexasRanger tranger,
		int id,
		char ldr,
		String name,
		String typestr,
		char side,
		int  hp,
		int  shp,
		int  st,
		int  dx,
		int  mor,
		int  facing,
		int  range,
		int  act,
		ImagesLoader imgLdr,
		Logger log
		) {

		// save tranger reference
		this.log = log;
		// log and tranger must both be set before loadImgArr runs below, because it reads every
		// image array from tranger and reports an unknown type through log.
		this.tranger = tranger;
		this.id = id;
		this.ldr = ldr;
		this.name = name;
		this.typestr = typestr;
		this.side = side;
		this.hp = hp;
		this.shp = shp;
		this.st = st;
		this.dx = dx;
		this.mor = mor;
		// Move points start at 1 whatever the other arguments are.
		this.cmove = 1;
		this.smove = 1;
		this.mmove = 1;
		this.facing = facing;
		this.range = range;
		this.act = act;
		
		// A new unit starts neither punching nor defending.
		punchSequence = 0;
		defend = false;
		
		// Each array gets seven slots, one per facing, so that SetArray0To6 can fill them by
		// index.
		imgarr = new BufferedImage[7];
		imgp1arr = new BufferedImage[7];
		imgp2arr = new BufferedImage[7];
		imgaarr = new BufferedImage[7];
		imgp1aarr = new BufferedImage[7];
		imgp2aarr = new BufferedImage[7];
		imgbarr = new BufferedImage[7];
		imgp1barr = new BufferedImage[7];
		imgp2barr = new BufferedImage[7];

		riparr = new BufferedImage[7];
		ripaarr = new BufferedImage[7];
		ripbarr = new BufferedImage[7];
		rriparr = new BufferedImage[7];
		rripaarr = new BufferedImage[7];
		rripbarr = new BufferedImage[7];
		
		// For an unknown typestr every array stays all null, and final_image then throws a
		// NullPointerException on imga.getWidth().
		loadImgArr(typestr, imgLdr);
		
		// this gets updated later, after the unit is already loaded into the unlist
		player = null;
		// These stay null until setAlliancePlayer runs; UnitList.add_player does this for every
		// unit in a list.
		alliance = null;
	}

	//------------------
	// setAlliancePlayer
	//------------------
	public void setAlliancePlayer( AllianceList allist ) {

		// Both lookups use the side character; a null result becomes "Unknown", so logit and
		// displays show a name instead of null.
		Player player = allist.get_player(side);
		Alliance all = allist.get_side(side);

		if (player == null) {

			this.player = "Unknown";
		}
		else {

			this.player = player.name;
		}

		if (all == null) {

			this.alliance = "Unknown";
		}
		else {

			this.alliance = all.name;
		}
	}

	//-----------
	// loadImgArr
	//-----------
	public void loadImgArr( String typestr, ImagesLoader imgLdr ) {

		// typestr must match exactly. Each of the seven types takes its own body sets and kayo
		// image. Most types share the grip and rrip overlay sets, but t_trp and g_trp take
		// different ones below.
		if (typestr.compareTo("w_trp")==0) {

			kayoimg = imgLdr.getImage("wkayo");
		
			SetArray0To6(imgarr, tranger.wtrparr);
			SetArray0To6(imgp1arr, tranger.wtrpp1arr);
			SetArray0To6(imgp2arr, tranger.wtrpp2arr);

			SetArray0To6(imgaarr, tranger.wtrpaarr);
			SetArray0To6(imgp1aarr, tranger.wtrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.wtrpp2aarr);

			SetArray0To6(imgbarr, tranger.wtrpbarr);
			SetArray0To6(imgp1barr, tranger.wtrpp1barr);
			SetArray0To6(imgp2barr, tranger.wtrpp2barr);

			SetArray0To6(riparr, tranger.griparr);
			SetArray0To6(ripaarr, tranger.gripaarr);
			SetArray0To6(ripbarr, tranger.gripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else if (typestr.compareTo("r_trp")==0) {

			kayoimg = imgLdr.getImage("rkayo");
		
			SetArray0To6(imgarr, tranger.rtrparr);
			SetArray0To6(imgp1arr, tranger.rtrpp1arr);
			SetArray0To6(imgp2arr, tranger.rtrpp2arr);

			SetArray0To6(imgaarr, tranger.rtrpaarr);
			SetArray0To6(imgp1aarr, tranger.rtrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.rtrpp2aarr);

			SetArray0To6(imgbarr, tranger.rtrpbarr);
			SetArray0To6(imgp1barr, tranger.rtrpp1barr);
			SetArray0To6(imgp2barr, tranger.rtrpp2barr);

			SetArray0To6(riparr, tranger.griparr);
			SetArray0To6(ripaarr, tranger.gripaarr);
			SetArray0To6(ripbarr, tranger.gripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else if (typestr.compareTo("y_trp")==0) {

			kayoimg = imgLdr.getImage("ykayo");
		
			SetArray0To6(imgarr, tranger.ytrparr);
			SetArray0To6(imgp1arr, tranger.ytrpp1arr);
			SetArray0To6(imgp2arr, tranger.ytrpp2arr);

			SetArray0To6(imgaarr, tranger.ytrpaarr);
			SetArray0To6(imgp1aarr, tranger.ytrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.ytrpp2aarr);

			SetArray0To6(imgbarr, tranger.ytrpbarr);
			SetArray0To6(imgp1barr, tranger.ytrpp1barr);
			SetArray0To6(imgp2barr, tranger.ytrpp2barr);

			SetArray0To6(riparr, tranger.griparr);
			SetArray0To6(ripaarr, tranger.gripaarr);
			SetArray0To6(ripbarr, tranger.gripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else if (typestr.compareTo("b_trp")==0) {

			kayoimg = imgLdr.getImage("bkayo");
		
			SetArray0To6(imgarr, tranger.btrparr);
			SetArray0To6(imgp1arr, tranger.btrpp1arr);
			SetArray0To6(imgp2arr, tranger.btrpp2arr);

			SetArray0To6(imgaarr, tranger.btrpaarr);
			SetArray0To6(imgp1aarr, tranger.btrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.btrpp2aarr);

			SetArray0To6(imgbarr, tranger.btrpbarr);
			SetArray0To6(imgp1barr, tranger.btrpp1barr);
			SetArray0To6(imgp2barr, tranger.btrpp2barr);

			SetArray0To6(riparr, tranger.griparr);
			SetArray0To6(ripaarr, tranger.gripaarr);
			SetArray0To6(ripbarr, tranger.gripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else if (typestr.compareTo("t_trp")==0) {

			kayoimg = imgLdr.getImage("tkayo");
		
			SetArray0To6(imgarr, tranger.ttrparr);
			SetArray0To6(imgp1arr, tranger.ttrpp1arr);
			SetArray0To6(imgp2arr, tranger.ttrpp2arr);

			SetArray0To6(imgaarr, tranger.ttrpaarr);
			SetArray0To6(imgp1aarr, tranger.ttrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.ttrpp2aarr);

			SetArray0To6(imgbarr, tranger.ttrpbarr);
			SetArray0To6(imgp1barr, tranger.ttrpp1barr);
			SetArray0To6(imgp2barr, tranger.ttrpp2barr);

			// t_trp takes the brip sets for its scuffed overlay and the srip sets for its bleeding
			// overlay.
			SetArray0To6(riparr, tranger.briparr);
			SetArray0To6(ripaarr, tranger.bripaarr);
			SetArray0To6(ripbarr, tranger.bripbarr);

			SetArray0To6(rriparr, tranger.sriparr);
			SetArray0To6(rripaarr, tranger.sripaarr);
			SetArray0To6(rripbarr, tranger.sripbarr);
		}
		else if (typestr.compareTo("g_trp")==0) {

			kayoimg = imgLdr.getImage("gkayo");
		
			SetArray0To6(imgarr, tranger.gtrparr);
			SetArray0To6(imgp1arr, tranger.gtrpp1arr);
			SetArray0To6(imgp2arr, tranger.gtrpp2arr);

			SetArray0To6(imgaarr, tranger.gtrpaarr);
			SetArray0To6(imgp1aarr, tranger.gtrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.gtrpp2aarr);

			SetArray0To6(imgbarr, tranger.gtrpbarr);
			SetArray0To6(imgp1barr, tranger.gtrpp1barr);
			SetArray0To6(imgp2barr, tranger.gtrpp2barr);

			// g_trp takes the brip sets for its scuffed overlay but the shared rrip sets for its
			// bleeding overlay.
			SetArray0To6(riparr, tranger.briparr);
			SetArray0To6(ripaarr, tranger.bripaarr);
			SetArray0To6(ripbarr, tranger.bripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else if (typestr.compareTo("u_trp")==0) {

			kayoimg = imgLdr.getImage("ukayo");
		
			SetArray0To6(imgarr, tranger.utrparr);
			SetArray0To6(imgp1arr, tranger.utrpp1arr);
			SetArray0To6(imgp2arr, tranger.utrpp2arr);

			SetArray0To6(imgaarr, tranger.utrpaarr);
			SetArray0To6(imgp1aarr, tranger.utrpp1aarr);
			SetArray0To6(imgp2aarr, tranger.utrpp2aarr);

			SetArray0To6(imgbarr, tranger.utrpbarr);
			SetArray0To6(imgp1barr, tranger.utrpp1barr);
			SetArray0To6(imgp2barr, tranger.utrpp2barr);

			SetArray0To6(riparr, tranger.griparr);
			SetArray0To6(ripaarr, tranger.gripaarr);
			SetArray0To6(ripbarr, tranger.gripbarr);

			SetArray0To6(rriparr, tranger.rriparr);
			SetArray0To6(rripaarr, tranger.rripaarr);
			SetArray0To6(rripbarr, tranger.rripbarr);
		}
		else {

			// An unknown type is only logged, and the image arrays remain null.
			log.wrt("loadImgArr: " + "Unit type " + typestr + " unknown!" );
		}
	}

	/**
	 * Copies element references, not pixels, so every unit of a type shares the same BufferedImage
	 * objects held by tranger. Both arrays need at least seven entries or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private void SetArray0To6( BufferedImage[] to, BufferedImage[] from ) {

		to[0] = from[0];
		to[1] = from[1];
		to[2] = from[2];
		to[3] = from[3];
		to[4] = from[4];
		to[5] = from[5];
		to[6] = from[6];
	}

	//------
	// draw
	//------
	public void draw(   Graphics g,
		Font font,
		FontMetrics fm,
		Rectangle rect,
		TexasRanger tranger
		) {

		// The cast requires a Graphics2D, which is what Swing and BufferedImage graphics supply.
		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(Color.black);
		g2.setFont(font);

		// A new composite is built on every call, so changes to morale, health or punchSequence
		// show on the next draw.
		BufferedImage img = final_image();
		if (img != null) {

			// The sprite is centred on a 100x100 cell whose top-left corner is (rect.x,
			// rect.y-50). For a 120-wide leader sprite, (120-100)/2 = 10, so it is drawn 10 pixels
			// further left and overhangs both sides equally. tranger serves as the ImageObserver.
			int a = rect.x;
			int b = rect.y - 50;

			int w = img.getWidth();
			int h = img.getHeight();

			g2.drawImage(img, a-(w-100)/2, b-(h-100)/2, tranger);
		}
	}

	//-------------
	// final_image
	//-------------
	public BufferedImage final_image () {

		// Picks each set's frame for the current facing.
		BufferedImage imga = imgarr[facing];
		BufferedImage imgp1a = imgp1arr[facing];
		BufferedImage imgp2a = imgp2arr[facing];

		BufferedImage imgb = imgaarr[facing];
		BufferedImage imgp1b = imgp1aarr[facing];
		BufferedImage imgp2b = imgp2aarr[facing];

		BufferedImage imgc = imgbarr[facing];
		BufferedImage imgp1c = imgp1barr[facing];
		BufferedImage imgp2c = imgp2barr[facing];

		BufferedImage ripa = riparr[facing];
		BufferedImage ripb = ripaarr[facing];
		BufferedImage ripc = ripbarr[facing];

		BufferedImage rripa = rriparr[facing];
		BufferedImage rripb = rripaarr[facing];
		BufferedImage rripc = rripbarr[facing];

		// The canvas takes the size of the base frame; the other frames are drawn at 0,0 and are
		// clipped to that size.
		int w = imga.getWidth();
		int h = imga.getHeight();
	
		// An ARGB canvas keeps the areas outside the figure transparent, so the map shows through
		// when draw paints it.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		BufferedImage ripimg = null;
		BufferedImage rripimg = null;

		int mstate = getMoraleState();
		// Drooping morale uses the alt2 body sets for every side.
		if (mstate == Unit.SM_DROOPING) {

			if (punchSequence == 1) {
				
				g.drawImage(imgp1c, 0, 0, null);
			}
			else if (punchSequence == 2) {
				
				g.drawImage(imgp2c, 0, 0, null);
			}
			else {
				
				g.drawImage(imgc, 0, 0, null);
			}
			
			ripimg = ripc;
			rripimg = rripc;
		}
		else if (mstate == Unit.SM_TIRED &&
			side != 'r' && side != 'y') {
				
			if (punchSequence == 1) {
				
				g.drawImage(imgp1b, 0, 0, null);
			}
			else if (punchSequence == 2) {
				
				g.drawImage(imgp2b, 0, 0, null);
			}
			else {
				
				g.drawImage(imgb, 0, 0, null);
			}
			
			ripimg = ripb;
			rripimg = rripb;
		}
		else {
				
			if (punchSequence == 1) {
				
				g.drawImage(imgp1a, 0, 0, null);
			}
			else if (punchSequence == 2) {
				
				g.drawImage(imgp2a, 0, 0, null);
			}
			else {
				
				g.drawImage(imga, 0, 0, null);
			}
			
			ripimg = ripa;
			rripimg = rripa;
		}

		// Bleeding (hp at most shp/3) adds the rrip overlay. Scuffed adds the rip overlay, except
		// for sides 'r' and 'y'. Normal adds nothing.
		int hstate = getHealthState();
		if (hstate == SH_BLEEDING) {

			g.drawImage(rripimg, 0, 0, null);
			
		} else if (hstate == SH_SCUFFED &&
			side != 'r' && side != 'y') {
				
			g.drawImage(ripimg, 0, 0, null);
		}

		// The graphics are released before any resize, since ResizedImage draws the finished
		// composite.
		g.dispose();

		// Leaders are scaled by 1.2, so 100x100 becomes 120x120; draw recentres it using the new
		// width and height.
		if (ldr == 'y') img = ResizedImage(img, 1.2f, 1.2f);
		
		return img;
	}

	//-------------
	// ResizedImage
	//-------------
	BufferedImage ResizedImage(BufferedImage from, float dx, float dy) {

		// A null source is logged and null is returned; draw skips drawing when it gets null.
		if (from == null) {

			log.wrt("ResizedImage: " +
				"no from image to copy!" );
			return null;
		}
		
		// The scaled size is truncated: 101*1.2 = 121.2 becomes 121. A product below 1 gives size
		// 0, and the BufferedImage constructor throws IllegalArgumentException for that.
		int w = (int)(from.getWidth()*dx);
		int h = (int)(from.getHeight()*dy);
		BufferedImage to = new BufferedImage(w, h,
			BufferedImage.TYPE_INT_ARGB);
		
		if (to == null) {

			log.wrt("ResizedImage: " +
				"failed to create To image!" );
			return null;
		}

		Graphics g = to.createGraphics();
		
		if (g == null) {

			log.wrt("ResizedImage: " +
				"failed to create Graphics!" );
			return null;
		}

		// Passing the target width and height makes drawImage stretch the source to fill the whole
		// new image.
		g.drawImage(from, 0, 0, w, h, null);
		
		g.dispose();
		
		return to;
	}

	//-------
	// logit
	//-------
	public void logit(int uidx) {

		// uidx is the caller's list position and is only printed; three lines are written per
		// unit.
		log.wrt(String.format("un[%d]: id=%d, ldr='%c', name='%s', typestr='%s', side='%c', hp=%d, shp=%d",
			uidx, id, ldr, name, typestr, side, hp, shp));
			
		log.wrt(String.format("      st=%d, dx=%d, mor=%d, facing=%d, range=%d, act=%d",
			st, dx, mor, facing, range, act));
			
		log.wrt(String.format("      player='%s', alliance='%s'",
			player, alliance));
	}

	//-----------------
	// use_up_action()
	//-----------------
	public boolean use_up_action( TexasRanger tranger, int radjust ) {

		// Zeroes the current move points and schedules the next action. Example: turn 20, mor 80
		// (average, delay 5), radjust 2 gives act = 27. Returns true in every case.
		cmove = 0;
		act = tranger.rangeranim.turn + delay();
		act += radjust;
		return true;
	}

	//---------
	// delay()
	//---------
	public int delay() {

		// Lower morale waits longer between actions: 6 turns when drooping, 5 when tired or
		// average, 4 when enthused.
		switch (getMoraleState()) {

			case SM_DROOPING:  return 6;
			case SM_TIRED:     return 5;
			case SM_AVERAGE:   return 5;
			case SM_ENTHUSED:  return 4;
		}
		return 12;
	}

	//---------------
	// getMoraleState
	//---------------
	public int getMoraleState() {

		// The thresholds are strict: mor 101 and up is enthused, 71 to 100 average, 41 to 70
		// tired, and 40 or below, including negatives, drooping. For example, mor 70 is tired.
		if (mor > 100) return SM_ENTHUSED;
		if (mor > 70) return SM_AVERAGE;
		if (mor > 40) return SM_TIRED;
		return SM_DROOPING;
	}

	//-----------------
	// getMoraleString
	//-----------------
	public String getMoraleString() {

		switch (getMoraleState()) {

			case SM_DROOPING:  return "Drooping";
			// Sides 'y' and 'r' report the tired band as "Average", matching final_image, which
			// draws them with base images.
			case SM_TIRED:     if (side == 'y' || side == 'r') return "Average"; else return "Tired";
			case SM_AVERAGE:   return "Average";
			case SM_ENTHUSED:  return "Enthused";
		}
		return "Unknown";
	}

	//----------------
	// getMoraleColor
	//----------------
	public Color getMoraleColor() {

		switch (getMoraleState()) {

			case SM_DROOPING:  return Color.red;
			// Same side rule as getMoraleString: sides 'y' and 'r' show the tired band in the
			// average colour.
			case SM_TIRED:     if (side == 'y' || side == 'r') return Color.green; else return Color.yellow;
			case SM_AVERAGE:   return Color.green;
			case SM_ENTHUSED:  return Color.white;
		}
		return Color.cyan;
	}

	//-----------------
	// getHealthState
	//-----------------
	public int getHealthState() {

		// Uses integer division. With shp 10: (2*10)/3 = 6, so hp 7 to 10 is normal; 10/3 = 3, so
		// hp 4 to 6 is scuffed; hp 3 or less is bleeding. With shp 0, any positive hp counts as
		// normal.
		if (hp > (2*shp)/3) return SH_NORMAL;
		if (hp > shp/3) return SH_SCUFFED;
		return SH_BLEEDING;
	}

	//------------------
	// getHealthString
	//------------------
	public String getHealthString() {

		switch (getHealthState()) {

			case SH_BLEEDING: return "Bleeding";
			// Sides 'y' and 'r' report the scuffed band as "Normal", matching final_image, which
			// skips their rip overlay.
			case SH_SCUFFED:  if (side == 'y' || side == 'r') return "Normal"; else return "Scuffed";
			case SH_NORMAL:   return "Normal";
			case SH_BUFF:     return "Buff";
		}
		return "Unknown";
	}

	//----------------
	// getHealthColor
	//----------------
	public Color getHealthColor() {

		switch (getHealthState()) {

			case SH_BLEEDING: return Color.red;
			// Same side rule as getHealthString, so scuffed 'y' and 'r' units show green.
			case SH_SCUFFED:  if (side == 'y' || side == 'r') return Color.green; else return Color.yellow;
			case SH_NORMAL:   return Color.green;
			case SH_BUFF:     return Color.white;
		}
		return Color.cyan;
	}

	//---------------
	// dec_morale(x)
	//---------------
	public void dec_morale(int x) {

		// Morale is clamped at 0, so mor 10 minus 25 gives 0. A negative x raises morale, with no
		// upper limit.
		mor -= x;
		if (mor < 0) mor = 0;
	}

	//-------
	// clone
	//-------
	public Object clone() {

		// Object.clone is shallow: the copy shares its image arrays, strings and tranger with the
		// original, so replacing an array element in one changes the other.
		try { return super.clone(); }
		catch( CloneNotSupportedException e ) {

			throw new InternalError( e.toString() );
		}
	}
}
