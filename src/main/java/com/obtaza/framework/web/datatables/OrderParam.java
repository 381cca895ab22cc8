/*
 * Bean for one DataTables order entry: column is an index into the request's columns list, and dir
 * is the sort direction text.
 */
package com.obtaza.framework.web.datatables;

/**
 * DataTables请求中的order参数：排序列的序号和方向
 */
public class OrderParam {
	private int column;
	private String dir;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

}
