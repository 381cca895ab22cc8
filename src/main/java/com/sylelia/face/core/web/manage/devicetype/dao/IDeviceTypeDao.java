/*
 * Device-type DAO contract: base entity operations plus a column-selecting query and a seal-status
 * update.
 */
package com.sylelia.face.core.web.manage.devicetype.dao;

import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IDeviceTypeDao extends IBaseEntityOperation<DeviceType> {

	List<Map<String, Object>> selectColumns(String selectColumns, String filter);
	
	void updateSeal(DeviceType entity);

}
