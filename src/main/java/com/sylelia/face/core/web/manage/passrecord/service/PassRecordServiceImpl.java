/*
 * Spring service bean named passRecordService that gives PassRecordEntity the generic entity
 * operations of AbstractBaseEntityOperation by returning the injected pass record DAO from getDao
 * for the base class to use.
 */
package com.sylelia.face.core.web.manage.passrecord.service;

import com.sylelia.face.core.web.manage.passrecord.dao.IPassRecordDao;
import com.sylelia.face.core.web.manage.passrecord.domain.PassRecordEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("passRecordService")
public class PassRecordServiceImpl extends AbstractBaseEntityOperation<PassRecordEntity>
{

	@Autowired
	private IPassRecordDao passRecordDao;

	@Override
	public IBaseEntityOperation<PassRecordEntity> getDao()
	{
		return passRecordDao;
	}

}
