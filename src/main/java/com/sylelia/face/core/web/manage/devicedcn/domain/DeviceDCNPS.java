/*
 * JAXB binding for the DCN200DeviceManager XML envelope, used both to read requests and to write
 * replies. Each operation has its own element. A handler unmarshals the whole document, reads only
 * the list for its action, and builds a new envelope with just that list filled in for the reply.
 * Elements absent from the XML leave their fields null. Binding uses field access, so the getters
 * and setters play no part in it.
 */
package com.sylelia.face.core.web.manage.devicedcn.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DCN200DeviceManager")
@XmlType(propOrder= {  })
public class DeviceDCNPS {


	// A plain list of device records under the "devicedcn" element.
	@XmlElement(name = "devicedcn")
    private List<DeviceDCN> deviceDCNs;
	
	// Query carries a SelectFilter with the column list and filter text, not device records.
	@XmlElement(name = "Query")
    private SelectFilter queryDeviceDCNs;
	// Update, Add, Delete, Seal, Logout and Unseal each hold DeviceDCN items. In replies the same
	// element holds one item per request item, carrying an id for Add and a result flag for the
	// rest.
	@XmlElement(name = "Update")
    private List<DeviceDCN> updateDeviceDCNs;
	@XmlElement(name = "Add")
    private List<DeviceDCN> addDeviceDCNs;
	@XmlElement(name = "Delete")
    private List<DeviceDCN> deleteDeviceDCNs;
	@XmlElement(name = "Seal")
    private List<DeviceDCN> sealDeviceDCNs;
	@XmlElement(name = "Logout")
    private List<DeviceDCN> logoutDeviceDCNs;
	@XmlElement(name = "Unseal")
    private List<DeviceDCN> unsealDeviceDCNs;
	// Reuses the envelope for DeviceFace items. The request names the DCN device by the id of its
	// first item, and the reply lists the matching face devices.
	@XmlElement(name="GetFaceDevices")
	private List<DeviceFace> deviceFaces;
	
	public List<DeviceDCN> getLogoutDeviceDCNs() {
		return logoutDeviceDCNs;
	}
	public void setLogoutDeviceDCNs(List<DeviceDCN> logoutDeviceDCNs) {
		this.logoutDeviceDCNs = logoutDeviceDCNs;
	}
	public List<DeviceFace> getDeviceFaces() {
		return deviceFaces;
	}
	public void setDeviceFaces(List<DeviceFace> deviceFaces) {
		this.deviceFaces = deviceFaces;
	}
	public List<DeviceDCN> getSealDeviceDCNs() {
		return sealDeviceDCNs;
	}
	public void setSealDeviceDCNs(List<DeviceDCN> sealDeviceDCNs) {
		this.sealDeviceDCNs = sealDeviceDCNs;
	}
	public List<DeviceDCN> getUnsealDeviceDCNs() {
		return unsealDeviceDCNs;
	}
	public void setUnsealDeviceDCNs(List<DeviceDCN> unsealDeviceDCNs) {
		this.unsealDeviceDCNs = unsealDeviceDCNs;
	}
	

	public List<DeviceDCN> getDeviceDCNs() {
		return deviceDCNs;
	}
	public void setDeviceDCNs(List<DeviceDCN> deviceDCNs) {
		this.deviceDCNs = deviceDCNs;
	}
	public SelectFilter getQueryDeviceDCNs() {
		return queryDeviceDCNs;
	}
	public void setQueryDeviceDCNs(SelectFilter queryDeviceDCNs) {
		this.queryDeviceDCNs = queryDeviceDCNs;
	}
	public List<DeviceDCN> getUpdateDeviceDCNs() {
		return updateDeviceDCNs;
	}
	public void setUpdateDeviceDCNs(List<DeviceDCN> updateDeviceDCNs) {
		this.updateDeviceDCNs = updateDeviceDCNs;
	}
	public List<DeviceDCN> getAddDeviceDCNs() {
		return addDeviceDCNs;
	}
	public void setAddDeviceDCNs(List<DeviceDCN> addDeviceDCNs) {
		this.addDeviceDCNs = addDeviceDCNs;
	}
	public List<DeviceDCN> getDeleteDeviceDCNs() {
		return deleteDeviceDCNs;
	}
	public void setDeleteDeviceDCNs(List<DeviceDCN> deleteDeviceDCNs) {
		this.deleteDeviceDCNs = deleteDeviceDCNs;
	}
}
