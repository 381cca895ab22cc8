/*
 * Service layer for DeviceDCN that adds no logic of its own. selectColumns and updateSeal pass
 * straight to the injected IDeviceDCNDao, and getDao exposes that DAO through the hook the base
 * class declares.
 */
package com.sylelia.face.core.web.manage.devicedcn.service;

import com.sylelia.face.core.web.manage.devicedcn.dao.IDeviceDCNDao;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deviceDCNService")
public class DeviceDCNServiceImpl extends AbstractBaseEntityOperation <DeviceDCN> implements IDeviceDCNService {

	@Autowired
	private IDeviceDCNDao deviceDCNDao;
	
	@Override
	public IBaseEntityOperation<DeviceDCN> getDao() {
		return deviceDCNDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		return deviceDCNDao.selectColumns(columns, filter);
	}

	/**
	 * Seal and Logout write through this method rather than updateEntity, so only the narrow
	 * parameter set built in the DAO's updateSeal reaches the database.
	 */
	@Override
	public void updateSeal(DeviceDCN deviceDCN) {
		deviceDCNDao.updateSeal(deviceDCN);
	}
}
