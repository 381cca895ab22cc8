/*
 * Data-access contract for system settings, adding a single-key lookup and a key-value update to
 * the inherited entity operations.
 */
package com.sylelia.face.core.web.manage.configuration.dao;

import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.Map;

/**
 * 系统设置
 * 
 */
public interface ISystemConfigDao extends
		IBaseEntityOperation<SystemConfigEntity> {

	Map<String, Object> getValueByKey(String key);

	boolean setKeyValue(Map<String, Object> params);

}
