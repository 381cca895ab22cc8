/*
 * Service layer for operators that adds no logic of its own: every method forwards to the injected
 * ISysUserDao and returns its result unchanged. The generic entity operations come from
 * AbstractBaseEntityOperation, which reaches the DAO through getDao.
 */
package com.sylelia.face.core.web.manage.person.sysuser.service;

import com.sylelia.face.core.web.manage.person.sysuser.dao.ISysUserDao;
import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sysUserService")
public class SysUserServiceImpl extends AbstractBaseEntityOperation<SysUserEntity> implements ISysUserService
{
	@Autowired
	private ISysUserDao sysUserDao;

	/**
	 * Supplies the DAO to the inherited operations; the field is null until Spring injects
	 * sysUserDao.
	 */
	@Override
	public IBaseEntityOperation<SysUserEntity> getDao()
	{
		return sysUserDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> map)
	{
		return sysUserDao.selectColumns(map);
	}

	@Override
	public boolean seal(Map<String, Object> map)
	{
		return sysUserDao.seal(map);
	}

	@Override
	public boolean unSeal(Map<String, Object> map)
	{
		return sysUserDao.unSeal(map);
	}

	@Override
	public boolean logout(Map<String, Object> map)
	{
		return sysUserDao.logout(map);
	}

}
