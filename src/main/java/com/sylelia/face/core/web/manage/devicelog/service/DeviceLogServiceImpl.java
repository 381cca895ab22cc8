/*
 * Service layer for device logs that passes every call unchanged to the injected IDeviceLogDao and
 * adds no logic of its own.
 */
package com.sylelia.face.core.web.manage.devicelog.service;

import com.sylelia.face.core.web.manage.devicelog.dao.IDeviceLogDao;
import com.sylelia.face.core.web.manage.devicelog.domain.DeviceLogEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deviceLogService")
public class DeviceLogServiceImpl extends AbstractBaseEntityOperation<DeviceLogEntity> implements IDeviceLogService {

    @Autowired
    private IDeviceLogDao deviceLogDao;

    /**
     * Hands the inherited AbstractBaseEntityOperation its DAO. The controller calls addEntity,
     * which is not defined here and so comes from that base.
     */
    @Override
    public IBaseEntityOperation<DeviceLogEntity> getDao() {
        return deviceLogDao;
    }

    /**
     * True only when the DAO's update touched at least one row; unSeal and logout report success
     * the same way.
     */
    @Override
    public boolean seal(Map<String, Object> param) {
        return deviceLogDao.seal(param);
    }

    @Override
    public boolean unSeal(Map<String, Object> param) {
        return deviceLogDao.unSeal(param);
    }

    @Override
    public List<Map<String, Object>> selectColumns(Map<String, String> param) {
        return deviceLogDao.selectColumns(param);
    }

    @Override
    public boolean logout(Map<String, Object> map) {
        return deviceLogDao.logout(map);
    }

}
