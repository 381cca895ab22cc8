/*
 * Extends IManager with device lookups and device-group settings, all driven by loosely typed
 * parameter maps. The getters return domain objects and the mutators return a boolean success
 * flag. Group settings can be read, set, refreshed and deleted, either by criteria in a map or by
 * a single Long id.
 */
package com.sylelia.face.core.web.comm.manager.person;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;

import java.util.List;
import java.util.Map;

/**
 * @ClassName IPersonManager
 *
 */
public interface IPersonManager<T> extends IManager<T>{
	
	
	/**
	 * @Title autoSeal
	 * @Description 自动解封
	 * @param params
	 * @return
	 */
	public boolean autoSeal(Map<String,Object> params);
	
	/**
	 * 获取设备
	 * @return
	 */
	public List<DeviceDCN> getDcn200Devices(Map<String,Object> params);
	
	
	//===================权限设置
	/**
	 * @Title getDeviceGroups
	 * @param params
	 * @return
	 */
	public List<Group> getDeviceGroups(Map<String,Object> params);
	
	/**
	 * @Title setDeviceGroups
	 * @param params
	 * @return
	 */
	public boolean setDeviceGroups(Map<String,Object> params);
	
	/**
	 * @Title deleteDeviceGroups（根据条件删除）
	 * @param params
	 * @return
	 */
	public boolean deleteDeviceGroups(Map<String,Object> params);
	/**
	 * 刷新设备组设置数据
	 * @param params
	 * @return
	 */
	public boolean updateDeviceGroups(Map<String,Object> params);
	
	
	/**
	 * @Title deleteDeviceGroupsByid（根据id删除）
	 * @param id
	 * @return
	 */
	public boolean deleteDeviceGroupsByid(Long id);
	
	/**
	 * Counterpart of getDcn200Devices that returns DeviceFace records for the given parameter map.
	 */
	public List<DeviceFace> getFaceDevices(Map<String,Object> params);
}
