package com.obtaza.framework.log;

import com.obtaza.framework.util.StringUtil;

/**
 * 封装的通用日志
 * 
 */
public class Log {

    /**
     * Per-thread adapter override; while set, it replaces the per-name lookup for every Log on
     * that thread.
     */
    public static ThreadLocal<LoggerAdapter> loggers = new ThreadLocal<LoggerAdapter>();
    /**
     * Passed to the adapter with each call so the logging backend can skip this wrapper's frames
     * when reporting the caller location.
     */
    private static final String FQCN = Log.class.getName();

    /**
     * Cheap to call: the adapter is resolved on each log call, not here.
     */
    public static Log getInstance(Class<?> clazz) {
        return getInstance(clazz.getName());
    }

    public static Log getInstance(String clazzName) {
        return new Log(clazzName);
    }

    /**
     * If this thread already has an adapter, getLoggerPlugin returns it, so the name is ignored;
     * call removeThreadLogger first to switch.
     */
    public static void setThreadLogger(String name) {
        loggers.set(getLoggerPlugin(name));
    }

    /**
     * Must be called when the thread's work ends, or pooled threads keep the override for later
     * tasks.
     */
    public static void removeThreadLogger() {
        loggers.remove();
    }

    /**
     * Thread override first, then the provider's adapter cached per name.
     */
    private static LoggerAdapter getLoggerPlugin(String name) {
        LoggerAdapter loggerPlugin = loggers.get();
        if (loggerPlugin != null) {
            return loggerPlugin;
        }

        return LoggerProvider.getInstance().getLoggerPlugin(name);
    }

    private String className;

    private Log(String className) {
        this.className = className;
    }

    /**
     * Adapters are shared by name or thread, so the class name is reset on each call before
     * logging.
     */
    private LoggerAdapter getLogger(String name) {
        LoggerAdapter loggerPlugin = getLoggerPlugin(name);
        loggerPlugin.setClassName(className);
        return loggerPlugin;
    }

