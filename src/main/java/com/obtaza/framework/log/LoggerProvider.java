/*
 * Picks the logging backend and caches adapters by name. The static instance is a Log4jProvider
 * built when this class loads; getLoggerPlugin returns the cached adapter for a name or creates
 * one through newLoggerPlugin, sets its class name and stores it.
 */
package com.obtaza.framework.log;

import com.obtaza.framework.log.log4j.Log4jProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LoggerProvider {
    private static LoggerProvider instance = new Log4jProvider();
    private Map<String, LoggerAdapter> pluginMap = new ConcurrentHashMap<String, LoggerAdapter>();

    public static LoggerProvider getInstance() {
        return instance;
    }

    public LoggerAdapter getLoggerPlugin(String name) {
        LoggerAdapter result = pluginMap.get(name);
        if (result != null) {
            return result;
        }

        result = newLoggerPlugin(name);
        result.setClassName(name);
        pluginMap.put(name, result);
        return result;
    }

    public abstract LoggerAdapter newLoggerPlugin(String name);
    public abstract void setLoggerLevel(String loggerName, String level);
}
