/*
 * Binds the FaceDeviceManager XML root to one request or reply. Each child element maps to one
 * field: a batch of device faces for add, update, delete, seal, unseal or logout; a single device
 * for reboot, clear or the upload requests; a SelectFilter for queries; or a send-down payload.
 * Field access means the XML binding reads and writes the fields directly, so the getters and
 * setters serve only Java callers. The empty propOrder imposes no element order. Any element
 * missing from the XML leaves its field null.
 */
package com.sylelia.face.core.web.manage.deviceface.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "FaceDeviceManager")
@XmlType(propOrder = {})
public class DeviceFacePS {
    // Repeated deviceface elements are collected into this list; when none are present the field
    // stays null rather than becoming an empty list.
    @XmlElement(name = "deviceface")
    private List<DeviceFace> deviceFaces;
    // The Query element carries a filter rather than device entries.
    @XmlElement(name = "Query")
    private SelectFilter queryDeviceFaces;
    @XmlElement(name = "Update")
    private List<DeviceFace> updateDeviceFaces;
    @XmlElement(name = "Add")
    private List<DeviceFace> addDeviceFaces;
    @XmlElement(name = "Delete")
    private List<DeviceFace> deleteDeviceFaces;

    @XmlElement(name = "Unseal")
    private List<DeviceFace> unsealDeviceFaces;
    @XmlElement(name = "Seal")
    private List<DeviceFace> sealDeviceFaces;
    @XmlElement(name = "Logout")
    private List<DeviceFace> logoutDeviceFaces;

    // Reboot, Clear, UploadPersonInfo and UploadHistory each bind one device, not a list.
    @XmlElement(name = "Reboot")
    private DeviceFace rebootDeviceFace;
    @XmlElement(name = "Clear")
    private DeviceFace clearDeviceFace;
    @XmlElement(name = "SendDown")
    private DeviceFaceSendDown deviceFaceSendDown;

    // The XML element is GetPersonInfos; its accessor pair is named getGetGetPersonInfos and
    // setGetGetPersonInfos, and binding ignores those names because access is by field.
    @XmlElement(name = "GetPersonInfos")
    private SelectFilter getGetPersonInfos;

    @XmlElement(name = "UploadPersonInfo")
    private DeviceFace queryUserInfo;

    @XmlElement(name = "UploadHistory")
    private DeviceFace queryAttlog;

    public SelectFilter getGetGetPersonInfos() {
        return getGetPersonInfos;
    }

    public void setGetGetPersonInfos(SelectFilter getGetPersonInfos) {
        this.getGetPersonInfos = getGetPersonInfos;
    }

    // getter和setter方法；
    public List<DeviceFace> getLogoutDeviceFaces() {
        return logoutDeviceFaces;
    }

    public void setLogoutDeviceFaces(List<DeviceFace> logoutDeviceFaces) {
        this.logoutDeviceFaces = logoutDeviceFaces;
    }

    public DeviceFaceSendDown getDeviceFaceSendDown() {
        return deviceFaceSendDown;
    }

    public void setDeviceFaceSendDown(DeviceFaceSendDown deviceFaceSendDown) {
        this.deviceFaceSendDown = deviceFaceSendDown;
    }

    public DeviceFace getRebootDeviceFace() {
        return rebootDeviceFace;
    }

    public void setRebootDeviceFace(DeviceFace rebootDeviceFace) {
        this.rebootDeviceFace = rebootDeviceFace;
    }

    public DeviceFace getClearDeviceFace() {
        return clearDeviceFace;
    }

    public void setClearDeviceFace(DeviceFace clearDeviceFace) {
        this.clearDeviceFace = clearDeviceFace;
    }

    public List<DeviceFace> getUnsealDeviceFaces() {
        return unsealDeviceFaces;
    }

    public void setUnsealDeviceFaces(List<DeviceFace> unsealDeviceFaces) {
        this.unsealDeviceFaces = unsealDeviceFaces;
    }

    public List<DeviceFace> getSealDeviceFaces() {
        return sealDeviceFaces;
    }

    public void setSealDeviceFaces(List<DeviceFace> sealDeviceFaces) {
        this.sealDeviceFaces = sealDeviceFaces;
    }

    public List<DeviceFace> getDeviceFaces() {
        return deviceFaces;
    }

    public void setDeviceFaces(List<DeviceFace> deviceFaces) {
        this.deviceFaces = deviceFaces;
    }

    public SelectFilter getQueryDeviceFaces() {
        return queryDeviceFaces;
    }

    public void setQueryDeviceFaces(SelectFilter queryDeviceFaces) {
        this.queryDeviceFaces = queryDeviceFaces;
    }

    public List<DeviceFace> getUpdateDeviceFaces() {
        return updateDeviceFaces;
    }

    public void setUpdateDeviceFaces(List<DeviceFace> updateDeviceFaces) {
        this.updateDeviceFaces = updateDeviceFaces;
    }

    public List<DeviceFace> getAddDeviceFaces() {
        return addDeviceFaces;
    }

    public void setAddDeviceFaces(List<DeviceFace> addDeviceFaces) {
        this.addDeviceFaces = addDeviceFaces;
    }

    public List<DeviceFace> getDeleteDeviceFaces() {
        return deleteDeviceFaces;
    }

    public void setDeleteDeviceFaces(List<DeviceFace> deleteDeviceFaces) {
        this.deleteDeviceFaces = deleteDeviceFaces;
    }

    public DeviceFace getQueryUserInfo() {
        return queryUserInfo;
    }

    public void setQueryUserInfo(DeviceFace queryUserInfo) {
        this.queryUserInfo = queryUserInfo;
    }

    public DeviceFace getQueryAttlog() {
        return queryAttlog;
    }

    public void setQueryAttlog(DeviceFace queryAttlog) {
        this.queryAttlog = queryAttlog;
    }
}
