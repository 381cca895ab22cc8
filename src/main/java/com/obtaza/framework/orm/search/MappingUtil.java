/*
 * Rewrites query conditions and sort orders in place, replacing entity property names with
 * database column names taken from a MyBatis result map. The SqlSessionFactory bean named
 * sessionFactory is looked up on every call.
 */
package com.obtaza.framework.orm.search;

import com.obtaza.framework.orm.Page;
import com.obtaza.framework.orm.Sort;
import com.obtaza.framework.spring.SpringContextHolder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.session.SqlSessionFactory;

public class MappingUtil {

	/**
	 * 按结果映射把查询条件和排序中的属性名替换为对应的列名
	 *
	 * @param resultMapId 结果映射的标识
	 * @param conditions 查询条件，可为空
	 * @param page 分页及排序信息，可为空
	 */
	public static void mappingProperties(String resultMapId, List<Condition> conditions, Page<?> page) {
		SqlSessionFactory sqlSessionFactory = SpringContextHolder.getBean("sessionFactory");
		ResultMap map = sqlSessionFactory.getConfiguration().getResultMap(resultMapId);
		List<ResultMapping> mapping = map.getResultMappings();

		if (conditions != null)
			for (Condition condition : conditions) {
				for (ResultMapping resultMapping : mapping) {
					// Conditions with an empty field name are skipped. For example, field userName
					// under a mapping with property userName and column user_name becomes
					// user_name.
					if (!StringUtils.isEmpty(condition.getFieldName()) && condition.getFieldName().equals(resultMapping.getProperty())) {
						condition.setFieldName(resultMapping.getColumn());
					}
				}
			}

		if (page != null) {
			for (Sort sort : page.getOrders()) {
				for (ResultMapping resultMapping : mapping) {
					// Names with no matching property are left unchanged.
					if (sort.getField().equals(resultMapping.getProperty())) {
						sort.setField(resultMapping.getColumn());
					}
				}
			}
		}
	}

}
