/*
 * Implements the framework component lifecycle with init and destroy hooks that do nothing.
 */
package com.obtaza.framework.lucene;

import com.obtaza.framework.component.IComponent;

public class LuceneComponet implements IComponent {
	
	private String indexPath = "";

	@Override
	public void init() throws Exception {
		
	}

	@Override
	public void destroy() throws Exception {
		
	}
	
}
