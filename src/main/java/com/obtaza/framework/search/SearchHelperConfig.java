/*
 * Describes one search helper: its code, the service method it calls, its display type, and
 * ordered lists of query and result fields. The three strings are fixed at construction. Fields
 * are appended one at a time through the add methods. The getters hand out the live lists, so
 * changes made through them alter this config.
 */
package com.obtaza.framework.search;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *@ClassName: SearchHelperConfig 
 *@Description: 查询帮助配置实体
 */
public class SearchHelperConfig {

    /**
     * 查询编码
     */
    private String code;

    /**
     * 查询帮助服务方法
     */
    private String serviceQueryMethod;

    /**
     * 查询帮助类型：dataGrid
     */
    private String type;

    /**
     * 查询帮助查询条件
     */
    private List<QueryField> queryFields = new ArrayList<>();

    /**
     *  查询帮助查询结果
     */
    private List<ResultField> resultFields = new ArrayList<>();

    public SearchHelperConfig(String code, String serviceQueryMethod, String type) {
        this.code = code;
        this.serviceQueryMethod = serviceQueryMethod;
        this.type = type;
    }

    public void addQueryField(QueryField queryField){
        queryFields.add(queryField);
    }

    public void addResultField(ResultField resultField){
        resultFields.add(resultField);
    }

    public String getCode() {
        return code;
    }

    public String getServiceQueryMethod() {
        return serviceQueryMethod;
    }

    public String getType() {
        return type;
    }

    public List<QueryField> getQueryFields() {
        return queryFields;
    }

    public List<ResultField> getResultFields() {
        return resultFields;
    }
}
