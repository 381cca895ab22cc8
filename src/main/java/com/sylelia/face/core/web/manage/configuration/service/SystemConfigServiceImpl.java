/*
 * Service layer for system settings that passes both key-based calls straight to the injected
 * systemConfigDao. getDao hands that same DAO to the inherited base class.
 */
package com.sylelia.face.core.web.manage.configuration.service;

import com.sylelia.face.core.web.manage.configuration.dao.ISystemConfigDao;
import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统设置接口
 * 
 */
@Service("systemConfigService")
public class SystemConfigServiceImpl extends AbstractBaseEntityOperation<SystemConfigEntity> implements
		ISystemConfigService {

	/**
	 * Spring injects this by type, and it stays null until then, so these methods need an instance
	 * built by the container.
	 */
	@Autowired
	private ISystemConfigDao systemConfigDao;
	
	@Override
	public IBaseEntityOperation<SystemConfigEntity> getDao() {
		return systemConfigDao;
	}

	@Override
	public Map<String, Object> getValueByKey(String key) {
		return systemConfigDao.getValueByKey(key);
	}

	@Override
	public boolean setKeyValue(Map<String, Object> params) {
		return systemConfigDao.setKeyValue(params);
	}

}
