/*
 * Sets up and runs the game's full-screen window. The constructor switches the default screen to
 * exclusive full-screen mode and creates the back buffer. It then loads images and sounds, builds
 * recoloured sprite sets by exact pixel-colour replacement, and creates the fonts, buttons,
 * screens, grids, two PlayerT objects and the RangerAnim. Mouse presses go through testPress,
 * which lets an open error box take them first and otherwise routes them by main_state. Choosing a
 * scenario calls setupScen, which builds the Board and lists and starts the animation. Exit goes
 * through finishOff, whether from buttons, keys or the JVM shutdown hook, while earlyError shows a
 * fatal message and ends the process.
 */
import java.awt.AlphaComposite;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Composite;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.ImageCapabilities;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * The window itself is the full-screen exclusive window, and the constructor passes this object as
 * an argument to ScenScreen, HelpScreen, PlayerT and RangerAnim, while setupScen passes it to
 * TScenario, Board and UnitList.
 */
public class TexasRanger extends JFrame {
	static final long serialVersionUID = 1000L;
 	/**
 	 * When true, initFullScreen prints the device's image and buffer capabilities after the buffer
 	 * strategy exists.
 	 */
 	static final boolean scrndebug = false;
 	static final String version = "1.3";
	/**
	 * The requested display-mode size and the fixed size of bkgrdImg; pWidth and pHeight hold the
	 * size the window actually got.
	 */
	static final int SCREENX = 1024;
 	static final int SCREENY = 768;

	private static final String IMS_FILE = "imsInfo.txt";	// filename for images
	private static final String SNDS_FILE = "clipsInfo.txt";	// filename for sounds
	
	/**
	 * Values for main_state; testPress picks its click handler by comparing against these, and the
	 * numbering matches the comment on main_state.
	 */
	public static final int S_INTRO = 1;
	public static final int S_SCEN = 2;
	public static final int S_MAIN = 3;
	public static final int S_MENU = 4;
	public static final int S_END = 5;
	public static final int S_HELP = 6;
	
	public static final int D_MOVE = 1;
	public static final int D_ATK = 2;
	public static final int D_PUNCH = 3;
	public static final int D_REST = 4;
	public static final int D_TEST = 5;
	public static final int D_HMOVE = 6;

	public static final int PSQR_WIDTH = 100;
	public static final int PSQR_HEIGHT = 100;

	// terrain types for the board
	public static final int T_FLOOR = 0;
	public static final int T_WALL = 1;
	public static final int T_HWALL = 2;
	public static final int T_TABLE = 3;
	public static final int T_WALLW = 4;
	public static final int T_WALLBW = 5;
	public static final int T_HWALLW = 6;
	public static final int T_HWALLBW = 7;
	public static final int T_CLEAR = 10;
	public static final int T_WATER = 12;
	public static final int T_FOREST = 14;
	public static final int T_ROUGH = 15;
	public static final int T_SWAMP = 17;
	public static final int T_LROUGH = 18;
	public static final int T_FORD = 22;
	public static final int T_SAL_DOOR = 23;
	public static final int T_INVIS = 24;


	public static final int U_GOOD = 1;
	public static final int U_BAD = 2;

	/**
	 * The M_C values are the negatives of the matching M_H values: 7 and -7, 6 and -6.
	 */
	public static final int M_HWAITCLICK = 8;
	public static final int M_HSTARTTURN = 7;
	public static final int M_HTURNPROC = 6;
	public static final int M_NEXTIMP = 3;
	
	public static final int M_CSTARTTURN = -7;
	public static final int M_CTURNPROC = -6;

	// Mouse Helper values
	public static final int MH_BLANK = -1;
	public static final int MH_NAME = -2;
	public static final int MH_SPECIALS = -3;
	public static final int MH_MORALE = -4;
	public static final int MH_HEALTH = -5;

	// scenario folder
	public static final String SCENDIR = "scenario";

	// BufferedImages for separate copies of people
	public BufferedImage [] griparr;
	/**
	 * Every sprite array below holds seven frames filled in ld_cr_images, with the a and b
	 * variants sharing frame 0 with their plain set.
	 */
	public BufferedImage [] gripaarr;
	public BufferedImage [] gripbarr;
	public BufferedImage [] briparr;
	public BufferedImage [] bripaarr;
	public BufferedImage [] bripbarr;
	public BufferedImage [] rriparr;
	public BufferedImage [] rripaarr;
	public BufferedImage [] rripbarr;
	public BufferedImage [] sriparr;
	public BufferedImage [] sripaarr;
	public BufferedImage [] sripbarr;

	/**
	 * The rtrp arrays are loaded from image files by LoadImgArray, and the ytrp arrays below are
	 * recoloured copies of them.
	 */
	public BufferedImage [] rtrparr;	// Red
	public BufferedImage [] rtrpp1arr;
	public BufferedImage [] rtrpp2arr;
	public BufferedImage [] rtrpaarr;
	public BufferedImage [] rtrpp1aarr;
	public BufferedImage [] rtrpp2aarr;
	public BufferedImage [] rtrpbarr;
	public BufferedImage [] rtrpp1barr;
	public BufferedImage [] rtrpp2barr;

	/**
	 * Not loaded: each is produced by colorCopy from the rtrp array of the same name pattern.
	 */
	public BufferedImage [] ytrparr;
	public BufferedImage [] ytrpp1arr;
	public BufferedImage [] ytrpp2arr;
	public BufferedImage [] ytrpaarr;
	public BufferedImage [] ytrpp1aarr;
	public BufferedImage [] ytrpp2aarr;
	public BufferedImage [] ytrpbarr;
	public BufferedImage [] ytrpp1barr;
	public BufferedImage [] ytrpp2barr;

	public BufferedImage [] wtrparr; // White
	public BufferedImage [] wtrpp1arr;
	public BufferedImage [] wtrpp2arr;
	public BufferedImage [] wtrpaarr;
	public BufferedImage [] wtrpp1aarr;
	public BufferedImage [] wtrpp2aarr;
	public BufferedImage [] wtrpbarr;
	public BufferedImage [] wtrpp1barr;
	public BufferedImage [] wtrpp2barr;

	/**
	 * Produced from the wtrp arrays by five exact-colour replacement rules.
	 */
	public BufferedImage [] btrparr; // Black
	public BufferedImage [] btrpp1arr;
	public BufferedImage [] btrpp2arr;
	public BufferedImage [] btrpaarr;
	public BufferedImage [] btrpp1aarr;
	public BufferedImage [] btrpp2aarr;
	public BufferedImage [] btrpbarr;
	public BufferedImage [] btrpp1barr;
	public BufferedImage [] btrpp2barr;

	/**
	 * Produced from the wtrp arrays by six replacement rules.
	 */
	public BufferedImage [] ttrparr;
	public BufferedImage [] ttrpp1arr;
	public BufferedImage [] ttrpp2arr;
	public BufferedImage [] ttrpaarr;
	public BufferedImage [] ttrpp1aarr;
	public BufferedImage [] ttrpp2aarr;
	public BufferedImage [] ttrpbarr;
	public BufferedImage [] ttrpp1barr;
	public BufferedImage [] ttrpp2barr;

	/**
	 * The grey and uniform sets are each produced from wtrp with four replacement rules.
	 */
	public BufferedImage [] gtrparr; // Grey
	public BufferedImage [] gtrpp1arr;
	public BufferedImage [] gtrpp2arr;
	public BufferedImage [] gtrpaarr;
	public BufferedImage [] gtrpp1aarr;
	public BufferedImage [] gtrpp2aarr;
	public BufferedImage [] gtrpbarr;
	public BufferedImage [] gtrpp1barr;
	public BufferedImage [] gtrpp2barr;

	public BufferedImage [] utrparr; // Uniform
	public BufferedImage [] utrpp1arr;
	public BufferedImage [] utrpp2arr;
	public BufferedImage [] utrpaarr;
	public BufferedImage [] utrpp1aarr;
	public BufferedImage [] utrpp2aarr;
	public BufferedImage [] utrpbarr;
	public BufferedImage [] utrpp1barr;
	public BufferedImage [] utrpp2barr;

