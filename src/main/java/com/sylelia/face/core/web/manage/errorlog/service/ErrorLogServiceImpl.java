/*
 * Spring service named errorLogService that forwards column selection to the injected
 * IErrorLogDao. Entity operations such as addEntity come from AbstractBaseEntityOperation, and
 * getDao returns that same injected DAO to it.
 */
package com.sylelia.face.core.web.manage.errorlog.service;

import com.sylelia.face.core.web.manage.errorlog.dao.IErrorLogDao;
import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("errorLogService")
public class ErrorLogServiceImpl extends AbstractBaseEntityOperation<ErrorLog>
		implements IErrorLogService {

	@Autowired
	private IErrorLogDao errorLogDao;

	@Override
	public List<Map<String, Object>> selectColumns(String columns,
			String filter) {
		return errorLogDao.selectColumns(columns, filter);
	}

	@Override
	public IBaseEntityOperation<ErrorLog> getDao() {
		return errorLogDao;
	}
}
