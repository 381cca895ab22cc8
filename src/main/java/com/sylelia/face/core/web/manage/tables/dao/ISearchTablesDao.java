/*
 * Declares map-based queries over any table, a single-row lookup by pin, device rows by serial
 * number and a device update, all alongside the generic SearchTablesEntity operations.
 */
package com.sylelia.face.core.web.manage.tables.dao;

import com.sylelia.face.core.web.manage.tables.domain.SearchTablesEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

/**
 * 查询任意表数据
 *
 */
public interface ISearchTablesDao extends IBaseEntityOperation<SearchTablesEntity> {


	List<Map<String, Object>> dynamicTable(Map<String, String> params);
	
	Map<String, Object> findByPin(Map<String, String> params);

	List<Map<String, Object>> getDeviceInfoBySn(Map<String, String> params);

	boolean updateDevice(Map<String, Object> params);
}
