/*
 * Service for device-type records that sends every operation to the injected IDeviceTypeDao.
 * getDao hands that DAO to the inherited AbstractBaseEntityOperation for the generic entity
 * operations. selectColumns and updateSeal pass their arguments straight to the same DAO,
 * unchanged.
 */
package com.sylelia.face.core.web.manage.devicetype.service;

import com.sylelia.face.core.web.manage.devicetype.dao.IDeviceTypeDao;
import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 终端类型表
 *
 */
@Service("deviceTypeService")
public class DeviceTypeServiceImpl extends
		AbstractBaseEntityOperation<DeviceType> implements IDeviceTypeService {
	@Autowired
	private IDeviceTypeDao deviceTypeDao;

	@Override
	public IBaseEntityOperation<DeviceType> getDao() {
		return this.deviceTypeDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		return deviceTypeDao.selectColumns(columns, filter);
	}
	
	@Override
	public void updateSeal(DeviceType deviceType) {
		deviceTypeDao.updateSeal(deviceType);
	}
}
