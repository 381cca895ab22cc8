/*
 * JAXB shape of the DeviceTypeManager XML message. Each action element (Add, Update, Delete, Seal,
 * Unseal, Logout) maps to its own list of DeviceType, Query maps to a SelectFilter, and
 * device_type holds device-type records. Fields are bound directly, so getters and setters play no
 * part in binding, and the empty propOrder sets no element order.
 */
package com.sylelia.face.core.web.manage.devicetype.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DeviceTypeManager")
@XmlType(propOrder = {})
public class DeviceTypePS {
	// Elements are unwrapped: each repeated device_type child becomes one list item, so three of
	// them give a list of size three.
	@XmlElement(name = "device_type")
	private List<DeviceType> deviceTypes;
	
	// Query binds to one SelectFilter rather than to a list of device types.
	@XmlElement(name = "Query")
	private SelectFilter queryDeviceTypes;
	
	// The same one-element-per-item rule holds for this list and for the other action lists below.
	@XmlElement(name = "Update")
	private List<DeviceType> updateDeviceTypes;
	
	@XmlElement(name = "Add")
	private List<DeviceType> addDeviceTypes;
	
	@XmlElement(name = "Delete")
	private List<DeviceType> deleteDeviceTypes;
	
	// Element names are case-sensitive: only "Unseal" binds here, not "UnSeal".
	@XmlElement(name = "Unseal")
	private List<DeviceType> unsealDeviceTypes;
	
	@XmlElement(name = "Seal")
	private List<DeviceType> sealDeviceTypes;
	
	@XmlElement(name = "Logout")
	private List<DeviceType> logoutDeviceTypes;

	/*************** getter and setter  ********************/
	
	public List<DeviceType> getLogoutDeviceTypes() {
		return logoutDeviceTypes;
	}

	public void setLogoutDeviceTypes(List<DeviceType> logoutDeviceTypes) {
		this.logoutDeviceTypes = logoutDeviceTypes;
	}

	
	public List<DeviceType> getUnsealDeviceTypes() {
		return unsealDeviceTypes;
	}


	public void setUnsealDeviceTypes(List<DeviceType> unsealDeviceTypes) {
		this.unsealDeviceTypes = unsealDeviceTypes;
	}

	
	public List<DeviceType> getSealDeviceTypes() {
		return sealDeviceTypes;
	}


	public void setSealDeviceTypes(List<DeviceType> sealDeviceTypes) {
		this.sealDeviceTypes = sealDeviceTypes;
	}


	public List<DeviceType> getDeviceTypes() {
		return deviceTypes;
	}

	
	public void setDeviceTypes(List<DeviceType> deviceTypes) {
		this.deviceTypes = deviceTypes;
	}

	
	public SelectFilter getQueryDeviceTypes() {
		return queryDeviceTypes;
	}

	
	public void setQueryDeviceTypes(SelectFilter queryDeviceTypes) {
		this.queryDeviceTypes = queryDeviceTypes;
	}


	public List<DeviceType> getUpdateDeviceTypes() {
		return updateDeviceTypes;
	}


	public void setUpdateDeviceTypes(List<DeviceType> updateDeviceTypes) {
		this.updateDeviceTypes = updateDeviceTypes;
	}


	public List<DeviceType> getAddDeviceTypes() {
		return addDeviceTypes;
	}


	public void setAddDeviceTypes(List<DeviceType> addDeviceTypes) {
		this.addDeviceTypes = addDeviceTypes;
	}


	public List<DeviceType> getDeleteDeviceTypes() {
		return deleteDeviceTypes;
	}


	public void setDeleteDeviceTypes(List<DeviceType> deleteDeviceTypes) {
		this.deleteDeviceTypes = deleteDeviceTypes;
	}
}
