/*
 * Extends the generic DeviceDCN DAO with a query over caller-chosen columns and an optional
 * filter, plus a narrow update used for status changes.
 */
package com.sylelia.face.core.web.manage.devicedcn.dao;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IDeviceDCNDao extends IBaseEntityOperation<DeviceDCN> {
	public List<Map<String, Object>> selectColumns(String columns,String filter);
	public void updateSeal(DeviceDCN deviceDCN);
}
