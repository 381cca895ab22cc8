/*
 * Declares generic operations that take parameter maps: a column query returning rows as maps,
 * plus seal, unSeal and logout, each reporting success as a boolean.
 */
package com.sylelia.face.core.web.comm.manager.base;

import java.util.List;
import java.util.Map;

/**
 * @ClassName IManager
 *
 */
public interface IManager<T> {
	
	/**
	 * @Title selectColumns 
	 * @Description 查询设备字段
	 * @param params
	 * @return
	 */
	public List<Map<String,Object>> selectColumns(Map<String,String> params);
	
	public boolean seal(Map<String,Object> params);
	
	public boolean unSeal(Map<String,Object> params);
	
	public boolean logout(Map<String, Object> params);
}
