/*
 * Drives the New Game screen on the shared game. One method loads a scenario file with a wrong
 * field count and checks it is listed in red and refused with an error box. The other checks the
 * five scenario titles, selection, Cancel and Play into the creek battle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Both start from the intro screen; the second ends in the battle.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScenarioTest extends Game {
	@Test
	public void b_newGameListsSelectsCancelsAndPlays() {
		Game.click(game, game.IntroNewButton.box);
		assertEquals(TexasRanger.S_SCEN, game.main_state);
		ScenScreen ss = game.scenScreen;
		List<String> titles = new ArrayList<String>();
		for (TScenario t : ss.sclist) {
			// fname is the assert message, naming any file that failed to load.
			assertTrue(t.fname, t.loadresult);
			titles.add(t.title);
		}
		assertEquals(Arrays.asList("Saloon Brawl", "Saloon Ambush", "Angry Cowboys", "Sons of the Plains",
				"Showdown at Dry Creek"), titles);

		// Choosing row 3 makes its scenario current and unchecks row 0.
		Game.click(game, ss.scboxlist.get(3).box);
		assertSame(ss.sclist.get(3), ss.tscen);
		assertTrue(ss.scboxlist.get(3).isChecked());
		assertFalse(ss.scboxlist.get(0).isChecked());
		assertFalse(ss.tscen.desclist.isEmpty());

		Game.click(game, ss.ScenCancelButton.box);
		assertEquals(TexasRanger.S_INTRO, game.main_state);

		Game.click(game, game.IntroNewButton.box);
		Game.click(game, ss.scboxlist.get(4).box);
		Game.click(game, ss.ScenPlayButton.box);
		Game.waitFor("the battle", () -> game.state == 8 || game.state == -7, Game.WAIT);
		assertEquals(TexasRanger.S_MAIN, game.main_state);
		assertEquals("creek", game.tscen.ident);
		assertEquals(9, game.unlist.size());
	}

	@Test
	public void a_fileWithAWrongFieldCountIsShownRedAndRefused() {
		TScenario bad = new TScenario(game, "scenario/badunit.scn", null, game.log);
		assertFalse(bad.loadresult);

		// Listed in the picker, it is red, and Play on it gives the error box.
		ScenScreen ss = game.scenScreen;
		int last = ss.sclist.size();
		// Placed one 30-pixel row below the last listed entry, matching the 180 + 30 * index
		// layout.
		ss.addScnBox("scenario/badunit.scn", 20, 180 + 30 * last);
		Game.click(game, game.IntroNewButton.box);
		MyCheckbox box = ss.scboxlist.get(last);
		assertEquals(Color.red, Game.field(box, "textcolor"));
		Game.click(game, box.box);
		Game.click(game, ss.ScenPlayButton.box);
		assertNotNull(game.errorBox);
		// mesg[2] holds the refusal text; OK closes the box but leaves the scenario screen open.
		assertEquals("Invalid Scenario File", game.errorBox.mesg[2]);
		Game.click(game, game.errorBox.OkButton.box);
		assertNull(game.errorBox);
		assertEquals(TexasRanger.S_SCEN, game.main_state);

		// Selecting row 0, cancelling and removing the added entry restore the list, since b_ runs
		// after this method and asserts exactly five titles.
		Game.click(game, ss.scboxlist.get(0).box);
		Game.click(game, ss.ScenCancelButton.box);
		ss.sclist.remove(last);
		ss.scboxlist.remove(last);
	}
}
