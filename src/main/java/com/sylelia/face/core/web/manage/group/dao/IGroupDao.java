/*
 * Persistence contract for device groups: generic entity operations plus column selection, seal
 * status updates, person assignment by PersonFilter and person lookups by PersonInfoCom, each
 * split into staff and visitor cases.
 */
package com.sylelia.face.core.web.manage.group.dao;

import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.group.domain.PersonFilter;
import com.sylelia.face.core.web.manage.group.domain.PersonInfoCom;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IGroupDao extends IBaseEntityOperation<Group>{
	
	/**
	 * Rows come back as maps; GroupDaoImpl drops a filter that is null or the text "null".
	 */
	public List<Map<String, Object>> selectColumns(String columns,
			String filter);
	
	/**
	 * 根据群组Id 进行启用或禁用
	 */
	public void updateSeal(Group group); 
	
	/**
	 * 给人员分配群组
	 */
	public void setPersonInfos(PersonFilter personFilter); 
	
	/**
	 * 根据群组Id获取人员信息
	 */
	public List<PersonInfoCom> getPersonInfos(PersonInfoCom info) ;
	
	/**
	 * 根据已有分组获取员工
	 */
	public List<Group> getStaff(Map<String, Object> paMap);
	
	/**
	 * 根据已有分组获取访客
	 */
	public List<Group> getVisitor(Map<String,Object> paMap);
	
}
