/*
 * Delegates every icon operation to the injected DAO: the inherited entity operations reach it
 * through getDao, and the two extra methods forward their arguments unchanged.
 */
package com.sylelia.face.core.web.manage.iconinfo.service;

import com.sylelia.face.core.web.manage.iconinfo.dao.IIconInfoDao;
import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfo;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("iconInfoService")
public class IconInfoServiceImpl extends AbstractBaseEntityOperation<IconInfo> implements IIconInfoService {

	@Autowired
	private IIconInfoDao iconInfoDao;
	
	/**
	 * The inherited operations such as addEntity and updateEntity obtain the DAO through this
	 * method.
	 */
	public IBaseEntityOperation<IconInfo> getDao() {
		return iconInfoDao;
	}

	public List<Map<String, Object>> selectColumns(String cloumns,String filter) {
		return this.iconInfoDao.selectColumns(cloumns,filter);
	}

	public void updateSeal(IconInfo iconInfo){
		this.iconInfoDao.updateSeal(iconInfo);
	}
}
