package com.sylelia.face.core.web.manage.department.dao;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.department.domain.DeptEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

/**
 * 部门登记
 *
 */
public interface IDeptDao extends IBaseEntityOperation<DeptEntity>,IManager<DeptEntity>{
	
}
