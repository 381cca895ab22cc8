/*
 * Contract for rendering a search helper configuration into one page fragment string.
 */
package com.obtaza.framework.search.model;

public interface PageCreater {

	public String execute(SearchHelperConfig config);

}
