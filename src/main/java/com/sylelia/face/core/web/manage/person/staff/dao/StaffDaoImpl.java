/*
 * MyBatis-backed staff repository registered with Spring as the bean staffDao. Each method
 * resolves a statement name through createSqlKeyName and runs it on the inherited sqlSession,
 * passing its argument through unchanged as the statement parameter. Writes turn the affected-row
 * count into a boolean, and reads return the list or single row as MyBatis maps it.
 */
package com.sylelia.face.core.web.manage.person.staff.dao;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("staffDao")
public class StaffDaoImpl extends BaseDao<StaffEntity> implements IStaffDao {

	@Override
	public String getNameSpace() {
		return "com.manage.person.staff";
	}

	@Override
	public boolean seal(Map<String, Object> map) {
		// update returns the affected-row count, so matching no rows gives false instead of an
		// exception; every boolean method in this class applies the same greater-than-zero test.
		if (sqlSession.update(this.createSqlKeyName("seal"), map) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean unSeal(Map<String, Object> map) {
		if (sqlSession.update(this.createSqlKeyName("unSeal"), map) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<DeviceDCN> getDcn200Devices(Map<String, Object> map) {
		// The statement id is spelled getDCN200Devices, with different capitals from the method
		// name.
		return sqlSession.selectList(this.createSqlKeyName("getDCN200Devices"), map);
	}

	@Override
	public List<Group> getDeviceGroups(Map<String, Object> map) {
		return sqlSession.selectList(this.createSqlKeyName("getDeviceGroups"), map);
	}

	@Override
	public List<DeviceFace> getFaceDevices(Map<String, Object> map) {
		return sqlSession.selectList(this.createSqlKeyName("getFaceDevices"), map);
	}
	
	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params) {
		return sqlSession.selectList(this.createSqlKeyName("staffColumns"), params);
	}
	
	@Override
	public List<Map<String, Object>> getAllPerson(Map<String, String> params) {
		return sqlSession.selectList(this.createSqlKeyName("getAllPerson"), params);
	}

	@Override
	public boolean setDeviceGroups(Map<String, Object> map) {
		if(sqlSession.insert(this.createSqlKeyName("setDeviceGroups"), map) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean logout(Map<String,Object> map){
		// logout runs through insert rather than update, and its row count is tested the same way.
		if(sqlSession.insert(this.createSqlKeyName("logout"), map) > 0){
			return true;
		}
		return false;
	}


	@Override
	public boolean deleteDeviceGroups(Map<String, Object> map) {
		if(sqlSession.update(this.createSqlKeyName("deleteDeviceGroupsByStaffId"), map) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean updateDeviceGroups(Map<String, Object> map) {
		if(sqlSession.update(this.createSqlKeyName("updateDeviceGroups"), map) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteDeviceGroupsByid(Long id) {
		// Shares the deleteDeviceGroupsByStaffId statement with deleteDeviceGroups but binds a
		// bare Long instead of a map, so that statement has to work with both parameter shapes.
		if(sqlSession.delete(this.createSqlKeyName("deleteDeviceGroupsByStaffId"), id) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean autoSeal(Map<String, Object> map) {
		if(sqlSession.update(this.createSqlKeyName("autoSeal"), map) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteGroupById(Long id) {
		if(sqlSession.delete(this.createSqlKeyName("deleteGroupById"), id) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public Long findIdByPin(String personNumber) {
		// selectOne returns null when no row matches and throws when more than one does, so a
		// person number must identify at most one row.
		return sqlSession.selectOne(this.createSqlKeyName("findIdByPin"), personNumber);
	}
	
	@Override
	public StaffEntity selByPersonNumber(String personNumber) {
		return sqlSession.selectOne(this.createSqlKeyName("selByPersonNumber"),personNumber);
	}
	
	@Override
	public Map<String,Object> findByPin(Map<String,String> map){
		// Returns one row as a column-to-value map, or null when nothing matches.
		return sqlSession.selectOne(this.createSqlKeyName("findByPin"),map);
	}
	
}
