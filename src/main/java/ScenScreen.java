/*
 * Builds and draws a scenario picker. The constructor creates Play and Cancel buttons, reads the
 * scenario index resource to make one TScenario and one checkbox per listed file, and then sets up
 * the scroll arrows; the first scenario read starts out selected. At most twelve entries show at
 * once, starting at curidx, and the arrows move curidx one page at a time and move the visible
 * boxes into place. The click handlers report hits on Play, Cancel, the arrows and the boxes,
 * changing the selection or page where needed. draw paints the header, the visible boxes and the
 * selected scenario's difficulty and description.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ScenScreen {
    /**
     * The first visible row sits at y=180 and rows step down 30 px, so a full page of 12 rows
     * covers y=180 to 180+11*30=510.
     */
    private static final int START_SCROLL_Y = 180;
    private static final int SCEN_ITEM_HEIGHT = 30;
    private static final int NUM_SCEN_ITEMS = 12;

    private ImagesLoader imsLoader;
    Logger log = null;
    Color dkgreen = null;

    /**
     * Set only at the very end of the constructor; a read failure ends the process before this
     * point is reached.
     */
    public boolean loadResult = false;

    private int pWidth, pHeight;   // size of panel
    /**
     * Index of the first visible entry. sclist and scboxlist share positions, so the same index
     * addresses a scenario and its box.
     */
    private int curidx = 0;
    private String baseDir = null;

    public Font font18, font24, font36;
    public FontMetrics metrics18, metrics24, metrics36;
    public TexasRanger tranger = null;
    public List<TScenario> sclist = null;
    public List<MyCheckbox> scboxlist = null;
    /**
     * The selected scenario. It starts as the first one read, and draw and isInPlayButton read it
     * without a null check, so the index must list at least one scenario.
     */
    public TScenario tscen = null;

    MyButton ScenPlayButton = null;
    MyButton ScenCancelButton = null;
    TriButton scrollUp = null;
    TriButton scrollDown = null;


    public ScenScreen(String dir, ImagesLoader imsL, Logger alog,
            TexasRanger atranger, int pWid, int pHei, 
            Font afont18, FontMetrics ametrics18, 
            Font afont24, FontMetrics ametrics24,
            Font afont36, FontMetrics ametrics36) {
        baseDir = dir;
        imsLoader = imsL;
        log = alog;
        tranger = atranger;
        pWidth  = pWid;
        pHeight = pHei;
        log.wrt("ScenScreen:1: pWidth=" + pWidth + ", pHeight=" + pHeight);

        font18 = afont18;   metrics18 = ametrics18;
        font24 = afont24;   metrics24 = ametrics24;
        font36 = afont36;   metrics36 = ametrics36;
        dkgreen = new Color(0,128,0);
        // The order matters: initScenList fills sclist before adjustScroll compares curidx with
        // its size.
        initButtons();
        log.wrt("ScenScreen:2:");
        initScenList();
        log.wrt("ScenScreen:3:");
        adjustScroll();

        loadResult = true;
    }


    //-------------------------------------------
    private void initButtons() {
        ScenPlayButton = new MyButton(new Rectangle(60, 700, 140, 50),
                font24, metrics24, "Play", Color.red, Color.black);
        ScenCancelButton = new MyButton(new Rectangle(800, 700, 140, 50),
                font24, metrics24, "Cancel", Color.red, Color.black);
    }
    //-------------------------------------------
    private void initScenList( ) {
        int xx = 20;
        int yy = START_SCROLL_Y;

        sclist = new ArrayList<>();
        scboxlist = new ArrayList<>();
        tscen = null;

        // getResourceAsStream resolves this path on the classpath, relative to this class's
        // package unless baseDir starts with a slash.
        String scenFile = baseDir + "/ScenInfo.txt";
        String line = null; 
        log.wrt("initScenList: start, scenFile=" + scenFile);

        try {
            InputStream in = getClass().getResourceAsStream(scenFile);
            if (in == null) throw new IOException(scenFile + " doesn't exist");
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            log.wrt("initScenL: in=" + in + ", br=" + br);
            
            while ((line = br.readLine()) != null) {
                // Skip comment lines
                if (line.startsWith("//") || line.startsWith("#")) {
                    continue;
                }
                log.wrt("initScenList: line= " + line);
                // Each remaining line is taken as a file name relative to baseDir; blank lines are
                // not filtered and are passed on as well.
                addScnBox(baseDir + "/" + line, xx, yy);
                // Boxes stack 30 px apart in reading order, e.g. the 14th entry is placed at
                // y=180+13*30=570 and stays there until a scroll moves it onto a page.
                yy += SCEN_ITEM_HEIGHT;
            }
            br.close();
        } catch (IOException e) {
            log.wrt("Error reading file: " + baseDir);
            System.out.println("Error reading file: " + baseDir);
            tranger.restoreScreen();
            System.exit(1);
        }
    }

