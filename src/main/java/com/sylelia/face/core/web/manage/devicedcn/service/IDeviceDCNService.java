/*
 * Service contract for DeviceDCN: the generic entity operations, a column-selection query, and the
 * narrow status update used by sealing and logout.
 */
package com.sylelia.face.core.web.manage.devicedcn.service;

import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IDeviceDCNService extends IBaseEntityOperation<DeviceDCN> {

	public void updateSeal(DeviceDCN deviceDCN);
	
	public List<Map<String, Object>> selectColumns(String columns,String filter);
}
