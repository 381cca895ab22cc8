/*
 * Persists IconInfo records through the SQL session inherited from BaseDao, resolving statement
 * ids against the namespace and result map id returned here. Both write paths turn the
 * comma-separated auto-clear column list into an array before the statement runs, so the mapped
 * SQL receives it as an array. selectColumns passes the caller's column and filter text straight
 * into the parameter map.
 */
package com.sylelia.face.core.web.manage.iconinfo.dao;

import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfo;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("iconInfoDao")
public class IconInfoDaoImpl extends BaseDao<IconInfo> implements IIconInfoDao {

	@Override
	public String getNameSpace() {

		return "com.obtaza.manage.iconinfo";
	}

	@Override
	public String getResultMapId() {

		return "IconInfo_temp";
	}

	/**
	 * Example: columns "id,status" with filter "null" builds a map holding only selectColumns, so
	 * the statement runs without a filter parameter.
	 */
	public List<Map<String, Object>> selectColumns(String columns,String filter) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("selectColumns",columns);
		// the literal text "null" is treated as no filter
		if(filter != null && !filter.equals("null")){
			parameter.put("filter", filter);
		}
		return sqlSession.selectList(this.createSqlKeyName("selectColumns"),parameter );
	}
	@Override
	public void updateEntity(IconInfo iconInfo) {
		String column = iconInfo.getAutoClearColumns();
		if(column != null){
			String[] columns = column.split(",");
			iconInfo.setColumns(columns);
		}
		super.updateEntity(iconInfo);
	}

	public void updateSeal(IconInfo iconInfo) {
		// Only id, status, modify_time and the optional columns array go into this map; they are
		// the only values the updateSeal statement receives, whatever else iconInfo carries.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", iconInfo.getId());
		map.put("status", iconInfo.getStatus());
		map.put("modify_time", iconInfo.getModify_time());
		String column = iconInfo.getAutoClearColumns();
		if(column != null){
			String[] columns = column.split(",");
			map.put("columns", columns);
		}
		sqlSession.update(createSqlKeyName("updateSeal"), map);

	}

}
