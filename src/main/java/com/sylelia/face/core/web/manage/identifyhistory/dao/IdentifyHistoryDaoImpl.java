/*
 * Implements the history DAO on BaseDao by passing each call to sqlSession under a statement key
 * made by createSqlKeyName from selectColumns, seal or unSeal. Seal and unSeal turn the update row
 * count into a boolean.
 */
package com.sylelia.face.core.web.manage.identifyhistory.dao;

import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.obtaza.framework.orm.BaseDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("identifyHistoryDao")
public class IdentifyHistoryDaoImpl extends BaseDao<IdentifyHistoryEntity> implements IIdentifyHistoryDao {

	@Override
	public String getNameSpace() {
		return "com.sylelia.face.core.web.manage.identifyhistory";
	}

	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params) {
		return sqlSession.selectList(createSqlKeyName("selectColumns"), params);
	}

	@Override
	public boolean seal(Map<String, Object> map) {
		int result = sqlSession.update(createSqlKeyName("seal"),map);
		// update returns the number of rows changed, so 0 gives false and 1 or more gives true.
		if(result>0){
			return true;
		}
		return false;
	}

	@Override
	public boolean unSeal(Map<String, Object> map) {
		int result = sqlSession.update(createSqlKeyName("unSeal"),map);
		if(result>0){
			return true;
		}
		return false;
	}
}
