/*
 * Service contract for SendDown records that mirrors ISendDownDao method for method on top of the
 * generic entity operations.
 */
package com.sylelia.face.core.web.manage.senddown.service;

import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface ISendDownService extends IBaseEntityOperation<SendDown>{

	public List<Map<String, Object>> selectColumns(String selectColumns,String filter);

	public List<SendDown> findSendDown(String deviceNumber);

	public List<SendDown> findSendownToMoveIclock();

	public List<SendDown> selSendownByStatus(String deviceNumber);

	/**
	 * Returns the number of rows changed, or -1 when SendDownServiceImpl refuses the change.
	 */
	public int update(SendDown sendDown);

	public List<SendDown> selSendownUnSuccess(String deviceNumber);
	
	SendDown selSendDownById(Long id);
}
