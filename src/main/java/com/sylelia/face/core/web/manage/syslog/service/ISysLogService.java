package com.sylelia.face.core.web.manage.syslog.service;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

/**
 * 日志管理模块的业务逻辑接口
 */
public interface ISysLogService extends IBaseEntityOperation<SysLogEntity>,IManager<SysLogEntity>
{
    /**
     * 执行数据库表的备份
     * @param fileName 备份的文件名
     */
    void backup(String fileName);
    
    /**
     * 恢复数据库表
     * @param fileName 恢复的文件名
     */
    void restore(String fileName);
}
