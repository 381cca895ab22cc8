/*
 * Declares the service lookups that find one DeviceInfo record by serial number or by device
 * number, on top of the shared entity operations.
 */
package com.sylelia.face.core.web.manage.deviceInfo.service;

import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISerialDevNumRelationService extends IBaseEntityOperation<DeviceInfo>{

    public DeviceInfo selDevNumBySerial(String serialNumber);


    public DeviceInfo selByDevNum(String devNum);


}
