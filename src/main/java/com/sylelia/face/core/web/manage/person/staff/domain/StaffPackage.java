/*
 * JAXB binding for the StaffManager XML element, which carries staff commands and their results.
 * Each field is bound to one child element. Single StaffEntity fields carry the add, delete,
 * update, template clearing, seal, auto-seal, unseal and logout commands. SelectFilter,
 * DeviceGroup and Device fields carry query or permission parameters, and the List fields receive
 * repeated result elements. Callers set whichever fields a message needs: null fields are left out
 * when marshalling, and absent elements leave their fields null after unmarshalling.
 */
package com.sylelia.face.core.web.manage.person.staff.domain;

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
@XmlRootElement(name = "StaffManager")
@XmlType(propOrder = {})
public class StaffPackage {

    // 添加人员
    @XmlElement(name = "Add")
    private StaffEntity add;
    // 删除人员
    @XmlElement(name = "Delete")
    private StaffEntity delete;
    // 更新人员
    @XmlElement(name = "Update")
    private StaffEntity update;
    // 删除人员模版
    @XmlElement(name = "ClearTemplates")
    private StaffEntity clearTemplates;
    // 激活人员
    @XmlElement(name = "Seal")
    private StaffEntity seal;
    //  自动激活人员
    @XmlElement(name = "AutoSeal")
    private StaffEntity autoSeal;
    // 注销人员
    @XmlElement(name = "Unseal")
    private StaffEntity unSeal;
    // 注销
    @XmlElement(name = "Logout")
    private StaffEntity logout;
    // 查询 返回结果
    @XmlElement(name = "staff_info")
    private List<StaffEntity> qurey;
    // 查询 参数
    @XmlElement(name = "Query")
    private SelectFilter selectFilter;
    // 获取人员列表
    @XmlElement(name = "GetPersonInfos")
    private SelectFilter personInfos;
    // 设备授权
    @XmlElement(name = "SetDeviceGroups")
    private DeviceGroup deviceGroup;
    // 删除权限
    @XmlElement(name = "DeleteDeviceGroups")
    private DeviceGroup deleteDeviceGroups;
    // 更新权限
    @XmlElement(name = "UpdateDeviceGroups")
    private DeviceGroup updateDeviceGroups;
    //获取权限
    @XmlElement(name = "GetDeviceGroups")
    private DeviceGroup deviceGroups;
    // Each repeated device_group element unmarshals into one Group of this list. The elements sit
    // directly under StaffManager with no wrapper element.
    @XmlElement(name = "device_group")
    private List<Group> deviceGroupsResult;
    // 根据已有权限获取门禁设备
    @XmlElement(name = "GetDCN200Devices")
    private Device deviceDCNs;
    // Same repeated-element binding: each dcn200_device entry is read as a DeviceDCN.
    @XmlElement(name = "dcn200_device")
    private List<DeviceDCN> deviceDCNsResult;
    // 根据已有权限获取闸机设备
    @XmlElement(name = "GetFaceDevices")
    private Device deviceFaces;
    // Same again: each face_device entry is read as a DeviceFace.
    @XmlElement(name = "face_device")
    private List<DeviceFace> deviceFacesResult;

    // JAXB needs this no-argument constructor to create the object before it fills the fields
    // during unmarshalling.
    public StaffPackage() {

    }

    public StaffEntity getSeal() {
        return seal;
    }

    public void setSeal(StaffEntity seal) {
        this.seal = seal;
    }

    // The field is named unSeal, but its XML element is Unseal.
    public StaffEntity getUnSeal() {
        return unSeal;
    }

    public void setUnSeal(StaffEntity unSeal) {
        this.unSeal = unSeal;
    }

    public StaffEntity getAdd() {
        return add;
    }

    public void setAdd(StaffEntity add) {
        this.add = add;
    }

    public StaffEntity getDelete() {
        return delete;
    }

    public void setDelete(StaffEntity delete) {
        this.delete = delete;
    }

    public StaffEntity getUpdate() {
        return update;
    }

    public void setUpdate(StaffEntity update) {
        this.update = update;
    }

    // Returns the list bound to repeated staff_info elements. That element name differs from both
    // the field name and the Query parameter element.
    public List<StaffEntity> getQurey() {
        return qurey;
    }

    public void setQurey(List<StaffEntity> qurey) {
        this.qurey = qurey;
    }

    public SelectFilter getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(SelectFilter selectFilter) {
        this.selectFilter = selectFilter;
    }

    public StaffEntity getLogout() {
        return logout;
    }

    public void setLogout(StaffEntity logout) {
        this.logout = logout;
    }

    // Bound to SetDeviceGroups. Not to be confused with getDeviceGroups, whose name differs by one
    // letter and which is bound to GetDeviceGroups.
    public DeviceGroup getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(DeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public DeviceGroup getDeviceGroups() {
        return deviceGroups;
    }

    public void setDeviceGroups(DeviceGroup deviceGroups) {
        this.deviceGroups = deviceGroups;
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

    public List<Group> getDeviceGroupsResult() {
        return deviceGroupsResult;
    }

    public void setDeviceGroupsResult(
            List<Group> deviceGroupsResult) {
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

    public StaffEntity getAutoSeal() {
        return autoSeal;
    }

    public void setAutoSeal(StaffEntity autoSeal) {
        this.autoSeal = autoSeal;
    }

    // Despite the plural name, this returns a single SelectFilter: the parameters of the
    // GetPersonInfos element.
    public SelectFilter getPersonInfos() {
        return personInfos;
    }

    public void setPersonInfos(SelectFilter personInfos) {
        this.personInfos = personInfos;
    }

    public StaffEntity getClearTemplates() {
        return clearTemplates;
    }

    public void setClearTemplates(StaffEntity clearTemplates) {
        this.clearTemplates = clearTemplates;
    }
}
