/*
 * Declares the log DAO contract: entity persistence and management operations come from the two
 * parent interfaces, and two table-level operations, backup and restore, each take a file name.
 */
package com.sylelia.face.core.web.manage.syslog.dao;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISysLogDao extends IBaseEntityOperation<SysLogEntity>, IManager<SysLogEntity>
{
    /**
     * 执行数据库表的备份
     * 
     * @param fileName 备份的文件名
     */
    void backup(String fileName);

    /**
     * 恢复数据库表
     * 
     * @param fileName 恢复的文件名
     */
    void restore(String fileName);
}