    /**
     * Built once in ld_cr_images at SCREENX by SCREENY, as a solid fill with the woodpanel image
     * laid over it at half opacity.
     */
    public BufferedImage bkgrdImg = null;
	/**
	 * main turns this into the frame period, so 10 gives 100 ms.
	 */
	private static int DEFAULT_FPS = 10;
	/**
	 * Passed to createBufferStrategy; two means one back buffer plus the visible screen.
	 */
	private static final int NUM_BUFFERS = 2;

	private ClipsLoader clipsLoader = null;
	private ImagesLoader imsLoader = null;
	public ImageSFXs imageSfx = null;

	/**
	 * Read from the window bounds after the display-mode change. Button centring and centerRect
	 * use these values rather than SCREENX and SCREENY.
	 */
	public int pWidth;
	public int pHeight;
	
	/**
	 * Volatile so that writes made here are seen by other threads. testMove ignores mouse motion
	 * until animrunning is set at the end of the constructor.
	 */
	volatile boolean animrunning = false;
	volatile boolean cplayrunning = false;
	volatile boolean hplayrunning = false;

	private GraphicsDevice gd;
	private BufferStrategy bufferStrategy;
    Logger log;

	/**
	 * The frame period in nanoseconds, as main computes it.
	 */
	public long period;
	/**
	 * The last pointer position passed in by testMove, updated only while main_state is S_MAIN.
	 */
	public int mousex, mousey;
	volatile boolean gameOver = true;
	/**
	 * Set on the first pass through finishOff, so its body runs only once.
	 */
	private boolean finishedOff = false;
	private volatile boolean shuttingDown = false;	// set by the shutdown hook

	public Font font18, font24, font36, font48, font60, font72;
	public FontMetrics metrics18, metrics24, metrics36, metrics48, metrics60, metrics72;

	ErrorBox errorBox = null;
	ErrorBox fatalErrorBox = null;
	public RangerAnim rangeranim = null;
	public Rectangle scrnrect = null;
	public ScenScreen scenScreen = null;
	public HelpScreen helpScreen = null;
	
	public HGrid hgrid, ogrid;

	/**
	 * Tagged 'h' and 'c' in the constructor; setupScen hands both of them each new Board.
	 */
	PlayerT cplayer = null, hplayer = null;

	public TScenario tscen = null;
	/**
	 * Stays null until setupScen builds one. testPress and testMove use it only in S_MAIN, which
	 * setupScen sets after the board exists.
	 */
	private Board board = null;
	public UnitList unlist = null;
	public ReinList relist = null;
	public AllianceList allist = null;
	
	public RingList eringl = null, oringl = null;
	
	/**
	 * Mouse-over help areas on the right-hand panel, set in the constructor.
	 */
	public Rectangle nameHelp, specialHelp, moraleHelp, healthHelp;
	
	MyButton IntroNewButton, IntroExitButton, IntroHelpButton, MainExitButton, EndExitButton;

	public volatile int state = S_MAIN;
	public volatile int unitrow = -1, unitcol = -1;
	public volatile int main_state = S_INTRO;	// 1=intro menu, 2=scenario, 3=actual battle, 4=turn menu, 5=victory, defeat, 6=help
    /**
     * Call counters that make punchSound and fallSound alternate between two clips.
     */
    private int punchcnt = 0;
    private int fallcnt = 0;

    // fps is frames per second
    public static void main(String args[]) {
           // Integer division: 10 fps gives 100 ms, and an fps of 3 would give 333 ms, dropping
           // the remainder.
           int fps = DEFAULT_FPS;
           // Set before any window is created, so Java2D sees it when it starts up.
           System.setProperty("sun.java2d.translaccel", "true");
           long period = 1000L / fps;
           System.out.println("fps: " + fps + "; period: " + period + " ms");
		   // 100 ms times 1,000,000 gives 100,000,000 ns for period. main returns once
		   // construction ends, and the program then runs on the event thread and the objects the
		   // constructor created.
		   new TexasRanger(period * 1000000L); // ms --> nanosecs
      } // end of main()

    /**
     * The order of steps matters. Full-screen mode and bufferStrategy must exist before anything
     * draws, earlyError included. Images and fonts must be ready before ScenScreen and HelpScreen,
     * which receive them. Both players are created before rangeranim. Any failed step calls
     * earlyError, which does not return.
     */
    public TexasRanger(long period) {
    	super("Texas Ranger");
		log = new Logger();
		log.wrt("TexasRanger:1: period=" + period);
		this.period = period;
		
		initFullScreen();	// any creation of Buffers must be after this point
		
		// Registered before the image load, so the exit keys and the shutdown hook already work
		// while images are being loaded.
		readyForTermination();
	
		init_image_sound();
		
		init_fonts();
		init_buttons();
		
		// A false loadResult counts as a failure just as a null does.
		scenScreen = new ScenScreen(SCENDIR, imsLoader, log, this, pWidth, pHeight, font18, metrics18, font24, metrics24, font36, metrics36);
		if((scenScreen == null) || !scenScreen.loadResult) {
			earlyError("Failed to create scenScreen!");
		}
		
		helpScreen = new HelpScreen(imsLoader, log, this, pWidth, pHeight, font18, metrics18, font24, metrics24, font36, metrics36);
		if((helpScreen == null) || !helpScreen.loadResult) {
			earlyError("Failed to create helpScreen!");
		}
		
		scrnrect = new Rectangle(0, 0, pWidth, pHeight);
		
		// Both grids get the same geometry; only the ninth argument differs, 0 for hgrid and 1 for
		// ogrid.
		hgrid = new HGrid(30, 10, 780, 750, 30, 30, 100, 100, 0, log);
		ogrid = new HGrid(30, 10, 780, 750, 30, 30, 100, 100, 1, log);
		
		// screen areas for the mouse-over help
		nameHelp = new Rectangle(790, 140, 210, 50);
		specialHelp = new Rectangle(790, 210, 210, 30);
		moraleHelp = new Rectangle(790, 250, 210, 25);
		healthHelp = new Rectangle(790, 277, 210, 25);
		
		eringl = new RingList('e', log);
		oringl = new RingList('o', log);
		
		// listen for mouse presses | click
		addMouseListener( new MouseAdapter() {
			// Input is driven by presses, not full clicks. e.getButton tells testPress which
			// button was used.
			public void mousePressed(MouseEvent e) {
				testPress(e.getButton(), e.getX(), e.getY());
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				testMove(e.getX(), e.getY());
			}
		});
		
		// PlayerT receives 'h' here and 'c' below, and each running flag is set only after its
		// player object exists.
		hplayer = new PlayerT(clipsLoader, imsLoader, this, 'h', log);
		if(hplayer == null) {
			earlyError("Unable to create human player thread!");
		} else {
			hplayrunning = true;
		}
		
		cplayer = new PlayerT(clipsLoader, imsLoader, this, 'c', log);
		if(cplayer == null) {
			earlyError("Unable to create computer player thread!");
		} else {
			cplayrunning = true;
		}

		// board is still null at this point; setupScen later passes the real Board through
		// rangeranim.start.
		rangeranim = new RangerAnim(clipsLoader, imsLoader, this, bufferStrategy, board, false, log);
		if(rangeranim == null) {
			earlyError("Unable to create RangerAnim!");
		}
		// Set last, so testMove ignores mouse motion throughout setup.
		animrunning = true;

    } // end of TexasRanger()

