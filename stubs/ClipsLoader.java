/*
 * Stand-in for the clip player of the image and sound helper library the game was written
 * against. It reads an info file from the class path, one sound file name a line ('#' starts a
 * comment), and opens each file from sounds/ on the class path as a Clip kept under its file name
 * without the extension. Where the machine has no audio line it says so once and the game goes on
 * without sound.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class ClipsLoader {
	private static final String SOUND_DIR = "sounds/";

	// A name whose clip could not be opened is kept with a null clip, so it stays a known name.
	private final HashMap<String, Clip> clips = new HashMap<String, Clip>();
	private boolean audioLine = true;

	public ClipsLoader(String infoFile) {
		for (String fnm : ImagesLoader.infoNames(infoFile)) loadClip(fnm);
	}

	private void loadClip(String fnm) {
		int dot = fnm.lastIndexOf('.');
		String name = (dot < 0) ? fnm : fnm.substring(0, dot);
		Clip clip = null;
		InputStream in = getClass().getResourceAsStream(SOUND_DIR + fnm);
		if (in == null) {
			System.out.println("ClipsLoader: can't find " + SOUND_DIR + fnm);
		} else {
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
				if (audioLine) {
					clip = AudioSystem.getClip();
					clip.open(stream);
				}
			} catch (LineUnavailableException | IllegalArgumentException e) {
				System.out.println("ClipsLoader: no audio line, the game goes on without sound");
				audioLine = false;
				clip = null;
			} catch (UnsupportedAudioFileException | IOException e) {
				System.out.println("ClipsLoader: can't load " + SOUND_DIR + fnm);
			}
		}
		clips.put(name, clip);
	}

	private Clip findClip(String name) {
		if (!clips.containsKey(name)) System.out.println("ClipsLoader: no clip stored under " + name);
		return clips.get(name);
	}

	public void play(String name, boolean toLoop) {
		Clip clip = findClip(name);
		if (clip == null) return;
		clip.stop();
		clip.setFramePosition(0);
		if (toLoop) clip.loop(Clip.LOOP_CONTINUOUSLY);
		else clip.start();
	}

	public void stop(String name) {
		Clip clip = findClip(name);
		if (clip != null) clip.stop();
	}
}
