/*
 * Description of one search-helper input: the label shown, the request parameter name it fills,
 * and its input type, all fixed in the constructor.
 */
package com.obtaza.framework.search;

/**
 *
 *@ClassName: QueryField 
 *@Description: 查询帮助查询条件
 */
public class QueryField {

    /**
     * 显示名称
     */
    private String label;

    /**
     * 查询参数名
     */
    private String id;

    /**
     * 输入框类型：text
     */
    private String type;

    public QueryField(String label, String id, String type) {
        this.label = label;
        this.id = id;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
