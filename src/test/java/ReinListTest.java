import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Point;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReinListTest extends Game {
	@BeforeClass
	public static void startBattle() {
		// The creek's first Ranger waits for his order while the groups are placed.
		Game.startBattle(game, "Showdown at Dry Creek");
	}

	static ReinList group(int percent, int row, int col, int units) {
		ReinList rl = new ReinList(game, game.log);
		rl.addGrp(game, 'w', 1, 3, percent, row, col, game.log);
		for (int i = 0; i < units; i++) rl.addGrpUnit(Game.unit(game, 'w', 30, 10, 10, 80, 1));
		return rl;
	}

	@Test
	public void arrivalIsRolledAgainstTheGroupsPercentage() {
		ReinList sure = group(100, 0, 0, 1), never = group(-1, 0, 0, 1);
		sure.reinByProbability();
		never.reinByProbability();
		assertEquals(1, sure.get(0).getStartTurn());
		assertEquals(3, sure.get(0).getEndTurn());
		assertEquals(-1, never.get(0).getStartTurn());
		assertEquals(-1, never.get(0).getEndTurn());
	}

	@Test
	public void unitsGoToFreeNeighboursAndTheWindowMovesOnWhenOneDoesNotFit() {
		Board b = Game.board(game);
		// The first unit takes the group's hex (4,5); past the lookout at (3,5) and the creek at
		// (4,6) and (5,6), the first free passable neighbour of it is (5,5).
		ReinList rl = group(100, 4, 5, 2);
		rl.placeRein(1, b, game.unlist, game.allist);
		assertEquals(0, rl.size());
		assertNotNull(game.unlist.find_unid(b.board[4][5].unid));
		assertEquals("Texas Rangers", game.unlist.find_unid(b.board[5][5].unid).alliance);
		assertEquals("Reinforcements:", game.errorBox.mesg[0]);
		game.errorBox = null;

		// The corner holds three: the fourth unit waits for the next turn.
		rl = group(100, 0, 0, 4);
		rl.placeRein(4, b, game.unlist, game.allist);
		assertEquals(1, rl.size());
		rl.placeRein(1, b, game.unlist, game.allist);
		assertEquals(1, rl.get(0).unlist.size());
		assertEquals(2, rl.get(0).getStartTurn());
		assertEquals(4, rl.get(0).getEndTurn());
		for (Point p : new Point[] {new Point(0, 0), new Point(0, 1), new Point(1, 0)}) {
			assertNotNull(game.unlist.find_unid(b.board[p.x][p.y].unid));
		}
	}
}
