/*
 * Converts a request parameter map into Condition objects for a query and, as a side effect, sets
 * the sort order on the given page.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.orm.search.FieldTypeEnum;
import com.obtaza.framework.orm.search.MatchTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作工具类 将封装好的查询条件对象封装到查询语句中
 */
public class OrmUtil {

    /**
     * Map生成Sort和Condition集合
     * 
     * @param params
     * @param page 当page不为null时，设置Order
     * @return
     */
    public static List<Condition> changeMapToCondition(Map<String, Object> params, Page<?> page) {

        List<Condition> conditions = new ArrayList<Condition>();
        Condition condition = null;
        // Each entry of "conditions" is a map with the keys field, matchType, value and fieldType.
        // matchType and fieldType must be exact enum constant names, because valueOf throws
        // IllegalArgumentException otherwise, and a missing key turns into the string "null".
        if (params.containsKey("conditions")) {
            List<Map<String, Object>> queryParams = (List<Map<String, Object>>) params
                    .get("conditions");
            for (Map<String, Object> param : queryParams) {
                condition = new Condition();
                condition.setFieldName(String.valueOf(param.get("field")));
                if (MatchTypeEnum.valueOf(String.valueOf(param.get("matchType"))) == MatchTypeEnum.IN) {
                    // For IN the value must be a comma-separated String, so "1,2,3" becomes
                    // {"1","2","3"}; every other match type keeps the raw value.
                    String values = (String) param.get("value");
                    condition.setValue(values.split(","));
                } else {
                    condition.setValue(param.get("value"));
                }
                condition.setFieldType(FieldTypeEnum.valueOf(String.valueOf(param.get("fieldType"))));
                condition.setMatchType(MatchTypeEnum.valueOf(String.valueOf((param
                        .get("matchType")))));
                conditions.add(condition);
            }
        }

        // 排序处理
        List<Sort> orders = new ArrayList<Sort>();
        // Every order entry needs a sort key, and only an exact lowercase "desc" or "asc" adds a
        // Sort; any other value is dropped. The default of C_ID descending applies only when
        // "orders" is absent, so an empty orders list leaves no ordering.
        if (params.containsKey("orders")) {
            List<Map<String, String>> orderFields = (List<Map<String, String>>) params.get("orders");
            for (Map<String, String> orderField : orderFields) {
                if (orderField.get("sort").equals("desc")) {
                    orders.add(Sort.desc(orderField.get("field")));
                } else if (orderField.get("sort").equals("asc")) {
                    orders.add(Sort.asc(orderField.get("field")));
                }
            }
        } else {
            // 默认id降序
            orders.add(Sort.desc("C_ID"));
        }
        // Without a page, the computed orders are discarded.
        if (page != null) {
            page.setOrders(orders);
        }
        return conditions;
    }
}
