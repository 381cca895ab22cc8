/*
 * Contract for device-type services: the generic entity operations, plus a column-projection query
 * that returns one map per row and a separate update path that the controller uses for the seal
 * and logout status changes.
 */
package com.sylelia.face.core.web.manage.devicetype.service;

import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

/**
 * 终端类型表
 *
 */
public interface IDeviceTypeService extends IBaseEntityOperation<DeviceType> {

	List<Map<String, Object>> selectColumns(String columns, String filter);

	void updateSeal(DeviceType deviceType);
	
}
