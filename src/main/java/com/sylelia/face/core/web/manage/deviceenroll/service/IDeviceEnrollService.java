/*
 * Combines the generic Enrollment entity operations with the device-service contract and repeats
 * the enrollment DAO's own queries and seal update, so callers reach all of them through one
 * service type.
 */
package com.sylelia.face.core.web.manage.deviceenroll.service;

import com.sylelia.face.core.web.manage.device.service.IDeviceService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

/**
 * Enroll服务接口
 * 
 *
 */
public interface IDeviceEnrollService extends IBaseEntityOperation<Enrollment>, IDeviceService {

	public void updateSeal(Enrollment entity);
	@SuppressWarnings("rawtypes")
	public List<Map<String, Object>> selectColumns(String columns,
			String filter);
	public List<Enrollment> findAll();
	public Enrollment selByDeviceNumber(String device_number);
	public List<Enrollment> findAllEasen();
	
}
