/*
 * Reads the "help" resource into a list of pages of positioned items, then draws the current page
 * over the game background and switches pages when a linked item is clicked. Each line has the
 * form "<type]name=value!name=value>text": "page" starts a new page, "item" appends an item to the
 * current page, and "glob" only applies its settings. The settings then act on the current page,
 * current item or default colors. Parsing state (curpage, curitem, cmdType, curX/curY,
 * txcol/bkcol) carries from line to line, so a page line must come before its items.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HelpScreen {
  private ImagesLoader imsLoader;
  Logger log;
  /**
   * Supplies the background image drawn behind every page and restoreScreen, called before exiting
   * on a read error.
   */
  public TexasRanger tranger = null;

  MyButton helpDoneButton = null;
  private int pWidth, pHeight;

  /**
   * Ends true only when the file was read and the first page holds at least one item.
   */
  boolean loadResult = false;

  public Font fonts = null;
  public FontMetrics metrics = null;
  public Font fontm = null;
  public FontMetrics metricm = null;
  public Font fontl = null;
  public FontMetrics metricl = null;
  Color bkcol = null;
  Color txcol = null;
  Color tan = null;
  String name = null;
  String value = null;
  /**
   * Point one font height below the last item's baseline; a pos value of "cur" resolves to it.
   * With y=100 and font size 20, curY is 120.
   */
  int curX, curY;


  /**
   * pageName stays "page" until a name setting renames it; chkLinks matches links against these
   * names.
   */
  class HelpPage {
    public String pageName = null;
    public List<HelpItem> heList = null;
    boolean loadResult = false;

    public HelpPage(String name) {
      this.pageName = name;
      heList = new ArrayList<HelpItem>();
      loadResult = true;
      return;
    } // end of HelpPage constructor
    public boolean addItem(HelpItem hi) { 
      heList.add(hi);
      return true;
    }
    public HelpItem getItem(int index) {
      return heList.get(index);
    }
  }  // end of HelpPage

  public List<HelpPage> hpList = null;
  /**
   * Parsing sets curpage to the newest page and curitem to the newest item; startPage then moves
   * curpage back to the first page.
   */
  private HelpPage curpage = null;
  private HelpItem curitem = null;
  /**
   * Type of the line being parsed; processLine stores the line's text only when it is "item".
   */
  private String cmdType = null;

  public HelpScreen(ImagesLoader imsLdr, Logger logp, TexasRanger tranger, int width, 
                    int height, Font fs, FontMetrics ms, 
                    Font fm, FontMetrics mm, Font fl, FontMetrics ml) {
    this.imsLoader = imsLdr;
    this.log = logp;
    this.pWidth = width;
    this.pHeight = height;
    this.tranger = tranger;

    log.wrt("helpScreen:1:");

    fonts = fs;
    metrics = ms;
    fontm = fm;
    metricm = mm;
    fontl = fl;
    metricl = ml;

    tan = new Color(224,160,48);
    bkcol = tan;

    initButtons();

    String fn = "help";

    hpList = new ArrayList<HelpPage>();
    if (hpList == null) {
      System.out.println("HelpScreen: failed to create HelpPageList!");
      loadResult = false;
      return;
    }

    // read info from file into hpList
    if (!readHelpFile(fn)) { loadResult = false; }
    else {loadResult = true; }

    log.wrt("helpScreen:4: loadResult=" + loadResult);

    // startPage clears loadResult when no page holding an item was read; it runs even when
    // reading failed.
    startPage(); // should be first page

    logit();

    return;
  } // end of HelpScreen constructor()

  public void startPage() {
    // When there are no pages, or the first page has no items, curpage is left as parsing set it
    // and loadResult is cleared.
    if (hpList.isEmpty() || hpList.get(0).heList.isEmpty()) { loadResult = false; return; }
    curpage = hpList.get(0);
    curitem = curpage.heList.get(0);  // default
 }

  private void initButtons() {
    // Fixed position and size, independent of pWidth and pHeight.
    helpDoneButton = new MyButton(new Rectangle(880,720,100,30),
      fonts,metrics, "Done",Color.red,Color.black);
    return;
  } // end of initButtons()

  // ************ Done Button ************

  // return true if clicked inside button
  public boolean isInDoneButton(int px, int py) {
    if (helpDoneButton == null) return false;
    if (helpDoneButton.isInButton(px,py)) {
      return true;
    }
    return false;
  } // end of isInDoneButton()

  // ************ Help links ************

  // Ret true if p is on an item whose link names a known page; that page becomes current
  public boolean chkLinks(int px, int py) {
    if (curpage == null) {
      log.wrt("chkLinks: null curpage pointer!");
      return false;
    }
    // Only the first item containing the point counts; if its link is null or names no page, the
    // click is logged and ignored.
    for (HelpItem hi : curpage.heList) {
      if (hi.isInButton(px,py)) {
        String s = hi.getLink();
        // With duplicate page names the earliest page in the list wins.
        for (HelpPage hp : hpList) {
          if (hp.pageName.equals(s)) {
            // found a match
            curpage = hp;
            return true;
          }
        }
        log.wrt("chkLinks: Can't find page " +s+ "!!!");
        return false;
      }
    }
    return false;
  } // end of chkLinks()




  // ################# Read Help File

  public boolean readHelpFile(String fname) {
    boolean result = true;
    InputStream is;
    BufferedReader br;
    String line;

    // A relative name resolves against this class's package, which here is the default package, so
    // "help" is looked up at the root of the class path.
    URL url = getClass().getResource(fname);
    log.wrt("readHelpFile: fname=" + fname + ", url=" + url);

    //  check if file exists
    System.out.println("Reading help file: " + fname);
    if (url == null) {
      System.out.println("readHelpFile: " + fname + " doesn't exist!");
      log.wrt("readHelpFile: " + fname + " doesn't exist!");
      return false;
    }

    // parse each line of the file
    try {
      is = getClass().getResourceAsStream(fname);
      br = new BufferedReader(new InputStreamReader(is));

      while ((line = br.readLine()) != null) {
        // Only truly empty lines are skipped here; whitespace-only lines reach processLine and are
        // rejected there because they do not start with "<".
        if (line.length() == 0        // blank line
           || line.startsWith("//")   // comment line
           || line.startsWith("#")    // comment line
          ) {
          continue;
        }
        // The parse result is ignored. A NumberFormatException from a malformed number is not
        // caught and propagates out of this method.
        processLine(line);
      } // end of ln while loop
      br.close();
    } // end of try
    catch (IOException ie) {
      System.out.println("Error reading file: " + fname);
      // Exits the whole program with status 1, so the return below is never reached.
      tranger.restoreScreen();
      System.exit(1);
      return result;
    }
    return true;
  } // end of readHelpFile()

  private boolean processLine (String line) {
    int ix;
    String txstring;

    // parse line for global, page,  or item commands; if none, return false
    if (line.startsWith("<")) {
      txstring = splitLineCmdText(line);
      log.wrt("ProcessLine: text=" + txstring);
      // Settings were already applied to the new item during splitLineCmdText; only the text is
      // stored here.
      if ("item".equals(cmdType)) {
        ix = curitem.getX();
        curitem.setText(txstring);
        // x is -2 after pos=ctr, which is resolved only now that the text width is known: with
        // pWidth 1000 and width 200, x becomes 400.
        if (ix == -2) {
          // center the text horizontally
          int width =  curitem.getWidth();
          ix = pWidth/2 - width/2;
          curitem.setX(ix);          
        }
        // Recorded after centering so that the next item's pos=cur:cur starts at the same x, one
        // line lower.
        curX = curitem.getX();
        curY = curitem.getY() + curitem.getFont().getSize();
      }
    } else {
      log.wrt("processLine: No command section, return false!");
      return false;
    }
    return true;
  } // end of processLine()

  private String splitLineCmdText(String ln) {
    String txstring = null;
    String cmdstring = null;
    String[] result2;

    // Reset first so a malformed line leaves cmdType null and cannot overwrite the previous item's
    // text.
    cmdType = null;  // set again only once the line's command type is found
    /*
       Process line, separating it into a command section and text section. 
         Parse the command section and ret the text section.
         If no text section is found, ret null.
    */
    String[] result = ln.split("<");
    if (result == null || result.length != 2) {
      log.wrt("splitLineCmdText: result(<) wrong size, returning null");
      return null;
    }

    // A ">" inside the text gives three or more parts and rejects the line; with no text after ">"
    // the returned text is null.
    result2 = result[1].split(">");
    if (result2 == null) {
      log.wrt("splitLineCmdText: result2 wrong size, returning null");
      return null;
    } else if (result2.length ==1) {
      cmdstring = result2[0];
      txstring = null;
    } else if (result2.length==2) {
      cmdstring = result2[0];
      txstring = result2[1];
    } else {
      log.wrt("splitLineCmdText: result2.length wrong size, returning null");
      return null;
    }

    // Java's split drops trailing empty strings, so "<glob]>" gives one part and fails. At least
    // one setting must follow "]".
    result = cmdstring.split("]");
    if (result == null || result.length != 2) {
      log.wrt("splitLineCmdText: could not find command type in "
        + cmdstring + ", returning null");
      return null;
    }

    cmdType = result[0];
    boolean cmdOK = parseCmdType(cmdType);
    if (!cmdOK) {
      log.wrt("splitLineCmdText: failed to get command type in "
        + cmdType + ", returning null");
      return null;
    }

    // The individual results are ignored: a bad setting is logged and skipped, and the remaining
    // settings are still applied.
    result = result[1].split("!");
    for (String tok : result) {
      cmdOK = parseCmd(tok);
    }

    return txstring;
  } // end of splitLineCmdText()

  /**
   * "page" makes and selects a new page. "item" appends to curpage an item at 0,0 with text
   * "item", the medium font and the current txcol and bkcol, then selects it.
   */
  private boolean parseCmdType(String type) {
    if (type.equals("glob")) {
      // actual values are in parseCmd;
      return true;
    } else if (type.equals("page")) {
      HelpPage hp = new HelpPage("page");
      if (hp != null && hp.loadResult) {
        hpList.add(hp);  // add the page to the list
        curpage = hp; 
        return true;
      }
      System.out.println("parseCmdType: failed to create HelpPage!");
      return false;
    } else if (type.equals("item")) {
      // NOTE: new item takes the current txcol and bkcol
      HelpItem hi = new HelpItem(
                            0, // x
                            0, // y
                           txcol, bkcol,
                           fontm, metricm, 
                           null,  // link
                           "item");  // text;
      if (hi != null && hi.loadResult) {
        curpage.addItem(hi);
        curitem = hi; 
        return true;
      }
      System.out.println("parseCmdType: failed to create HelpItem!");
      return false;
    }

    log.wrt("parseCmdType: don't recognize cmdType " + type + "!!!");
    return false;
  } // end of parseCmdType()

  private boolean parseCmd(String tok) {
    int xval = 0;
    int yval = 0;
    String[] result;
    BufferedImage image = null;
    Color col;

    // A value containing "=" gives three parts and is rejected.
    result = tok.split("=");
    if (result.length != 2) {
      log.wrt("parseCmd: Invalid cmd=" + tok + "!!!");
      return false;
    }
    String name = result[0];
    String value = result[1];

    if (name.equals("pos")) {
      result = value.split(":");
      if (result.length != 2) {
        log.wrt("parseCmd: Unable to parse pos value=" + value);
        return false;
      } 

           // The x part is "ctr", "cur" or an integer; the y part is "cur" or an integer. -2 is
           // kept for processLine to center, and -1 is replaced by curX/curY just below.
           if (result[0].equals("ctr")) xval = -2;
      else if (result[0].equals("cur")) xval = -1;
      else                              xval = Integer.parseInt(result[0]);
           if (result[1].equals("cur")) yval = -1;
      else                              yval = Integer.parseInt(result[1]);

      if (xval == -1) xval = curX;
      if (yval == -1) yval = curY;
      curitem.setX(xval);
      curitem.setY(yval);
      log.wrt("parseCmd: Got a pos command, value=" + value);
    } else if (name.equals("image")) {
      log.wrt("parseCmd: Loading image " + value);
      image = imsLoader.getImage(value);
      if (image == null) {
        log.wrt("parseCmd: failed to load image " + value);  
        return false;
      }
      curitem.setImage(image);
      log.wrt("parseCmd: Got a image command, value=" + value);
    } else if (name.equals("font")) {
      if (value.equals("large")) {
        curitem.setFont(fontl);
        curitem.setMetric(metricl);
      } else if (value.equals("medium")) {
        curitem.setFont(fontm);
        curitem.setMetric(metricm);
      } else if (value.equals("small")) {
        curitem.setFont(fonts);
        curitem.setMetric(metrics);
      } else {
        log.wrt("parseCmd: Don't recognize font value " + value );
        return false;
      }
      log.wrt("parseCmd: Got a font command, value=" + value);
    } else if (name.equals("col")) {
      col = nameToColor(value);
      if (col == null) {
        log.wrt("parseCmd: Don't recognize color value " + value);
        return false;
      }
      curitem.setTxCol(col);
      log.wrt("parseCmd: Got a col command, value=" + value);
    } else if (name.equals("name")) {
      // Applies to the page most recently started, which a later link token must name exactly.
      curpage.pageName = value;
      log.wrt("parseCmd: Got a name command, value=" + value);
    } else if (name.equals("link")) {
      curitem.setLink(value);
      log.wrt("parseCmd: Got a link command, value=" + value);
    } else if (name.equals("back")) {
      col = nameToColor(value);
      if (col == null) {
        log.wrt("parseCmd: Don't recognize color value " + value);
        return false;
      }
      // Changes the default background for items created afterwards; existing items keep theirs.
      // The text setting below does the same for txcol.
      bkcol = col;
      log.wrt("parseCmd: Got a back command, value=" + value);
    } else if (name.equals("text")) {
      col = nameToColor(value);
      if (col == null) {
        log.wrt("parseCmd: Don't recognize color value " + value);
        return false;
      }
      txcol = col;
      log.wrt("parseCmd: Got a text command, value=" + value);
    } else {
      log.wrt("parseCmd: Don't recognize name=" + name + ", but value="
        + value + "!!!");
      return false;
    }

    return true;

  } // end of parseCmd()

  /**
   * Besides the six names, accepts decimal "r:g:b" such as "10:20:30"; any other form gives null,
   * which callers log and skip.
   */
  public Color nameToColor(String name) {
    if (name.equals("red")) return new Color(255,0,0);
    else if (name.equals("green")) return new Color(0,128,0);
    else if (name.equals("blue")) return Color.BLUE;
    else if (name.equals("black")) return Color.BLACK;
    else if (name.equals("tan")) return tan;
    else if (name.equals("gray")) return Color.GRAY;
    else {
      // colons separate the RGB values
      String[] rgbStr = name.split(":");
      if (rgbStr.length == 3) {
        int Ri = Integer.parseInt(rgbStr[0]);
        int Gi = Integer.parseInt(rgbStr[1]);
        int Bi = Integer.parseInt(rgbStr[2]);
        return new Color(Ri,Gi,Bi);
      }
    }
    return null;
  } // end of nameToColor()

  public void draw(Graphics g) {
    HelpItem hi;

    Graphics2D g2d = (Graphics2D) g;

    if (curpage == null) {
      // Opaque light gray fill with a message, shown when no page is current.
      g.setColor(new Color(192, 192, 192, 255));
      g.fillRect(0, 0, pWidth, pHeight);
      g2d.setFont(fontm);
      g2d.drawString("Null curpage pointer!", 60,120);
      return;
    }

    // draw background image
    g2d.drawImage(tranger.bkgrdImg, 0, 0, pWidth, pHeight, null);
    g2d.setFont(fontm);

    for (int ii = 0; ii < curpage.heList.size(); ii++) {
      hi = curpage.heList.get(ii);
      hi.draw(g);
    }

    helpDoneButton.drawButton(g);
  } // end of draw()

  public void logit() {
    HelpPage hp;
    HelpItem hi;

    log.wrt("HelpScreen.logit: bkcol=" + bkcol + ", txcol=" + txcol + ", cmdType=" + cmdType);

    log.wrt("hpList.size()=" + hpList.size());
    for (int ii=0; ii<hpList.size(); ii++) {
      hp = hpList.get(ii);
      log.wrt("  [" + ii + "]: pageName=" + hp.pageName
        + ", heList.size=" + hp.heList.size());
      for (int jj=0; jj<hp.heList.size(); jj++) {
        hi = hp.heList.get(jj);
        log.wrt("    [" + jj + "]: " + hi.toString());
      }
    }
    log.wrt("End of hplist\n");
  } // end of logit()


} // end of HelpScreen Class
