/*
 * Builds a scenario folder of fourteen copies of the creek file plus a ScenInfo.txt listing them,
 * loads it into a new ScenScreen, and pages the list with its arrow buttons, checking row
 * positions, which arrows exist and which checkbox a click selects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class ScenScreenTest extends Game {
	@Test
	public void theArrowsPageThroughMoreThanTwelve() throws Exception {
		// Fourteen scenarios listed in a folder of their own on the class path.
		File dir = new File(new File(ScenScreenTest.class.getResource("/").toURI()), "pagescen");
		dir.mkdirs();
		StringBuilder list = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			try (InputStream in = ScenScreenTest.class.getResourceAsStream("scenario/creek.scn")) {
				Files.copy(in, new File(dir, "s" + i + ".scn").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			list.append("s" + i + ".scn\n");
		}
		Files.write(new File(dir, "ScenInfo.txt").toPath(), list.toString().getBytes());
		ScenScreen ss = new ScenScreen("pagescen", (ImagesLoader) Game.field(game, "imsLoader"), game.log, game,
				game.pWidth, game.pHeight, game.font18, game.metrics18, game.font24, game.metrics24,
				game.font36, game.metrics36);
		assertEquals(14, ss.sclist.size());
		assertNull(ss.scrollUp);
		assertNotNull(ss.scrollDown);

		// Down: the thirteenth and fourteenth take the first two rows.
		assertEquals(2, ss.isInScrollButtons(65, 570));
		assertEquals(180, ss.scboxlist.get(12).getY());
		assertEquals(210, ss.scboxlist.get(13).getY());
		assertNotNull(ss.scrollUp);
		assertNull(ss.scrollDown);
		// y 215 falls in the second row, now the fourteenth scenario, which becomes tscen.
		assertTrue(ss.isInCheckbox(25, 215));
		assertSame(ss.sclist.get(13), ss.tscen);
		assertTrue(ss.scboxlist.get(13).isChecked());

		// Up: back to the first page.
		assertEquals(1, ss.isInScrollButtons(65, 150));
		assertEquals(180, ss.scboxlist.get(0).getY());
		assertNull(ss.scrollUp);
		assertNotNull(ss.scrollDown);
		assertTrue(ss.isInCheckbox(25, 185));
		assertSame(ss.sclist.get(0), ss.tscen);
		assertEquals(0, ss.isInScrollButtons(65, 570 - 100));
	}
}
