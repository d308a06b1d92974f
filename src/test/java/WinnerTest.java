import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.function.Predicate;

import org.junit.Test;

public class WinnerTest extends Game {
	static void battle(String title) {
		if (game.main_state != TexasRanger.S_INTRO) Game.toMenu(game);
		Game.startBattle(game, title);
		Game.restUntil(game, "a Ranger's turn", () -> Game.humanWaiting(game));
	}

	// Takes the matching units off the board, as a knockout does.
	static void knockOut(Predicate<Unit> which) {
		Board b = Game.board(game);
		for (int r = 0; r < b.dmax; r++) {
			for (int c = 0; c < b.omax; c++) {
				Unit u = game.unlist.find_unid(b.board[r][c].unid);
				if (u != null && which.test(u)) b.board[r][c].unid = 0;
			}
		}
	}

	static String winner() {
		Alliance a = game.rangeranim.detWinner();
		return a == null ? null : a.name;
	}

	@Test
	public void oneAllianceLeftOrTheTurnLimitDecides() {
		battle("Saloon Brawl");
		assertNull(winner());
		// At the turn limit the computer alliance with most units wins, the earlier on a tie.
		int turn = game.rangeranim.turn;
		game.rangeranim.turn = game.tscen.eturn;
		assertEquals("Red Bandanas", winner());
		knockOut(u -> u.name.equals("Red Pete"));
		assertEquals("Yellow Jackets", winner());
		game.rangeranim.turn = turn;
		assertNull(winner());
		knockOut(u -> u.side == 'r');
		assertNull(winner());
		knockOut(u -> u.side == 'y');
		assertEquals("Texas Rangers", winner());
		knockOut(u -> true);
		assertNull(winner());
	}

	@Test
	public void sonsIsDecidedBySkullsAndLeaders() {
		battle("Sons of the Plains");
		assertNull(winner());
		Alliance rangers = game.allist.get(0), abner = game.allist.get(1), ezra = game.allist.get(2);
		// Ten skulls on any side settle it: the computer side with fewest skulls wins.
		ezra.skulls = 10;
		abner.skulls = 3;
		assertEquals("Sons of Abner", winner());
		ezra.skulls = 0;
		abner.skulls = 0;
		rangers.skulls = 10;
		assertEquals("Sons of Abner", winner());
		rangers.skulls = 0;
		// So does the turn limit.
		int turn = game.rangeranim.turn;
		game.rangeranim.turn = game.tscen.eturn;
		abner.skulls = 2;
		ezra.skulls = 1;
		assertEquals("Sons of Ezra", winner());
		game.rangeranim.turn = turn;
		assertNull(winner());
		// With no computer leader left the Rangers win.
		knockOut(u -> u.ldr == 'y' && u.side == 'u');
		assertNull(winner());
		knockOut(u -> u.ldr == 'y');
		assertEquals("Texas Rangers", winner());
	}
}
