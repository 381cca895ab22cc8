/*
 * Spring service that handles enrollment operations by passing each call to the injected
 * IEnrollmentDao. getDao hands that same DAO to AbstractBaseEntityOperation, which supplies the
 * generic operations. The IDeviceService methods that take an IDeviceEntity are adapted by casting
 * to Enrollment and calling the typed overloads.
 */
package com.sylelia.face.core.web.manage.deviceenroll.service;

import com.sylelia.face.core.web.manage.device.IDeviceEntity;
import com.sylelia.face.core.web.manage.deviceenroll.dao.IEnrollmentDao;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Enroll服务实现类
 *
 */
@Service("deviceEnrollService")
public class DeviceEnrollServiceImpl extends AbstractBaseEntityOperation<Enrollment>
		implements IDeviceEnrollService {

	@Autowired
	private IEnrollmentDao enrollmentDao;

	@Override
	public IBaseEntityOperation<Enrollment> getDao() {
		// Returns the injected DAO, which is null until Spring injection has run.
		return this.enrollmentDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		return enrollmentDao.selectColumns(columns, filter);
	}

	@Override
	public void updateSeal(Enrollment entity) {
		 enrollmentDao.updateSeal(entity);
	}

	/**
	 * 重写findAll
	 */
	@Override
	public List<Enrollment> findAll() {
		return enrollmentDao.findAll();
	}

	@Override
	public Enrollment selByDeviceNumber(String device_number) {
		return enrollmentDao.selByDeviceNumber(device_number);
	}
	
	@Override
	public List<Enrollment> findAllEasen() {
		return enrollmentDao.findAllEasen();
	}
	
	@Override
	public void addEntity(IDeviceEntity entity) {
		// Throws ClassCastException for an IDeviceEntity that is not an Enrollment. The cast makes
		// the call resolve to the addEntity(Enrollment) overload rather than back to this method.
		this.addEntity((Enrollment) entity);
	}

	@Override
	public void updateEntity(IDeviceEntity entity) {
		// Same cast and dispatch as addEntity, reaching the updateEntity(Enrollment) overload.
		this.updateEntity((Enrollment) entity);
	}
}
