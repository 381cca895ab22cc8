/*
 * Department service contract that joins the generic entity operations and the IManager
 * operations, both typed to DeptEntity.
 */
package com.sylelia.face.core.web.manage.department.service;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.department.domain.DeptEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface IDeptService extends IBaseEntityOperation<DeptEntity>,IManager<DeptEntity> {
}