	/**
	 * Creates the loaders from the listing files IMS_FILE and SNDS_FILE, starts the intro music,
	 * then builds every sprite set.
	 */
	private void init_image_sound() {
		
		imsLoader = new ImagesLoader(IMS_FILE);
		if(imsLoader == null) {
			earlyError("Unable to create ImagesLoader!");
		}
		
		imageSfx = new ImageSFXs();
		if(imageSfx == null) {
			earlyError("Unable to create ImageSFXs!");
		}
		
		clipsLoader = new ClipsLoader(SNDS_FILE);
		if(clipsLoader == null) {
			earlyError("Unable to create clipsLoader!");
		}
		
		clipsLoader.play("introMusic", false);
    	
		// Needs imsLoader, so it must stay after the loader is created.
		ld_cr_images();

	}

	/**
	 * Each index of the eight colour arrays is one replacement rule: a pixel exactly equal to
	 * (crfarr, cgfarr, cbfarr, cfromarr) as red, green, blue and alpha becomes (crtarr, cgtarr,
	 * cbtarr, ctoarr). The arrays are reused from set to set, so entries at or beyond ccnt keep
	 * old values that colorCopy never reads. Every source set is loaded before any set derived
	 * from it.
	 */
	private void ld_cr_images() {
		int[] cfromarr = new int[9];	// alpha
		int[] ctoarr = new int[9];		// alpha
		int[] crfarr = new int[9];		// red
		int[] crtarr = new int[9];		// red
		int[] cgfarr = new int[9];		// green
		int[] cgtarr = new int[9];		// green
		int[] cbfarr = new int[9];		// blue
		int[] cbtarr = new int[9];		// blue
		
		log.wrt("ld_cr_images: start");

		// Seven slots per set, for frame 0 plus frames 1 to 6, the range LoadImgArray and Copy0to6
		// fill.
		griparr = new BufferedImage[7];
		if(griparr == null) {
			earlyError("Unable to create grip BufferedImage!");
		}
		gripaarr = new BufferedImage[7];
		gripbarr = new BufferedImage[7];

		briparr = new BufferedImage[7];
		if(briparr == null) {
			earlyError("Unable to create brip BufferedImage!");
		}
		bripaarr = new BufferedImage[7];
		bripbarr = new BufferedImage[7];
log.wrt("ld_cr_images:2:");
		rriparr = new BufferedImage[7];
		if(rriparr == null) {
			earlyError("Unable to create rrip BufferedImage!");
		}
		rripaarr = new BufferedImage[7];
		rripbarr = new BufferedImage[7];

		sriparr = new BufferedImage[7];
		if(sriparr == null) {
			earlyError("Unable to create srip BufferedImage!");
		}
		sripaarr = new BufferedImage[7];
		sripbarr = new BufferedImage[7];

		wtrparr = new BufferedImage[7];
		if(wtrparr == null) {
			earlyError("Unable to create wtrp BufferedImage!");
		}
		wtrpp1arr = new BufferedImage[7];
		wtrpp2arr = new BufferedImage[7];
		wtrpaarr = new BufferedImage[7];
		wtrpp1aarr = new BufferedImage[7];
		wtrpp2aarr = new BufferedImage[7];
		wtrpbarr = new BufferedImage[7];
		wtrpp1barr = new BufferedImage[7];
		wtrpp2barr = new BufferedImage[7];

		rtrparr = new BufferedImage[7];
		if(rtrparr == null) {
			earlyError("Unable to create rtrp BufferedImage!");
		}
		rtrpp1arr = new BufferedImage[7];
		rtrpp2arr = new BufferedImage[7];
		rtrpaarr = new BufferedImage[7];
		rtrpp1aarr = new BufferedImage[7];
		rtrpp2aarr = new BufferedImage[7];
		rtrpbarr = new BufferedImage[7];
		rtrpp1barr = new BufferedImage[7];
		rtrpp2barr = new BufferedImage[7];

		ytrparr = new BufferedImage[7];
		if(ytrparr == null) {
			earlyError("Unable to create ytrp BufferedImage!");
		}
		ytrpp1arr = new BufferedImage[7];
		ytrpp2arr = new BufferedImage[7];
		ytrpaarr = new BufferedImage[7];
		ytrpp1aarr = new BufferedImage[7];
		ytrpp2aarr = new BufferedImage[7];
		ytrpbarr = new BufferedImage[7];
		ytrpp1barr = new BufferedImage[7];
		ytrpp2barr = new BufferedImage[7];

		btrparr = new BufferedImage[7];
		if(btrparr == null) {
			earlyError("Unable to create btrp BufferedImage!");
		}
		btrpp1arr = new BufferedImage[7];
		btrpp2arr = new BufferedImage[7];
		btrpaarr = new BufferedImage[7];
		btrpp1aarr = new BufferedImage[7];
		btrpp2aarr = new BufferedImage[7];
		btrpbarr = new BufferedImage[7];
		btrpp1barr = new BufferedImage[7];
		btrpp2barr = new BufferedImage[7];
log.wrt("ld_cr_images:3:");
		ttrparr = new BufferedImage[7];
		if(ttrparr == null) {
			earlyError("Unable to create ttrp BufferedImage!");
		}
		ttrpp1arr = new BufferedImage[7];
		ttrpp2arr = new BufferedImage[7];
		ttrpaarr = new BufferedImage[7];
		ttrpp1aarr = new BufferedImage[7];
		ttrpp2aarr = new BufferedImage[7];
		ttrpbarr = new BufferedImage[7];
		ttrpp1barr = new BufferedImage[7];
		ttrpp2barr = new BufferedImage[7];

		gtrparr = new BufferedImage[7];
		if(gtrparr == null) {
			earlyError("Unable to create gtrp BufferedImage!");
		}
		gtrpp1arr = new BufferedImage[7];
		gtrpp2arr = new BufferedImage[7];
		gtrpaarr = new BufferedImage[7];
		gtrpp1aarr = new BufferedImage[7];
		gtrpp2aarr = new BufferedImage[7];
		gtrpbarr = new BufferedImage[7];
		gtrpp1barr = new BufferedImage[7];
		gtrpp2barr = new BufferedImage[7];

		utrparr = new BufferedImage[7];
		if(utrparr == null) {
			earlyError("Unable to create utrp BufferedImage!");
		}
		utrpp1arr = new BufferedImage[7];
		utrpp2arr = new BufferedImage[7];
		utrpaarr = new BufferedImage[7];
		utrpp1aarr = new BufferedImage[7];
		utrpp2aarr = new BufferedImage[7];
		utrpbarr = new BufferedImage[7];
		utrpp1barr = new BufferedImage[7];
		utrpp2barr = new BufferedImage[7];
log.wrt("ld_cr_images:4:");
		// load images
		
		griparr[0] = imsLoader.getImage("gtear0");
		griparr[1] = imsLoader.getImage("gtear1");
		griparr[2] = imsLoader.getImage("gtear2");
		griparr[3] = imsLoader.getImage("gtear3");
		griparr[4] = imsLoader.getImage("gtear4");
		griparr[5] = imsLoader.getImage("gtear5");
		griparr[6] = imsLoader.getImage("gtear6");
log.wrt("ld_cr_images:5:");
		// The a and b sets reuse gtear0 as frame 0; only frames 1 to 6 carry the suffix.
		gripaarr[0] = imsLoader.getImage("gtear0");
		gripaarr[1] = imsLoader.getImage("gtear1a");
		gripaarr[2] = imsLoader.getImage("gtear2a");
		gripaarr[3] = imsLoader.getImage("gtear3a");
		gripaarr[4] = imsLoader.getImage("gtear4a");
		gripaarr[5] = imsLoader.getImage("gtear5a");
		gripaarr[6] = imsLoader.getImage("gtear6a");

		gripbarr[0] = imsLoader.getImage("gtear0");
		gripbarr[1] = imsLoader.getImage("gtear1b");
		gripbarr[2] = imsLoader.getImage("gtear2b");
		gripbarr[3] = imsLoader.getImage("gtear3b");
		gripbarr[4] = imsLoader.getImage("gtear4b");
		gripbarr[5] = imsLoader.getImage("gtear5b");
		gripbarr[6] = imsLoader.getImage("gtear6b");

		// create brip by doing a color copy on grip,
		// replacing its mid-grey pixels with another color
		cgfarr[0] = cbfarr[0] = crfarr[0] = 128;	// c=color
		cfromarr[0] = 255;	// alpha
		crtarr[0] = 0;
		cgtarr[0] = 0;
		cbtarr[0] = 0;
		ctoarr[0] = 255;
		// One rule: opaque (128,128,128) becomes opaque (0,0,0). Each derived set is built frame
		// by frame from its grip source, so every source frame must have loaded.
		int ccnt = 1;
		Copy0to6(briparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, griparr);
		Copy0to6(bripaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripaarr);
		Copy0to6(bripbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripbarr);

		// Same source colour, now mapped to (192,0,0); the srip rule below maps it to (255,0,0).
		cgfarr[0] = cbfarr[0] = crfarr[0] = 128;
		cfromarr[0] = 255;
		crtarr[0] = 192;
		cgtarr[0] = 0;
		cbtarr[0] = 0;
		ctoarr[0] = 255;
		ccnt = 1;
		Copy0to6(rriparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, griparr);
		Copy0to6(rripaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripaarr);
		Copy0to6(rripbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripbarr);
log.wrt("ld_cr_images:11:");

		cgfarr[0] = cbfarr[0] = crfarr[0] = 128;
		cfromarr[0] = 255;
		crtarr[0] = 255;
		cgtarr[0] = 0;
		cbtarr[0] = 0;
		ctoarr[0] = 255;
		ccnt = 1;
		Copy0to6(sriparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, griparr);
		Copy0to6(sripaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripaarr);
		Copy0to6(sripbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, gripbarr);

        // create RED[7]
		LoadImgArray(rtrparr, "rprone", "rtrp", "");
		// Following LoadImgArray, rtrpp1aarr for example gets rprone at index 0 and p1rtrp1a
		// through p1rtrp6a after it.
		LoadImgArray(rtrpaarr, "rprone", "rtrp", "a");
		LoadImgArray(rtrpbarr, "rprone", "rtrp", "b");
		LoadImgArray(rtrpp1arr, "rprone", "p1rtrp", "");
		LoadImgArray(rtrpp2arr, "rprone", "p2rtrp", "");
		LoadImgArray(rtrpp1aarr, "rprone", "p1rtrp", "a");
		LoadImgArray(rtrpp2aarr, "rprone", "p2rtrp", "a");
		LoadImgArray(rtrpp1barr, "rprone", "p1rtrp", "b");
		LoadImgArray(rtrpp2barr, "rprone", "p2rtrp", "b");

		// create ytrp[7] by changing the reds
		crfarr[0] = 255;
		cgfarr[0] = 0;
		cbfarr[0] = 0;
		cfromarr[0] = 255;
		crtarr[0] = 0;
		cgtarr[0] = 192;
		cbtarr[0] = 0;
		ctoarr[0] = 255;
		crfarr[1] = 192;
		cgfarr[1] = 0;
		cbfarr[1] = 0;
		cfromarr[1] = 255;
		crtarr[1] = 0;
		cgtarr[1] = 160;
		cbtarr[1] = 0;
		ctoarr[1] = 255;
		// Two rules: (255,0,0) to (0,192,0) and (192,0,0) to (0,160,0), both opaque. A ccnt of 2
		// limits colorCopy to indices 0 and 1.
		ccnt = 2;
		Copy0to6(ytrparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrparr);
		Copy0to6(ytrpaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpaarr);
		Copy0to6(ytrpbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpbarr);
		Copy0to6(ytrpp1arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp1arr);
		Copy0to6(ytrpp2arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp2arr);
		Copy0to6(ytrpp1aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp1aarr);
		Copy0to6(ytrpp2aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp2aarr);
		Copy0to6(ytrpp1barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp1barr);
		Copy0to6(ytrpp2barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, rtrpp2barr);
log.wrt("ld_cr_images:11.5:");

        // create WHITE[7]
		LoadImgArray(wtrparr, "wprone", "wtrp", "");
		LoadImgArray(wtrpaarr, "wprone", "wtrp", "a");
		LoadImgArray(wtrpbarr, "wprone", "wtrp", "b");
		LoadImgArray(wtrpp1arr, "wprone", "p1wtrp", "");
		LoadImgArray(wtrpp2arr, "wprone", "p2wtrp", "");
		LoadImgArray(wtrpp1aarr, "wprone", "p1wtrp", "a");
		LoadImgArray(wtrpp2aarr, "wprone", "p2wtrp", "a");
		LoadImgArray(wtrpp1barr, "wprone", "p1wtrp", "b");
		LoadImgArray(wtrpp2barr, "wprone", "p2wtrp", "b");
log.wrt("ld_cr_images:12:");

		// create BLACK[7] by changing greys
		int cnt = 0;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 255;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 64;
		cgtarr[cnt] = 64;
		cbtarr[cnt] = 64;
		ctoarr[cnt] = 255;
		cnt = 1;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 224;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 48;
		cgtarr[cnt] = 48;
		cbtarr[cnt] = 48;
		ctoarr[cnt] = 255;
		cnt = 2;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 192;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 32;
		cgtarr[cnt] = 32;
		cbtarr[cnt] = 32;
		ctoarr[cnt] = 255;
		cnt = 3;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 128;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 16;
		cgtarr[cnt] = 16;
		cbtarr[cnt] = 16;
		ctoarr[cnt] = 255;
		cnt = 4;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 1;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 96;
		cgtarr[cnt] = 48;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		// Five rules, indices 0 to 4.
		ccnt = cnt + 1;

		Copy0to6(btrparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrparr);
		Copy0to6(btrpaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpaarr);
		Copy0to6(btrpbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpbarr);
		Copy0to6(btrpp1arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1arr);
		Copy0to6(btrpp2arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2arr);
		Copy0to6(btrpp1aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1aarr);
		Copy0to6(btrpp2aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2aarr);
		Copy0to6(btrpp1barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1barr);
		Copy0to6(btrpp2barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2barr);
log.wrt("ld_cr_images:13:");

		// create ttrp[7] by changing white
		cnt = 0;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 255;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 192;
		cgtarr[cnt] = 96;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		cnt = 1;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 224;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 160;
		cgtarr[cnt] = 80;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		cnt = 2;
		cgfarr[cnt] = 64;
		cbfarr[cnt] = 0;
		crfarr[cnt] = 128;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 255;
		cgtarr[cnt] = 255;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		cnt = 3;
		cgfarr[cnt] = 48;
		cbfarr[cnt] = 0;
		crfarr[cnt] = 96;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 192;
		cgtarr[cnt] = 192;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		cnt = 4;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 192;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 128;
		cgtarr[cnt] = 64;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		cnt = 5;
		cgfarr[cnt] = cbfarr[cnt] = crfarr[cnt] = 128;
		cfromarr[cnt] = 255;
		crtarr[cnt] = 96;
		cgtarr[cnt] = 48;
		cbtarr[cnt] = 0;
		ctoarr[cnt] = 255;
		ccnt = cnt + 1;
		Copy0to6(ttrparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrparr);
		Copy0to6(ttrpaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpaarr);
		Copy0to6(ttrpbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpbarr);
		Copy0to6(ttrpp1arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1arr);
		Copy0to6(ttrpp2arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2arr);
		Copy0to6(ttrpp1aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1aarr);
		Copy0to6(ttrpp2aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2aarr);
		Copy0to6(ttrpp1barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1barr);
		Copy0to6(ttrpp2barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2barr);

		// create GREY[7] by changing white
		cgfarr[0] = cbfarr[0] = crfarr[0] = 255;
		cfromarr[0] = 255;
		crtarr[0] = 160;
		cgtarr[0] = 160;
		cbtarr[0] = 160;
		ctoarr[0] = 255;
		cgfarr[1] = cbfarr[1] = crfarr[1] = 128;
		cfromarr[1] = 255;
		crtarr[1] = 64;
		cgtarr[1] = 64;
		cbtarr[1] = 64;
		ctoarr[1] = 255;
		cgfarr[2] = cbfarr[2] = crfarr[2] = 224;
		cfromarr[2] = 255;
		crtarr[2] = 128;
		cgtarr[2] = 128;
		cbtarr[2] = 128;
		ctoarr[2] = 255;
		cgfarr[3] = cbfarr[3] = crfarr[3] = 192;
		cfromarr[3] = 255;
		crtarr[3] = 96;
		cgtarr[3] = 96;
		cbtarr[3] = 96;
		ctoarr[3] = 255;
		// Only the first four rows count, so entries 4 and 5 left over from the ttrp set are
		// ignored.
		ccnt = 4;
log.wrt("ld_cr_images:14:");

		Copy0to6(gtrparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrparr);
		Copy0to6(gtrpaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpaarr);
		Copy0to6(gtrpbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpbarr);
		Copy0to6(gtrpp1arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1arr);
		Copy0to6(gtrpp2arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2arr);
		Copy0to6(gtrpp1aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1aarr);
		Copy0to6(gtrpp2aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2aarr);
		Copy0to6(gtrpp1barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1barr);
		Copy0to6(gtrpp2barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2barr);

		// create UNIFORM[7] by changing white
		cgfarr[0] = cbfarr[0] = crfarr[0] = 255;
		cfromarr[0] = 255;
		crtarr[0] = 0;
		cgtarr[0] = 0;
		cbtarr[0] = 192;
		ctoarr[0] = 255;
		cgfarr[1] = cbfarr[1] = crfarr[1] = 224;
		cfromarr[1] = 255;
		crtarr[1] = 0;
		cgtarr[1] = 0;
		cbtarr[1] = 160;
		ctoarr[1] = 255;
		cgfarr[2] = cbfarr[2] = crfarr[2] = 192;
		cfromarr[2] = 255;
		crtarr[2] = 0;
		cgtarr[2] = 0;
		cbtarr[2] = 128;
		ctoarr[2] = 255;
		cgfarr[3] = cbfarr[3] = crfarr[3] = 128;
		cfromarr[3] = 255;
		crtarr[3] = 0;
		cgtarr[3] = 0;
		cbtarr[3] = 96;
		ctoarr[3] = 255;
		ccnt = 4;
log.wrt("ld_cr_images:15:");

		Copy0to6(utrparr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrparr);
		Copy0to6(utrpaarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpaarr);
		Copy0to6(utrpbarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpbarr);
		Copy0to6(utrpp1arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1arr);
		Copy0to6(utrpp2arr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2arr);
		Copy0to6(utrpp1aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1aarr);
		Copy0to6(utrpp2aarr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2aarr);
		Copy0to6(utrpp1barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp1barr);
		Copy0to6(utrpp2barr, cfromarr, crfarr, cgfarr, cbfarr, ctoarr, crtarr, cgtarr, cbtarr, ccnt, wtrpp2barr);

log.wrt("ld_cr_images:16:");
		// build the wood panel background
		
		BufferedImage wpimg = imsLoader.getImage("woodpanel");
		log.wrt("ld_cr_images:16.5: wpimg=" + wpimg);
		
        bkgrdImg = new BufferedImage(SCREENX, SCREENY, BufferedImage.TYPE_INT_ARGB);
log.wrt("ld_cr_images:17: bkgrdImg=" + bkgrdImg);
        if(bkgrdImg == null) {
        	earlyError("Failed to create wood background image!");
        } else if(wpimg == null) {
        	earlyError("Failed to read wood background image!");
        }

log.wrt("ld_cr_images:18:");
        Graphics2D g2d = bkgrdImg.createGraphics();
        if(g2d == null) {
        	earlyError("Failed to do createGraphics on wood!");
        }
        // The solid fill goes down first, so wherever the panel image is transparent this colour
        // shows.
        g2d.setColor(new Color(192, 128, 48));
        g2d.fillRect(0, 0, pWidth, pHeight);

        Composite wpcomp = g2d.getComposite();
        // At alpha 0.5 with SRC_OVER, each opaque panel pixel ends up as an even mix of itself and
        // the fill colour. The saved composite is put back right after.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2d.drawImage(wpimg, 0, 0, SCREENX,SCREENY,null);
        g2d.setComposite(wpcomp);

        g2d.dispose();
	}
	
