/*
 * Service contract for icon records, adding column-projected queries and the narrowed status write
 * to the inherited entity operations.
 */
package com.sylelia.face.core.web.manage.iconinfo.service;

import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfo;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IIconInfoService extends IBaseEntityOperation<IconInfo> {
	public List<Map<String, Object>> selectColumns(String cloumns,String filter);
	public void updateSeal(IconInfo iconInfo);
}
