/*
 * Gives the grid picker a treeField option so the result grid nests its rows by the name column.
 */
package com.obtaza.framework.search.model.impl;

import com.obtaza.framework.search.model.SearchHelperConfig;

@Deprecated
public class TreeGridPageCreater extends GridPageCreater {

	@Override
	protected String createItems(SearchHelperConfig config) {
		return "treeField:'name',";
	}
}
