/*
 * Supplies the data grid template and column definitions to the abstract page builder. The
 * template is read once from the resource named search beside this class and cached. Columns come
 * from the config's result fields plus, for single selection, an operation column.
 */
package com.obtaza.framework.search.model.impl;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.search.model.ResultField;
import com.obtaza.framework.search.model.SearchHelperConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DataGridPageCreaterImpl extends AbstractSearchHelperPageCreater {

	private static final Log LOG = Log.getInstance(DataGridPageCreaterImpl.class);

	private String pageTemplate;

	@Override
	protected String initPageTemplate() {
		if (pageTemplate == null) {
			InputStream in = DataGridPageCreaterImpl.class
					.getResourceAsStream("search");
			StringBuffer ret = new StringBuffer();
			BufferedReader reader = null;
			try {
				// Lines are joined without separators, so the template's line breaks are dropped.
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					ret.append(line);
				}
				pageTemplate = ret.toString();
			} catch (IOException e) {
				throw new RuntimeException("Init search helper template error!", e);
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					LOG.warn(e);
				}
			}
		}
		return pageTemplate;
	}

	@Override
	protected String initColumns(SearchHelperConfig config) {
		List<ResultField> fields = config.getResultFields();
		StringBuffer ret = new StringBuffer();
		// 48 pixels are held back and each column's width is subtracted; the rest, at least 100,
		// sizes the operation column. Width 600 with two 180 columns leaves 192.
		int lastLength = config.getWidth() - 48;
		ret.append("[");
		for (int i = 0; i < fields.size(); i++) {
			ResultField field = fields.get(i);
			ret.append("{field:'" + field.getField() + "',title:'"
					+ field.getTitle() + "',width:" + field.getWidth() + "}");
			if (i != fields.size() - 1) {
				ret.append(",");
			}
			lastLength = lastLength - field.getWidth();
		}
		if (lastLength < 100) {
			lastLength = 100;
		}
		if(!config.isMultiple()){
			ret.append(",");
			// This text is later passed through replaceAll, which turns each doubled backslash
			// into one, so the page gets \' quotes around the two record values.
			ret.append("{field:'opt',title:'操作',width:"
					+ lastLength
					+ ",formatter:function(value,rec){"
					+ "return '<a type=\"button\" href=# value=\"选择\" onclick=\"javascript:"
					+ config.getId()
					+ "Select(\\\\''+rec."
					+ config.getFormField()
					+ "+'\\\\',\\\\''+rec."
					+ config.getValueField()
					+ "+'\\\\');\" >选择</a>';"
					+ "}}");
		}
		ret.append("]");
		return ret.toString();
	}

}
