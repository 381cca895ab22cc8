/*
 * Lazily builds and serves search helper configurations keyed by code. getConfig triggers
 * initConfig on first use. initConfig registers one entry, test1, which calls sysCode.search as a
 * datagrid with name and code fields.
 */
package com.obtaza.framework.search;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *@ClassName: SearchHelperConfigHolder 
 *@Description: 查询帮助配置
 */
public class SearchHelperConfigHolder {

    private static volatile Map<String, SearchHelperConfig> configMap;

    public static SearchHelperConfig getConfig(String code){
        // Several threads may pass this check together and each build its own map; whichever
        // assignment comes last stays, and all the maps hold the same entries.
        if(configMap == null){
            initConfig();
        }
        // An unknown code returns null.
        return configMap.get(code);
    }

    public static void initConfig(){
        Map<String, SearchHelperConfig> map = new HashMap<>();
        SearchHelperConfig test1 = new SearchHelperConfig("test1", "sysCode.search", "datagrid");
        QueryField queryField1 = new QueryField("码表名称", "name", "text");
        QueryField queryField2 = new QueryField("码表编码", "code", "text");
        test1.addQueryField(queryField1);
        test1.addQueryField(queryField2);
        ResultField resultField1 = new ResultField("名称", "name");
        ResultField resultField2 = new ResultField("编码", "code");
        test1.addResultField(resultField1);
        test1.addResultField(resultField2);
        map.put("test1", test1);
        // 填好后再替换，其他线程看不到填了一半的配置
        configMap = map;
    }

}
