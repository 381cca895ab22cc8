/*
 * Creates log4j-backed adapters and sets logger levels by name; level names are turned into log4j
 * Levels, with the custom levels checked first.
 */
package com.obtaza.framework.log.log4j;

import com.obtaza.framework.log.LoggerAdapter;
import com.obtaza.framework.log.LoggerProvider;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * log4j实现的日志提供者
 */
public class Log4jProvider extends LoggerProvider {

    @Override
    public LoggerAdapter newLoggerPlugin(String name) {
        return new Log4jLoggerAdapter(name);
    }

    /**
     * 级别名不区分大小写，除log4j自带级别外还认biz、query、performance；无法识别的名称按DEBUG处理
     */
    @Override
    public void setLoggerLevel(String loggerName, String level) {
        Logger.getLogger(loggerName).setLevel(toLevel(level));
    }

    private Level toLevel(String level) {
        // Custom names are matched before the fallback because Level.toLevel knows only the
        // standard names; for example, "Biz" maps to BIZ.
        if (Log4jLevel.BIZ.toString().equalsIgnoreCase(level)) {
            return Log4jLevel.BIZ;
        }
        if (Log4jLevel.QUERY.toString().equalsIgnoreCase(level)) {
            return Log4jLevel.QUERY;
        }
        if (Log4jLevel.PERFORMANCE.toString().equalsIgnoreCase(level)) {
            return Log4jLevel.PERFORMANCE;
        }
        // Standard names resolve here; for example, "warn" gives WARN.
        return Level.toLevel(level);
    }
}
