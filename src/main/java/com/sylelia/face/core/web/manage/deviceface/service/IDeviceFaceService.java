/*
 * Joins the typed DeviceFace entity operations with the IDeviceService contract and the
 * device-face queries mirrored from IDeviceFaceDao. One bean can therefore serve both as a
 * device-face service and as a generic device service.
 */
package com.sylelia.face.core.web.manage.deviceface.service;

import com.sylelia.face.core.web.manage.device.service.IDeviceService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IDeviceFaceService extends IBaseEntityOperation<DeviceFace>, IDeviceService {
    public List<Map<String, Object>> selectColumns(String selectColumns, String filter);

    public List<DeviceFace> findByDCNId(Long dcn200_device_id);

    /**
     * The DAO behind this writes only id, status, modify_time and any auto-clear columns.
     */
    public void updateSeal(DeviceFace deviceFace);

    public List<Map<String, Object>> findByGid(Long device_group_id, String columns, String filter);

    public List<DeviceFace> findByGroupId(Long device_group_id);

    public List<DeviceFace> findAllEasen();

    public DeviceFace selByDeviceNumber(String deviceNumber);
}
