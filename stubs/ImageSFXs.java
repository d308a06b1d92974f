/*
 * Stand-in for the image effects of the image and sound helper library the game was written
 * against: a resized, a faded and a brightened drawing of an image.
 */
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

public class ImageSFXs {

	public void drawResizedImage(Graphics2D g2d, BufferedImage im, int x, int y,
			double widthChange, double heightChange) {
		int w = (int) (im.getWidth() * widthChange);
		int h = (int) (im.getHeight() * heightChange);
		g2d.drawImage(im, x, y, w, h, null);
	}

	public void drawFadedImage(Graphics2D g2d, BufferedImage im, int x, int y, float alpha) {
		if (alpha < 0.0f) alpha = 0.0f;
		if (alpha > 1.0f) alpha = 1.0f;
		Composite c = g2d.getComposite();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2d.drawImage(im, x, y, null);
		g2d.setComposite(c);
	}

	// One scale factor scales the colour channels and leaves alpha as it is.
	public void drawBrighterImage(Graphics2D g2d, BufferedImage im, int x, int y, float brightness) {
		g2d.drawImage(im, new RescaleOp(brightness, 0, null), x, y);
	}
}
