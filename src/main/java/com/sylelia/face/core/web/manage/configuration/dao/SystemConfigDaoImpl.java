/*
 * Runs the system-setting statements through the inherited sqlSession, building each statement id
 * from the namespace below with createSqlKeyName.
 */
package com.sylelia.face.core.web.manage.configuration.dao;

import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统设置
 * 
 */
@Repository(value = "systemConfigDao")
public class SystemConfigDaoImpl extends BaseDao<SystemConfigEntity> implements ISystemConfigDao {

	@Override
	public String getNameSpace() {
		// Prefix for every statement id used by this class.
		return "com.sylelia.face.core.web.manage.configuration";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getValueByKey(String key) {
		return sqlSession.selectOne(createSqlKeyName("getValueByKey"), key);
	}

	@Override
	public boolean setKeyValue(Map<String, Object> params) {
		// Returns true only when the update touched at least one row; zero rows gives false.
		if (sqlSession.update(createSqlKeyName("setKeyValue"), params) > 0) {
			return true;
		} else {
			return false;
		}
	}

}
