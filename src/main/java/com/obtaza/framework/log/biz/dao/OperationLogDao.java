/*
 * Data-access contract for operation log entities, adding nothing to the generic entity
 * operations.
 */
package com.obtaza.framework.log.biz.dao;

import com.obtaza.framework.log.biz.OperationLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface OperationLogDao extends IBaseEntityOperation<OperationLogEntity>{

}
