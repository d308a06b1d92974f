/*
 * Launches the game in a separate JVM and ends it three ways once its intro screen is drawn: the
 * Exit Game button, the Escape key and an interrupt signal, each through real desktop input or the
 * operating system rather than posted events.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The game started as a process of its own, as a player starts it, and ended from the keyboard
 * and the mouse.
 */
public class QuitTest {

	static Process launch(String name) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Same java binary and class path as the test run, with TexasRanger as the main class.
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "TexasRanger");
		// The game's output and errors go to target/<name>.out.
		pb.redirectErrorStream(true).redirectOutput(new File("target", name + ".out"));
		return pb.start();
	}

	// Waits until the intro screen shows its red Exit Game button.
	static Robot introShown(Process p) throws Exception {
		Robot robot = new Robot();
		// Stops waiting early if the process dies, so the next assert fails at once.
		Game.waitFor("the intro screen", () -> !p.isAlive() || Game.introOnScreen(robot), Game.WAIT);
		assertTrue(p.isAlive());
		robot.mouseMove(512, 500);
		return robot;
	}

	static void assertExitsWithZero(Process p) throws Exception {
		assertTrue("game still running", p.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	@Test
	public void exitGameButtonEndsTheGame() throws Exception {
		Process p = launch("quit-button");
		Robot robot = introShown(p);
		robot.mouseMove(450, 605);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertExitsWithZero(p);
	}

	@Test
	public void escapeEndsTheGame() throws Exception {
		Process p = launch("quit-escape");
		Robot robot = introShown(p);
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		assertExitsWithZero(p);
	}

	@Test
	public void anInterruptFromOutsideEndsTheGame() throws Exception {
		Process p = launch("quit-interrupt");
		introShown(p);
		// Uses the kill command, so it needs a Unix-like system; only that the process ends is
		// checked, not its exit code.
		new ProcessBuilder("kill", "-INT", String.valueOf(p.pid())).start().waitFor();
		assertTrue("game still running", p.waitFor(20, TimeUnit.SECONDS));
	}
}
