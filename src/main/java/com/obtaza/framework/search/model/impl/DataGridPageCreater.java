/*
 * Deprecated grid page creator whose createItems override always returns an empty string.
 */
package com.obtaza.framework.search.model.impl;

import com.obtaza.framework.search.model.SearchHelperConfig;

@Deprecated
public class DataGridPageCreater extends GridPageCreater {

	@Override
	protected String createItems(SearchHelperConfig config) {
		return "";
	}

}
