/*
 * Group persistence on top of BaseDao: it supplies the statement namespace and result map id and
 * packs arguments into maps for named statements run through the inherited sqlSession. Before a
 * group update or seal, it splits the comma-separated auto-clear column list into an array. Person
 * handling depends on the person type: "2" uses the staff statements and "1" the visitor ones.
 */
package com.sylelia.face.core.web.manage.group.dao;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.group.domain.PersonFilter;
import com.sylelia.face.core.web.manage.group.domain.PersonInfoCom;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("groupDao")
public class GroupDaoImpl extends BaseDao<Group> implements
 IGroupDao {

	@Override
	public String getNameSpace() {
		return "com.obtaza.manage.group";
	}

	@Override
	public String getResultMapId() {
		return "Group_temp";
	}

	@Override
	public List<Map<String, Object>> selectColumns(String selectColumns,
			String filter) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("selectColumns", selectColumns);
		// A filter that is null or the literal text "null" is left out of the map, so the
		// statement then receives only selectColumns.
		if (filter != null && !filter.equals("null")) {
			map.put("filter", filter);
		}
		return sqlSession.selectList(createSqlKeyName("selectColumns"), map);
	}

	@Override
	public void updateEntity(Group group) {
		// Comma-split list, e.g. "remark,photo" becomes ["remark","photo"], stored on the group
		// before the base update runs; a null list leaves columns as they were.
		String column = group.getAutoClearColumns();  //自动清除的字段
		if(column!=null){
			String []colums = column.split(",");
			group.setColumns(colums);
		}
		super.updateEntity(group);
	}

	@Override
	public void updateSeal(Group group) {
		// Only id, status, modify_time and the optional split columns are sent, so no other group
		// field reaches updateSeal.
		Map<String, Object> map = new HashMap<String, Object>();
		 //封停等辅助数据
		map.put("id", group.getId());
		 map.put("status", group.getStatus());
		 map.put("modify_time", group.getModify_time());
		 
		 String column = group.getAutoClearColumns();  //自动清除的字段
		 if(column!=null){
		  String []colums = column.split(",");
		  map.put("columns", colums);
		 }
		 sqlSession.update(createSqlKeyName("updateSeal"),map);
		
	}

	@Override
	public void setPersonInfos(PersonFilter personFilter) {
		Map<String, Object> map = new HashMap<String, Object>();
		//修改人员信息必传字段
		 map.put("group_id", personFilter.getId());
		 //删除辅助字段
		 map.put("status", Status.Delete);
		 
		 // With IDs such as "5,7", the delete statement runs first with status Delete. Then status
		 // becomes Update and ["5","7"] is added for the set statement. The map is reused, so the
		 // set call also sees group_id.
		 String PersonIDs = personFilter.getPersonIDs();
		 String[] personId = null;		
		 
		 if(PersonIDs!=null && PersonIDs.length()>0){
			  personId = PersonIDs.split(",");// 字符串转数组 		
			  
			  if(personId!=null&&personFilter.getPersonType().equals("2")){
					 sqlSession.update(createSqlKeyName("deleteStaffInfos"),map);
					 map.put("status", Status.Update);
					 map.put("personId", personId);// 将员工id存进Map
					 sqlSession.update(createSqlKeyName("setStaffInfos"),map);
				}else if(personId!=null&&personFilter.getPersonType().equals("1")){
					 sqlSession.update(createSqlKeyName("deleteVisitorInfos"),map);
					 map.put("status", Status.Update);
					 map.put("personId", personId);// 将访客id存进Map
					 sqlSession.update(createSqlKeyName("setVisitorInfos"),map);
				}
		 }else{
			 // A null or empty ID string runs only the delete statement; person types other than
			 // "1" and "2" do nothing in either branch.
			 if(personFilter.getPersonType().equals("2")){
					sqlSession.update(createSqlKeyName("deleteStaffInfos"),map);
				}else if(personFilter.getPersonType().equals("1")){
					sqlSession.update(createSqlKeyName("deleteVisitorInfos"),map);
				}
		 }
	}

	@Override
	public List<PersonInfoCom> getPersonInfos(PersonInfoCom info) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<PersonInfoCom> list =null;
		// 获取人员信息必传字段
		map.put("IdOnly",
				info.getIdOnly());
		// 将现有分组id存进Map
		map.put("device_group_id", info.getId());
		// Person types other than "2" and "1" run no query and return null.
		if(info.getPersonType().equals("2")){
			list = sqlSession.selectList(createSqlKeyName("getStaffInfos"),map);
		}else if(info.getPersonType().equals("1")){
			list = sqlSession.selectList(createSqlKeyName("getVisitorInfos"),map);
		}
		return list;
	}


	@Override
	public List<Group> getStaff(Map<String, Object> paMap) {	
		// The caller's map is passed unchanged, so its keys must match what the getStaffId
		// statement expects; getVisitor does the same with getVisitorId.
		return sqlSession.selectList(createSqlKeyName("getStaffId"),paMap);		
	}

	@Override
	public List<Group> getVisitor(Map<String, Object> paMap) {		
		return sqlSession.selectList(createSqlKeyName("getVisitorId"),paMap);		
	}


}
