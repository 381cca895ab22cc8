/*
 * Repository bean "sysConfigDao" for SysConfigEntity. It supplies BaseDao with its statement
 * namespace and result map id, and implements deleteAll.
 */
package com.obtaza.framework.sysconfig.dao;

import com.obtaza.framework.orm.BaseDao;
import com.obtaza.framework.sysconfig.model.SysConfigEntity;

import org.springframework.stereotype.Repository;

@Repository(value="sysConfigDao")
public class SysConfigDaoImpl extends BaseDao<SysConfigEntity> implements SysConfigDao {

	@Override
	public String getNameSpace() {
		return "com.obtaza.framework.sysconfig";
	}

	@Override
	public String getResultMapId() {
		return "SysConfig_temp";
	}

	@Override
	public void deleteAll() {
		// Runs the "deleteAll" statement in this namespace with no parameter object.
		this.deleteByCondition("deleteAll", null);
	}

}
