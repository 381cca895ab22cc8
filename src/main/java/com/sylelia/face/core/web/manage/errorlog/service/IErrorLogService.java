/*
 * Service contract for error logs: the inherited entity operations plus selectColumns, which
 * returns matching rows as maps.
 */
package com.sylelia.face.core.web.manage.errorlog.service;

import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IErrorLogService extends IBaseEntityOperation<ErrorLog> {

	public List<Map<String, Object>> selectColumns(String columns,
			String filter);
}
