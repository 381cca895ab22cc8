/*
 * Spring service bean named operationLogService for operation log entities; it extends
 * AbstractBaseEntityOperation and overrides getDao to return the field-injected OperationLogDao.
 */
package com.obtaza.framework.log.biz.service;

import com.obtaza.framework.log.biz.OperationLogEntity;
import com.obtaza.framework.log.biz.dao.OperationLogDao;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("operationLogService")
public class OperationLogServiceImpl extends AbstractBaseEntityOperation<OperationLogEntity> implements OperationLogService{
	
	/**
	 * Set by Spring field injection, so getDao returns null on an instance built outside the
	 * container.
	 */
	@Autowired
	OperationLogDao operationLogDao;

	@Override
	public IBaseEntityOperation<OperationLogEntity> getDao() {
		return operationLogDao;
	}

}
