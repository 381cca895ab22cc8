/*
 * Department data access that runs column queries and the seal, unseal and logout updates through
 * the inherited sqlSession, with statement ids built under the com.manage.department namespace.
 */
package com.sylelia.face.core.web.manage.department.dao;

import com.sylelia.face.core.web.manage.department.domain.DeptEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 部门登记
 * </pre>
 */
@Repository("deptDao")
public class DeptDaoImpl extends BaseDao<DeptEntity> implements IDeptDao {

	@Override
	public String getNameSpace() {
		return "com.manage.department";
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params){		
		// Each row comes back as a map, and params goes to the statement unchanged.
		return sqlSession.selectList(createSqlKeyName("selectColumns"), params);		
	}

	@Override
	public boolean seal(Map<String, Object> params) {
		// The three update methods share one rule: they return true when at least one row changed
		// and false when none did.
		if(sqlSession.update(createSqlKeyName("seal"), params)>0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean unSeal(Map<String, Object> params) {
		if(sqlSession.update(createSqlKeyName("unSeal"), params)>0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean logout(Map<String, Object> map) {
		if(sqlSession.update(createSqlKeyName("logout"), map)>0){
			return true;
		}else{
			return false;
		}
	}	
}
