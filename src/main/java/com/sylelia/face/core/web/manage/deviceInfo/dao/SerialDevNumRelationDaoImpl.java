/*
 * DAO for DeviceInfo lookups. Each lookup runs selectOne on the inherited sqlSession, using a
 * statement key built by createSqlKeyName and passing the given number as the only parameter.
 */
package com.sylelia.face.core.web.manage.deviceInfo.dao;

import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.obtaza.framework.orm.BaseDao;

import org.springframework.stereotype.Repository;

@Repository("SerialDevNumRelationDao")
public class SerialDevNumRelationDaoImpl extends BaseDao<DeviceInfo> implements
        ISerialDevNumRelationDao {

    @Override
    public DeviceInfo selDevNumBySerial(String serialNum) {
        return sqlSession.selectOne(createSqlKeyName("selDevNumBySerial"), serialNum);
    }

    @Override
    public String getNameSpace() {
        // This namespace names serialDevNumRelation rather than this class's deviceInfo package.
        return "com.sylelia.face.core.web.manage.serialDevNumRelation";
    }

    @Override
    public DeviceInfo selByDevNum(String devNum) {
        return sqlSession.selectOne(createSqlKeyName("selByDevNum"), devNum);
    }

}
