/*
 * Service contract for person records and their links to devices and groups. Entities enter as
 * IPersonEntity, and updateByMap and findByMap run a statement named by the caller with arbitrary
 * parameters. Most other operations take a parameter Map and either report success as a boolean or
 * return typed lists. StaffDaoImpl exposes methods with many of the same names and parameter
 * types.
 */
package com.sylelia.face.core.web.manage.person.service;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.IPersonEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IPersonService {

	void addEntity(IPersonEntity personEntity);
	
	void updateEntity(IPersonEntity personEntity);
	
	/**
	 * Serializable lets any key type compile here, including one other than the Long returned by
	 * getId.
	 */
	void deleteEntity(Serializable id);

	/**
	 * 根据参数更新实体
	 * 
	 * @param statementName
	 * @param params
	 */
	void updateByMap(String statementName, Object params);

	/**
	 * 根据参数查询列表
	 * 
	 * @param statementName
	 * @param params
	 * @return
	 */
	List<?> findByMap(String statementName, Object params);
	
	
	boolean autoSeal(Map<String, Object> map);
	
	List<DeviceDCN> getDcn200Devices(Map<String, Object> map);
	
	List<Group> getDeviceGroups(Map<String, Object> map);
	
	List<DeviceFace> getFaceDevices(Map<String, Object> map);
	
	boolean setDeviceGroups(Map<String, Object> map);
	
	boolean deleteDeviceGroups(Map<String, Object> map);
	
	boolean updateDeviceGroups(Map<String, Object> map);
	
	boolean deleteDeviceGroupsByid(Long id); 

	List<Map<String, Object>> selectColumns(Map<String, String> params);
	
	boolean seal(Map<String, Object> map);
	
	boolean unSeal(Map<String, Object> map);
	
	boolean logout(Map<String, Object> map);
	
	boolean deleteGroupById(Long id);

	Long findIdByPin(String personNumber);
	
	IPersonEntity selByPersonNumber(String personNumber);
}
