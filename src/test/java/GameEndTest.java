import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameEndTest extends Game {
	@Test
	public void oneAllianceLeftEndsTheGameAndANewOneCanStart() {
		Game.startBattle(game, "Showdown at Dry Creek");
		Game.restUntil(game, "a Ranger's turn", () -> Game.humanWaiting(game));
		// Every outlaw is knocked out: only the Rangers' alliance has units on the board.
		Board b = Game.board(game);
		for (int r = 0; r < b.dmax; r++) {
			for (int c = 0; c < b.omax; c++) {
				Unit u = game.unlist.find_unid(b.board[r][c].unid);
				if (u != null && u.side != 'w') {
					u.hp = 0;
					b.board[r][c].unid = 0;
				}
			}
		}
		int turn = game.rangeranim.turn;
		Game.restUntil(game, "the end of the game", () -> game.gameOver);
		// The game stays on the turn it ended in: no new turn starts and no unit is selected.
		long frames = (Long) Game.field(game.rangeranim, "totalFrames");
		Game.waitFor("the next frame", () -> (Long) Game.field(game.rangeranim, "totalFrames") > frames + 1, WAIT);
		assertEquals(turn, game.rangeranim.turn);
		assertEquals("Texas Rangers", game.allist.winner.name);
		assertTrue(((String) Game.field(game.rangeranim, "endmsg")).startsWith("Game Over"));

		Game.click(game, game.MainExitButton.box);
		assertEquals(TexasRanger.S_END, game.main_state);
		Game.click(game, game.EndExitButton.box);
		assertEquals(TexasRanger.S_INTRO, game.main_state);

		Game.startBattle(game, "Saloon Brawl");
		assertFalse(game.gameOver);
		assertEquals(1, game.rangeranim.turn);
		assertEquals(8, game.unlist.size());
	}
}
