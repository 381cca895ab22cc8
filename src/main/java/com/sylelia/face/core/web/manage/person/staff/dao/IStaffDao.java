/*
 * Staff data-access contract that merges the generic entity operations and the person-manager
 * operations for StaffEntity. It adds lookups by pin or person number, a full-person listing and
 * group deletion by id.
 */
package com.sylelia.face.core.web.manage.person.staff.dao;

import com.sylelia.face.core.web.comm.manager.person.IPersonManager;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IStaffDao extends IBaseEntityOperation<StaffEntity>, IPersonManager<StaffEntity> {

	List<Map<String, Object>> getAllPerson(Map<String, String> map);
	boolean deleteGroupById(Long id);
	Long findIdByPin(String personNumber);
	StaffEntity selByPersonNumber(String personNumber);
	Map<String, Object> findByPin(Map<String, String> map);

}
