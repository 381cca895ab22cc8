/*
 * Declares an empty service class with no fields or methods.
 */
package com.obtaza.framework.lucene;

public class LuceneService {
	
}
