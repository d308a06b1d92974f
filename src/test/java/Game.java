import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

/**
 * Starts the game as main does and plays it the way a player does: clicks are posted to its
 * window and the game's own threads are left to run. Each test class extending it gets a game
 * of its own.
 */
public class Game {
	static final long WAIT = 30000;

	static TexasRanger game;

	@BeforeClass
	public static void startGame() {
		game = start();
	}

	static TexasRanger start() {
		TexasRanger g = new TexasRanger(1000L / 10 * 1000000L);
		try {
			Robot robot = new Robot();
			waitFor("the intro screen", () -> g.animrunning && introOnScreen(robot), WAIT);
		} catch (AWTException e) {
			throw new AssertionError(e);
		}
		return g;
	}

	// The intro screen is drawn once its red Exit Game button shows.
	static boolean introOnScreen(Robot robot) {
		return robot.getPixelColor(450, 605).equals(Color.red);
	}

	static void click(TexasRanger g, int x, int y, int button) {
		try {
			EventQueue.invokeAndWait(() -> g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, x, y, 1, false, button)));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void click(TexasRanger g, Rectangle r) {
		click(g, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
	}

	// A click in the middle of a board square, left or right button.
	static void clickSquare(TexasRanger g, int row, int col, int button) {
		Point p = board(g).brd2pix(row, col);
		click(g, p.x + 49, p.y + 24, button);
	}

	static void waitFor(String what, BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// A fighter built as the scenarios build them, with the game's images.
	static Unit unit(TexasRanger g, char side, int hp, int st, int dx, int mor, int facing) {
		return new Unit(g, 1, 'n', "Test " + side, side + "_trp", side, hp, hp, st, dx, mor, facing, 1, 1,
				(ImagesLoader) field(g, "imsLoader"), g.log);
	}

	static Board board(TexasRanger g) {
		return (Board) field(g, "board");
	}

	// The unit whose turn it is.
	static Unit current(TexasRanger g) {
		Board b = board(g);
		return g.unlist.find_unid(b.board[b.curr][b.curc].unid);
	}

	static boolean humanWaiting(TexasRanger g) {
		return g.state == 8 && g.errorBox == null;
	}

	// New Game, the scenario with this title, Play: waits for the first unit's turn.
	static void startBattle(TexasRanger g, String title) {
		click(g, g.IntroNewButton.box);
		waitFor("the scenario screen", () -> g.main_state == TexasRanger.S_SCEN, WAIT);
		int i = 0;
		while (!g.scenScreen.sclist.get(i).title.equals(title)) i++;
		click(g, g.scenScreen.scboxlist.get(i).box);
		click(g, g.scenScreen.ScenPlayButton.box);
		waitFor("the battle", () -> g.main_state == TexasRanger.S_MAIN && (g.state == 8 || g.state == -7), WAIT);
		assertTrue(g.tscen.title.equals(title));
	}

	// End Game and Return to Menu, from a battle or its results.
	static void toMenu(TexasRanger g) {
		if (g.main_state == TexasRanger.S_MAIN) click(g, g.MainExitButton.box);
		click(g, g.EndExitButton.box);
		assertTrue(g.main_state == TexasRanger.S_INTRO);
	}

	// Rests every Ranger whose turn comes until cond holds.
	static void restUntil(TexasRanger g, String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 3 * WAIT;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			if (humanWaiting(g)) {
				Board b = board(g);
				int turn = g.rangeranim.turn;
				Unit u = current(g);
				clickSquare(g, b.curr, b.curc, MouseEvent.BUTTON1);
				waitFor("the rest to end", () -> u.act > turn || cond.getAsBoolean(), WAIT);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
