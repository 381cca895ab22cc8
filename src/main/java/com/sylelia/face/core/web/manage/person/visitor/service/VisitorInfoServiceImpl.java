/*
 * Visitor service that forwards every call unchanged to the injected IVisitorDao and adds no logic
 * of its own. getDao hands that same DAO to AbstractBaseEntityOperation, so the inherited generic
 * create, update and query operations run through it as well. The only code beyond forwarding
 * adapts the IPersonEntity-typed add and update methods, which the person contracts require, to
 * the VisitorEntity-typed operations.
 */
package com.sylelia.face.core.web.manage.person.visitor.service;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.IPersonEntity;
import com.sylelia.face.core.web.manage.person.visitor.dao.IVisitorDao;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "visitorInfoService")
public class VisitorInfoServiceImpl extends AbstractBaseEntityOperation<VisitorEntity>
		implements IVisitorInfoService {
	/**
	 * Injected by Spring; every method here dereferences it, so the bean is usable only after
	 * injection has run.
	 */
	@Autowired
	private IVisitorDao visitorDao;

	/**
	 * Lets the base class route its generic entity operations to visitorDao.
	 */
	@Override
	public IBaseEntityOperation<VisitorEntity> getDao() {
		return visitorDao;
	}

	@Override
	public boolean seal(Map<String, Object> params) {
		return visitorDao.seal(params);
	}

	@Override
	public boolean unSeal(Map<String, Object> params) {
		return visitorDao.unSeal(params);
	}

	@Override
	public List<DeviceDCN> getDcn200Devices(Map<String, Object> params) {
		return visitorDao.getDcn200Devices(params);
	}

	@Override
	public List<Group> getDeviceGroups(Map<String, Object> params) {
		return visitorDao.getDeviceGroups(params);
	}

	@Override
	public List<DeviceFace> getFaceDevices(Map<String, Object> params) {
		return visitorDao.getFaceDevices(params);
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params) {
		return visitorDao.selectColumns(params);
	}

	@Override
	public boolean setDeviceGroups(Map<String, Object> params) {
		return visitorDao.setDeviceGroups(params);
	}

	@Override
	public boolean logout(Map<String, Object> params) {
		return visitorDao.logout(params);
	}

	@Override
	public boolean deleteDeviceGroups(Map<String, Object> params) {
		return visitorDao.deleteDeviceGroups(params);
	}

	@Override
	public boolean updateDeviceGroups(Map<String, Object> params) {
		return visitorDao.updateDeviceGroups(params);
	}

	@Override
	public boolean deleteDeviceGroupsByid(Long id) {
		return visitorDao.deleteDeviceGroupsByid(id);
	}
	@Override
	public boolean autoSeal(Map<String, Object> params) {
		return visitorDao.autoSeal(params);
	}

	@Override
	public boolean deleteGroupById(Long id) {
		return visitorDao.deleteGroupById(id);
	}

	@Override
	public Long findIdByPin(String pin) {
		return visitorDao.findIdByPin(pin);
	}
	
	@Override
	public VisitorEntity selByPersonNumber(String pin){
		return visitorDao.selByPersonNumber(pin);
	}
	
	/**
	 * The cast makes the call bind to the addEntity overload that takes a VisitorEntity rather
	 * than to this IPersonEntity method. Any entity that is not a VisitorEntity fails here with a
	 * ClassCastException.
	 */
	@Override
	public void addEntity(IPersonEntity entity) {
		this.addEntity((VisitorEntity)entity);
	}

	/**
	 * The cast selects the VisitorEntity update in the same way as in addEntity, and it also
	 * throws ClassCastException for any other person type.
	 */
	@Override
	public void updateEntity(IPersonEntity entity) {
		this.updateEntity((VisitorEntity)entity);
	}
	
}
