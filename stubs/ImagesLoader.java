/*
 * Stand-in for the image loader of the image and sound helper library the game was written
 * against. It reads an info file from the class path, one image file name a line ('#' starts a
 * comment), loads each file from images/ on the class path and keeps it under its file name
 * without the extension.
 */
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

public class ImagesLoader {
	private static final String IMAGE_DIR = "images/";

	private final HashMap<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	public ImagesLoader(String infoFile) {
		for (String fnm : infoNames(infoFile)) loadImage(fnm);
	}

	// The file names an info file on the class path lists, one a line, '#' starting a comment.
	// ClipsLoader reads its info file the same way.
	static List<String> infoNames(String infoFile) {
		List<String> names = new ArrayList<String>();
		InputStream in = ImagesLoader.class.getResourceAsStream(infoFile);
		if (in == null) {
			System.out.println("can't find " + infoFile);
			return names;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = br.readLine()) != null) {
				int hash = line.indexOf('#');
				if (hash >= 0) line = line.substring(0, hash);
				line = line.trim();
				if (line.length() > 0) names.add(line);
			}
		} catch (IOException e) {
			System.out.println("error reading " + infoFile);
		}
		return names;
	}

	private void loadImage(String fnm) {
		URL url = getClass().getResource(IMAGE_DIR + fnm);
		try {
			BufferedImage im = (url == null) ? null : ImageIO.read(url);
			if (im == null) {
				System.out.println("ImagesLoader: can't load " + IMAGE_DIR + fnm);
				return;
			}
			int dot = fnm.lastIndexOf('.');
			images.put((dot < 0) ? fnm : fnm.substring(0, dot), im);
		} catch (IOException e) {
			System.out.println("ImagesLoader: error reading " + IMAGE_DIR + fnm);
		}
	}

	public BufferedImage getImage(String name) {
		BufferedImage im = images.get(name);
		if (im == null) System.out.println("ImagesLoader: no image stored under " + name);
		return im;
	}
}
