/*
 * Service contract for system settings: the inherited entity operations plus reading one setting
 * by key and writing key-value pairs.
 */
package com.sylelia.face.core.web.manage.configuration.service;

import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.Map;

public interface ISystemConfigService extends
		IBaseEntityOperation<SystemConfigEntity> {
	
	Map<String, Object> getValueByKey(String key);

	boolean setKeyValue(Map<String, Object> params);
}
