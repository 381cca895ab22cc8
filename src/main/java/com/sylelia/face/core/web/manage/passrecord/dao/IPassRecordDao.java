package com.sylelia.face.core.web.manage.passrecord.dao;

import com.sylelia.face.core.web.manage.passrecord.domain.PassRecordEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

/**
 * 通行记录dao
 */
public interface IPassRecordDao extends IBaseEntityOperation<PassRecordEntity> {

}
