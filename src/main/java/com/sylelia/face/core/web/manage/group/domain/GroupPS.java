/*
 * JAXB model of the DeviceGroupManager XML document, bound by field, so the getters declared above
 * the fields have no effect on the XML. Each operation or data set has its own element name. List
 * fields take any number of repeated elements, while Query and SetPersonInfos hold single objects.
 * The empty propOrder gives the schema no fixed element order. One Group type serves the
 * device_group data and the Add, Update, Delete, Seal, Unseal and Logout operations.
 */
package com.sylelia.face.core.web.manage.group.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DeviceGroupManager")
@XmlType(propOrder = {})
public class GroupPS {

	public List<PersonInfoCom> getStaffPersonInfos() {
		return staffPersonInfos;
	}

	public void setStaffPersonInfos(List<PersonInfoCom> staffPersonInfos) {
		this.staffPersonInfos = staffPersonInfos;
	}

	public List<PersonInfoCom> getVisitorPersonInfos() {
		return visitorPersonInfos;
	}

	public void setVisitorPersonInfos(List<PersonInfoCom> visitorPersonInfos) {
		this.visitorPersonInfos = visitorPersonInfos;
	}

	public List<DeviceFace> getFaces() {
		return faces;
	}

	public void setFaces(List<DeviceFace> faces) {
		this.faces = faces;
	}

	public List<DeviceDCN> getDcns() {
		return dcns;
	}

	public void setDcns(List<DeviceDCN> dcns) {
		this.dcns = dcns;
	}

	public List<Group> getLogoutGroups() {
		return logoutGroups;
	}

	public void setLogoutGroups(List<Group> logoutGroups) {
		this.logoutGroups = logoutGroups;
	}

	public List<DeviceFace> getFaceDevices() {
		return faceDevices;
	}

	public void setFaceDevices(List<DeviceFace> faceDevices) {
		this.faceDevices = faceDevices;
	}

	public List<DeviceDCN> getDeviceDCNs() {
		return deviceDCNs;
	}

	public void setDeviceDCNs(List<DeviceDCN> deviceDCNs) {
		this.deviceDCNs = deviceDCNs;
	}

	public PersonFilter getSetPersonInfos() {
		return setPersonInfos;
	}

	public void setSetPersonInfos(PersonFilter setPersonInfos) {
		this.setPersonInfos = setPersonInfos;
	}

	public List<PersonInfoCom> getGetPersonInfos() {
		return getPersonInfos;
	}

	public void setGetPersonInfos(List<PersonInfoCom> getPersonInfos) {
		this.getPersonInfos = getPersonInfos;
	}

	public List<Group> getUnsealGroups() {
		return unsealGroups;
	}

	public void setUnsealGroups(List<Group> unsealGroups) {
		this.unsealGroups = unsealGroups;
	}

	public List<Group> getSealGroups() {
		return sealGroups;
	}

	public void setSealGroups(List<Group> sealGroups) {
		this.sealGroups = sealGroups;
	}

	@XmlElement(name = "device_group")
	private List<Group> groups;

	// Query carries a SelectFilter, the same type ErrorLogPS binds under Query for column and
	// filter selection.
	@XmlElement(name = "Query")
	private SelectFilter queryGroups;

	@XmlElement(name = "Update")
	private List<Group> updateGroups;

	@XmlElement(name = "Add")
	private List<Group> addGroups;

	@XmlElement(name = "Delete")
	private List<Group> deleteGroups;
	
	@XmlElement(name = "Unseal")
	private List<Group> unsealGroups;	

	@XmlElement(name = "Seal")
	private List<Group> sealGroups;
	
	@XmlElement(name = "Logout")
	private List<Group> logoutGroups;
	
	// A single PersonFilter, the type GroupDaoImpl.setPersonInfos takes to assign persons by
	// comma-separated IDs and person type.
	@XmlElement(name = "SetPersonInfos")
	private PersonFilter setPersonInfos;
	
	// GetPersonInfos, staff_info and visitor_info all hold PersonInfoCom, whose person type
	// selects staff or visitor lookups in GroupDaoImpl.getPersonInfos.
	@XmlElement(name = "GetPersonInfos")
	private List<PersonInfoCom> getPersonInfos;
	
	@XmlElement(name = "staff_info")
	private List<PersonInfoCom> staffPersonInfos;
	
	@XmlElement(name = "visitor_info")
	private List<PersonInfoCom> visitorPersonInfos;
	
	// GetDCN200Devices and dcn200_device both bind DeviceDCN lists through separate fields, so one
	// document can carry both under their own names.
	@XmlElement(name = "GetDCN200Devices")
	private List<DeviceDCN> deviceDCNs;
	
	@XmlElement(name = "dcn200_device")
	private List<DeviceDCN> dcns;
	
	
	// The same pairing holds for DeviceFace: GetFaceDevices and face_device are kept in separate
	// lists.
	@XmlElement(name = "GetFaceDevices")
	private List<DeviceFace> faceDevices;
	
	@XmlElement(name = "face_device")
	private List<DeviceFace> faces;

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public SelectFilter getQueryGroups() {
		return queryGroups;
	}

	public void setQueryGroups(SelectFilter queryGroups) {
		this.queryGroups = queryGroups;
	}

	public List<Group> getUpdateGroups() {
		return updateGroups;
	}

	public void setUpdateGroups(List<Group> updateGroups) {
		this.updateGroups = updateGroups;
	}

	public List<Group> getAddGroups() {
		return addGroups;
	}

	public void setAddGroups(List<Group> addGroups) {
		this.addGroups = addGroups;
	}

	public List<Group> getDeleteGroups() {
		return deleteGroups;
	}

	public void setDeleteGroups(List<Group> deleteGroups) {
		this.deleteGroups = deleteGroups;
	}
}
