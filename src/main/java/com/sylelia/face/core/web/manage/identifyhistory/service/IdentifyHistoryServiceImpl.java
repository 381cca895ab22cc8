/*
 * Hands the injected history DAO to AbstractBaseEntityOperation through getDao. It also passes
 * seal, unSeal and selectColumns straight to that same DAO and adds no logic of its own.
 */
package com.sylelia.face.core.web.manage.identifyhistory.service;

import com.sylelia.face.core.web.manage.identifyhistory.dao.IIdentifyHistoryDao;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("identifyHistoryService")
public class IdentifyHistoryServiceImpl extends AbstractBaseEntityOperation<IdentifyHistoryEntity> implements IIdentifyHistoryService {
	@Autowired
	private IIdentifyHistoryDao identifyHistoryDao;
	
	
	/**
	 * Returns the injected DAO as the IBaseEntityOperation the base class asks for.
	 */
	@Override
	public IBaseEntityOperation<IdentifyHistoryEntity> getDao() {
		return identifyHistoryDao;
	}


	@Override
	public boolean seal(Map<String, Object> map) {
		return identifyHistoryDao.seal(map);
	}


	@Override
	public boolean unSeal(Map<String, Object> map) {
		return identifyHistoryDao.unSeal(map);
	}


	@Override
	public List<Map<String, Object>> selectColumns(Map<String, String> params) {
		return identifyHistoryDao.selectColumns(params);
	}

}
