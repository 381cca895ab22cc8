/*
 * Settings for one search helper, built by XMLParser from an element's attributes plus its query
 * and result child lists, then read by the page creators to build the query form, the grid columns
 * and the script. Most fields are plain properties. The two lists grow only through the add
 * methods, and searchSize is filled in as a side effect of building the query table.
 */
package com.obtaza.framework.search.model;

import java.util.ArrayList;
import java.util.List;

public class SearchHelperConfig {
	private String function;
	private String code;
	private String name;
	private String serviceQueryMethod;
	/**
	 * Used as the grid plugin name in the generated script, for example
	 * $('#idResult').treegrid('clearSelections').
	 */
	private String type = "treegrid";
	private boolean pageable = true;
	private boolean multiple;
	/**
	 * Used as the suffix of every query input id, the prefix of the generated click and select
	 * function names, and the base of the result grid id.
	 */
	private String id;
	private int length = 180;
	private String className = "";
	private boolean required = true;
	/**
	 * Together with formField, names the record properties whose values the generated Select call
	 * receives, with formField's value first.
	 */
	private String valueField; // 自定义的valueField
	private String formField; // 自定义的formField
	private String value;
	private String hiddenValue;
	/**
	 * Drives layout: the query table fits (width - 100) / 200 fields per row, and the grid's last
	 * column gets what is left of width - 48.
	 */
	private int width = 600;
	private int height = 400;
	private QueryField[] query;
	private ResultField[] result;
	private int searchSize;// 搜索条件布局计算后所占tr个数
	private String params;
	/**
	 * Kept in document order, which is also the order of the inputs in the query table and of the
	 * parameters in the request.
	 */
	private List<QueryField> queryFields = new ArrayList<QueryField>();
	private List<ResultField> resultFields = new ArrayList<ResultField>();

	public SearchHelperConfig(String name, String code,
			String serviceQueryMethod, String type) {
		this.name = name;
		this.code = code;
		this.serviceQueryMethod = serviceQueryMethod;
		this.type = type;
	}

	public SearchHelperConfig() {
	}

	public void addQueryField(QueryField field) {
		queryFields.add(field);
	}

	public void addResultField(ResultField field) {
		resultFields.add(field);
	}

	public String getCode() {
		return code;
	}

	public String getServiceQueryMethod() {
		return serviceQueryMethod;
	}

	public String getType() {
		return type;
	}

	public List<QueryField> getQueryFields() {
		return queryFields;
	}

	public List<ResultField> getResultFields() {
		return resultFields;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isPageable() {
		return pageable;
	}

	public void setPageable(boolean pageable) {
		this.pageable = pageable;
	}

	public QueryField[] getQuery() {
		return query;
	}

	public void setQuery(QueryField[] query) {
		this.query = query;
	}

	public ResultField[] getResult() {
		return result;
	}

	public void setResult(ResultField[] result) {
		this.result = result;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	public String getFormField() {
		return formField;
	}

	public void setFormField(String formField) {
		this.formField = formField;
	}

	public int getSearchSize() {
		return searchSize;
	}

	public void setSearchSize(int searchSize) {
		this.searchSize = searchSize;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHiddenValue() {
		return hiddenValue;
	}

	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void setType(String type) {
		this.type = type;
	}

}
