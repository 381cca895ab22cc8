/*
 * Writes solid-colour PNGs into a temporary folder, points ImageUtil.syfile at a red mark and runs
 * dealfolder over the folder, then reads the results back. It checks the m_m_ copies for size and
 * for watermark pixels and the t_t_ thumbnail for its square size. It also checks that a file
 * already named m_m_ is not processed again.
 */
package com.obtaza.framework.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageUtilTest {

	private static File image(File dir, String name, int width, int height, Color color) throws Exception {
		// Every pixel gets one colour, so any pixel that differs in a result comes from the
		// processing.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		File file = new File(dir, name);
		ImageIO.write(image, "png", file);
		return file;
	}

	@Test
	public void makesWatermarkedCopiesAndThumbnails() throws Exception {
		File dir = Files.createTempDirectory("images").toFile();
		// Set before dealfolder runs, with the mark kept in its own folder, outside the folder
		// being processed.
		ImageUtil.syfile = image(Files.createTempDirectory("mark").toFile(), "mark.png", 20, 20, Color.RED).getPath();
		image(dir, "wide.png", 1000, 500, Color.BLUE);
		image(dir, "tall.png", 300, 900, Color.BLUE);
		// an earlier copy is not worked on again
		image(dir, "m_m_old.png", 10, 10, Color.BLUE);

		ImageUtil.dealfolder(dir.getPath());

		BufferedImage wide = ImageIO.read(new File(dir, "m_m_wide.png"));
		// The 1000 by 500 source comes out as 800 by 400, keeping the 2:1 ratio.
		assertEquals(800, wide.getWidth());
		assertEquals(400, wide.getHeight());
		int marked = 0;
		// Samples 40 pixels of row 200 around x 400, the middle of the 800 by 400 copy; a single
		// non-blue pixel counts as the watermark.
		for (int x = 380; x < 420; x++) {
			marked += wide.getRGB(x, 200) == Color.BLUE.getRGB() ? 0 : 1;
		}
		assertTrue("watermark", marked > 0);
		// The 300 by 900 source gives a copy 200 wide and a thumbnail of exactly 200 by 200.
		assertEquals(200, ImageIO.read(new File(dir, "m_m_tall.png")).getWidth());
		BufferedImage thumb = ImageIO.read(new File(dir, "t_t_tall.png"));
		assertEquals(200, thumb.getWidth());
		assertEquals(200, thumb.getHeight());
		assertFalse(new File(dir, "m_m_m_m_old.png").exists());
	}
}
