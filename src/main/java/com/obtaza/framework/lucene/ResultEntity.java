/*
 * Holds a Long id and five private String fields, with no accessors.
 */
package com.obtaza.framework.lucene;

public class ResultEntity {

    private Long id;
    
    private String code;
	
	private String name;
	
	private String categoryTime;
	
	private String tableName;
	
	private String fieldName;
}
