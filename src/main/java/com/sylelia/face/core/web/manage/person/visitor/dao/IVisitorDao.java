/*
 * Declares visitor persistence by joining generic entity operations with the person-manager
 * contract; seal and unSeal restate supertype methods, and one deletion and two lookups are
 * visitor-specific.
 */
package com.sylelia.face.core.web.manage.person.visitor.dao;

import com.sylelia.face.core.web.comm.manager.person.IPersonManager;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.Map;

public interface IVisitorDao extends IBaseEntityOperation<VisitorEntity>, IPersonManager<VisitorEntity> {
	@Override
	boolean seal(Map<String, Object> params);

	@Override
	boolean unSeal(Map<String, Object> params);
	
	boolean deleteGroupById(Long id);

	Long findIdByPin(String pin);

	VisitorEntity selByPersonNumber(String personNumer);
}
