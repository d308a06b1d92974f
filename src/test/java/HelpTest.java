/*
 * Opens help from the intro and, from CONTENTS, follows each topic's link and the topic's link
 * back, checking the current page name after every click; Done returns to the intro.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest extends Game {
	static String page() {
		return (String) Game.field(Game.field(game.helpScreen, "curpage"), "pageName");
	}

	// The item of the current page that links to the named page.
	static HelpItem link(String to) {
		// curpage is private, so it is read through Game.field's reflection.
		for (HelpItem hi : ((HelpScreen.HelpPage) Game.field(game.helpScreen, "curpage")).heList) {
			if (to.equals(hi.getLink())) return hi;
		}
		throw new AssertionError("no link to " + to + " on " + page());
	}

	@Test
	public void helpPagesFollowLinksAndDoneReturns() {
		Game.click(game, game.IntroHelpButton.box);
		assertEquals(TexasRanger.S_HELP, game.main_state);
		assertEquals("CONTENTS", page());
		for (String topic : new String[] {"START", "ORDERS", "STATUS", "END"}) {
			Game.click(game, link(topic).textRect);
			assertEquals(topic, page());
			Game.click(game, link("CONTENTS").textRect);
			assertEquals("CONTENTS", page());
		}
		Game.click(game, game.helpScreen.helpDoneButton.box);
		assertEquals(TexasRanger.S_INTRO, game.main_state);
	}
}
