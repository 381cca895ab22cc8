/*
 * Implements both lookups by passing each call straight to the injected ISerialDevNumRelationDao.
 * It also returns that same DAO from getDao, the hook the base class declares. Nothing here
 * filters or checks for null, so whatever the DAO returns, including null, goes back to the caller
 * unchanged.
 */
package com.sylelia.face.core.web.manage.deviceInfo.service;

import com.sylelia.face.core.web.manage.deviceInfo.dao.ISerialDevNumRelationDao;
import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("SerialDevNumRelationService")
public class SerialDevNumRelationService extends AbstractBaseEntityOperation<DeviceInfo> implements ISerialDevNumRelationService {

    /**
     * Injected by Spring by type, and every method in this class depends on it being set.
     */
    @Autowired
    private ISerialDevNumRelationDao serialDevNumRelationDao;

    @Override
    public DeviceInfo selDevNumBySerial(String serialNumber) {

        return serialDevNumRelationDao.selDevNumBySerial(serialNumber);
    }


    @Override
    public IBaseEntityOperation<DeviceInfo> getDao() {
        return serialDevNumRelationDao;
    }

    @Override
    public DeviceInfo selByDevNum(String devNum) {
        return serialDevNumRelationDao.selByDevNum(devNum);
    }
}
