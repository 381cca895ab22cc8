/*
 * Rewrites image files in place with javax.imageio: resize scales a picture proportionally into a
 * box and can pad it with white, and pressImage tiles a rotated, translucent watermark over a
 * picture. Both decode the file, draw into a new RGB image and write it back in the format
 * getFormatName picks from the file extension.
 */
package com.obtaza.framework.util.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片缩放及加水印，结果写回原文件，格式按文件扩展名
 */
public class ImageHelper {

	/**
	 * 等比例缩放到给定宽高之内
	 * 
	 * @param filePath 图片文件，缩放后覆盖
	 * @param height 最大高度
	 * @param width 最大宽度
	 * @param padToSize 是否在四周补白到正好给定的宽高
	 */
	public static void resize(String filePath, int height, int width, boolean padToSize) {
		try {
			File file = new File(filePath);
			BufferedImage source = ImageIO.read(file);
			// An unreadable or unsupported file is left untouched and the method returns quietly.
			// I/O errors are printed, not thrown.
			if (source == null) {
				return;
			}
			// The smaller of the two scale factors keeps the aspect ratio, e.g. 800x600 into
			// 200x200 gives ratio 0.25 and 200x150. Smaller pictures are scaled up the same way.
			double ratio = Math.min((double) width / source.getWidth(),
					(double) height / source.getHeight());
			int w = Math.max(1, (int) Math.round(source.getWidth() * ratio));
			int h = Math.max(1, (int) Math.round(source.getHeight() * ratio));
			BufferedImage target = padToSize ? new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
					: new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = target.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, target.getWidth(), target.getHeight());
			// With padding, the 200x150 result sits at (0,25) on a 200x200 white canvas. Without
			// padding the canvas matches the picture and both offsets are 0.
			g.drawImage(source, (target.getWidth() - w) / 2, (target.getHeight() - h) / 2, w, h, null);
			g.dispose();
			ImageIO.write(target, getFormatName(file), file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在图片上平铺半透明的旋转水印，水印间隔为ImageUtil.stepx、ImageUtil.stepy
	 * 
	 * @param targetFile 被加水印的图片，加完后覆盖
	 * @param watermarkFile 水印图片
	 * @param alpha 透明度，0到1
	 * @param degree 水印旋转角度
	 */
	public static void pressImage(File targetFile, File watermarkFile, float alpha, int degree)
			throws IOException {
		BufferedImage source = ImageIO.read(targetFile);
		BufferedImage watermark = ImageIO.read(watermarkFile);
		if (source == null || watermark == null) {
			throw new IOException("Unsupported image: " + targetFile + " or " + watermarkFile);
		}
		int width = source.getWidth();
		int height = source.getHeight();
		BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = target.createGraphics();
		g.drawImage(source, 0, 0, null);
		// SRC_ATOP with alpha blends each watermark pixel over the opaque picture at that
		// strength.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
		g.rotate(Math.toRadians(degree), width / 2.0, height / 2.0);
		// 旋转后需铺满整张图，按对角线长度向外扩展平铺范围
		int diagonal = (int) Math.ceil(Math.sqrt((double) width * width + (double) height * height));
		int stepX = watermark.getWidth() + (int) ImageUtil.stepx;
		int stepY = watermark.getHeight() + (int) ImageUtil.stepy;
		// For a 300x400 picture the diagonal is 500, so tiles start at x=-100, y=-50 and run up to
		// 400 and 450. This keeps the canvas covered at any rotation.
		for (int y = (height - diagonal) / 2; y < (height + diagonal) / 2; y += stepY) {
			for (int x = (width - diagonal) / 2; x < (width + diagonal) / 2; x += stepX) {
				g.drawImage(watermark, x, y, null);
			}
		}
		g.dispose();
		ImageIO.write(target, getFormatName(targetFile), targetFile);
	}

	private static String getFormatName(File file) {
		String name = file.getName();
		int index = name.lastIndexOf('.');
		String ext = index < 0 ? "" : name.substring(index + 1).toLowerCase();
		// Names like photo.JPEG, and names without an extension, both map to jpg; other extensions
		// pass through in lower case.
		return ext.equals("jpeg") || ext.length() == 0 ? "jpg" : ext;
	}
}
