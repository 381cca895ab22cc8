/*
 * Implements the framework's LoggerAdapter on top of one log4j Logger and maps each level-named
 * method to a log4j Level, including the three custom Log4jLevel values. Plain-message methods go
 * through log and format-string methods go through format. Both check the level first, so a call
 * at a disabled level does almost no work. Every call passes on the fqcn from the caller, which
 * log4j uses to skip frames and print the location of the code that called the logging facade.
 */
package com.obtaza.framework.log.log4j;

import com.obtaza.framework.log.LoggerAdapter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * log4j实现的日志适配器
 * <p>
 * 通过fqcn交给log4j，输出的调用位置为Log的调用者；格式串中的"{}"依次替换为参数
 */
public class Log4jLoggerAdapter implements LoggerAdapter {

    /**
     * Replaced by setClassName, so every call after that logs under the new name.
     */
    private Logger logger;

    public Log4jLoggerAdapter(String name) {
        this.logger = Logger.getLogger(name);
    }

    @Override
    public void setClassName(String className) {
        this.logger = Logger.getLogger(className);
    }

    private void log(String fqcn, Level level, String msg, Throwable t) {
        // The level check skips building a logging event when the level is filtered out; a null t
        // logs the message without a stack trace.
        if (logger.isEnabledFor(level)) {
            logger.log(fqcn, level, msg, t);
        }
    }