    /**
     * <p>
     * Is the logger instance enabled for the DEBUG level?
     * </p>
     * 
     * @return True if this Logger is enabled for the DEBUG level, false
     *         otherwise.
     */
    public boolean isDebugEnabled() {
        // Lets callers skip building costly messages; each check resolves the adapter again.
        return getLogger(className).isDebugEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the INFO level?
     * </p>
     * 
     * @return True if this Logger is enabled for the INFO level, false
     *         otherwise.
     */
    public boolean isInfoEnabled() {
        return getLogger(className).isInfoEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the ERROR level?
     * </p>
     * 
     * @return True if this Logger is enabled for the ERROR level, false
     *         otherwise.
     */
    public boolean isErrorEnabled() {
        return getLogger(className).isErrorEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the WARN level?
     * </p>
     * 
     * @return True if this Logger is enabled for the WARN level, false
     *         otherwise.
     */
    public boolean isWarnEnabled() {
        return getLogger(className).isWarnEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the BIZ level?
     * </p>
     * 
     * @return True if this Logger is enabled for the BIZ level, false
     *         otherwise.
     */
    public boolean isBizEnabled() {
        return getLogger(className).isBizEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the Query level?
     * </p>
     * 
     * @return True if this Logger is enabled for the Query level, false
     *         otherwise.
     */
    public boolean isQueryEnabled() {
        return getLogger(className).isQueryEnabled();
    }

    /**
     * <p>
     * Is the logger instance enabled for the Performance level?
     * </p>
     * 
     * @return True if this Logger is enabled for the Performance level, false
     *         otherwise.
     */
    public boolean isPerformanceEnabled() {
        return getLogger(className).isPerformanceEnabled();
    }

    /**
     * <p>
     * Log a message at level DEBUG.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void debug(String msg) {
        getLogger(className).debug(FQCN, msg);
    }

    /**
     * <p>
     * Log a message at the DEBUG level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void debug(String format, Object arg) {
        // Format methods use "{}" placeholders, filled in order from the arguments.
        getLogger(className).debug(FQCN, format, arg);
    }

    /**
     * <p>
     * Log a message at the DEBUG level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void debug(String format, Object arg1, Object arg2) {
        getLogger(className).debug(FQCN, format, arg1, arg2);
    }

    /**
     * <p>
     * Log a message at the DEBUG level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void debug(String format, Object[] argArray) {
        getLogger(className).debug(FQCN, format, argArray);
    }

    /**
     * <p>
     * Log an exception (throwable) at the DEBUG level with an accompanying
     * message.
     * </p>
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void debug(String msg, Throwable t) {
        getLogger(className).debug(FQCN, msg, t);
    }

    /**
     * <p>
     * Log an exception (throwable) at the DEBUG level.
     * </p>
     * 
     * @param t the exception (throwable) to log
     */
    public void debug(Throwable t) {
        // Throwable-only overloads log an empty message with the throwable.
        getLogger(className).debug(FQCN, "", t);
    }

    /**
     * <p>
     * Log a message at level INFO.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void info(String msg) {
        getLogger(className).info(FQCN, msg);
    }

    /**
     * <p>
     * Log a message at the INFO level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void info(String format, Object arg) {
        getLogger(className).info(FQCN, format, arg);
    }

    /**
     * <p>
     * Log a message at the INFO level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void info(String format, Object arg1, Object arg2) {
        getLogger(className).info(FQCN, format, arg1, arg2);
    }

    /**
     * <p>
     * Log a message at the INFO level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void info(String format, Object[] argArray) {
        getLogger(className).info(FQCN, format, argArray);
    }

    /** 
     * <p>Log a message with an exception at the BIZ level.</p>
     * 
     * @param msg the message string to be logged
     * @param e the exception to log
     */
    public void biz(String msg, Throwable e) {
        getLogger(className).biz(FQCN, msg, e);
    }

    /** 
     * <p>Log a message at the BIZ level.</p>
     * 
     * @param msg the message string to be logged
     */
    public void biz(String msg) {
        getLogger(className).biz(FQCN, msg);
    }

    /**
     * Logs the throwable at BIZ level with an empty message.
     */
    public void biz(Throwable e) {
        getLogger(className).biz(FQCN, "", e);
    }
    
    /**
     * <p>
     * Log a message at the BIZ level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void biz(String format, Object arg) {
        getLogger(className).biz(FQCN, format, arg);
    }

    /**
     * <p>
     * Log a message at the BIZ level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void biz(String format, Object arg1, Object arg2) {
        getLogger(className).biz(FQCN, format, arg1, arg2);
    }
    
    /**
     * <p>
     * Log a message at the BIZ level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void biz(String format, Object[] argArray) {
        getLogger(className).biz(FQCN, format, argArray);
    }
    
    /**
     * <p>
     * Log an exception (throwable) at the WARN level with an accompanying
     * message.
     * </p>
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void warn(String msg, Throwable t) {
        getLogger(className).warn(FQCN, msg, t);
    }
    
    /**
     * <p>
     * Log a message at level WARN.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void warn(String msg) {
        getLogger(className).warn(FQCN, msg);
    }
    
    /**
     * <p>
     * Log an exception (throwable) at the WARN level.
     * </p>
     * 
     * @param t the exception (throwable) to log
     */
    public void warn(Throwable t) {
        getLogger(className).warn(FQCN, "", t);
    }
    
    /**
     * <p>
     * Log a message at the WARN level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void warn(String format, Object arg) {
        getLogger(className).warn(FQCN, format, arg);
    }
    
    /**
     * <p>
     * Log a message at the WARN level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void warn(String format, Object arg1, Object arg2) {
        getLogger(className).warn(FQCN, format, arg1, arg2);
    }
    
    /**
     * <p>
     * Log a message at the WARN level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void warn(String format, Object[] argArray) {
        getLogger(className).warn(FQCN, format, argArray);
    }
    
    /**
     * <p>
     * Log an exception (throwable) at the ERROR level with an accompanying
     * message and pass both to the alert hook.
     * </p>
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void error(String msg, Throwable t) {
        getLogger(className).error(FQCN, msg, t);
        // The alert text is the message, a newline plus space, then the full stack trace; the
        // error is logged before the hook runs.
        fireAlertEvent(msg+"\n "+StringUtil.toStringFromThrowableWithStackTrace(t));
    }
    
    /**
     * <p>
     * Log a message at level ERROR and pass it to the alert hook.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void error(String msg) {
        // Only the message-only and throwable overloads reach the alert hook; the format overloads
        // on the adapter are not exposed here.
        getLogger(className).error(FQCN, msg);
        fireAlertEvent(msg);
    }
    
    /**
     * <p>
     * Log an exception (throwable) at the ERROR level and pass its stack
     * trace to the alert hook.
     * </p>
     * 
     * @param t the exception (throwable) to log
     */
    public void error(Throwable t) {
        getLogger(className).error(FQCN, "", t);
        fireAlertEvent(StringUtil.toStringFromThrowableWithStackTrace(t));
    }

    /**
     * <p>Log a message with an exception at the Query level.</p>
     * 
     * @param msg the message string to be logged
     * @param t the exception to log
     */
    public void query(String msg, Throwable t) {
        getLogger(className).query(FQCN, msg, t);
    }

    /**
     * <p>
     * Log a message at the Query level.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void query(String msg) {
        getLogger(className).query(FQCN, msg);
    }

    /**
     * <p>
     * Log an exception (throwable) at the Query level.
     * </p>
     * 
     * @param t the exception (throwable) to log
     */
    public void query(Throwable t) {
        getLogger(className).query(FQCN, "", t);
    }

    /**
     * <p>
     * Log a message at the Query level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void query(String format, Object arg) {
        getLogger(className).query(FQCN, format, arg);
    }

    /**
     * <p>
     * Log a message at the Query level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void query(String format, Object arg1, Object arg2) {
        getLogger(className).query(FQCN, format, arg1, arg2);
    }

    /**
     * <p>
     * Log a message at the Query level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void query(String format, Object[] argArray) {
        getLogger(className).query(FQCN, format, argArray);
    }

    /**
     * <p>Log a message with an exception at the Performance level.</p>
     * 
     * @param msg the message string to be logged
     * @param t the exception to log
     */
    public void performance(String msg, Throwable t) {
        getLogger(className).performance(FQCN, msg, t);
    }

    /**
     * <p>
     * Log a message at the Performance level.
     * </p>
     * 
     * @param msg the message string to be logged
     */
    public void performance(String msg) {
        getLogger(className).performance(FQCN, msg);
    }

    /**
     * <p>
     * Log an exception (throwable) at the Performance level.
     * </p>
     * 
     * @param t the exception (throwable) to log
     */
    public void performance(Throwable t) {
        getLogger(className).performance(FQCN, "", t);
    }

    /**
     * <p>
     * Log a message at the Performance level according to the specified format and
     * argument.
     * </p>
     * 
     * @param format the format string
     * @param arg the argument
     */
    public void performance(String format, Object arg) {
        getLogger(className).performance(FQCN, format, arg);
    }

    /**
     * <p>
     * Log a message at the Performance level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public void performance(String format, Object arg1, Object arg2) {
        getLogger(className).performance(FQCN, format, arg1, arg2);
    }

    /**
     * <p>
     * Log a message at the Performance level according to the specified format and
     * arguments.
     * </p>
     * 
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void performance(String format, Object[] argArray) {
        getLogger(className).performance(FQCN, format, argArray);
    }
    
    /** Alert hook for error logs; currently does nothing. */
    private void fireAlertEvent(String msg) {
    }
    
    /**
     * Manual check: sets a level by logger name on the provider, then logs one formatted line at
     * several levels through Log's own name.
     */
    public static void main(String[] args) {
        LoggerProvider.getInstance().setLoggerLevel("cn.ceopen.cic", "error");
        Log log = getInstance(Log.class);
        log.debug("test1{}", "dd");
        log.warn("test1{}", "dd");
        log.info("test1{}", "dd");
        log.biz("test1{}", "dd");
    }

}
