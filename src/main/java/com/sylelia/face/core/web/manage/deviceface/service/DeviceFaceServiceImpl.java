/*
 * Spring service for device faces. Generic entity operations are inherited from
 * AbstractBaseEntityOperation, which reaches storage through getDao. The device-face queries are
 * forwarded unchanged to the injected DAO. The IDeviceEntity add and update methods adapt the
 * generic device contract by casting to DeviceFace.
 */
package com.sylelia.face.core.web.manage.deviceface.service;

import com.sylelia.face.core.web.manage.device.IDeviceEntity;
import com.sylelia.face.core.web.manage.deviceface.dao.IDeviceFaceDao;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deviceFaceService")
public class DeviceFaceServiceImpl extends AbstractBaseEntityOperation<DeviceFace> implements IDeviceFaceService {
    /**
     * The DAO is injected by type, and getDao hands the same instance to the base class, so both
     * the inherited and the forwarded calls use one DAO.
     */
    @Autowired
    private IDeviceFaceDao deviceFaceDao;

    @Override
    public IBaseEntityOperation<DeviceFace> getDao() {
        return deviceFaceDao;
    }

    public List<Map<String, Object>> selectColumns(String selectColumns, String filter) {
        return this.deviceFaceDao.selectColumns(selectColumns, filter);
    }

    public List<DeviceFace> findByDCNId(Long dcn200_device_id) {
        return this.deviceFaceDao.findByDCNId(dcn200_device_id);
    }

    @Override
    public void updateSeal(DeviceFace deviceFace) {
        deviceFaceDao.updateSeal(deviceFace);
    }

    public List<DeviceFace> findByGroupId(Long device_group_id) {
        return this.deviceFaceDao.findByGroupId(device_group_id);
    }

    public List<Map<String, Object>> findByGid(Long device_group_id, String columns, String filter) {
        return this.deviceFaceDao.findByGid(device_group_id, columns, filter);
    }

    @Override
    public DeviceFace selByDeviceNumber(String deviceNumber) {
        return deviceFaceDao.selByDeviceNumber(deviceNumber);
    }

    @Override
    public List<DeviceFace> findAllEasen() {
        return deviceFaceDao.findAllEasen();
    }

    @Override
    public void addEntity(IDeviceEntity entity) {
        // Any IDeviceEntity that is not a DeviceFace throws ClassCastException here; the cast
        // makes the call resolve to the DeviceFace overload, not back to this method.
        this.addEntity((DeviceFace) entity);
    }

    @Override
    public void updateEntity(IDeviceEntity entity) {
        // This uses the same cast and overload choice as addEntity, so it carries the same
        // ClassCastException risk.
        this.updateEntity((DeviceFace) entity);
    }
}
