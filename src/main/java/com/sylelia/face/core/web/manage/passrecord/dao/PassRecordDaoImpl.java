/*
 * Spring repository bean "passRecordDao" for pass records; it inherits BaseDao operations and
 * gives "com.manage.passrecord" as their namespace.
 */
package com.sylelia.face.core.web.manage.passrecord.dao;

import com.sylelia.face.core.web.manage.passrecord.domain.PassRecordEntity;
import com.obtaza.framework.orm.BaseDao;

import org.springframework.stereotype.Repository;

/**
 *
 * 通行记录dao
 *
 */
@Repository("passRecordDao")
public class PassRecordDaoImpl extends BaseDao<PassRecordEntity> implements IPassRecordDao {

	@Override
	public String getNameSpace() {
		return "com.manage.passrecord";
	}
}
