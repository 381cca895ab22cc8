/*
 * Fixed pixel size of an image: width and heigth are set once by the constructor and only read
 * afterwards.
 */
package com.obtaza.framework.util.image;

/**
 * 图片尺寸：宽和高，单位像素
 */
public class Retc {

	private int width;
	private int heigth;

	public Retc(int width, int heigth) {
		this.width = width;
		this.heigth = heigth;
	}

	public int getWidth() {
		return width;
	}

	public int getHeigth() {
		return heigth;
	}
}
