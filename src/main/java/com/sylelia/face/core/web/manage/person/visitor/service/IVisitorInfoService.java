/*
 * Service contract for visitor records, joining the generic entity operations with the
 * person-manager and person-service contracts, all typed to VisitorEntity.
 */
package com.sylelia.face.core.web.manage.person.visitor.service;

import com.sylelia.face.core.web.comm.manager.person.IPersonManager;
import com.sylelia.face.core.web.manage.person.service.IPersonService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface IVisitorInfoService extends IBaseEntityOperation<VisitorEntity>,IPersonManager<VisitorEntity>,IPersonService{
	
	@Override
	public boolean deleteGroupById(Long id);

	/**
	 * Looks up one visitor by its personnel number, given as pin.
	 */
	VisitorEntity selByPersonNumber(String pin);
	
	@Override
	Long findIdByPin(String pin);
}
