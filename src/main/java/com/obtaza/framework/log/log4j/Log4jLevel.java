/*
 * Defines three extra log4j levels as shared constants whose integer values place them between the
 * standard levels, so log4j's threshold checks order them correctly.
 */
package com.obtaza.framework.log.log4j;

import org.apache.log4j.Level;

/**
 * log4j之外的三个日志级别
 * <p>
 * QUERY在DEBUG和INFO之间，PERFORMANCE、BIZ在INFO和WARN之间
 */
public class Log4jLevel extends Level {

    private static final long serialVersionUID = -7484307530466522434L;

    /**
     * log4j spaces DEBUG, INFO and WARN 10000 apart, so DEBUG_INT + 5000 stays below INFO, and
     * INFO_INT + 2000 and + 5000 stay below WARN.
     */
    private static final int QUERY_INT = DEBUG_INT + 5000;

    private static final int PERFORMANCE_INT = INFO_INT + 2000;

    private static final int BIZ_INT = INFO_INT + 5000;

    /** 查询日志 */
    public static final Level QUERY = new Log4jLevel(QUERY_INT, "QUERY", 7);

    /** 性能日志 */
    public static final Level PERFORMANCE = new Log4jLevel(PERFORMANCE_INT, "PERFORMANCE", 6);

    /** 业务日志 */
    public static final Level BIZ = new Log4jLevel(BIZ_INT, "BIZ", 6);

    protected Log4jLevel(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }
}