    /**
     * 参数数组最后一个为Throwable且未被占位符用掉时，作为异常输出
     */
    private void format(String fqcn, Level level, String format, Object[] argArray) {
        // Formatting runs only after the level check, so arguments are never turned into strings
        // for a filtered-out level.
        if (logger.isEnabledFor(level)) {
            // Each {} is replaced in order; for example, "id {} took {} ms" with ["a7", 12]
            // becomes "id a7 took 12 ms".
            FormattingTuple tuple = MessageFormatter.arrayFormat(format, argArray);
            // When the tuple's throwable is null, log4j prints only the message.
            logger.log(fqcn, level, tuple.getMessage(), tuple.getThrowable());
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        // isDebugEnabled and isInfoEnabled use log4j's shortcuts; the remaining checks pass a
        // Level object, which is the only way to test the custom levels.
        return logger.isEnabledFor(Level.WARN);
    }

    @Override
    public boolean isBizEnabled() {
        return logger.isEnabledFor(Log4jLevel.BIZ);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    @Override
    public boolean isQueryEnabled() {
        return logger.isEnabledFor(Log4jLevel.QUERY);
    }

    @Override
    public boolean isPerformanceEnabled() {
        return logger.isEnabledFor(Log4jLevel.PERFORMANCE);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isEnabledFor(Level.ERROR);
    }

    @Override
    public void debug(String fqcn, String msg) {
        log(fqcn, Level.DEBUG, msg, null);
    }

    @Override
    public void debug(String fqcn, String msg, Throwable t) {
        log(fqcn, Level.DEBUG, msg, t);
    }

    @Override
    public void debug(String fqcn, String format, Object arg) {
        // A single argument is wrapped in a one-element array; with no {} in the format, a
        // Throwable argument is printed as the exception.
        format(fqcn, Level.DEBUG, format, new Object[] { arg });
    }

    @Override
    public void debug(String fqcn, String format, Object arg1, Object arg2) {
        // For example, "{} -> {}" with 1 and 2 gives "1 -> 2"; a Throwable in arg2 with a
        // one-placeholder format is logged as the exception.
        format(fqcn, Level.DEBUG, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void debug(String fqcn, String format, Object[] argArray) {
        // The caller's array is passed on as it is, without copying.
        format(fqcn, Level.DEBUG, format, argArray);
    }

    @Override
    public void info(String fqcn, String msg) {
        // INFO is emitted when the logger's effective level is INFO or lower; QUERY lies below
        // INFO, so a logger set to QUERY also emits INFO.
        log(fqcn, Level.INFO, msg, null);
    }

    @Override
    public void info(String fqcn, String format, Object arg) {
        format(fqcn, Level.INFO, format, new Object[] { arg });
    }

    @Override
    public void info(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Level.INFO, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void info(String fqcn, String format, Object[] argArray) {
        format(fqcn, Level.INFO, format, argArray);
    }

    @Override
    public void biz(String fqcn, String msg) {
        // BIZ sits above INFO and PERFORMANCE, so a logger set to BIZ drops those messages but
        // keeps BIZ, WARN and ERROR.
        log(fqcn, Log4jLevel.BIZ, msg, null);
    }

    @Override
    public void biz(String fqcn, String msg, Throwable t) {
        log(fqcn, Log4jLevel.BIZ, msg, t);
    }

    @Override
    public void biz(String fqcn, String format, Object arg) {
        format(fqcn, Log4jLevel.BIZ, format, new Object[] { arg });
    }

    @Override
    public void biz(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Log4jLevel.BIZ, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void biz(String fqcn, String format, Object[] argArray) {
        format(fqcn, Log4jLevel.BIZ, format, argArray);
    }

    @Override
    public void warn(String fqcn, String msg) {
        // WARN lies above both custom levels in the INFO range, so it is still emitted when the
        // threshold is BIZ.
        log(fqcn, Level.WARN, msg, null);
    }

    @Override
    public void warn(String fqcn, String msg, Throwable t) {
        log(fqcn, Level.WARN, msg, t);
    }

    @Override
    public void warn(String fqcn, String format, Object arg) {
        format(fqcn, Level.WARN, format, new Object[] { arg });
    }

    @Override
    public void warn(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Level.WARN, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void warn(String fqcn, String format, Object[] argArray) {
        format(fqcn, Level.WARN, format, argArray);
    }

    @Override
    public void error(String fqcn, String msg) {
        log(fqcn, Level.ERROR, msg, null);
    }

    @Override
    public void error(String fqcn, String msg, Throwable t) {
        log(fqcn, Level.ERROR, msg, t);
    }

    @Override
    public void error(String fqcn, String format, Object arg) {
        format(fqcn, Level.ERROR, format, new Object[] { arg });
    }

    @Override
    public void error(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Level.ERROR, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void error(String fqcn, String format, Object[] argArray) {
        format(fqcn, Level.ERROR, format, argArray);
    }

    @Override
    public void query(String fqcn, String msg) {
        // QUERY lies between DEBUG and INFO, so these calls are dropped when the threshold is INFO
        // or higher and kept when it is DEBUG or QUERY.
        log(fqcn, Log4jLevel.QUERY, msg, null);
    }

    @Override
    public void query(String fqcn, String msg, Throwable t) {
        log(fqcn, Log4jLevel.QUERY, msg, t);
    }

    @Override
    public void query(String fqcn, String format, Object arg) {
        format(fqcn, Log4jLevel.QUERY, format, new Object[] { arg });
    }

    @Override
    public void query(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Log4jLevel.QUERY, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void query(String fqcn, String format, Object[] argArray) {
        format(fqcn, Log4jLevel.QUERY, format, argArray);
    }

    @Override
    public void performance(String fqcn, String msg) {
        // PERFORMANCE sits between INFO and BIZ: a logger set to INFO or PERFORMANCE keeps these
        // messages, and one set to BIZ drops them.
        log(fqcn, Log4jLevel.PERFORMANCE, msg, null);
    }

    @Override
    public void performance(String fqcn, String msg, Throwable t) {
        log(fqcn, Log4jLevel.PERFORMANCE, msg, t);
    }

    @Override
    public void performance(String fqcn, String format, Object arg) {
        format(fqcn, Log4jLevel.PERFORMANCE, format, new Object[] { arg });
    }

    @Override
    public void performance(String fqcn, String format, Object arg1, Object arg2) {
        format(fqcn, Log4jLevel.PERFORMANCE, format, new Object[] { arg1, arg2 });
    }

    @Override
    public void performance(String fqcn, String format, Object[] argArray) {
        format(fqcn, Log4jLevel.PERFORMANCE, format, argArray);
    }
}