	/**
	 * Frame 0 comes from base0 alone, and frames 1 to 6 from base1 + index + suffix. So ("wprone",
	 * "p2wtrp", "b") gives wprone, then p2wtrp1b through p2wtrp6b. iarr needs at least seven
	 * slots.
	 */
	private void LoadImgArray(BufferedImage [] iarr, String base0, String base1, String suffix) {
		iarr[0] = imsLoader.getImage(base0);
		for(int i=1; i<7; i++) {
			iarr[i] = imsLoader.getImage(base1+i+suffix);
		}
	}
	
	/**
	 * Fills slots 0 to 6 of biarr from the same slots of bsarr, each through colorCopy with the
	 * same rules. Every bsarr slot must hold an image, because colorCopy reads its width. bsarr
	 * itself is left unchanged, since colorCopy draws into a new image.
	 */
	private void Copy0to6(BufferedImage [] biarr, int []cfarr, int [] crarr, int [] cgarr, int [] cbarr,
			int [] ctarr, int [] crtarr, int [] cgtarr, int [] cbtarr,
			int cnt, BufferedImage [] bsarr) {
		biarr[0] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[0]);
		biarr[1] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[1]);
		biarr[2] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[2]);
		biarr[3] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[3]);
		biarr[4] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[4]);
		biarr[5] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[5]);
		biarr[6] = colorCopy(cfarr, crarr, cgarr, cbarr, ctarr, crtarr, cgtarr, cbtarr, cnt, bsarr[6]);
	}

	/**
	 * Six bold SansSerif sizes with metrics taken from this frame. The 18, 24 and 36 pairs go to
	 * ScenScreen and HelpScreen, and the 24 pair to every button.
	 */
	private void init_fonts() {
		font18 = new Font("SansSerif", Font.BOLD, 18);
		if(font18 == null) {
			earlyError("Unable to create font18 Font!");
		}
		metrics18 = getFontMetrics(font18);
		if(metrics18 == null) {
			earlyError("Unable to create metrics18 FontMetrics!");
		}
		font24 = new Font("SansSerif", Font.BOLD, 24);
		if(font24 == null) {
			earlyError("Unable to create font24 Font!");
		}
		metrics24 = getFontMetrics(font24);
		if(metrics24 == null) {
			earlyError("Unable to create metrics24 FontMetrics!");
		}
		font36 = new Font("SansSerif", Font.BOLD, 36);
		if(font36 == null) {
			earlyError("Unable to create font36 Font!");
		}
		metrics36 = getFontMetrics(font36);
		if(metrics36 == null) {
			earlyError("Unable to create metrics36 FontMetrics!");
		}
		font48 = new Font("SansSerif", Font.BOLD, 48);
		if(font48 == null) {
			earlyError("Unable to create font48 Font!");
		}
		metrics48 = getFontMetrics(font48);
		if(metrics48 == null) {
			earlyError("Unable to create metrics48 FontMetrics!");
		}
		font60 = new Font("SansSerif", Font.BOLD, 60);
		if(font60 == null) {
			earlyError("Unable to create font60 Font!");
		}
		metrics60 = getFontMetrics(font60);
		if(metrics60 == null) {
			earlyError("Unable to create metrics60 FontMetrics!");
		}
		font72 = new Font("SansSerif", Font.BOLD, 72);
		if(font72 == null) {
			earlyError("Unable to create font72 Font!");
		}
		metrics72 = getFontMetrics(font72);
		if(metrics72 == null) {
			earlyError("Unable to create metrics72 FontMetrics!");
		}
	}

	/**
	 * The three intro buttons are centred with start = (pWidth - 140) / 2, which is 442 for a
	 * 1024-pixel window. The in-game and end buttons use fixed positions near the lower right.
	 */
	private void init_buttons() {
		int xinc, start;

		xinc = 140;
		
		start = (pWidth-xinc)/2;
		IntroNewButton = new MyButton(new Rectangle(start, 300, xinc, 50), font24, metrics24, "New Game", Color.red, Color.black);
		if(IntroNewButton == null) {
			earlyError("Unable to create IntroNewButton!");
		}
		IntroHelpButton = new MyButton(new Rectangle(start, 400, xinc, 50), font24, metrics24, "Help", Color.red, Color.black);
		if(IntroHelpButton == null) {
			earlyError("Unable to create IntroHelpButton!");
		}
		IntroExitButton = new MyButton(new Rectangle(start, 600, xinc, 50), font24, metrics24, "Exit Game", Color.red, Color.black);
		if(IntroExitButton == null) {
			earlyError("Unable to create IntroExitButton!");
		}
		
		MainExitButton = new MyButton(new Rectangle(800, 700, xinc, 50), font24, metrics24, "End Game", Color.red, Color.black);
		if(MainExitButton == null) {
			earlyError("Unable to create MainExitButton!");
		}
		
		// Wider to fit its label; 760 + 240 puts the right edge at 1000.
		xinc = 240;
		EndExitButton = new MyButton(new Rectangle(760, 690, xinc, 50), font24, metrics24, "Return to Menu", Color.red, Color.black);
		if(EndExitButton == null) {
			earlyError("Unable to create EndExitButton!");
		}
	}
	
    /**
     * Checks run in priority order. A fatal box swallows every press, and an open error box takes
     * presses until it is dismissed. Only after that does main_state choose the handler. Handlers
     * that change the display call rangeranim.screenUpdate.
     */
    private void testPress(int mbutton, int x, int y) {	// mouse button
		
    	if(fatalErrorBox != null) {
 			if(fatalErrorBox.isInButton(x, y)) {
 				log.wrt("FatalErrorBox exit");
 				finishOff();
 			}
 			// Beeps for a press outside the button. A press on it does not normally get here,
 			// because finishOff exits first.
 			Toolkit.getDefaultToolkit().beep();
    		return;
    	}
    	
		if( errorBox != null ) {
 			if(errorBox.isInButton(x, y)) {
 				// Clearing the box lets the next press reach the main_state handlers.
 				errorBox = null;
 				rangeranim.screenUpdate();
 			} else {
 				Toolkit.getDefaultToolkit().beep();
 			}
		}

 		else if( main_state == S_INTRO ) {
 			if( IntroNewButton.isInButton(x, y ) ) {
 				System.out.println("IntroNewButton clicked");
 				main_state = S_SCEN;
 				rangeranim.screenUpdate();
 				return;				
 			}
 	 		else if( IntroExitButton.isInButton( x, y ) ) {
				log.wrt("Exit button");
				// No return follows; finishOff ends the process unless a shutdown is already under
				// way.
				finishOff();
	 		}
 	 		else if( IntroHelpButton.isInButton( x, y ) ) {
 	 			main_state = S_HELP;
 	 			helpScreen.startPage();
 	 			rangeranim.screenUpdate();
 	 			return;
 	 		}
 		}
 		
 		else if( main_state == S_SCEN ) {
 			// Yields a scenario file name, or null when the press is not on a play button.
 			String sfn = scenScreen.isInPlayButton(x, y);
 			if( sfn != null ) {
 				setupScen(sfn);				
 			} else if( scenScreen.isInCancelButton(x, y) ) {
 				main_state = S_INTRO;
 				rangeranim.screenUpdate();
 				return;
 			} else if( scenScreen.isInCheckbox(x, y) ) {
 				rangeranim.screenUpdate();
 				return;
 			} else if( scenScreen.isInScrollButtons(x, y) > 0 ) {
 				rangeranim.screenUpdate();
 				return;
 			}
 		}
 		
 		else if( main_state == S_HELP ) {
 			// The next test is a separate if, not an else-if. Because of the return here, it runs
 			// only when the Done button was missed.
 			if( helpScreen.isInDoneButton(x, y) ) {
 				main_state = S_INTRO;
 				rangeranim.screenUpdate();
 				return;
 			} if( helpScreen.chkLinks(x, y) ) {
 				rangeranim.screenUpdate();
 				return;
 			}
 		}

 		else if( main_state == S_MAIN ) {	// actual battle
 			log.wrt("Normal play area clicked");
 			if( MainExitButton.isInButton( x, y ) ) {
 				int cnt;
 				for(cnt=0; cnt<allist.size(); cnt++) {	// count total # of units
 					allist.get(cnt).get_total_units(board);
 				}
 				main_state = S_END;
				return;
 			} else {
 				log.wrt("mbutton=" + mbutton + ", BUTTON3=" + MouseEvent.BUTTON3);
 				// The right button passes true to do_click; any other button, the middle one
 				// included, passes false.
 				if( mbutton == MouseEvent.BUTTON3 ) {
 					board.do_click( x, y, true ); 					
 				} else {	// assume BUTTON1
 					board.do_click( x, y, false );
 				}
 			}
 		}
 		
 		else if( main_state == S_END ) {	// victory/defeat screen
 			log.wrt("End game screen clicked");
 			// Only main_state changes here; the board and scenario objects stay in place.
 			if( EndExitButton.isInButton( x, y ) ) {
 				main_state = S_INTRO;
				return;
 			}
 		}
    }

	/**
	 * Reads the scenario into a check object first, and only on success replaces tscen and builds
	 * the Board, UnitList and reinforcement copy. A failed read shows an ErrorBox without touching
	 * the current scenario. On full success both players get the board, main_state becomes S_MAIN,
	 * the alliances are added to the unit list and the animation starts on the new board.
	 */
	private void setupScen(String filename) {
		System.out.println("setupScen: ScenPlayButton clicked");
		// A null name or the literal "invalid" is rejected without reading any file.
		if( (filename == null) || filename.equals("invalid") ) {
			System.out.println("setupScen: Invalid Scenario File");
			// centerRect(400, 300) on a 1024 by 768 window places the box at (312, 234).
			errorBox = new ErrorBox(centerRect(400, 300), "Error:\n\nInvalid Scenario File", font24, metrics24);
			rangeranim.screenUpdate();
		}
		else {
		
			// read the scenario file
	 		TScenario sceschk = new TScenario(this, filename, imsLoader, log);
	 		if( (sceschk==null) || (!sceschk.loadresult) ) {
 				errorBox = new ErrorBox(centerRect(400, 300), "Error:\n\nReread Scenario File failed", font24, metrics24);
 				rangeranim.screenUpdate();
 			} else {		
				tscen = sceschk;	// load new scenario and set up board
				board = new Board(clipsLoader, imsLoader, this, tscen, log);
				unlist = new UnitList(this, tscen.unlist, imsLoader);
				relist = (ReinList) tscen.relist.clone();	// work on a copy of the scenario's reinforcement list
				if((relist == null) || (!relist.loadResult)) {
	 				errorBox = new ErrorBox(centerRect(400, 300), "Error:\n\nReread Reinforcement List failed", font24, metrics24);
	 				rangeranim.screenUpdate();
				} else {
		 			cplayer.load_board(board);
		 			hplayer.load_board(board);
		 			allist = tscen.allist;
		 			main_state = S_MAIN;
	
		 			// Needs allist, which is set two lines above.
		 			unlist.add_player(allist);
	
		 			rangeranim.start(board);
				}
 			}
 		}
	}
	
	// earlyError - will exit the program
	
	public void earlyError(String msg) {
		// Builds its own font because it may run before init_fonts. It draws the box once straight
		// to the buffer strategy, holds it for five seconds, restores the display and exits with
		// status 0. That exit still runs the shutdown hook and so finishOff. Setting fatalErrorBox
		// also makes testPress ignore every other press during the wait.
		log.wrt("earlyError:1: msg=" + msg);
		Font f = new Font("SansSerif", Font.BOLD, 24);
		FontMetrics m = getFontMetrics(f);
		log.wrt("earlyError:1.5: f=" + f + ", m=" + m);
		fatalErrorBox = new ErrorBox(centerRect(800, 600), "Fatal Error:\n\n" + msg, f, m, log);
log.wrt("earlyError:2:");
		// Any exception while drawing is only logged, so the wait and the exit still happen.
		try {
			log.wrt("earlyError: disp msg=" + msg);
			Graphics gScr = bufferStrategy.getDrawGraphics();
			if(gScr == null) {
				log.wrt("earlyError: gScr is null!");
			}
			fatalErrorBox.draw(gScr);
	    	gScr.dispose();
	        // show is skipped when the buffer contents were lost, so the message is then not
	        // displayed.
	        if (!bufferStrategy.contentsLost()) {
	        	bufferStrategy.show();
	        } else {
	        	log.wrt("earlyError: Contents Lost");
	        	System.out.println("Contents Lost");
	        }
		} catch(Exception e) {
        	log.wrt("earlyError:display problem");
            System.out.println("earlyError display problem");
        	e.printStackTrace();
		}
		
        try {
        	// Blocks the calling thread, which during start-up is the main thread.
        	Thread.sleep(5000);
        } catch( InterruptedException e ) {}
        System.out.println("shutting down");
        restoreScreen();
        System.exit(0);
	}
	
	private void testMove(int mx, int my) {
		if(!animrunning)
			return;

		if( main_state==S_MAIN ){
			mousex = mx;
			mousey = my;
			// updMouseHelp receives the raw window coordinates.
			board.updMouseHelp(mx, my);
		}
	}
    
    // ----------------------------------------------
    
    // Called to shutdown program
    
    private void finishOff() {
  		log.wrt("finishOff");
        // The flag turns repeat calls into no-ops, including the call from the shutdown hook that
        // System.exit below triggers, so this exit path runs only once. Inside the hook the JVM is
        // already exiting, and System.exit would block it, so only the clean-up runs there.
        if (!finishedOff) {
         	finishedOff = true;
         	
         	// Animation stops first, then the named clips, then the display is restored.
         	if (rangeranim != null)
       			rangeranim.exit();
   			
   			// Only these five named clips are stopped here.
   			if(clipsLoader != null) {
 				clipsLoader.stop("introMusic");
 				clipsLoader.stop("endwin");
 				clipsLoader.stop("endlose");
 				clipsLoader.stop("lighthit");
 				clipsLoader.stop("heavyhit");
 			}
        	restoreScreen();
         	if (!shuttingDown) System.exit(0);
        }

    }  // end of finishOff()
    
    // tests whether the pixel (xpos, ypos) lies inside the diamond at (posx, posy) of size angw x angh
    public boolean pix_in_diamond(int posx, int posy, int angw, int angh, int xpos, int ypos ) {
    	// Each test rejects points beyond one edge line with a two-to-one slope, and points on a
    	// line count as inside. With posx 0, posy 0, angw 100 and angh 50 the tests become x + 2y
    	// >= 50, x - 2y <= 50, x + 2y <= 150 and x - 2y >= -50, covering the top-left, top-right,
    	// bottom-right and bottom-left edges. The corners are then (50,0), (0,25), (100,25) and
    	// (50,50). Because the slope is fixed, the corners meet the box's edge midpoints only when
    	// angw is twice angh.
    	if( xpos < (-2 * (ypos) + 2*(int) ((int) (posy + 0.5 * angh) + 0.5 * posx)) ) {
    		return( false );
		}
    	// The int cast truncates toward zero, so half values snap to whole pixels, and a negative
    	// intermediate such as -25.5 becomes -25 rather than -26.
    	if( xpos > (2 * (ypos) - 2*(int) (posy - 0.5 * (int) (posx + 0.5 * angw))) ) {
    		return( false );
		}
    	if( xpos > (-2 * (ypos) + 2*(int) (posy + angh + 0.5 * (int) (posx + 0.5 * angw))) ) {
    		return( false );
		}
    	if( xpos < (2 * (ypos) - 2*(int) ((int) (posy + 0.5 * angh) - 0.5 * posx)) ) {
    		return( false );
		}
   		return( true );
    }
    
    /**
     * The post-increment makes the first call play punch1, the second punch2, and so on. After the
     * counter overflows, odd negatives give -1 from % 2, which is still not 0, so the alternation
     * carries on. Integer.MAX_VALUE plays punch2 and the wrapped MIN_VALUE plays punch1.
     */
    public void punchSound() {
    	if( (punchcnt++ % 2) == 0 ) {
    		clipsLoader.play("punch1", false);
    	} else {
    		clipsLoader.play("punch2", false);
    	}
    }
    /**
     * The same alternation with its own counter: fall first, then fall2.
     */
    public void fallSound()	 {	
    	if( (fallcnt++ % 2) == 0 ) {
    		clipsLoader.play("fall", false);
    	} else {
    		clipsLoader.play("fall2", false);
    	}
    }
    /**
     * Returns a new ARGB image and only reads simg. Drawing simg onto it first makes getRGB return
     * ARGB values whatever simg's own type is. Rules run as separate passes over all pixels in
     * index order, so a pixel changed by one rule can be matched by a later rule but never by an
     * earlier one. A match needs all four channels equal, so a partly transparent pixel of the
     * same colour is left alone.
     */
    public BufferedImage colorCopy(int [] cfarr, int [] crarr, int [] cgarr, int [] cbarr,
    		int [] ctarr, int[] crtarr, int [] cgtarr, int [] cbtarr,
    		int ccnt, BufferedImage simg) {
		BufferedImage bi = null;
		int red, green, blue, alpha, w, h;
		
		w = simg.getWidth();
		h = simg.getHeight();
		
		bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// One int per pixel, row by row; passing w as the scansize to getRGB and setRGB keeps that
		// layout.
		int []		rgbs = new int[w*h];
		
		if(bi == null || rgbs == null) {
			System.out.println("colorCopy: Memory error!");
			return(null);
		}
		
		Graphics g = bi.createGraphics();
		g.drawImage(simg, 0, 0, null);
		g.dispose();
		
		rgbs = bi.getRGB(0, 0, w, h,rgbs, 0, w);
		for(int inx=0; inx < ccnt; inx++) {
			for(int inx1 = 0; inx1< (w*h); inx1++) {
				// Unpacks ARGB: blue in bits 0 to 7, green 8 to 15, red 16 to 23, alpha 24 to 31.
				blue = rgbs[inx1] & 0xff;
				green = (rgbs[inx1] >> 8) & 0xff;
				red = (rgbs[inx1] >> 16) & 0xff;
				alpha = (rgbs[inx1] >> 24) & 0xff;
				
				if( ((crarr[inx] == red) && (cgarr[inx] == green) && (cbarr[inx] == blue)) &&
						(cfarr[inx] == alpha)) {
						red = crtarr[inx]; green = cgtarr[inx]; blue = cbtarr[inx]; alpha = ctarr[inx];
						// Each channel is masked to 8 bits before packing, so a target above 255
						// keeps only its low byte. An alpha of 255 shifted to bit 24 makes the int
						// negative, which is the usual form of an opaque ARGB value.
						rgbs[inx1] = blue & (255);
						rgbs[inx1] += ((green) << 8) & (255<<8);
						rgbs[inx1] += ((red) << 16) & (255<<16);
						rgbs[inx1] += ((alpha) << 24) & (255<<24);
				}
			}
		}
		bi.setRGB(0, 0, w, h, rgbs, 0, w);
		return(bi);
	}

	/**
	 * Returns the top-left corner that centres a w by h box in the window. For 400 by 300 in 1024
	 * by 768, x = 312 and y = 234. A box larger than the window gets negative coordinates.
	 */
	public Rectangle centerRect(int w, int h) {
		int x, y;
		
		x = (pWidth-w)/2;
		y = (pHeight-h)/2;
		return(new Rectangle(x, y, w, h));
	}
	
	// -------------------------------------------------
	// Used for Full Screen Custom Display
	// -------------------------------------------------
	
    private void initFullScreen() {

    	log.wrt("initFullScreen:1:");
        GraphicsEnvironment ge = 
    		GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Only the default screen device is used.
        gd = ge.getDefaultScreenDevice();
        
        setUndecorated(true);      // no menu bar, borders, etc.
        setIgnoreRepaint(true);    // turn off paint events since doing active rendering
        setResizable(false);

        // Without exclusive-mode support the program exits here, before any loading.
        if (!gd.isFullScreenSupported()) {
            System.out.println("Full-screen exclusive mode not supported");
            System.exit(0);
       }
        // Exclusive mode is entered before the display-mode change, which depends on it.
        gd.setFullScreenWindow(this); // switch on full-screen exclusive mode
        
		showCurrentMode();
        // Asks for 16-bit depth. If the mode cannot be set, setDisplayMode only prints a message
        // and the current mode stays.
        setDisplayMode(SCREENX, SCREENY, 16);
        
        // Read after the mode change, so these are the size the window really got; they may differ
        // from SCREENX and SCREENY if the change was refused.
        pWidth = getBounds().width;      // set the dimensions from the window
        pHeight = getBounds().height;
        // Created only after the window has its final size.
        setBufferStrategy();
        if(scrndebug)  reportCapabilities();
        
    } // end of initFullScreen()
    
    /**
     * Prints the acceleration and flipping support of the default configuration to standard
     * output; nothing else reads these values.
     */
    private void reportCapabilities() {
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        ImageCapabilities imgcaps = gc.getImageCapabilities();
        System.out.println("Image Caps. isAccelerated: " +
                                           imgcaps.isAccelerated());
        System.out.println("Image Caps. isTrueVolatile: " +
                                           imgcaps.isTrueVolatile());
        BufferCapabilities bufcaps = gc.getBufferCapabilities();
        System.out.println("Buffer Caps. isPageFlipping: " + 
                                  bufcaps.isPageFlipping());
        System.out.println("Buffer Caps. Flip Contents: " +
                                  getFlipText(bufcaps.getFlipContents()));
        System.out.println("Buffer Caps. Full-screen Required: " + 
                                  bufcaps.isFullScreenRequired());
        System.out.println("Buffer Caps. MultiBuffers: " + 
                                  bufcaps.isMultiBufferAvailable());
    } // end of reportCapabilities()
    
    
    private String getFlipText(BufferCapabilities.FlipContents algo)
    // return a text descrption of a flipping algorithm
    { if (algo == null)
            return "false"; // no paging available
        else if (algo == BufferCapabilities.FlipContents.UNDEFINED)
            return "Undefined";
        else if (algo == BufferCapabilities.FlipContents.BACKGROUND)
            return "Background";
        else if (algo == BufferCapabilities.FlipContents.PRIOR)
            return "Prior";
        else // algo == BufferCapabilities.FlipContents.COPIED
            return "Copied";
    } // end of getFlipText()
    

    /**
     * Disposes the full-screen window, then leaves exclusive mode, which returns the device to its
     * earlier display mode. Both earlyError and finishOff call it, so it can run twice. After the
     * first run getFullScreenWindow returns null, and only the setFullScreenWindow(null) call
     * repeats.
     */
    public void restoreScreen() {
        Window w = gd.getFullScreenWindow();
        if (w != null)
            w.dispose();
        gd.setFullScreenWindow(null);
    } // end of restoreScreen()
    
    /**
     * Each failure path prints a message and leaves the current mode. An IllegalArgumentException
     * from the device is printed, and the one-second wait still follows.
     */
    private void setDisplayMode(int width, int height, int bitDepth) {
        if (!gd.isDisplayChangeSupported()) {
            System.out.println("Display mode changing not supported");
            return;
        }

        if (!isDisplayModeAvailable(width, height, bitDepth)) {
            System.out.println("Display mode (" + width + "," + 
                                    height + "," + bitDepth +
                                    ") not available");
            return;
        }

        DisplayMode dm = new DisplayMode(width, height, bitDepth, 0);
                        // refresh rate = 0
        try {
            gd.setDisplayMode(dm);
            System.out.println("Display mode set to: (" + 
                                width + "," + height + "," + 
                               bitDepth + ")");
        }
        catch (IllegalArgumentException e) {
            System.out.println("Error setting Display mode (" + 
                                width + "," + height + "," + 
                                bitDepth + ")");
        }

        try {  // time to let the mode take effect
         Thread.sleep(1000);  
        }
        catch(InterruptedException ex){}

    } // end of setDisplayMode()
    

    /**
     * A match needs width, height and bit depth all equal and ignores refresh rate. A mode
     * reporting BIT_DEPTH_MULTI therefore does not match a request for 16.
     */
    private boolean isDisplayModeAvailable(int width, int height, int bitDepth) {
        DisplayMode[] modes = gd.getDisplayModes();
         showModes(modes);
        for (int i = 0; i < modes.length; i++) {
            if (width == modes[i].getWidth() && 
                height == modes[i].getHeight() && 
                bitDepth == modes[i].getBitDepth()) {
                return true;
            }
        }
        return false;
    } // end of isDisplayModeAvailable()
    

    /**
     * Prints four modes per output line; the newline comes after entries 4, 8, 12 and so on, when
     * (i+1) % 4 is 0.
     */
    private void showModes(DisplayMode[] modes) 
    // print the modes
    { System.out.println("Modes"); 
      for (int i=0; i < modes.length; i++) {
        System.out.print("(" + modes[i].getWidth() +
                         "," + modes[i].getHeight() + 
                         "," + modes[i].getBitDepth() + 
                         "," + modes[i].getRefreshRate()+ ")  ");
        if ( ((i+1)%4) == 0 )
          System.out.println(); 
      }
      System.out.println();
    } // end of showModes()
    

    private void showCurrentMode()
    { DisplayMode dm = gd.getDisplayMode();
      System.out.println("Current Display Mode: (" + 
                               dm.getWidth() + "," +
                               dm.getHeight() + "," + 
                               dm.getBitDepth() + "," + 
                               dm.getRefreshRate() + ")  ");
    } // end of showCurrentMode()
    

    private void setBufferStrategy() {
        try {
            // Switch off the default double buffering of active rendering
            // and build our own back buffer using BufferStrategy
            EventQueue.invokeAndWait( new Runnable() {
                public void run() {
                    createBufferStrategy(NUM_BUFFERS);
                } });
        } 
        catch (Exception e) {
            System.out.println("Error while creating buffer strategy");
            System.exit(0);
        }

        try {  // sleep to give time for buffers to be built
            Thread.sleep(500);
        }
	     catch(InterruptedException ignored){}

        // Read back after the wait; earlyError draws through this object, and the constructor
        // hands it to RangerAnim.
        bufferStrategy = getBufferStrategy(); // store for later
    } // end of setBufferStrategy()
    
    
    // -------------------------------------------------
    
    private void readyForTermination() {
        // The listener gets keys only while the frame has keyboard focus.
        addKeyListener( new KeyAdapter() {
              // listen for esc, q, end, ctrl-c on the canvas to 
              // allow a convenient exit from the full screen configuration
            public void keyPressed(KeyEvent e)
            { int keyCode = e.getKeyCode();
              if ((keyCode == KeyEvent.VK_ESCAPE) || 
                  (keyCode == KeyEvent.VK_Q) ||
                  (keyCode == KeyEvent.VK_END) ||
                   ((keyCode == KeyEvent.VK_C) && e.isControlDown()) )
                   finishOff();
            }
        });

        // starts a new thread to run the shutdown code
        Runtime.getRuntime().addShutdownHook(new Thread() {
            // The flag is set before finishOff runs, so finishOff skips System.exit inside the
            // hook.
            public void run() { shuttingDown = true; finishOff(); }
        });
    } // end of readyForTermination()
    
    
} // end of TexasRanger
