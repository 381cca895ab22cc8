/*
 * Log service that forwards to the injected ISysLogDao, which is also what getDao returns to the
 * AbstractBaseEntityOperation base type. Column queries, backup and restore are passed straight
 * through, while seal, unseal and logout return false without doing any work.
 */
package com.sylelia.face.core.web.manage.syslog.service;

import com.sylelia.face.core.web.manage.syslog.dao.ISysLogDao;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 日志管理模块的业务逻辑接口实现
 * 
 */
@Service("sysLogService")
public class SysLogService extends AbstractBaseEntityOperation<SysLogEntity> implements ISysLogService
{
    @Autowired
    private ISysLogDao sysLogDao;

    @Override
    public IBaseEntityOperation<SysLogEntity> getDao()
    {
        return sysLogDao;
    }

    @Override
    public List<Map<String, Object>> selectColumns(Map<String, String> params)
    {
        return sysLogDao.selectColumns(params);
    }

    @Override
    public boolean seal(Map<String, Object> map)
    {
        return false;
    }

    @Override
    public boolean unSeal(Map<String, Object> map)
    {
        return false;
    }

    @Override
    public boolean logout(Map<String, Object> map)
    {
        return false;
    }

    @Override
    public void backup(String fileName)
    {
        sysLogDao.backup(fileName);
    }

    @Override
    public void restore(String fileName)
    {
        // No checks happen here; the file name validation and the external command both live in
        // SysLogDao.restore.
        sysLogDao.restore(fileName);
    }

}
