import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartTest extends Game {
	// The colour at the middle of a figure frame, where the placeholder figure stands.
	static int body(BufferedImage im) {
		return im.getRGB(50, 50);
	}

	@Test
	public void startReachesTheIntroWithTheRecolouredSidesBuilt() {
		assertEquals(TexasRanger.S_INTRO, game.main_state);
		assertNotNull(game.bkgrdImg);
		assertEquals(0xFFFFFFFF, body(game.wtrparr[2]));
		assertEquals(0xFFFF0000, body(game.rtrparr[1]));
		// Each side is recoloured from the loaded white or red set.
		assertEquals(0xFF404040, body(game.btrparr[1]));
		assertEquals(0xFFC06000, body(game.ttrpp1arr[3]));
		assertEquals(0xFFA0A0A0, body(game.gtrpbarr[6]));
		assertEquals(0xFF0000C0, body(game.utrpp2aarr[4]));
		assertEquals(0xFF00C000, body(game.ytrparr[5]));
		assertEquals(0xFF000000, game.briparr[1].getRGB(50, 40));
		assertEquals(0xFFC00000, game.rriparr[1].getRGB(50, 40));
		assertEquals(0xFFFF0000, game.sriparr[1].getRGB(50, 40));
		// The red p1 and p2 'a' sets hold their own frames, not the 'b' ones.
		assertNotSame(game.rtrpp1barr[1], game.rtrpp1aarr[1]);
		assertNotSame(game.rtrpp2barr[6], game.rtrpp2aarr[6]);
	}

	static BufferedImage pixels(int... argb) {
		BufferedImage im = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < argb.length; i++) im.setRGB(i, 0, argb[i]);
		return im;
	}

	@Test
	public void colorCopyAppliesExactRulesInOrder() {
		// Rule 0 turns white into grey 128, rule 1 turns grey 128 into black: white goes on to
		// black because rule 1 runs after rule 0 over the whole image.
		int[] af = {255, 255}, rf = {255, 128}, gf = {255, 128}, bf = {255, 128};
		int[] at = {255, 255}, rt = {128, 0}, gt = {128, 0}, bt = {128, 0};
		BufferedImage src = pixels(0xFFFFFFFF, 0xFF808080, 0xFFFEFEFE, 0x80FFFFFF, 0xFF102030);
		BufferedImage out = game.colorCopy(af, rf, gf, bf, at, rt, gt, bt, 2, src);
		assertEquals(0xFF000000, out.getRGB(0, 0));
		assertEquals(0xFF000000, out.getRGB(1, 0));
		// Only exact matches change: a near shade, a part-transparent white, another colour.
		assertEquals(0xFFFEFEFE, out.getRGB(2, 0));
		assertEquals(0x80FFFFFF, out.getRGB(3, 0));
		assertEquals(0xFF102030, out.getRGB(4, 0));
		// The source is left alone, and rules past the count are not applied.
		assertEquals(0xFFFFFFFF, src.getRGB(0, 0));
		assertEquals(0xFF808080, game.colorCopy(af, rf, gf, bf, at, rt, gt, bt, 1, src).getRGB(0, 0));
	}
}
