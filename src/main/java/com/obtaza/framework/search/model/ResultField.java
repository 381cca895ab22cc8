/*
 * One result column of a search helper: its heading text, the record property it shows, and a
 * pixel width that defaults to 180.
 */
package com.obtaza.framework.search.model;

public class ResultField {
	private String title;
	private String field;
	private int width = 180;

	public ResultField(String title, String field) {
		this.title = title;
		this.field = field;
	}

	public ResultField() {

	}

	public String getTitle() {
		return title;
	}

	public String getField() {
		return field;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
