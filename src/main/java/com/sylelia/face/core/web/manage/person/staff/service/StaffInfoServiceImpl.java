/*
 * Spring bean registered as staffInfoService that implements the staff service by passing every
 * call to the injected IStaffDao and returning its result unchanged. getDao hands the same DAO to
 * AbstractBaseEntityOperation, so inherited entity operations use it too. The two IPersonEntity
 * overloads at the end narrow their argument to StaffEntity before reusing the typed entity
 * methods.
 */
package com.sylelia.face.core.web.manage.person.staff.service;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.IPersonEntity;
import com.sylelia.face.core.web.manage.person.staff.dao.IStaffDao;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("staffInfoService")
public class StaffInfoServiceImpl extends
        AbstractBaseEntityOperation<StaffEntity> implements IStaffInfoService {

    @Autowired
    private IStaffDao staffDao;

    /**
     * The base class obtains its DAO through this method, so it returns the field-injected
     * staffDao. Called before injection, it would return null.
     */
    @Override
    public IBaseEntityOperation<StaffEntity> getDao() {
        return staffDao;
    }


    @Override
    public List<DeviceDCN> getDcn200Devices(Map<String, Object> map) {
        return staffDao.getDcn200Devices(map);
    }

    @Override
    public List<Group> getDeviceGroups(Map<String, Object> map) {
        return staffDao.getDeviceGroups(map);
    }

    @Override
    public List<DeviceFace> getFaceDevices(Map<String, Object> map) {
        return staffDao.getFaceDevices(map);
    }

    @Override
    public boolean seal(Map<String, Object> map) {
        return staffDao.seal(map);
    }

    @Override
    public boolean unSeal(Map<String, Object> map) {
        return staffDao.unSeal(map);
    }


    /**
     * Takes string-valued parameters, unlike the Object-valued maps of the device, group and seal
     * methods.
     */
    @Override
    public List<Map<String, Object>> selectColumns(Map<String, String> params) {
        return staffDao.selectColumns(params);
    }

    @Override
    public List<Map<String, Object>> getAllPerson(Map<String, String> params) {
        return staffDao.getAllPerson(params);
    }

    @Override
    public boolean setDeviceGroups(Map<String, Object> map) {
        return staffDao.setDeviceGroups(map);
    }

    @Override
    public boolean logout(Map<String, Object> map) {
        return staffDao.logout(map);
    }

    @Override
    public boolean deleteDeviceGroups(Map<String, Object> map) {
        return staffDao.deleteDeviceGroups(map);
    }

    @Override
    public boolean updateDeviceGroups(Map<String, Object> map) {
        return staffDao.updateDeviceGroups(map);
    }

    /**
     * Delegates to deleteDeviceGroupsByid, which is a separate DAO method from the deleteGroupById
     * used below. Keep the two distinct when changing either.
     */
    @Override
    public boolean deleteDeviceGroupsByid(Long id) {
        return staffDao.deleteDeviceGroupsByid(id);
    }

    @Override
    public boolean autoSeal(Map<String, Object> map) {
        return staffDao.autoSeal(map);
    }


    @Override
    public boolean deleteGroupById(Long id) {
        return staffDao.deleteGroupById(id);
    }


    @Override
    public Long findIdByPin(String pin) {
        return staffDao.findIdByPin(pin);
    }


    @Override
    public StaffEntity selByPersonNumber(String personNumber) {
        return staffDao.selByPersonNumber(personNumber);
    }


    @Override
    public Map<String, Object> findByPin(Map<String, String> params) {
        return staffDao.findByPin(params);
    }


    /**
     * Casting gives the argument the static type StaffEntity, so the call binds to the most
     * specific addEntity overload that accepts it. An IPersonEntity of any other class fails here
     * with ClassCastException, while null passes through the cast unchanged.
     */
    @Override
    public void addEntity(IPersonEntity entity) {
        this.addEntity((StaffEntity)entity);
    }


    /**
     * Same narrowing as addEntity, routed to the updateEntity overload that accepts a StaffEntity.
     */
    @Override
    public void updateEntity(IPersonEntity entity) {
        this.updateEntity((StaffEntity)entity);
    }

}
