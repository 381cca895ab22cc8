/*
 * Spring repository bean named operationLogDao that binds the generic BaseDao to a fixed mapping
 * namespace and result map id for operation log entities.
 */
package com.obtaza.framework.log.biz.dao;

import com.obtaza.framework.log.biz.OperationLogEntity;
import com.obtaza.framework.orm.BaseDao;

import org.springframework.stereotype.Repository;

@Repository("operationLogDao")
public class OperationLogDaoImpl extends BaseDao<OperationLogEntity> implements OperationLogDao{

	@Override
	public String getNameSpace() {
		return "com.obtaza.business.operationLog";
	}
	
	@Override
	public String getResultMapId() {
		return "OperationLog_temp";
	}
}
