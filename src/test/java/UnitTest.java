/*
 * Checks Unit's morale and health bands, how sides r and y report them, and the delay an action
 * puts on a unit's next turn.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class UnitTest extends Game {
	static Unit unit(char side, int hp, int mor) {
		Unit u = Game.unit(game, side, 30, 10, 10, mor, 1);
		u.hp = hp;
		return u;
	}

	@Test
	public void moraleAndHealthBands() {
		int[][] morale = {{101, Unit.SM_ENTHUSED}, {100, Unit.SM_AVERAGE}, {71, Unit.SM_AVERAGE},
				{70, Unit.SM_TIRED}, {41, Unit.SM_TIRED}, {40, Unit.SM_DROOPING}, {0, Unit.SM_DROOPING}};
		// Bands traced from the table: above 100 enthused, 71 to 100 average, 41 to 70 tired, 40
		// and below drooping.
		for (int[] m : morale) assertEquals("mor " + m[0], m[1], unit('w', 30, m[0]).getMoraleState());
		// Out of 30 hit points: above 20 normal, above 10 scuffed, else bleeding.
		int[][] health = {{30, Unit.SH_NORMAL}, {21, Unit.SH_NORMAL}, {20, Unit.SH_SCUFFED},
				{11, Unit.SH_SCUFFED}, {10, Unit.SH_BLEEDING}, {0, Unit.SH_BLEEDING}};
		for (int[] h : health) assertEquals("hp " + h[0], h[1], unit('w', h[0], 80).getHealthState());
		Unit u = unit('w', 30, 5);
		// Morale 5 less 10 stops at 0 instead of going to -5.
		u.dec_morale(10);
		assertEquals(0, u.mor);
	}

	@Test
	public void sidesRAndYShowTiredAndScuffedAsAverageAndNormal() {
		for (char side : new char[] {'r', 'y'}) {
			Unit u = unit(side, 15, 50);
			assertEquals("Average", u.getMoraleString());
			assertEquals(Color.green, u.getMoraleColor());
			assertEquals("Normal", u.getHealthString());
			assertEquals(Color.green, u.getHealthColor());
		}
		for (char side : new char[] {'w', 'b', 't', 'g', 'u'}) {
			Unit u = unit(side, 15, 50);
			assertEquals("Tired", u.getMoraleString());
			assertEquals(Color.yellow, u.getMoraleColor());
			assertEquals("Scuffed", u.getHealthString());
			assertEquals(Color.yellow, u.getHealthColor());
		}
		// Sides r and y still show the lowest bands: morale 20 is drooping and hp 5 of 30 is
		// bleeding.
		Unit down = unit('r', 5, 20);
		assertEquals("Drooping", down.getMoraleString());
		assertEquals("Bleeding", down.getHealthString());
		assertEquals(Color.red, down.getHealthColor());
		assertEquals("Enthused", unit('y', 30, 120).getMoraleString());
	}

	@Test
	public void anActionDelaysTheNextByMorale() {
		int turn = game.rangeranim.turn;
		int[][] delays = {{20, 6}, {50, 5}, {80, 5}, {120, 4}};
		for (int[] d : delays) {
			Unit u = unit('w', 30, d[0]);
			// Morale 20 delays by 6, 50 and 80 by 5, and 120 by 4; the action also sets cmove to
			// 0.
			u.use_up_action(game, 0);
			assertEquals("mor " + d[0], turn + d[1], u.act);
			assertEquals(0, u.cmove);
			// The second call counts from the current turn again, not from act, so -2 gives turn
			// plus the delay minus 2.
			u.use_up_action(game, -2);
			assertEquals(turn + d[1] - 2, u.act);
		}
	}
}
