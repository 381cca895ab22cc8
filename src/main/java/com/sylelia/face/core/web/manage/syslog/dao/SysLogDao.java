/*
 * Implements the log DAO on BaseDao: queries run through the inherited sqlSession, and seal,
 * unseal and logout do nothing and return false. Backup runs a mapped statement, and restore
 * starts an external Windows command.
 */
package com.sylelia.face.core.web.manage.syslog.dao;

import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.orm.BaseDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 
 * 操作日志管理DAO实现
 * 
 */
@Repository("sysLogDao")
public class SysLogDao extends BaseDao<SysLogEntity> implements ISysLogDao
{

    /**
     * namespace
     */
    @Override
    public String getNameSpace()
    {
        return "com.manage.syslog";
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> selectColumns(Map<String, String> params)
    {
        return sqlSession.selectList(createSqlKeyName("selectColumns"), params);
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
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileName", fileName);

        // The statement result is discarded, so selectList here only runs the mapped backup
        // statement with fileName as its parameter.
        sqlSession.selectList(createSqlKeyName("backup"), params);
    }

    @Override
    public void restore(String fileName)
    {
        // A null name skips the check and is appended as the text null; a name holding a double
        // quote, &, |, <, >, ^, %, CR or LF is rejected before any process starts.
        if (fileName != null && containsShellMetaChar(fileName))
        {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }

        String cmd = new StringBuilder("CMD.EXE /C CALL clear.bat ").append(fileName).toString();

        Runtime runtime = Runtime.getRuntime();

        try
        {
            // exec starts the process and returns without waiting, so the exit status and output
            // of the batch file are never read; an IOException raised while starting it is only
            // printed.
            runtime.exec(cmd);

            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private static boolean containsShellMetaChar(String value)
    {
        for (int i = 0; i < value.length(); i++)
        {
            if ("\"&|<>^%\r\n".indexOf(value.charAt(i)) >= 0)
            {
                return true;
            }
        }
        return false;
    }
}
