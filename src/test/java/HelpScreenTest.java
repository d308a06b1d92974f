import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.List;

import org.junit.Test;

public class HelpScreenTest extends Game {
	@Test
	public void helpLinesArePlacedColouredAndLinked() {
		HelpScreen hs = game.helpScreen;
		// With no pages read, the help screen reports that it did not load.
		hs.hpList.clear();
		assertFalse(hs.readHelpFile("nohelp"));
		hs.startPage();
		assertFalse(hs.loadResult);

		hs.hpList.clear();
		assertTrue(hs.readHelpFile("helptest"));
		hs.startPage();
		assertEquals("ONE", hs.hpList.get(0).pageName);
		List<HelpItem> items = hs.hpList.get(0).heList;

		// Centred on the screen.
		HelpItem title = items.get(0);
		assertEquals(game.pWidth / 2 - title.getWidth() / 2, title.getX());
		assertEquals(hs.fontl, title.getFont());
		// A colour by name, then "cur": the same x, one font size lower, in the global colour.
		HelpItem first = items.get(1), second = items.get(2);
		assertEquals(new Color(0, 128, 0), first.getTxCol());
		assertEquals(200, second.getX());
		assertEquals(300 + hs.fonts.getSize(), second.getY());
		assertEquals(new Color(10, 20, 30), second.getTxCol());
		assertEquals(hs.fontm, second.getFont());
		// A malformed line after it leaves its text alone.
		assertEquals("Second line", second.getText());
		assertEquals(hs.tan, hs.nameToColor("tan"));
		assertNull(hs.nameToColor("purple"));

		// A link to a page that does not exist leaves the page; one that exists turns to it.
		HelpItem nowhere = items.get(4), two = items.get(3);
		assertFalse(hs.chkLinks(nowhere.textRect.x + 5, nowhere.textRect.y + 5));
		assertTrue(hs.chkLinks(two.textRect.x + 5, two.textRect.y + 5));
		assertFalse(hs.chkLinks(two.textRect.x + 5, two.textRect.y + 5));
	}
}
