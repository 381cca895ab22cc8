/*
 * Spring service named roleService that delegates all role work to the injected IRoleDao. getDao
 * feeds the inherited generic methods used by the controller, such as addEntity and updateByMap,
 * and the IManager methods pass their maps to the DAO unchanged.
 */
package com.sylelia.face.core.web.manage.permissions.role.service;

import com.sylelia.face.core.web.manage.permissions.role.dao.IRoleDao;
import com.sylelia.face.core.web.manage.permissions.role.domain.RoleEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("roleService")
public class RoleServiceImpl extends AbstractBaseEntityOperation<RoleEntity> implements IRoleService
{
	@Autowired
	private IRoleDao roleDao;

	@Override
	public IBaseEntityOperation<RoleEntity> getDao()
	{
		return roleDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params)
	{
		return roleDao.selectColumns(params);
	}

	@Override
	public boolean seal(Map<String, Object> map)
	{
		// Returns the DAO's answer as is: true only when the update touched at least one row.
		return roleDao.seal(map);
	}

	@Override
	public boolean unSeal(Map<String, Object> map)
	{
		return roleDao.unSeal(map);
	}

	@Override
	public boolean logout(Map<String, Object> map)
	{
		return roleDao.logout(map);
	}

}
