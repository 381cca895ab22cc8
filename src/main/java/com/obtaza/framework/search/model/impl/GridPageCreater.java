/*
 * Builds the markup and inline script for a picker field: a read-only text box with clear and
 * arrow buttons, a hidden id input, and a modal window whose grid loads rows from a search
 * endpoint. execute writes a script block that defines three functions named after the config id
 * (Select, Clear, Click), then appends createInputHtml, which in turn appends createPanelHtml.
 * Subclasses supply createItems, which adds grid options just before the columns. Every element id
 * is the config id plus a fixed suffix (Name, Params, QueryHelper, Result) or a query field id
 * plus "_" plus the config id, so the script and the markup must keep the same ids.
 * createPanelHtml also writes the number of query-table rows back into the config.
 */
package com.obtaza.framework.search.model.impl;

import com.obtaza.framework.search.SearchHelperTag;
import com.obtaza.framework.search.model.PageCreater;
import com.obtaza.framework.search.model.QueryField;
import com.obtaza.framework.search.model.ResultField;
import com.obtaza.framework.search.model.SearchHelperConfig;
import com.obtaza.framework.util.StringUtil;

import java.util.List;

@Deprecated
public abstract class GridPageCreater implements PageCreater {

	@Override
	public String execute(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		ret.append("");
		ret.append("<script type=\"text/javascript\">");
		
		// Select(id,name) puts the name into the visible input and the id into the hidden input,
		// closes the window, and then runs the configured function text.
		ret.append("function "+config.getId()+"Select(id,name){"
				+ "$('#"+config.getId()+"Name').val(name);"
				+ "$('#"+config.getId()+"').val(id);"
				+ "$('#"+config.getId()+"QueryHelper').window('close');");
		// A nonblank function text is pasted verbatim as a statement at the end of Select's body.
		if(!StringUtil.isEmptyAfterTrim(config.getFunction())) {
			ret.append(config.getFunction()+";");
		}
		ret.append("}");
		
		// Clear uses the id it is passed to find both inputs, but it checks the disabled state on
		// the config's own Name input.
		ret.append("function "+config.getId()+"Clear(id){");
		ret.append("if($('#"+config.getId()+"Name').attr('disabled')=='disabled')return;");
		ret.append("$('#'+id+'Name').val('');$('#'+id).val('');}");
		ret.append("function "+config.getId()+"Click(){");

		// The panel is un-hidden first, so this step runs even when the disabled check below
		// returns early.
		ret.append("$('#"+config.getId()+"QueryHelper').removeClass('hiddenDiv');");
		
		ret.append("if($('#"+config.getId()+"Name').attr('disabled')=='disabled')return;");
		// queryData starts with the Params hidden value and then gets "name=value&" for each query
		// field; for Params "a=1" and field code holding "x y" it becomes "a=1&code=x%20y&".
		ret.append("var queryData=$('#"+config.getId()+"Params').val()+'&';");
		for (QueryField field : config.getQueryFields()) {
			// Sys-code fields are rendered as easyui comboboxes in createPanelHtml, so their value
			// must be read with getValue rather than val().
			if(field.isSysCode()) {
				ret.append("var "+field.getId()+" = $('#"+field.getId()+"_"+config.getId()+"').combobox(\"getValue\");");
				
			}else {
				ret.append("var "+field.getId()+" = $('#"+field.getId()+"_"+config.getId()+"').val();");
			}
			ret.append("queryData+='"+field.getId()+"='+encodeURIComponent("+field.getId()+")+'&';");
		}
		ret.append("$('#"+config.getId()+"QueryHelper').window({");
		// This centres the window: with a viewport height of 800 and a config height of 400, top
		// is (800-400)/2 = 200.
		ret.append("top:($(window).height()-"+config.getHeight()+")/2," +
				"left:($(window).width()-"+config.getWidth()+")/2,");
		ret.append("width:"+config.getWidth()+",");
		ret.append("title:'"+config.getName()+"',");
		ret.append("height:"+config.getHeight()+",");
		ret.append("modal:true,");
		ret.append("collapsible:false,");
		ret.append("minimizable:false,");
		ret.append("maximizable:false,");
		ret.append("onOpen:function(r){");
		
		// The config type is used as the plugin method name, such as datagrid or treegrid, so it
		// must name a method that exists on the element.
		ret.append("$('#"+config.getId()+"Result').");
		ret.append(config.getType());
		ret.append("({");
		// The grid fetches its rows from the application path plus /app/search/ plus the service
		// method, with the collected queryData as the query string.
		ret.append("url:'"+SearchHelperTag.path+"/app/search/"+config.getServiceQueryMethod()+"?'+queryData,");
		ret.append("nowrap: false,");
		ret.append("fit:true,");
	 	ret.append("rownumbers:true,");
		ret.append("idField:'id',");
	 	ret.append("pagination:"+config.isPageable()+",");
	 	
	 	// The createItems output is placed right before "columns", so it must be empty or end with
	 	// a comma.
	 	ret.append(createItems(config));
	 	
	 	ret.append("columns:[["); 
	 	
	 	List<ResultField> results = config.getResultFields();
	 	// The operation column gets the width left after 48 and all result columns are taken off,
	 	// but never less than 100; for width 600 and columns 200 and 250 it gets 102, and for 300
	 	// and 250 it gets 100.
	 	int lastLength = config.getWidth() - 48;
	 	for (int i = 0; i < results.size(); i++) {
	 		ResultField field = results.get(i);
	 		ret.append("{field:'"+field.getField()+"',title:'"+field.getTitle()+"',width:"+field.getWidth()+"}");
			ret.append(",");
	 		lastLength -= field.getWidth();
		}
		if(lastLength<100) {
	 		lastLength = 100;
		}
 		// The link passes rec[formField] as Select's id and rec[valueField] as its name, so
 		// formField fills the hidden input and valueField fills the visible text.
 		ret.append("{field:'opt',title:'操作',width:"+lastLength+",formatter:function(value,rec){" +
 					"return '<a type=\"button\" href=# value=\"选择\" onclick=\"javascript:"+config.getId()+"Select(\\''+rec."+config.getFormField()+"+'\\',\\''+rec."+config.getValueField()+"+'\\');\" >选择</a>';"
 					+ "}}");
 	 	// These close, in order, the columns array and grid options, then onOpen and the window
 	 	// options, then the Click function.
 	 	ret.append("]]});");
 		ret.append("}});");
	 	ret.append("}");
	 	
	 	ret.append("</script>");
	 	
		ret.append(createInputHtml(config));
		
		return ret.toString();
	}
	
