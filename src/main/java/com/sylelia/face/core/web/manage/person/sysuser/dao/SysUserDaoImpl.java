/*
 * Implements the operator DAO on BaseDao and sends each call to a statement in the
 * "com.manage.operator" namespace through the inherited sqlSession. Query hands back raw column
 * maps. Seal, unSeal and logout each run one update statement and report success only when it
 * changed at least one row.
 */
package com.sylelia.face.core.web.manage.person.sysuser.dao;

import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("sysUserDao")
public class SysUserDaoImpl extends BaseDao<SysUserEntity> implements ISysUserDao
{

	@Override
	public String getNameSpace()
	{
		return "com.manage.operator";
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> map)
	{
		return sqlSession.selectList(createSqlKeyName("selectColumns"), map);
	}

	@Override
	public boolean seal(Map<String, Object> map)
	{
		// A zero count, for example an id that matches no row, gives false rather than an error.
		if(sqlSession.update(createSqlKeyName("seal"),map)>0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean unSeal(Map<String, Object> map)
	{
		if(sqlSession.update(createSqlKeyName("unSeal"),map)>0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean logout(Map<String, Object> map)
	{
		if(sqlSession.update(createSqlKeyName("logout"),map)>0){
			return true;
		}else{
			return false;
		}
	}

}
