/*
 * DAO contract for error-log rows: the generic entity operations plus a projection query that
 * returns each row as a map.
 */
package com.sylelia.face.core.web.manage.errorlog.dao;

import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

/**
 * 错误日志表
 *
 */
public interface IErrorLogDao extends IBaseEntityOperation<ErrorLog> {

	List<Map<String, Object>> selectColumns(String columns, String filter);

}
