/*
 * Carries out each visitor data call by running a mapped SQL statement whose key createSqlKeyName
 * builds from a short statement name. Write methods reduce the affected-row count to a boolean
 * that is true only when at least one row was touched, so a statement that matches no row reports
 * false. Read methods hand back the mapped list or single result as the session returns it.
 */
package com.sylelia.face.core.web.manage.person.visitor.dao;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("visitorDao")
public class VisitorDaoImpl extends BaseDao<VisitorEntity> implements
		IVisitorDao {

	@Override
	public String getNameSpace() {
		return "com.manage.person.visitor";
	}

	@Override
	public boolean seal(Map<String, Object> params) {
		if (sqlSession.update(createSqlKeyName("seal"), params) > 0)
			return true;
		return false;
	}

	@Override
	public boolean unSeal(Map<String, Object> params) {
		if (sqlSession.update(createSqlKeyName("unSeal"), params) > 0)
			return true;
		return false;
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> map) {
		return  sqlSession.selectList(createSqlKeyName("visitorColumns"), map);
	}
	
	@Override
	public List<DeviceDCN> getDcn200Devices(Map<String, Object> map) {
		return sqlSession.selectList(createSqlKeyName("getDCN200Devices"), map);
	}

	@Override
	public List<Group> getDeviceGroups(Map<String, Object> map) {
		return sqlSession.selectList(createSqlKeyName("getDeviceGroups"), map);
	}

	@Override
	public List<DeviceFace> getFaceDevices(Map<String, Object> map) {
		return sqlSession.selectList(createSqlKeyName("getFaceDevices"), map);
	}

	@Override
	public boolean setDeviceGroups(Map<String, Object> map) {
		if(sqlSession.insert(createSqlKeyName("setDeviceGroups"), map) > 0)
			return true;
		return false;
	}

	@Override
	public boolean logout(Map<String, Object> map) {
		// Runs through insert rather than update, so success means the logout statement reported
		// at least one affected row.
		if(sqlSession.insert(createSqlKeyName("logout"), map) > 0)
			return true;
		return false;
	}

	@Override
	public boolean deleteDeviceGroups(Map<String, Object> map) {
		// Shares the deleteDeviceGroupsByVisitorId statement with deleteDeviceGroupsByid, but
		// passes a map through update instead of a bare id through delete.
		if(sqlSession.update(createSqlKeyName("deleteDeviceGroupsByVisitorId"), map) > 0)
			return true;
		return false;
	}

	@Override
	public boolean updateDeviceGroups(Map<String, Object> map) {
		if(sqlSession.update(createSqlKeyName("updateDeviceGroups"), map) > 0)
			return true;
		return false;
	}

	@Override
	public boolean deleteDeviceGroupsByid(Long id) {
		// The bare id is the statement's only parameter; zero affected rows returns false.
		if(sqlSession.delete(createSqlKeyName("deleteDeviceGroupsByVisitorId"), id) > 0)
			return true;
		return false;
	}
	
	@Override
	public boolean autoSeal(Map<String, Object> params) {
		if (sqlSession.update(createSqlKeyName("autoSeal"), params) > 0)
			return true;
		return false;
	}
	@Override
	public boolean deleteGroupById(Long id) {
		if(sqlSession.delete(createSqlKeyName("deleteGroupById"), id) > 0)
			return true;
		return false;
	}

	@Override
	public Long findIdByPin(String pin) {
		// selectOne yields null when no row matches, so callers must check before unboxing the
		// Long.
		return sqlSession.selectOne(createSqlKeyName("findIdByPin"), pin);
	}

	@Override
	public VisitorEntity selByPersonNumber(String person_number)
	{
		// Returns null when no visitor row has this person number.
		return sqlSession.selectOne(
				createSqlKeyName("selByPersonNumber"),
				person_number);
	}

}
