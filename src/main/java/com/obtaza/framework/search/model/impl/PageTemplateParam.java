/*
 * Package-private holder of values for one picker page: element id, window size, grid type, title,
 * request URL, paging flag, column markup and script fragments.
 */
package com.obtaza.framework.search.model.impl;

class PageTemplateParam {
	String id;
	String queryParams;
	int height;
	int width;
	String type; 	//datagrid OR treegrid
	String name; 	//检索名称 如"检索数据源选择对话框"
	String url;		//后台请求URL
	
	boolean pageable; 		//是否分页
	String columns;
	String queryTable;		//查询表格数据
	String formField;
	String valueField;
	/**
	 * The fragment fields start empty rather than null, so concatenating an unset one adds nothing
	 * instead of the text "null".
	 */
	String checkBoxScript = "";
	String setDefaultScript = "";
	
	String params = "";
	String value = "";
	String hiddenValue = "";
	int length;
	String function = "";
	
}
