/*
 * Builds the search helper page by filling a subclass-supplied template. execute gathers config
 * values, a generated query form, request-parameter script and column definitions into a
 * PageTemplateParam, then replaces each [name] placeholder with the field of that name. Subclasses
 * supply only the template text and the column list; the query table and scripts are built here.
 */
package com.obtaza.framework.search.model.impl;

import com.obtaza.framework.search.SearchHelperTag;
import com.obtaza.framework.search.model.PageCreater;
import com.obtaza.framework.search.model.QueryField;
import com.obtaza.framework.search.model.SearchHelperConfig;
import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.util.StringUtil;

import java.lang.reflect.Field;

public abstract class AbstractSearchHelperPageCreater implements PageCreater {
	
	/**
	 * The shared creator is always the data grid implementation, so its cached template is reused
	 * across calls.
	 */
	private static PageCreater instance = new DataGridPageCreaterImpl();
	
	public static PageCreater getInstance(){
		return instance;
	}
	
	@Override
	public String execute(SearchHelperConfig config) {
		String pageTemplate = initPageTemplate();
		PageTemplateParam param = new PageTemplateParam();
		param.id = config.getId();
		param.height = config.getHeight();
		param.width = config.getWidth();
		param.name = config.getName();
		param.pageable = config.isPageable();
		param.type = config.getType();
		param.formField = config.getFormField();
		param.valueField = config.getValueField();
		param.length = config.getLength();
		param.queryTable = initQueryTable(config);
		param.url = SearchHelperTag.path + "/app/search/" + config.getServiceQueryMethod();
		param.queryParams = createQueryParams(config);
		param.columns = initColumns(config);
		param.hiddenValue = config.getHiddenValue();
		param.value = config.getValue();
		// A blank or whitespace-only value leaves whatever the param already holds for these two.
		if (!StringUtil.isEmptyAfterTrim(config.getFunction())) {
			param.function = config.getFunction();
		}
		if (!StringUtil.isEmptyAfterTrim(config.getParams())) {
			param.params = config.getParams();
		}
		// Multiple selection adds a checkbox column and a script that reselects the
		// comma-separated ids already in the input.
		if (config.isMultiple()) {
			param.checkBoxScript = "frozenColumns:[[{field:'ck',checkbox:true}]],";
			param.setDefaultScript = initSetDefaultScript(config);
		}
		
		// Each declared field of PageTemplateParam is a placeholder named after it in square
		// brackets, and its value's toString is the replacement.
		Field[] fields = ReflectionUtil.getDeclaredFields(PageTemplateParam.class);
		Object value = null;
		for (Field field : fields) {
			value = ReflectionUtil.getFieldValue(param, field);
			// script values contain '$', so they are inserted literally instead of via replaceAll
			if (field.getName().equals("setDefaultScript") || field.getName().equals("queryParams")) {
				String flag = "[" + field.getName() + "]";
				int index = pageTemplate.indexOf(flag);
				pageTemplate = pageTemplate.substring(0, index) + value + pageTemplate.substring(index + flag.length());
			}else {
				pageTemplate = pageTemplate.replaceAll("\\[" + field.getName() + "\\]", value.toString());
			}
		}
		return pageTemplate;
	}

	/**
	 * Emits script that reads each query input and appends it URL-encoded to queryData. For field
	 * name and helper id dept it yields var name = $('#name_dept').val(); followed by
	 * queryData+='name='+encodeURIComponent(name)+'&';. Ids match those built in initQueryTable,
	 * and sys-code fields are read through combobox getValue.
	 */
	private String createQueryParams(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		for (QueryField field : config.getQueryFields()) {
			if (field.isSysCode()) {
				ret.append("var " + field.getId() + " = $('#"
						+ field.getId() + "_" + config.getId()
						+ "').combobox(\"getValue\");");
			} else {
				ret.append("var " + field.getId() + " = $('#"
						+ field.getId() + "_" + config.getId() + "').val();");
			}
			ret.append("queryData+='" + field.getId() + "='+encodeURIComponent("
					+ field.getId() + ")+'&';");
		}
		return ret.toString();
	}
	
