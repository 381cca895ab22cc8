/*
 * Service contract for recognition history records, adding seal, unseal and the column and filter
 * query to the inherited entity operations.
 */
package com.sylelia.face.core.web.manage.identifyhistory.service;

import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IIdentifyHistoryService extends IBaseEntityOperation<IdentifyHistoryEntity>{
	public boolean seal(Map<String, Object> map);
	
	public boolean unSeal(Map<String, Object> map);
	
	public List<Map<String, Object>> selectColumns(Map<String, String> params);
}
