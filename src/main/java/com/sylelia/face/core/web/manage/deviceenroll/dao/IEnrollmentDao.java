/*
 * Declares the enrollment-specific data operations added on top of the generic entity operations
 * from IBaseEntityOperation. EnrollmentDaoImpl implements them, and DeviceEnrollServiceImpl
 * delegates to them one for one.
 */
package com.sylelia.face.core.web.manage.deviceenroll.dao;

import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IEnrollmentDao extends IBaseEntityOperation<Enrollment> {

	/**
	 * 封停设备时更新设备状态
	  * @param entity
	 */
	public void updateSeal(Enrollment entity);
	
	/**
	 * 查询单个或多个列
	  * @param columns
	  * @param filter
	  * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map<String, Object>> selectColumns(String columns, String filter);
	
	/**
	 * 重写findAll
	  * @return
	 */
	public List<Enrollment> findAll();
	
	/**
	 * 按设备唯一标识，获取设备信息
	  * @param device_number
	  * @return
	 */
	public Enrollment selByDeviceNumber(String device_number);


	/**
	 * Takes no parameters, so which rows come back depends only on the mapped findAllEasen
	 * statement.
	 */
	public List<Enrollment> findAllEasen();
}
