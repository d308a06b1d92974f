/*
 * One entry on a help page: a position, colors, font and metrics, optional text, image and link.
 * The constructor, setText and setLink rebuild the click rectangle from the x, y, font and metric
 * held at that moment; isInButton tests clicks against it. draw paints the image if one is set,
 * otherwise the text at x,y as a baseline, and underlines linked text.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class HelpItem {
  private int x, y;
  private Color bkcol, txcol;
  private BufferedImage image = null;
  public Font font = null;
  public FontMetrics metric = null;
  Rectangle textRect = null;
  private String text = null, link = null;

  public boolean loadResult = false;



  public HelpItem (int x, int y, Color txcol, Color bkcol, Font font, 
                  FontMetrics metric, String link, String text
  ) {
    this.x = x;
    this.y = y;
    this.txcol = txcol;
    this.bkcol = bkcol;
    this.text = text;
    this.font = font;
    this.metric = metric;
    this.link = link;
    // setTextRect reads font.getSize() and, for non-null text, metric, so both must be assigned
    // before this call.
    setTextRect();
    loadResult = true;
    return;
  }  // end of HelpItem constructor()

  public void draw(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    g.setColor(txcol);
    g2d.setFont(font);
    // Setting BLUE here also colors the drawString below, so linked text is drawn blue whatever
    // txcol is. With x=100, font size 20 and text width 60 the underline runs from x 103 to 155 at
    // y+2.
    if (link != null && text != null) {
      g2d.setColor(Color.BLUE);
      g2d.drawLine(textRect.x + 8, textRect.y + font.getSize()+2,
                   textRect.x + metric.stringWidth(text), 
                   textRect.y + font.getSize()+2);
    }
    // An image replaces the text entirely, but the underline above is still drawn when link and
    // text are both set.
    if (image != null) g2d.drawImage(image, x, y, image.getWidth(), image.getHeight(), null);
    else if (text != null) g2d.drawString(text,x,y);
  }  // end of draw

  public boolean isInButton(int px, int py) {
    return textRect.contains(px,py);
  }

  public int getX() { return x; }
  public int getY() { return y; }
  public Color getBkCol() { return bkcol; }
  public Color getTxCol() { return txcol; }
  public String getText() { return text; }
  public Font getFont() { return font; }
  public FontMetrics getMetric() { return metric; }
  public String getLink() { return link; }
  public int getWidth() { return metric.stringWidth(text); }
  public BufferedImage getImage() { return image; }

  public void setX(int xval) { x = xval; }
  public void setY(int yval) { y = yval; }
  public void setBkCol(Color col) { bkcol = col; }
  public void setTxCol(Color col) { txcol = col; }
  public void setText(String txt) { 
    text = txt; 
    setTextRect();
  }
  public void setFont(Font f) { font = f; }
  public void setMetric(FontMetrics fm) { metric = fm; }
  public void setImage(BufferedImage imgval) { image = imgval; }
  public void setLink(String link) { 
    this.link = link; 
    setTextRect();
  }

  public void setTextRect() {
    // With x=100, y=200, font size 20 and text width 60 the box is (95,180,70,25): 5 pixels of
    // margin on each side, from one font height above the baseline to 5 below it.
    int w = 10; // since text might be null
    if (text != null) w = metric.stringWidth(text) + 10;
    textRect = new Rectangle (
      x-5,y-font.getSize(),w,font.getSize()+5
    );
  } // end of setTextRect()



  @Override
  public String toString() {
    String infoMessage;
    String bkcolStr, txcolStr, textStr, fontStr = null, linkStr = null;

    infoMessage = "x=" + x + ", y=" + y;
    if (bkcol == null) bkcolStr = "null";
    else bkcolStr = bkcol.toString();
    if (txcol == null) txcolStr = "null";
    else txcolStr = txcol.toString();
    if (text == null) textStr = "null";
    else textStr = text;
    if (font == null) fontStr = "null";
    else fontStr = font.toString();
    if (link == null) linkStr = "null";
    else linkStr = link;
    infoMessage += ", bkcol=" + bkcolStr;
    infoMessage += ", txcol=" + txcolStr;
    infoMessage += ", font=" + fontStr;
    infoMessage += ", link=" + linkStr;
    infoMessage += ", text=" + textStr;

    return infoMessage;

  } // end of toString()

} // end of HelpItem
