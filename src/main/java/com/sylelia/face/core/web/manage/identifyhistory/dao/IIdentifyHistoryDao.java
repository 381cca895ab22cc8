/*
 * Declares data access for recognition history records: the inherited entity operations, a column
 * and filter query that returns raw row maps, and the two seal-state updates.
 */
package com.sylelia.face.core.web.manage.identifyhistory.dao;

import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IIdentifyHistoryDao extends IBaseEntityOperation<IdentifyHistoryEntity>{
	/**
	 * Takes selectColumns and filter, plus any values the filter's placeholders name, and returns
	 * each row as a column-to-value map.
	 */
	public List<Map<String, Object>> selectColumns(Map<String, String> params);
	
	/**
	 * <p>封存通行记录，有记录被更新时返回 true</p>
	 * @param map
	 * @return boolean
	 */
	public boolean seal(Map<String, Object> map);
	
	/**
	 * <p>解除封存通行记录，有记录被更新时返回 true</p>
	 * @param map
	 * @return boolean
	 */
	public boolean unSeal(Map<String, Object> map);
}
