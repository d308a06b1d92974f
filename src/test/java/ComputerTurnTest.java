/*
 * Plays the creek, resting Rangers until state -7 marks a computer unit's turn, then records that
 * unit's square and the turn counter and leaves the computer to act alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class ComputerTurnTest extends Game {
	@Test
	public void aComputerUnitMovesPunchesOrRestsByItself() {
		Game.startBattle(game, "Showdown at Dry Creek");
		Game.restUntil(game, "a computer unit's turn", () -> game.state == -7);
		Board b = Game.board(game);
		Unit u = Game.current(game);
		Point from = new Point(b.curr, b.curc);
		int turn = game.rangeranim.turn;
		assertTrue(game.allist.get_player(u.side).owner == 'c');

		Game.waitFor("the computer's order", () -> u.act > turn, Game.WAIT);
		// The order is finished once state is neither -6 nor 3.
		Game.waitFor("the next unit", () -> game.state != -6 && game.state != 3, Game.WAIT);
		assertEquals(0, u.cmove);
		// It stayed to punch or rest, or moved to a neighbouring square.
		Point at = b.find_unit(u.id);
		assertTrue(at.equals(from) || b.generalDist(from.x, from.y, at.x, at.y) == 1);
	}
}
