/*
 * Maps device-log persistence calls onto named statements in the "com.manage.devicelog" namespace,
 * each looked up through createSqlKeyName and run on the inherited sqlSession. The seal, unSeal
 * and logout updates all turn a row count into a boolean in the same way.
 */
package com.sylelia.face.core.web.manage.devicelog.dao;

import com.sylelia.face.core.web.manage.devicelog.domain.DeviceLogEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("deviceLogDao")
public class DeviceLogDaoImpl extends BaseDao<DeviceLogEntity> implements IDeviceLogDao {

	@Override
	public String getNameSpace() {
		return "com.manage.devicelog";
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> param) {
		return sqlSession.selectList(this.createSqlKeyName("selectColumns"), param);
	}

	@Override
	public boolean seal(Map<String, Object> param) {
		// Any count above zero means success; an update that matches no row returns false rather
		// than throwing.
		if (sqlSession.update(this.createSqlKeyName("seal"), param) > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean unSeal(Map<String, Object> param) {
		if (sqlSession.update(this.createSqlKeyName("unSeal"), param) > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean logout(Map<String, Object> map) {
		if (sqlSession.update(this.createSqlKeyName("logout"), map) > 0) {
			return true;
		} else {
			return false;
		}
	}
}
