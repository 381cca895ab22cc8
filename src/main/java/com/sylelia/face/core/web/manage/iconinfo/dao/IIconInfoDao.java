/*
 * Declares the icon-record data access contract: the inherited entity operations plus a narrowed
 * status write and a column-projected query.
 */
package com.sylelia.face.core.web.manage.iconinfo.dao;

import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfo;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IIconInfoDao extends IBaseEntityOperation<IconInfo> {
	public void updateSeal(IconInfo iconInfo);
	public List<Map<String, Object>> selectColumns(String columns, String filter);

}
