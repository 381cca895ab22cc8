/*
 * MyBatis-backed SendDown DAO built on BaseDao, whose sqlSession runs every query here.
 * getNameSpace and getResultMapId supply the namespace and result map to the base class.
 * selectColumns builds its statement id through createSqlKeyName, while the other queries pass
 * their statement ids exactly as written.
 */
package com.sylelia.face.core.web.manage.senddown.dao;

import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value="sendDownDao")
public class SendDownDaoImpl extends BaseDao<SendDown> implements ISendDownDao {


	@Override
	public String getNameSpace() {
		return "com.obtaza.manage.senddown";
	}

	@Override
	public String getResultMapId() {
		return "SendDown_temp";
	}

	@Override
	public List<Map<String, Object>> selectColumns(String selectColumns,String filter) {
		// The mapped statement receives a parameter map that always holds selectColumns and holds
		// filter only when one is present.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("selectColumns",selectColumns);
		// A null filter or the literal text "null" leaves the key out, so the statement runs
		// unfiltered; for example, filter "null" yields a map holding only selectColumns.
		if(null!=filter&&!filter.equals("null")){
			map.put("filter",filter);
		}
		return this.sqlSession.selectList(this.createSqlKeyName("selectColumns"),map);
	}

	@Override
	public List<SendDown> findSendDown(String deviceNumber) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The device number is keyed as device_number for the mapped statement.
		map.put("device_number",deviceNumber);
		return this.sqlSession.selectList("findSendDown",map);
	}

	@Override
	public List<SendDown> findSendownToMoveIclock() {
		return this.sqlSession.selectList("findSendownToMoveIclock");
	}

	@Override
	public List<SendDown> selSendownByStatus(String deviceNumber) {
		// Here the device number goes in as the bare parameter and is not wrapped in a map.
		return this.sqlSession.selectList("selSendownByStatus",deviceNumber);
	}

	@Override
	public int update(SendDown sendDown) {
		return this.sqlSession.update("updateSendDown", sendDown);
	}
	@Override
	public List<SendDown> selSendownUnSuccess(String deviceNumber) {
		return this.sqlSession.selectList("selSendownUnSuccess",deviceNumber);
	}
	
	@Override
	public SendDown selSendDownById(Long id) {
		// selectOne returns null when no row matches and throws when more than one does.
		return this.sqlSession.selectOne("findAllById",id);
	}

}
