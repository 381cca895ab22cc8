/*
 * JAXB shape of the DeviceLogManager XML that DeviceLogController exchanges. In a request, Add
 * carries one entity to store; in the reply it carries a fresh entity holding only the new id as
 * result. Query carries the SelectFilter. Fields are bound directly, and the empty propOrder puts
 * no order on the child elements.
 */
package com.sylelia.face.core.web.manage.devicelog.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DeviceLogManager")
@XmlType(propOrder = {})
public class DeviceLogPackage {
    @XmlElement(name = "Add")
    private DeviceLogEntity add;

    // Each repeated device_log element becomes one list item.
    @XmlElement(name = "device_log")
    private List<DeviceLogEntity> qurey;

    @XmlElement(name = "Query")
    private SelectFilter selectFilter;

    public SelectFilter getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(SelectFilter selectFilter) {
        this.selectFilter = selectFilter;
    }

    public DeviceLogEntity getAdd() {
        return add;
    }

    public void setAdd(DeviceLogEntity add) {
        this.add = add;
    }

    public List<DeviceLogEntity> getQurey() {
        return qurey;
    }

    public void setQurey(List<DeviceLogEntity> qurey) {
        this.qurey = qurey;
    }
}
