/*
 * Serves POST dynamicTable/Query by unmarshalling the request's xml attribute into a
 * SearchTablesEntity and building a parameter map from its SelectFilter. It runs the inherited
 * findByMap through the service and marshals the rows under a FaceClient root, with one element
 * per row named after the table.
 */
package com.sylelia.face.core.web.manage.tables.web;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.tables.domain.SearchTablesEntity;
import com.sylelia.face.core.web.manage.tables.service.ISearchTablesService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "dynamicTable")
public class SearchTablesController {

	@Autowired
	private ISearchTablesService dynamicTableService;

	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {
		String xml = (String) request.getAttribute("xml");
		SearchTablesEntity searchTables = JaxbUtil.converyToJavaBean(xml, SearchTablesEntity.class);
		Map<String, String> params = new HashMap<>();
		SelectFilter selectFilter = searchTables.getSelectFilter();
		String selectColumns = selectFilter.getSelectColumns();
		String tableName = selectFilter.getTableName();
		String filter = selectFilter.getFilter();

		// When tableName is null, no defaults are added, the map stays empty and findByMap runs
		// with no parameters.
		if (tableName != null) {
			if (selectColumns != null && !selectColumns.equals("")) {
				params.put("selectColumns", selectColumns);
			} else {
				// A null or empty column list becomes "*", so every column is selected.
				params.put("selectColumns", "*");
			}
			if (filter != null && !filter.equals("")) {
				params.put("filter", filter);
			} else {
				// A null or empty filter becomes the condition " 1=1", which holds for every row,
				// so nothing is excluded.
				params.put("filter", " 1=1");
			}
			params.put("tableName", selectFilter.getTableName());
		}

		// This calls the generic findByMap rather than dynamicTable, and the cast assumes each row
		// comes back as a column-to-value map.
		List<Map<String, Object>> temp = (List<Map<String, Object>>) dynamicTableService.findByMap("findByMap", params);
		return JaxbUtil.mapConvertToXml(temp, "FaceClient", selectFilter.getTableName());
	}
}
