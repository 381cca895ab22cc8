/*
 * Runs each query as a mapped statement on the inherited sqlSession, naming it with
 * createSqlKeyName under the com.manage.tables namespace. The mapper must therefore define
 * findByMap, findByPin, findBySn and updateDevice under that namespace. Every method hands its
 * parameter map straight to the statement.
 */
package com.sylelia.face.core.web.manage.tables.dao;

import com.sylelia.face.core.web.manage.tables.domain.SearchTablesEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 查询任意表数据
 *
 */
@Repository("dynamicTableDao")
public class SearchTablesDaoImpl extends BaseDao<SearchTablesEntity>
		implements ISearchTablesDao {

	@Override
	public String getNameSpace() {
		// This string must equal the mapper's namespace, or every statement lookup fails.
		return "com.manage.tables";
	}

	@Override
	public List<Map<String, Object>> dynamicTable(Map<String, String> params) {

		return sqlSession.selectList(createSqlKeyName("findByMap"), params);
	}

	@Override
	public Map<String, Object> findByPin(Map<String, String> params) {
		// MyBatis selectOne gives null for no row and throws if the statement returns more than
		// one.
		return this.sqlSession.selectOne(this.createSqlKeyName("findByPin"), params);
	}


	@Override
	public List<Map<String, Object>> getDeviceInfoBySn(Map<String, String> params){
		return sqlSession.selectList(createSqlKeyName("findBySn"), params);
	}

	@Override
	public boolean updateDevice(Map<String, Object> params) {
		// Reports true when at least one row changed, e.g. a count of 1 gives true and 0 gives
		// false.
		int updateCount = this.sqlSession.update(this.createSqlKeyName("updateDevice"), params);
		if(updateCount > 0){
			return true;
		}else{
			return false;
		}

	}
}
