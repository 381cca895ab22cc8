/*
 * Role DAO in which each method builds a statement key from this namespace with createSqlKeyName
 * and runs it on the inherited sqlSession, passing the caller's map as the statement parameter.
 */
package com.sylelia.face.core.web.manage.permissions.role.dao;

import com.sylelia.face.core.web.manage.permissions.role.domain.RoleEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("roleDao")
public class RoleDaoImpl extends BaseDao<RoleEntity> implements IRoleDao
{

	@Override
	public String getNameSpace()
	{
		// Namespace handed to the base class; the statement ids below, such as findColumns and
		// seal, are resolved under it.
		return "com.manage.role";
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params)
	{
		return sqlSession.selectList(createSqlKeyName("findColumns"), params);
	}

	@Override
	public boolean seal(Map<String, Object> map)
	{
		// True when at least one row was updated; zero rows, for example an id with no match,
		// gives false. unSeal and logout follow the same rule.
		int r = sqlSession.update(createSqlKeyName("seal"), map);
		if (r > 0)
			return true;
		return false;
	}

	@Override
	public boolean unSeal(Map<String, Object> map)
	{
		int r = sqlSession.update(createSqlKeyName("unSeal"), map);
		if (r > 0)
			return true;
		return false;
	}

	@Override
	public boolean logout(Map<String, Object> map)
	{
		int r = sqlSession.update(createSqlKeyName("logout"), map);
		if (r > 0)
			return true;
		return false;
	}

}
