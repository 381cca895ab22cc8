package com.sylelia.face.core.web.manage.syslog.dao;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISysLogDao extends IBaseEntityOperation<SysLogEntity>, IManager<SysLogEntity>
{
    /**
     * 执行数据库表的备份
     * 
     * @param bakSql 备份的文件名
     */
    void backup(String bakSql);

    /**
     * 恢复数据库表
     * 
     * @param bakSql 恢复的文件名
     */
    void restore(String bakSql);
}
