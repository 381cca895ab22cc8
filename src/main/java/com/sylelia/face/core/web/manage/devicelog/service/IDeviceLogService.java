/*
 * Device-log service contract mirroring IDeviceLogDao: the same two parent interfaces and no
 * methods of its own.
 */
package com.sylelia.face.core.web.manage.devicelog.service;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.devicelog.domain.DeviceLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface IDeviceLogService extends IBaseEntityOperation<DeviceLogEntity>, IManager<DeviceLogEntity> {
}
