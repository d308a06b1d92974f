/*
 * Checks how scenario text is loaded: each shipped scenario is read from the class path, rewritten
 * where needed and loaded through TScenario, whose loadresult reports success. One test damages a
 * known-good scenario one line at a time and expects every such load to fail; the other compares
 * unit placement over repeated loads against an unshuffled baseline.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TScenarioTest extends Game {
	static String shipped(String name) throws Exception {
		// The class has no package, so this relative name reads scenario/<name> from the class
		// path root.
		try (InputStream in = TScenarioTest.class.getResourceAsStream("scenario/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// Writes the text as a scenario file on the class path and reads it as the game does.
	static TScenario load(String name, String text) throws Exception {
		// The directory sits beside the compiled test classes, so the "tscn/" path handed to
		// TScenario resolves on the class path; Files.write overwrites an earlier file of the same
		// name.
		File dir = new File(new File(TScenarioTest.class.getResource("/").toURI()), "tscn");
		dir.mkdirs();
		Files.write(new File(dir, name + ".scn").toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new TScenario(game, "tscn/" + name + ".scn", (ImagesLoader) Game.field(game, "imsLoader"), game.log);
	}

	@Test
	public void linesWithTheWrongFieldCountAndAMissingEndreinAreRejected() throws Exception {
		String creek = shipped("creek.scn");
		// The untouched file must load, so each failure below comes from the one edit.
		assertTrue(load("whole", creek).loadresult);
		String[][] broken = {
			{"l:10:12:1:80:y\n", "l:10:12:1:80\n"},
			{"a:Texas Rangers:1\n", "a:Texas Rangers\n"},
			{"a:Texas Rangers:1\n", "a:Texas Rangers:1:x:y:z\n"},
			{"p:w:Rangers:h:wtrp1:nokill\n", "p:w:Rangers:h:wtrp1\n"},
			{"p:w:Rangers:h:wtrp1:nokill\n", "p:w:Rangers\n"},
			{"\n0:0:10:0:0:0\n", "\n0:0:10:0:0\n"},
			{"\n1:n:Ranger Roy:w:34:34:12:11:90:2:w_trp:1:1\n", "\n1:n:Ranger Roy:w:34:34:12:11:90:2:w_trp:1\n"},
			{"w:2:4:100:1:1\n", "w:2:4:100:1\n"},
			{"41:n:Ranger Kit:w:32:32:11:11:90:3:w_trp:1:2\n", "41:n:Ranger Kit:w:32:32:11:11:90:3:w_trp\n"},
			{"ENDREIN\n", ""},
		};
		for (String[] b : broken) {
			// If the original line were absent, replace would change nothing and the failed-load
			// check would prove nothing.
			assertTrue(b[0], creek.contains(b[0]));
			assertFalse(b[1], load("broken", creek.replace(b[0], b[1])).loadresult);
		}
	}

	static Map<Point, Unit> placed(TScenario t) {
		Map<Point, Unit> m = new HashMap<Point, Unit>();
		for (Square s : t.sqlist) {
			if (s.unid > 0) m.put(new Point(s.boardR, s.boardC), t.unlist.find_unid(s.unid));
		}
		return m;
	}

	// Units are dealt out over the squares they started on, each square keeping its facing;
	// side w stays put unless everyone is shuffled.
	static boolean shuffles(String ident, boolean rangersToo) throws Exception {
		String text = shipped(ident + ".scn");
		// Renaming the IDENT entry to plain gives an unshuffled load to use as the baseline.
		Map<Point, Unit> before = placed(load("unshuffled", text.replace("IDENT\n" + ident + "\n", "IDENT\nplain\n")));
		boolean moved = false;
		// Twenty loads, since one shuffle can deal every unit back to its own square; moved needs
		// only one load to differ.
		for (int i = 0; i < 20; i++) {
			Map<Point, Unit> after = placed(load("shuffled", text));
			assertEquals(before.keySet(), after.keySet());
			for (Point p : before.keySet()) {
				Unit was = before.get(p), now = after.get(p);
				assertEquals(was.facing, now.facing);
				if (!rangersToo) assertEquals(was.side == 'w', now.side == 'w');
				if (!rangersToo && was.side == 'w') assertEquals(was.name, now.name);
				moved |= !was.name.equals(now.name);
			}
		}
		return moved;
	}

	@Test
	public void saloonsShuffleTheirUnitsAtLoad() throws Exception {
		assertTrue(shuffles("saloon", true));
		assertTrue(shuffles("saloona", false));
	}
}
