/*
 * Checks the board's combat rolls, hex distance and direction, passability and movement flags
 * against fixed numbers. It uses a Board built from the creek scenario and fighters made with
 * chosen strength, dexterity, morale and facing. Each roll test starts from an even baseline and
 * changes one input at a time. Only the random damage case is sampled repeatedly and checked by
 * range.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardRulesTest extends Game {
	static Board board;

	@BeforeClass
	public static void buildBoard() {		// The creek's board, as a battle builds it.
		board = new Board(null, null, game, game.scenScreen.sclist.get(4), game.log);
	}

	static Square sq(int terrain) {
		Square s = new Square(0, 0, 0, 0, game);
		s.terrain = terrain;
		return s;
	}

	/**
	 * A 'w' side fighter with 30 hit points and facing 1; a facing-0 unit is built directly where
	 * a defender who is down is needed.
	 */
	static Unit w(int st, int dx, int mor) {
		return Game.unit(game, 'w', 30, st, dx, mor, 1);
	}

	@Test
	public void roll2hitAddsItsModifiersAndClamps() {
		Square floor = sq(0);
		// Baseline: equal fighters on terrain 0 with punch 1 give 82, and the asserts below differ
		// from it by one modifier or a clamp.
		assertEquals(82, board.roll2hit(floor, floor, w(10, 10, 80), w(10, 10, 80), 1));
		// Dexterity counts 4 a point, capped at +20 but with no floor.
		assertEquals(83, board.roll2hit(floor, sq(14), w(10, 16, 80), w(10, 10, 80), 4));
		// Dexterity 2 against 10 is 8 points down at 4 each: 82 - 32 = 50.
		assertEquals(50, board.roll2hit(floor, floor, w(10, 2, 80), w(10, 10, 80), 1));
		// Morale: against a tired defender +10 two states up, +5 one up; own low morale costs.
		assertEquals(92, board.roll2hit(floor, floor, w(10, 10, 120), w(10, 10, 50), 1));
		// Morale 80 against 50 gives 82 + 5 = 87; 120 against 50 gives 82 + 10 = 92.
		assertEquals(87, board.roll2hit(floor, floor, w(10, 10, 80), w(10, 10, 50), 1));
		assertEquals(72, board.roll2hit(floor, floor, w(10, 10, 50), w(10, 10, 80), 1));
		// A defender down is easier to hit.
		assertEquals(77, board.roll2hit(floor, floor, w(10, 10, 30), Game.unit(game, 'w', 30, 10, 10, 80, 0), 1));
		// Terrain of the attacker and of the defender.
		assertEquals(87, board.roll2hit(sq(17), sq(22), w(10, 10, 80), w(10, 10, 80), 1));
		assertEquals(92, board.roll2hit(sq(18), sq(17), w(10, 10, 80), w(10, 10, 80), 1));
		// Clamped to 5..95.
		assertEquals(95, board.roll2hit(floor, floor, w(10, 16, 120), w(10, 10, 30), 1));
		assertEquals(5, board.roll2hit(floor, floor, w(10, 0, 10), w(10, 10, 80), 10));
	}

	@Test
	public void save2hitAddsItsModifiersAndClamps() {
		Unit u = w(10, 11, 50);
		// Dexterity 11, morale 50 and punch 1 give 22; defending doubles it to 44, and punch 3
		// lifts that to 50.
		assertEquals(22, board.save2hit(u, 1));
		u.defend = true;
		assertEquals(44, board.save2hit(u, 1));
		assertEquals(50, board.save2hit(u, 3));
		// Dexterity and morale capped, the sum clamped to 80.
		Unit best = w(10, 20, 100);
		best.defend = true;
		assertEquals(80, board.save2hit(best, 1));
		// Clamped to 10 before halving.
		assertEquals(5, board.save2hit(w(10, 2, 10), 1));
		// A unit down only counts the punch number.
		assertEquals(16, board.save2hit(Game.unit(game, 'w', 30, 10, 20, 100, 0), 3));
	}

	@Test
	public void save2fallDependsOnMoraleAndSide() {
		// Morale 100 gives 55 for a 'w' unit but 30 for an 'r' one; morale 200 reaches 60.
		assertEquals(55, board.save2fall(w(10, 10, 100)));
		assertEquals(30, board.save2fall(Game.unit(game, 'r', 30, 10, 10, 100, 1)));
		assertEquals(60, board.save2fall(w(10, 10, 200)));
		assertEquals(10, board.save2fall(Game.unit(game, 'r', 30, 10, 10, 0, 1)));
	}

	@Test
	public void roll2dmgAddsStrengthAndNeverFallsBelowOne() {
		Unit strong = w(13, 10, 80), plain = w(10, 10, 80);
		// Strength 13 against 10 gives fixed results: punch 1, 2 and 4 give 10, 15 and 23.
		assertEquals(10, board.roll2dmg(strong, plain, 1));
		assertEquals(15, board.roll2dmg(strong, plain, 2));
		assertEquals(23, board.roll2dmg(strong, plain, 4));
		Unit tough = w(12, 10, 80), giant = w(20, 10, 80), weak = w(5, 10, 80);
		// These pairings draw a random roll, so 200 samples check only the bounds, never under 1
		// even for a weak attacker against a giant.
		for (int i = 0; i < 200; i++) {
			int d = board.roll2dmg(plain, tough, 1);
			assertTrue(d >= 5 && d <= 7);
			d = board.roll2dmg(weak, giant, 1);
			assertTrue(d >= 1 && d <= 7);
		}
	}

	@Test
	public void roll2retreatAddsItsModifiersAndClamps() {
		Square floor = sq(0);
		// Baseline 20 against a 'w' defender at morale 40; an 'r' defender at the same morale
		// raises it to 45.
		assertEquals(20, board.roll2retreat(floor, w(10, 10, 80), w(10, 10, 40), 0));
		assertEquals(45, board.roll2retreat(floor, w(10, 10, 80), Game.unit(game, 'r', 30, 10, 10, 40, 1), 0));
		assertEquals(42, board.roll2retreat(sq(22), w(10, 10, 80), w(10, 10, 40), 2));
		assertEquals(25, board.roll2retreat(sq(17), w(10, 10, 80), w(10, 10, 40), 0));
		// Strength counts 5 a point within 50, dexterity 2 a point within 20.
		assertEquals(90, board.roll2retreat(floor, w(30, 30, 80), w(10, 10, 40), 0));
		assertEquals(70, board.roll2retreat(floor, w(30, 10, 80), w(10, 10, 40), 0));
		assertEquals(10, board.roll2retreat(floor, w(10, 0, 80), w(20, 10, 200), 0));
		assertEquals(40, board.roll2retreat(floor, w(10, 30, 80), w(10, 10, 40), 0));
	}

	@Test
	public void distanceAndDirectionAgreeWithTheNeighbours() {
		// Every square's on-board neighbours must be at distance 1 in the direction used, and any
		// neighbour of a neighbour that is neither the start nor adjacent must be at distance 2.
		for (int r = 0; r < board.dmax; r++) {
			for (int c = 0; c < board.omax; c++) {
				assertEquals(0, board.generalDist(r, c, r, c));
				assertEquals(0, board.generalDir(r, c, r, c));
				for (int dir = 1; dir <= 6; dir++) {
					Point n = board.as_get_square(dir, r, c);
					if (n.x < 0) continue;
					assertEquals("dist " + r + "," + c + " dir " + dir, 1, board.generalDist(r, c, n.x, n.y));
					assertEquals("dir " + r + "," + c + " to " + n, dir, board.generalDir(r, c, n.x, n.y));
					for (int dir2 = 1; dir2 <= 6; dir2++) {
						Point m = board.as_get_square(dir2, n.x, n.y);
						if (m.x < 0 || (m.x == r && m.y == c) || board.generalDist(r, c, m.x, m.y) == 1) continue;
						assertEquals("dist " + r + "," + c + " to " + m, 2, board.generalDist(r, c, m.x, m.y));
					}
				}
			}
		}
		// Direction 1 from row 0 leaves the board and 7 is outside 1..6; both give (-1,-1).
		assertEquals(new Point(-1, -1), board.as_get_square(1, 0, 3));
		assertEquals(new Point(-1, -1), board.as_get_square(7, 3, 3));
		assertEquals(3, board.generalDist(3, 2, 5, 4));
	}

	@Test
	public void impassibleDependsOnTheMoveType() {
		// Walls and mountains stop everything.
		for (int t : new int[] {1, 2, 15}) {
			assertTrue(sq(t).impassible('n'));
			assertTrue(sq(t).impassible('r'));
		}
		// Tables, windows, water, doors and unplayable squares stop a move but not a push.
		for (int t : new int[] {3, 4, 5, 6, 7, 12, 23, 24}) {
			assertTrue(sq(t).impassible('n'));
			assertFalse(sq(t).impassible('r'));
		}
		for (int t : new int[] {0, 10, 14, 17, 18, 22}) {
			assertFalse(sq(t).impassible('n'));
			assertFalse(sq(t).impassible('r'));
		}
		// Rows or columns outside the grid count as impassible; square (0,5) blocks a move but not
		// a push.
		assertTrue(board.impassible(-1, 0, 'r'));
		assertTrue(board.impassible(0, board.omax, 'r'));
		assertTrue(board.impassible(0, 5, 'n'));
		assertFalse(board.impassible(0, 5, 'r'));
	}

	@Test
	public void flagAdjFromAnEmptySquareFlagsItsFreeNeighbours() {
		// A separate Board, so the can_move flags set here stay off the shared board.
		Board b = new Board(null, null, game, game.scenScreen.sclist.get(4), game.log);
		b.curr = 5;
		b.curc = 5;
		b.board[5][5].unid = 0;
		game.unlist = new UnitList(game, game.log);
		b.flag_adj();
		assertTrue(b.board[5][5].can_move);
		assertTrue(b.board[4][5].can_move);
	}

	@Test
	public void gridsOfMoreThan32RowsAreCutTo32() {
		HGrid g = new HGrid(30, 10, 780, 750, 40, 40, 100, 100, 0, game.log);
		assertEquals(32, g.dmax);
		assertEquals(null, g.hwhere(-5000, -5000));
	}
}
