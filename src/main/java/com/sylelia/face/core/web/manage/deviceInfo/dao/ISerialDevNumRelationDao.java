/*
 * DAO contract for DeviceInfo that adds single-record lookups by serial number and by device
 * number to the generic entity operations.
 */
package com.sylelia.face.core.web.manage.deviceInfo.dao;

import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISerialDevNumRelationDao extends IBaseEntityOperation<DeviceInfo> {

    public DeviceInfo selDevNumBySerial(String serialNum);

    public DeviceInfo selByDevNum(String deviceNum);

}