//-------------------------------------------
    private void oinitScenList( ) {
        File scenDir = new File(baseDir);
        List<TScenario> scenFiles = null;
        int xx = 20;
        int yy = START_SCROLL_Y;

        sclist = new ArrayList<>();
        scboxlist = new ArrayList<>();
        tscen = null;
        if (scenDir == null) { 
            System.out.println("initScenList: failed to open scenario directory!"); 
            return; 
        }
        for ( String fnam : scenDir.list(new OnlyExt("scn")) )  {
            addScnBox(scenDir + "/" + fnam, xx, yy);
            yy += SCEN_ITEM_HEIGHT;
        }
    }


    //-------------------------------------------
    public void addScnBox(String scnfile, int xx, int yy) {
        TScenario tscn = new TScenario(tranger, scnfile, imsLoader, log);
        if ( tscn == null ) {
            System.out.println("addScnBox: Can't read " + scnfile + ", skipping");
            return;
        }

        boolean checked = false;
        // The label shows the title followed by the difficulty in parentheses.
        String fullTitle = tscn.title + " (" + tscn.getDiffStr() + ")";
        // Only the first scenario added becomes the selection and gets a checked box; every later
        // box starts unchecked.
        if ( tscen == null ) {
            checked = true;
            tscen = tscn;
        }

        MyCheckbox mbox = new MyCheckbox(xx, yy, font18, fullTitle, 
             Color.white, Color.blue, checked);
        if (mbox == null) { 
            System.out.println("addScnBox: Can't create checkbox for " + scnfile 
                     + ", skipping");
            return; 
        }
        // A scenario that failed to load is still listed, with red text, so it can be picked; Play
        // then reports it as "invalid".
        if ( ! tscn.loadresult ) {
            mbox.setTextColor(Color.red);
        }

        // Both lists are appended together so that position i in sclist always matches box i in
        // scboxlist.
        sclist.add(tscn);
        scboxlist.add(mbox);
    }


    //--------------------------------------------------
    public String isInPlayButton(int xx, int yy) {
        if ( ScenPlayButton == null )  return null;

        // Returns the selected scenario's file name if it loaded, the string "invalid" if it did
        // not, and null for a click outside the button.
        if ( ScenPlayButton.isInButton(xx, yy) ) {
            if ( tscen.loadresult ) {
                return tscen.fname;
            }
            return "invalid";
        }
        return null;
    }

    public boolean isInCancelButton(int xx, int yy) {
        if ( ScenCancelButton == null )  return false;

        if ( ScenCancelButton.isInButton(xx, yy) ) return true;
        return false;
    }


    // check if person clicked on scroll up or down buttons.
    // Return: 0 = no hit,  1 = up hit,  2 = down hit
    public int isInScrollButtons(int xx, int yy) {
        if (scrollUp != null && scrollUp.isInButton(xx, yy)) {
            // Paging moves in whole pages of 12, e.g. with 30 scenarios curidx goes 24, then 12,
            // then 0; at 0 the up arrow is dropped.
            curidx -= NUM_SCEN_ITEMS;
            if (curidx < 0) {
                curidx = 0;
            }
            // The boxes are moved before the arrows are updated; both read the new curidx.
            adjustCheckBox();
            adjustScroll();
            return 1;
        }
        if (scrollDown != null && scrollDown.isInButton(xx, yy)) {
            // e.g. with 30 scenarios, curidx goes from 0 to 12 to 24, where entries 24 to 29 show
            // and adjustScroll drops the down arrow.
            curidx += NUM_SCEN_ITEMS;
            if (curidx >= sclist.size()) {
                curidx = sclist.size() - 1;
            }
            adjustCheckBox();
            adjustScroll();
            return 2;
        }
        return 0;
    }

    public boolean isInCheckbox(int xx, int yy) {
        MyCheckbox mbox;
        int found = -1;
        // Only boxes on the visible page are hit-tested, so boxes on other pages never catch
        // clicks, whatever their stored position.
        for (int ii = curidx; ii < scboxlist.size() && ii < (curidx+NUM_SCEN_ITEMS); ii++) {
            mbox = scboxlist.get(ii);
            if (mbox.isInCheckbox(xx, yy) == true) {
                found = ii;
                break;
            }
        }
        if ( found == -1 )  return false;


        // Found checkbox.  Turn off other checks
        for ( int ii=0; ii<scboxlist.size(); ii++ ) {
            mbox = scboxlist.get(ii);
            if (found == ii) {
                mbox.setCheck(true);
            } else {
                mbox.setCheck(false);
            }
        }
        tscen = sclist.get(found);
        return true;
    }


    /**
     * Moves the boxes of the current page into rows starting at y=180; boxes on other pages keep
     * their last position.
     */
    private void adjustCheckBox() {
        int xx = 20;
        int yy = START_SCROLL_Y;
        MyCheckbox mbox;

        for (int ii = curidx; ii < scboxlist.size() && ii < curidx + NUM_SCEN_ITEMS; ii++) {
            mbox = scboxlist.get(ii);
            mbox.setX(xx);
            mbox.setY(yy);

            yy += SCEN_ITEM_HEIGHT;
        }
    }


    /**
     * Creates the up arrow only when scrolled past the start and the down arrow only when entries
     * remain beyond the page, dropping each otherwise; returns whether either arrow changed.
     */
    private boolean adjustScroll( ) {
        boolean change = false;

        if (curidx == 0) {
            if ( scrollUp != null ) {
                scrollUp =  null;
                change = true;
            }
        } else if ( scrollUp == null ) {
            scrollUp = new TriButton(new Rectangle(40,160,50,50), 
                font18, metrics18, "", Color.red, Color.black, true);
            if ( scrollUp == null ) {
                System.out.println("adjustScroll: Failed to create scrollUp!");
            }
            change = true;
        }

        // The down arrow hides once curidx >= size-12: with 30 scenarios it shows while curidx <
        // 18, and with 12 or fewer it never shows.
        if (curidx >= sclist.size() - NUM_SCEN_ITEMS) {
            if ( scrollDown != null ) {
                scrollDown = null;
                change = true;
            }
        } else if ( scrollDown == null ) {
            scrollDown = new TriButton(new Rectangle(40,560,50,50), 
                font18, metrics18, "", Color.red, Color.black, false);
            if ( scrollDown == null ) {
                System.out.println("adjustScroll: Failed to create scrollDown!");
            }
            change = true;
        }

        return change;
    }


    //--------------------------------------------------
    public void draw(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        int xx;
        int yy;
        MyCheckbox mbox;
        String headerTxt = "Pick a Scenario to Play";

        // The background is stretched to the panel size and drawn first, so everything after it
        // paints on top.
        g2d.drawImage(tranger.bkgrdImg, 0, 0, pWidth, pHeight, null);

        g2d.setFont(font36);
        int hwdth = metrics36.stringWidth(headerTxt);
        g2d.setColor(Color.black);
        // The header is centred: x = (pWidth - text width) / 2.
        tranger.rangeranim.doublePrint(g2d, headerTxt, Color.black, Color.red, 
            (pWidth-hwdth) / 2, 50);

        //------------- Draw Title and Description Labels -----------------
        g2d.setFont(font24);
        String titleHead = "Title";
        g2d.setColor(Color.black);
        g2d.drawString(titleHead, 60, 120);

        g2d.setFont(font24);
        String descrHead = "Description";
        g2d.setColor(Color.black);
        g2d.drawString(descrHead, 350, 120);

        //------------- Now the check boxes ----------------
        if (scrollUp != null) {
            scrollUp.drawButton(g2d);
        }
        if (scrollDown != null) {
            scrollDown.drawButton(g2d);
        }

        g2d.setFont(font18);
        g2d.setColor(Color.blue);
        // The loop is bounded by sclist's size but reads scboxlist; this works because addScnBox
        // keeps the two lists the same length.
        for (int ii = curidx; ii < sclist.size() && ii < curidx + NUM_SCEN_ITEMS; ii++) {
            mbox = scboxlist.get(ii);
            mbox.drawCheckbox(g2d);
        }

        //------------- Draw Scenario description -----------------
        xx = 350; 
        // The right-hand pane, under the Description heading at x=350, describes the selected
        // scenario tscen.
        yy = 160;

        g2d.setFont(font18);
        g2d.setColor(dkgreen);
        g2d.drawString("Difficulty: " + tscen.getDiffStr(), xx, yy);
        yy += 40;

        ScenPlayButton.drawButton(g2d);
        ScenCancelButton.drawButton(g2d);

        //------------- description text -----------------
        g2d.setColor(Color.blue);
        g2d.setFont(font18);
        // An unloaded scenario shows a single notice; a loaded one prints one desclist line per
        // row, 20 px apart.
        if ( ! tscen.loadresult ) {
            g2d.drawString("Invalid Scenario File", xx, yy);
            
        } else {
            for ( int ii=0; ii<tscen.desclist.size(); ii++ ) {
                g2d.drawString(tscen.desclist.get(ii), xx, yy);  yy += 20;
            } 
        }
    } // draw
}
