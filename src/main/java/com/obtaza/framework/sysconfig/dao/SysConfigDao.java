/*
 * Data-access contract for SysConfigEntity records that adds a bulk delete to the base entity
 * operations.
 */
package com.obtaza.framework.sysconfig.dao;

import com.obtaza.framework.orm.IBaseEntityOperation;
import com.obtaza.framework.sysconfig.model.SysConfigEntity;

public interface SysConfigDao  extends IBaseEntityOperation<SysConfigEntity> {

	public void deleteAll();
}
