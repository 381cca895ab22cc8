/*
 * Models the whole XML envelope exchanged for visitor management, with VisitorManager as the root.
 * Each operation element, such as Add, Seal or SetDeviceGroups, maps to its own field, so after
 * unmarshalling the fields whose elements were absent stay null and a reader can tell which
 * operations the document carries by which fields are non-null. Result lists sit beside the
 * requests as repeated sibling elements. The accessors only read and write those fields.
 */
package com.sylelia.face.core.web.manage.person.visitor.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.comm.domain.Device;
import com.sylelia.face.core.web.manage.person.comm.domain.DeviceGroup;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "VisitorManager")
@XmlType(propOrder = { })
public class VisitorPackage {

	// Add, Delete, Update, ClearTemplates, Seal, AutoSeal, Unseal and Logout each carry a whole
	// visitor entity, parsed with the same bindings as a visitor root element.
	@XmlElement(name = "Add")
	private VisitorEntity add;

	@XmlElement(name = "Delete")
	private VisitorEntity delete;

	@XmlElement(name = "Update")
	private VisitorEntity update;

	@XmlElement(name = "ClearTemplates")
	private VisitorEntity clearTemplates;
	
	@XmlElement(name = "Seal")
	private VisitorEntity seal;
	
	@XmlElement(name = "AutoSeal")
	private VisitorEntity autoSeal;
	
	// The element is Unseal with a lower-case s, while the field and its accessors use unSeal.
	@XmlElement(name = "Unseal")
	private VisitorEntity unSeal;
	
	@XmlElement(name = "Logout")
	private VisitorEntity logout;

	// A list with no wrapper element: each visitor_info child becomes one entry.
	@XmlElement(name = "visitor_info")
	private List<VisitorEntity> qurey;
	
	// Query holds a SelectFilter rather than a visitor, and qurey, despite its name, holds
	// visitor_info entries, not the filter.
	@XmlElement(name = "Query")
	private SelectFilter selectFilter;
	
	// SetDeviceGroups, DeleteDeviceGroups, UpdateDeviceGroups and GetDeviceGroups all share the
	// DeviceGroup type, so only the element name tells which operation a payload belongs to.
	@XmlElement(name = "SetDeviceGroups")
	private DeviceGroup deviceGroup;
	
	@XmlElement(name = "DeleteDeviceGroups")
	private DeviceGroup deleteDeviceGroups;
	
	@XmlElement(name = "UpdateDeviceGroups")
	private DeviceGroup updateDeviceGroups;
	
	@XmlElement(name = "GetDeviceGroups")
	private DeviceGroup deviceGroups;
	
	// Element type matches the List<Group> returned by getDeviceGroups in the visitor DAO, so that
	// result can be stored here directly.
	@XmlElement(name = "device_group")
	private List<Group> deviceGroupsResult;
	
	@XmlElement(name = "GetDCN200Devices")
	private Device deviceDCNs;
	
	// Holds the DeviceDCN list type that getDcn200Devices returns; each dcn200_device sibling
	// element is one entry.
	@XmlElement(name = "dcn200_device")
	private List<DeviceDCN> deviceDCNsResult;
	
	@XmlElement(name = "GetFaceDevices")
	private Device deviceFaces;
	
	// Same for face devices: the type matches getFaceDevices, one face_device element per entry.
	@XmlElement(name = "face_device")
	private List<DeviceFace> deviceFacesResult;

	

	public VisitorEntity getAdd() {
		return add;
	}
	
	public SelectFilter getSelectFilter()
	{
		return selectFilter;
	}

	public void setSelectFilter(SelectFilter selectFilter)
	{
		this.selectFilter = selectFilter;
	}
	

	public void setAdd(VisitorEntity add) {
		this.add = add;
	}

	public VisitorEntity getDelete() {
		return delete;
	}

	public void setDelete(VisitorEntity delete) {
		this.delete = delete;
	}

	public VisitorEntity getUpdate() {
		return update;
	}

	public void setUpdate(VisitorEntity update) {
		this.update = update;
	}

	// Getter and setter keep the qurey spelling, so bean-style code must use getQurey and
	// setQurey.
	public List<VisitorEntity> getQurey() {
		return qurey;
	}

	public void setQurey(List<VisitorEntity> qurey) {
		this.qurey = qurey;
	}

	public VisitorEntity getSeal() {
		return seal;
	}

	public void setSeal(VisitorEntity seal) {
		this.seal = seal;
	}

	public VisitorEntity getUnSeal() {
		return unSeal;
	}

	public void setUnSeal(VisitorEntity unSeal) {
		this.unSeal = unSeal;
	}

	public DeviceGroup getDeviceGroup() {
		return deviceGroup;
	}

	public void setDeviceGroup(DeviceGroup deviceGroup) {
		this.deviceGroup = deviceGroup;
	}

	public Device getDeviceDCNs() {
		return deviceDCNs;
	}

	public void setDeviceDCNs(Device deviceDCNs) {
		this.deviceDCNs = deviceDCNs;
	}

	public Device getDeviceFaces() {
		return deviceFaces;
	}

	public void setDeviceFaces(Device deviceFaces) {
		this.deviceFaces = deviceFaces;
	}

	public DeviceGroup getDeviceGroups() {
		return deviceGroups;
	}

	public void setDeviceGroups(DeviceGroup deviceGroups) {
		this.deviceGroups = deviceGroups;
	}

	public VisitorEntity getLogout() {
		return logout;
	}

	public void setLogout(VisitorEntity logout) {
		this.logout = logout;
	}

	public List<Group> getDeviceGroupsResult() {
		return deviceGroupsResult;
	}

	public void setDeviceGroupsResult(List<Group> deviceGroupsResult) {
		this.deviceGroupsResult = deviceGroupsResult;
	}

	public List<DeviceDCN> getDeviceDCNsResult() {
		return deviceDCNsResult;
	}

	public void setDeviceDCNsResult(List<DeviceDCN> deviceDCNsResult) {
		this.deviceDCNsResult = deviceDCNsResult;
	}

	public List<DeviceFace> getDeviceFacesResult() {
		return deviceFacesResult;
	}

	public void setDeviceFacesResult(List<DeviceFace> deviceFacesResult) {
		this.deviceFacesResult = deviceFacesResult;
	}

	public DeviceGroup getDeleteDeviceGroups() {
		return deleteDeviceGroups;
	}

	public void setDeleteDeviceGroups(DeviceGroup deleteDeviceGroups) {
		this.deleteDeviceGroups = deleteDeviceGroups;
	}

	public DeviceGroup getUpdateDeviceGroups() {
		return updateDeviceGroups;
	}

	public void setUpdateDeviceGroups(DeviceGroup updateDeviceGroups) {
		this.updateDeviceGroups = updateDeviceGroups;
	}

	public VisitorEntity getAutoSeal() {
		return autoSeal;
	}

	public void setAutoSeal(VisitorEntity autoSeal) {
		this.autoSeal = autoSeal;
	}

	public VisitorEntity getClearTemplates() {
		return clearTemplates;
	}

	public void setClearTemplates(VisitorEntity clearTemplates) {
		this.clearTemplates = clearTemplates;
	}

}