	/**
	 * Returns extra grid option text, each item followed by a comma, that is inserted ahead of the
	 * columns.
	 */
	protected abstract String createItems(SearchHelperConfig config);
	
	/**
	 * The hidden input is named after the config id, so a form submit sends the selected id, while
	 * the visible Name input only shows the label; required adds both the attribute and a red
	 * asterisk after the wrapper.
	 */
	public String createInputHtml(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		ret.append("<span class='search-combo' ><input type='text' ");
		if(config.isRequired()) {
			ret.append("required='"+config.isRequired()+"'");
		}

		if(!StringUtil.isEmptyAfterTrim(config.getValue())) {
			ret.append("value='"+config.getValue()+"'");
		}

		ret.append(" id='"+config.getId()+"Name' style='width: "+config.getLength()+"px'"
				+ " class='easyui-validatebox search-combo-text searchHelper "+config.getClassName()+"' readonly='ture'"
						+ "onclick=\""+config.getId()+"Click()\">");
		ret.append("<span class='search-combo-clear' onclick=\""+config.getId()+"Clear('"+config.getId()+"')\"></span>");
		ret.append("<span class='search-combo-arrow' onclick=\""+config.getId()+"Click()\"></span>");

		ret.append("<input type='hidden' name='"+config.getId()+"' id='"+config.getId()+"'");
		if(!StringUtil.isEmptyAfterTrim(config.getHiddenValue())) {
			ret.append(" value='"+config.getHiddenValue()+"' ");
		}
		ret.append(">");
		
		ret.append(createPanelHtml(config));

		ret.append("</span>");
		
		if(config.isRequired()) {
			ret.append("<span style='font-size: 1.2em;color:red' >*</span>");
		}
		return ret.toString();
	
	}
	
	
	/**
	 * Lays out a north region holding the Params input and the query table, and a center region
	 * holding the Result table that Click turns into the grid.
	 */
	public String createPanelHtml(SearchHelperConfig config) {
		StringBuffer ret = new StringBuffer();
		ret.append("<div id='"+config.getId()+"QueryHelper' >"
				+"<div class='easyui-layout' fit='true'>"
				+"<div data-options=\"region:'north',border:0,height:'49'\" border='false' style='border-bottom: 1px solid #ddd; padding: 2px 2px; overflow:hidden; background: #fafafa;'>");
		
		ret.append("<input type='hidden' id='"+config.getId()+"Params'");
		if(!StringUtil.isEmptyAfterTrim(config.getParams())) {
			ret.append(" value='"+config.getParams()+"' ");
		}
		ret.append(">");

		ret.append("<table>");
		// Cells per row come from the width: width 600 gives (500)/200 = 2, and width 250 gives 0,
		// which is raised to 1.
		int size = Math.max((config.getWidth() - 100)/200, 1);
		int flag = 0;
		// The loop runs once past the last field so that the search button gets its own cell; flag
		// always equals i here.
		for (int i = 0; i < config.getQueryFields().size() + 1; i++) {
			if(flag % size == 0) {
				ret.append("<tr>");
			}
			// If the field count is a multiple of size, the previous row was already closed and a
			// new one opened, so the button sits alone in that row; otherwise it ends the open
			// row.
			if(i == config.getQueryFields().size()) {
				ret.append("<td align='right'><a href='#' class='easyui-linkbutton' plain='true' icon='icon-search' onclick=\""+config.getId()+"Click()\">查询</a>"
						+ "</td>");
				ret.append("</tr>");
				break;
			}
			QueryField field = config.getQueryFields().get(i);
			ret.append("<td style='width:100px' align='right'>"+field.getLabel()+"：</td>"
							+ "<td style='width:150px'>");
			if(field.isSysCode()) {
				ret.append("<select id=\""+field.getId()+"_"+config.getId()+"\" class=\"easyui-combobox\" " +
						"data-options=\"valueField:'code', textField:'name', editable:false, panelHeight:'auto', " +
						"url:'"+SearchHelperTag.path+"/app/SysCode/findByParentCode?parentCode="+field.getSysCodeValue()+"'\">" +
						"</select>");
			}else {
				ret.append("<input type='text' id='"+field.getId()+"_"+config.getId()+"' >");
			}
			ret.append("</td>");
			// Closes a row after every size field cells.
			if((flag+1) % size == 0) {
				ret.append("</tr>");
			}
			flag++;
		}
		// The row count is the ceiling of (fields+1)/size: 3 fields with size 2 give 2 rows, and 4
		// fields give 3.
		int searchSize = 0;
		if((config.getQueryFields().size() + 1) % size == 0) {
			searchSize = (config.getQueryFields().size() + 1) / size;
		}else {
			searchSize = (config.getQueryFields().size() + 1) / size + 1;
		}
		// This changes the config as a side effect of building the panel, so searchSize is set
		// only after this method has run.
		config.setSearchSize(searchSize);
		
		ret.append("</table>");
		ret.append("</div><div data-options=\"region:'center',border:0\" >"
				+ "<table id='"+config.getId()+"Result' align=center></table>"
				+ "</div>"
				+ "</div>"
				+ "</div>");
		
		return ret.toString();
		
	}

}
