/*
 * Turns a DataTables-style request into a DatatablesParam and checks the Conditions and the Page
 * built from it. Bracketed keys are first rewritten with paramKey2Ognl, and the map is then bound
 * with RequestParams2BeanUtil.
 */
package com.obtaza.framework.web.datatables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.obtaza.framework.orm.Page;
import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.orm.search.MatchTypeEnum;

public class DatatablesParamTest {

	@Test
	public void bindsTheRequestIntoConditionsAndPage() {
		// the parameters DataTables sends, and jQuery's cache buster "_"
		String[][] request = { { "draw", "3" }, { "start", "20" }, { "length", "10" }, { "search[value]", "li" },
				{ "columns[0][data]", "name" }, { "columns[0][searchable]", "true" },
				{ "columns[1][data]", "code" }, { "columns[1][searchable]", "true" },
				{ "columns[2][data]", "photo" }, { "columns[2][searchable]", "false" },
				{ "order[0][column]", "1" }, { "order[0][dir]", "desc" }, { "_", "1700000000" },
				// a column index far past the others fills no slots up to it
				{ "columns[100000][data]", "name" } };
		Map<String, Object> params = new HashMap<String, Object>();
		for (String[] pair : request) {
			// Each bracketed key, such as columns[0][data], is rewritten before binding; the
			// values stay strings.
			params.put(DatatablesParamUtil.paramKey2Ognl(pair[0]), pair[1]);
		}
		DatatablesParam param = RequestParams2BeanUtil.convertRequestParams2Bean(params, DatatablesParam.class);

		// Columns 0 to 2 remain, and the entry at index 100000 adds no filler entries up to it.
		assertEquals(3, param.getColumns().size());
		List<Condition> conditions = param.createConditions();
		// photo is not searchable, so only name and code get a condition for the global search
		// value.
		assertEquals(2, conditions.size());
		assertEquals("code", conditions.get(1).getFieldName());
		assertEquals(MatchTypeEnum.LIKE, conditions.get(1).getMatchType());
		// Condition 1 is on code, uses LIKE and carries the search value li.
		assertEquals("li", conditions.get(1).getValue());
		Page<Object> page = param.createPage();
		// start 20 with length 10 gives page 20 / 10 + 1 = 3.
		assertEquals(3, page.getCurrentPage());
		assertEquals(10, page.getPageSize());
		// order[0][column] = 1 points at the column whose data is code, and desc makes the order
		// descending.
		assertEquals("code", page.getOrders().get(0).getField());
		assertFalse(page.getOrders().get(0).isAsc());
	}
}
