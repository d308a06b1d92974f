import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class HumanOrdersTest extends Game {
	// Waits until the order given to u is carried out and the game has moved on to another unit.
	static void orderDone(Unit u) {
		Game.waitFor("the order", () -> (game.state == 8 || game.state == -7) && Game.current(game) != u,
				Game.WAIT);
	}

	@Test
	public void clicksMovePunchRestOrWait() {
		// In the creek, Ranger Roy acts first, with the outlaws' lookout on the ford beside him.
		Game.startBattle(game, "Showdown at Dry Creek");
		Board b = Game.board(game);
		Unit roy = Game.current(game);
		assertEquals("Ranger Roy", roy.name);
		assertEquals(8, game.state);
		Unit kid = game.unlist.find_unid(b.board[3][5].unid);
		assertEquals("Tanner Kid", kid.name);

		// A right click re-centres the view and the Ranger still waits.
		Game.clickSquare(game, 4, 4, MouseEvent.BUTTON3);
		assertEquals(4, b.dispr);
		assertEquals(8, game.state);
		// A square where no order is possible: the Ranger goes on waiting.
		Game.clickSquare(game, 1, 4, MouseEvent.BUTTON1);
		Game.waitFor("the beep", () -> game.state == 8, Game.WAIT);
		assertSame(roy, Game.current(game));
		assertEquals(1, roy.act);

		// A neighbouring enemy: the punch costs him hit points or morale, or knocks him out.
		int hp = kid.hp, mor = kid.mor;
		Game.clickSquare(game, 3, 5, MouseEvent.BUTTON1);
		orderDone(roy);
		assertTrue(kid.hp < hp || kid.mor < mor);
		assertTrue(roy.act > 1);

		// A neighbouring free square: the Ranger moves there.
		Unit gil = Game.current(game);
		assertEquals("Ranger Gil", gil.name);
		Point to = null;
		for (int dir = 1; dir <= 6 && to == null; dir++) {
			Point p = b.as_get_square(dir, b.curr, b.curc);
			if (p.x >= 0 && b.board[p.x][p.y].can_move) to = p;
		}
		Point from = b.find_unit(gil.id);
		Game.clickSquare(game, to.x, to.y, MouseEvent.BUTTON1);
		orderDone(gil);
		assertEquals(to, b.find_unit(gil.id));
		assertEquals(0, b.board[from.x][from.y].unid);

		// His own square: the Ranger rests where he stands.
		Unit abe = Game.current(game);
		assertEquals("Ranger Abe", abe.name);
		Point at = b.find_unit(abe.id);
		Game.clickSquare(game, at.x, at.y, MouseEvent.BUTTON1);
		orderDone(abe);
		assertEquals(at, b.find_unit(abe.id));
		assertTrue(abe.act > 1);
		assertNotSame(abe, Game.current(game));
	}
}
