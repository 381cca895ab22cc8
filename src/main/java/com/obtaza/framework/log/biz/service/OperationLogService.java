/*
 * Service contract for operation log entities, exposing the same generic entity operations as the
 * DAO.
 */
package com.obtaza.framework.log.biz.service;

import com.obtaza.framework.log.biz.OperationLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface OperationLogService extends IBaseEntityOperation<OperationLogEntity>{

}
