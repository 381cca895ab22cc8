/*
 * Column definition for search-helper results: a header title and the property whose value fills
 * the column, both fixed at construction.
 */
package com.obtaza.framework.search;

/**
 *
 *@ClassName: ResultField 
 *@Description: 查询帮助查询结果列
 */
public class ResultField {

    /**
     * 列标题
     */
    private String title;

    /**
     * 列对应的属性
     */
    private String field;

    public ResultField(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }
}
