/*
 * DAO for error-log rows built on BaseDao. getNameSpace and getResultMapId supply the mapping
 * identifiers, and selectColumns runs the "selectColumns" statement through sqlSession with a
 * parameter map.
 */
package com.sylelia.face.core.web.manage.errorlog.dao;

import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 错误日志表
 *
 */
@Repository("errorLogDao")
public class ErrorLogDaoImpl extends BaseDao<ErrorLog> implements IErrorLogDao {

	public String getNameSpace() {
		return "com.obtaza.manage.errorlog";
	}

	public String getResultMapId() {
		return "ErrorLog_temp";
	}

	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("selectColumns", columns);
		// The filter key is added only when a real filter is present. Both null and the literal
		// text "null" leave it out, so a filter of "null" behaves the same as no filter.
		if (filter != null && !filter.equals("null")) {
			map.put("filter", filter);
		}
		return sqlSession.selectList(createSqlKeyName("selectColumns"), map);
	}

}
