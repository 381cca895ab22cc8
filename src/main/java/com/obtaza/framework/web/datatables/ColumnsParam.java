/*
 * Bean bound from one entry of a DataTables columns request parameter: the column's data name,
 * whether it may be searched, and its per-column search value held in a SearchParam.
 */
package com.obtaza.framework.web.datatables;

/**
 * DataTables请求中的columns参数
 */
public class ColumnsParam {
	private String data;
	private boolean searchable;
	// 预先创建，OGNL按columns[i].search.value赋值
	private SearchParam search = new SearchParam();

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public SearchParam getSearch() {
		return search;
	}

	public void setSearch(SearchParam search) {
		this.search = search;
	}

}
