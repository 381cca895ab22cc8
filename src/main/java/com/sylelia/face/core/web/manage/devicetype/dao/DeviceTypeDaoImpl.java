/*
 * Device-type DAO over the inherited base, using namespace "com.obtaza.manage.devicetype" and
 * result map "DeviceType_temp". Both update paths split the comma-separated autoClearColumns into
 * a string array before running their statement.
 */
package com.sylelia.face.core.web.manage.devicetype.dao;

import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("deviceTypeDao")
public class DeviceTypeDaoImpl extends BaseDao<DeviceType> implements IDeviceTypeDao {

	@Override
	public String getNameSpace() {
		return "com.obtaza.manage.devicetype";
	}
	
	@Override
	public String getResultMapId(){
		return "DeviceType_temp";
	}

	@Override
	public List<Map<String, Object>> selectColumns(String selectColumns, String filter) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("selectColumns", selectColumns);
		// A filter that is null or the literal text "null" is left out of the map entirely.
		if (filter != null && !filter.equals("null")) {
			map.put("filter", filter);	
		}
		return sqlSession.selectList(this.createSqlKeyName("selectColumns"),map);
	}
	
	@Override
	public void updateEntity(DeviceType entity) {
		
		String column = entity.getAutoClearColumns();
		if (column != null) {
			// For example, "a,b" becomes {"a","b"} and an empty string yields one empty element; a
			// null value leaves the entity's columns untouched.
			String[] columns = column.split(",");
			entity.setColumns(columns);
		}
		
		super.updateEntity(entity);
	}	
	
	@Override
	public void updateSeal(DeviceType entity) {
		Map<String, Object> param=new HashMap<String,Object>();
		param.put("id", entity.getId());
		param.put("status", entity.getStatus());
		param.put("modify_time", entity.getModify_time());
		
		String column = entity.getAutoClearColumns();
		if (column != null) {
			String[] columns = column.split(",");
			param.put("columns", columns);
		}
		// The update count is not returned, so callers get no sign of whether any row matched.
		sqlSession.update(this.createSqlKeyName("updateSeal"),param);	
	}
}
