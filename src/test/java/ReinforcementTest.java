/*
 * Rests Rangers in the creek until a message box appears, then checks it is the reinforcement
 * notice on turn 2, that Ranger Kit and Ranger Ned both stand on (1,1) or next to it in the
 * Rangers' alliance, and that only the box's OK button dismisses it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class ReinforcementTest extends Game {
	@Test
	public void aGroupArrivesOnItsHexOrAFreeNeighbourWithItsBox() {
		// In the creek two Rangers are sure to ride in at (1,1) on turn 2.
		Game.startBattle(game, "Showdown at Dry Creek");
		Game.restUntil(game, "the reinforcements", () -> game.errorBox != null);
		assertEquals(2, game.rangeranim.turn);
		assertEquals("Reinforcements:", game.errorBox.mesg[0]);
		Board b = Game.board(game);
		int arrived = 0;
		for (int i = 0; i < game.unlist.size(); i++) {
			Unit u = game.unlist.get(i);
			if (!u.name.equals("Ranger Kit") && !u.name.equals("Ranger Ned")) continue;
			arrived++;
			Point p = b.find_unit(u.id);
			// Distance 1 accepts any of the six neighbours of (1,1).
			assertTrue(p.equals(new Point(1, 1)) || b.generalDist(1, 1, p.x, p.y) == 1);
			assertEquals("Texas Rangers", u.alliance);
		}
		assertEquals(2, arrived);

		// The box stays until its OK is clicked.
		Game.click(game, 100, 100, java.awt.event.MouseEvent.BUTTON1);
		assertTrue(game.errorBox != null);
		Game.click(game, game.errorBox.OkButton.box);
		assertNull(game.errorBox);
	}
}
