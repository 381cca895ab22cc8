/*
 * Contract for a logging backend used by Log, with level checks and message methods for debug,
 * info, biz, warn, error, query and performance. Every logging method takes fqcn, the fully
 * qualified name of the calling wrapper class; Log always passes its own class name.
 * LoggerProvider caches one adapter per name and shares it, so an adapter may serve several Log
 * instances.
 */
package com.obtaza.framework.log;

public interface LoggerAdapter {
    public boolean isDebugEnabled();

    public boolean isWarnEnabled();

    public boolean isBizEnabled();

    public boolean isInfoEnabled();

    public boolean isQueryEnabled();

    public boolean isPerformanceEnabled();

    public boolean isErrorEnabled();

    /**
     * Format overloads take a pattern plus one, two or an array of arguments; Log passes patterns
     * with {} placeholders, as in its main method.
     */
    public void debug(final String fqcn, String msg);

    /**
     * Log maps its Throwable-only methods onto these msg-and-Throwable variants with an empty
     * message.
     */
    public void debug(final String fqcn, String msg, Throwable t);

    public void debug(String fqcn, String format, Object arg);

    public void debug(String fqcn, String format, Object arg1, Object arg2);

    public void debug(String fqcn, String format, Object[] argArray);

    public void info(String fqcn, String msg);

    public void info(String fqcn, String format, Object arg);

    public void info(String fqcn, String format, Object arg1, Object arg2);

    public void info(String fqcn, String format, Object[] argArray);

    public void biz(String fqcn, String msg);

    public void biz(String fqcn, String msg, Throwable t);

    public void biz(String fqcn, String format, Object arg);

    public void biz(String fqcn, String format, Object arg1, Object arg2);

    public void biz(String fqcn, String format, Object[] argArray);

    public void warn(String fqcn, String msg, Throwable t);

    public void warn(String fqcn, String format, Object arg);

    public void warn(String fqcn, String format, Object arg1, Object arg2);

    public void warn(String fqcn, String format, Object[] argArray);

    public void warn(String fqcn, String msg);

    public void error(String fqcn, String msg);

    public void error(String fqcn, String msg, Throwable t);

    public void error(String fqcn, String format, Object arg);

    public void error(String fqcn, String format, Object arg1, Object arg2);

    public void error(String fqcn, String format, Object[] argArray);

    public void query(String fqcn, String msg);

    public void query(String fqcn, String msg, Throwable t);

    public void query(String fqcn, String format, Object arg);

    public void query(String fqcn, String format, Object arg1, Object arg2);

    public void query(String fqcn, String format, Object[] argArray);
    
    public void performance(String fqcn, String msg);

    public void performance(String fqcn, String msg, Throwable t);

    public void performance(String fqcn, String format, Object arg);

    public void performance(String fqcn, String format, Object arg1, Object arg2);

    public void performance(String fqcn, String format, Object[] argArray);
    
    /**
     * Log calls this with its own class name before every logging call, and LoggerProvider with
     * the lookup name when the adapter is created; because adapters are shared, each call
     * overwrites the previous value.
     */
    public void setClassName(String className);
}
