/*
 * Reads and writes Enrollment rows through the inherited sqlSession, naming each mapped statement
 * with createSqlKeyName. Both column-clearing updates follow one rule: the comma-separated
 * autoClearColumns string is split into an array of column names before the statement runs. For
 * the inherited update, that array is stored on the entity; for the seal update, it goes into a
 * parameter map. Query methods pass their arguments straight through without checks.
 */
package com.sylelia.face.core.web.manage.deviceenroll.dao;

import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("enrollmentDao")
public class EnrollmentDaoImpl extends BaseDao<Enrollment> implements IEnrollmentDao {

	@Override
	public String getNameSpace() {
		return "com.obtaza.manage.enrollment";
	}

	@Override
	public String getResultMapId() {
		return "Enrollment_temp";
	}

	/*
	 * 查询单个或多个列
	 * 
	 * @param columns 列名列表
	 * 
	 * @param filter 过滤条件，为null或"null"时不使用
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List<Map<String, Object>> selectColumns(String columns, String filter) {
		// 构造参数
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("selectColumns", columns);

		// The literal text "null" is treated like a real null, so such a filter adds no filter key
		// and the query runs without one.
		if (filter != null && !filter.equals("null")) {
			paramsMap.put("filter", filter);
		}

		// 查询
		return sqlSession.selectList(createSqlKeyName("selectColumns"), paramsMap);
	}

	/**
	 * 将autoClearColumns拆分为需要清空的列后再更新
	 */
	@Override
	public void updateEntity(Enrollment entity) {
		// The split happens before super.updateEntity so the inherited update sees the column
		// array; autoClearColumns "a,b" gives columns ["a","b"]. When autoClearColumns is null,
		// the entity keeps whatever columns it already had.
		String autoClearColumns = entity.getAutoClearColumns();
		if (autoClearColumns != null) {
			String[] columns = autoClearColumns.split(",");
			entity.setColumns(columns);
		}
		super.updateEntity(entity);
	}
	
	/**
	 * 封停时更新设备状态，同时清空autoClearColumns中列出的列
	 */
	@Override
	public void updateSeal(Enrollment entity) {
		// Only id, status, modify_time and, when present, columns are sent; every other field of
		// the entity is ignored by this update.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("id", entity.getId());
		paramsMap.put("status", entity.getStatus());
		paramsMap.put("modify_time", entity.getModify_time());
		String autoClearColumns = entity.getAutoClearColumns();
		// Unlike updateEntity, the split array goes into the map under "columns" and the entity
		// itself is left unchanged.
		if (autoClearColumns != null) {
			String[] columns = autoClearColumns.split(",");
			paramsMap.put("columns", columns);
		}
		sqlSession.update(createSqlKeyName("updateSeal"), paramsMap);
	}

	/**
	 * 重写findAll
	 */
	@Override
	public List<Enrollment> findAll() {
		return sqlSession.selectList(this.createSqlKeyName("findAll"));
	}

	@Override
	public Enrollment selByDeviceNumber(String device_number) {
		// selectOne returns null when no row matches and fails when the statement returns more
		// than one row.
		return sqlSession.selectOne(this.createSqlKeyName("selByDeviceNumber"),device_number);
	}

	@Override
	public List<Enrollment> findAllEasen() {
		return sqlSession.selectList(this.createSqlKeyName("findAllEasen"));
	}

}