	/**
	 * Emits script that clears the grid's selection, then selects each id listed, comma-separated,
	 * in the helper's own input, so reopening the helper shows earlier picks.
	 */
	private String initSetDefaultScript(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		ret.append("$('#" + config.getId() + "Result')." + config.getType()
				+ "('clearSelections');");
		ret.append("var ids = $('#" + config.getId() + "').val();");
		ret.append("var idArray = ids.split(',');");
		ret.append("for(var i = 0; i < idArray.length; i++){");
		ret.append("$('#" + config.getId() + "Result')." + config.getType()
				+ "('selectRecord',idArray[i]);");
		ret.append("}");
		return ret.toString();
	}
	
	protected abstract String initPageTemplate();
	
	protected abstract String initColumns(SearchHelperConfig config);
	
	/**
	 * Lays out the query inputs in rows of size fields, followed by the search button cell and,
	 * for multiple selection, a confirm button. With width 600 (size 2) and three fields, row one
	 * holds two fields and row two holds the third plus the buttons.
	 */
	private String initQueryTable(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		ret.append("<table>");
		// Each field takes a 100px label cell and a 150px input cell, plus 50 of spacing. Width
		// 600 gives 2 fields per row; a width below 300 still gives 1.
		int size = Math.max((config.getWidth() - 100) / (150 + 50), 1);
		// The extra iteration past the last field places the buttons. flag counts only fields, so
		// the buttons start a new row exactly when the last row is full.
		for (int i = 0, flag = 0; i < config.getQueryFields().size() + 1; i++) {
			if (flag % size == 0) {
				ret.append("<tr>");
			}
			if (i != config.getQueryFields().size()) {
				QueryField field = config.getQueryFields().get(i);

				ret.append("<td style='width:100px' align='right'>"
						+ field.getLabel() + "：</td><td style='width:150px'>");
				// A sys-code field becomes a non-editable combobox that loads its options from the
				// SysCode endpoint by parent code.
				if (field.isSysCode()) {
					ret.append(
							"<select id=\""
							+ field.getId()
							+ "_"
							+ config.getId()
							+ "\" class=\"easyui-combobox\" data-options=\"valueField:'code', textField:'name', editable:false, panelHeight:'auto', url:'"
							+ SearchHelperTag.path
							+ "/app/SysCode/findByParentCode?parentCode=" + field.getSysCodeValue()
							+ "'\"></select>");
				} else {
					ret.append("<input type='text' id='" + field.getId() + "_"
							+ config.getId() + "' >");
				}
				ret.append("</td>");
				if ((flag + 1) % size == 0) {
					ret.append("</tr>");
				}
				flag++;
			} else {
				ret.append("<td align='right'><div><a href='#' "
						+ "class='easyui-linkbutton' plain='true' icon='icon-search'"
						+ " onclick=\"" + config.getId()
						+ "Click()\">查询</a></td>");
				if(config.isMultiple()){
					ret.append("<td>" 
					+ " <a href='#' class='easyui-linkbutton' plain='true' icon='icon-ok' onclick=\""
					+ config.getId() + "MultipleSelect()\">确定</a></td>");
				}
				ret.append("</tr>");
				break;
			}
		}
		// The row count is the ceiling of (fields + 1) / size, counting the button cell: two
		// fields at size 2 give two rows.
		int searchSize = 0;
		if ((config.getQueryFields().size() + 1) % size == 0) {
			searchSize = (config.getQueryFields().size() + 1) / size;
		} else {
			searchSize = (config.getQueryFields().size() + 1) / size + 1;
		}
		config.setSearchSize(searchSize);
		ret.append("</table>");
		return ret.toString();
	}

}
