/*
 * DAO for DeviceDCN rows that names the mapper namespace and result map the base DAO uses, and
 * adds two statements of its own. selectColumns and updateSeal build their parameter maps by hand.
 * updateEntity and updateSeal both turn the comma-separated autoClearColumns string into an array
 * before the statement runs.
 */
package com.sylelia.face.core.web.manage.devicedcn.dao;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("deviceDCNDao")
public class DeviceDCNDaoImpl extends BaseDao<DeviceDCN> implements IDeviceDCNDao {

	@Override
	public String getNameSpace() {
		return "com.obtaza.manage.devicedcn";
	}

	@Override
	public String getResultMapId() {
		return "Devicedcn_temp";
	}

	@Override
	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		Map<String,Object> map = new HashMap();
		map.put("selectColumns", columns);
		// A null filter and the literal text "null" are both treated as no filter, so the key is
		// left out of the map. An empty string is still passed through.
		if(filter!=null&&!filter.equals("null")){
			map.put("filter", filter);
		}
		return sqlSession.selectList(this.createSqlKeyName("selectColumns"), map);
	}

	@Override
	public void updateEntity(DeviceDCN deviceDCN)
	{
		// Splitting "a,b" gives ["a","b"], which is stored as the entity's columns. A null value
		// leaves columns untouched before the base update runs.
		String column = deviceDCN.getAutoClearColumns();
		if(column!=null){
			String[] columns = column.split(",");
			deviceDCN.setColumns(columns);
		}
		super.updateEntity(deviceDCN);
	}
	
	@Override
	public void updateSeal(DeviceDCN deviceDCN) {
		// Only id, status, modify_time and the optional columns array reach the updateSeal
		// statement, so other fields set on the entity are not passed to it.
		Map<String,Object> map = new HashMap();
		map.put("id", deviceDCN.getId());
		map.put("status", deviceDCN.getStatus());
		map.put("modify_time", deviceDCN.getModify_time());
		String column = deviceDCN.getAutoClearColumns();
		if(column!=null){
			String[] columns = column.split(",");
			map.put("columns", columns);
		}
		sqlSession.update(this.createSqlKeyName("updateSeal"), map);
	}
}
