/*
 * Spring service bean, registered as groupService, that forwards every group operation to the
 * injected IGroupDao and adds no logic of its own. getDao hands that same DAO to the inherited
 * AbstractBaseEntityOperation. The generic add, update, delete and find calls the controller makes
 * therefore share one data source with the group-specific methods below.
 */
package com.sylelia.face.core.web.manage.group.service;

import com.sylelia.face.core.web.manage.group.dao.IGroupDao;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.group.domain.PersonFilter;
import com.sylelia.face.core.web.manage.group.domain.PersonInfoCom;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("groupService")
public class GroupServiceImpl extends AbstractBaseEntityOperation<Group> implements IGroupService {

	@Autowired
	private IGroupDao groupDao;

	/**
	 * The only link between the inherited generic operations and the injected DAO. Both paths
	 * reach the database through this one object.
	 */
	@Override
	public IBaseEntityOperation<Group> getDao() {
		return groupDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(String selectColumns,
			String filter) {
		return this.groupDao.selectColumns(selectColumns, filter);
	}

	@Override
	public void updateSeal(Group group) {
		// GroupController calls this for both Seal and Logout. The status already set on the group
		// is therefore the only thing that decides which state is stored.
		this.groupDao.updateSeal(group);
	}

	@Override
	public void setPersonInfos(PersonFilter personFilter) {
		this.groupDao.setPersonInfos(personFilter);
	}

	@Override
	public List<PersonInfoCom> getPersonInfos(PersonInfoCom info) {
		return this.groupDao.getPersonInfos(info);
	}

	@Override
	public List<Group> getStaff(Map<String, Object> paMap) {
		return this.groupDao.getStaff(paMap);
	}

	@Override
	public List<Group> getVisitor(Map<String, Object> paMap) {
		return this.groupDao.getVisitor(paMap);
	}
	
	
	
}
