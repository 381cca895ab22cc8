/*
 * Contract for group operations: the inherited generic entity operations, plus group sealing,
 * member assignment and lookup, column-filtered queries, and member lists split into staff and
 * visitors.
 */
package com.sylelia.face.core.web.manage.group.service;

import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.group.domain.PersonFilter;
import com.sylelia.face.core.web.manage.group.domain.PersonInfoCom;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IGroupService extends IBaseEntityOperation<Group>{
	
	/**
	 * 集团锁死
	 * @param group
	 */
	void updateSeal(Group group);

	/**
	 * 设置集团人员
	 * @param personFilter 人员id集合
	 */
	void setPersonInfos(PersonFilter personFilter);

	/**
	 * 获取集团人员
	 * @param info
	 * @return
	 */
	List<PersonInfoCom> getPersonInfos(PersonInfoCom info);

	/**
	 * 根据column和filter来query
	 * @param selectColumns
	 * @param filter
	 * @return
	 */
	List<Map<String, Object>> selectColumns(String selectColumns, String filter);
	
	/**
	 * Both take a map keyed by device_group_id, as GroupController.getList builds it.
	 * GroupController treats each returned Group's id as a person id when it compares members with
	 * requested ids.
	 */
	List<Group> getStaff(Map<String, Object> paMap);
	List<Group> getVisitor(Map<String, Object> paMap);
}
