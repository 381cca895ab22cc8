/*
 * Chooses the target DataSource per thread: a ThreadLocal holds the current key, and
 * determineCurrentLookupKey returns it, falling back to DEFAULT_DATASOURCE when nothing is set. A
 * key set on a thread stays until clearThreadDataSource or another set call, so callers set it
 * before database work and clear it afterwards. New c3p0 pools can also be built from a
 * DataSourceVO and registered at runtime.
 */
package com.obtaza.framework.orm.datasource;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;

/**
 * 动态数据源 为了解决分布式系统中的一个JVM多个数据库查询（跨库）
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	/**
	 * 默认线程使用的数据源
	 */
	public static final String DEFAULT_DATASOURCE = "defaultDataSource";
	
	/**
	 * Static, so every DynamicDataSource instance shares the same key for a given thread.
	 */
	private static final ThreadLocal<String> dsHolder = new ThreadLocal<String>();

	/**
	 * 用来给当前数据源做Holder标签
	 * 
	 * @param ds
	 *            当前数据源标识
	 */
	public static void setThreadDataSource(String ds) {
		dsHolder.set(ds);
	}

	/**
	 * 获取当前线程使用的数据源
	 * 
	 * @return 当前线程的数据源标识，未设置时为默认数据源
	 */
	public static String getThreadDataSource() {
		String result = dsHolder.get();
		if (result == null) {
			return DEFAULT_DATASOURCE;
		} else {
			return result;
		}
	}

	/**
	 * 清除
	 */
	public static void clearThreadDataSource() {
		// After removal, getThreadDataSource returns DEFAULT_DATASOURCE again.
		dsHolder.remove();
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return getThreadDataSource();
	}

	/**
	 * 切换到默认数据源
	 */
	public static void changeToDefaultDataSource() {
		setThreadDataSource(DEFAULT_DATASOURCE);
	}

	/**
	 * 添加数据源
	 * @param dataSourceVO
	 */
	public void addDataSource(DataSourceVO dataSourceVO) {
		ComboPooledDataSource dataSource = new ComboPooledDataSource();
		dataSource.setAcquireIncrement(dataSourceVO.getAcquireIncrement());
		// Connections returned to the pool are not committed on close; c3p0 rolls back unfinished
		// work instead.
		dataSource.setAutoCommitOnClose(false);
		dataSource.setCheckoutTimeout(dataSourceVO.getCheckoutTimeout());
		try {
            dataSource.setDriverClass(dataSourceVO.getDriverClass());
        } catch (PropertyVetoException e) {
        	// Wraps the checked veto in an unchecked exception; no pool is registered in that
        	// case.
        	throw new RuntimeException(e);
        }
		dataSource.setJdbcUrl(dataSourceVO.getJdburl());
		dataSource.setUser(dataSourceVO.getUser());
		dataSource.setPassword(dataSourceVO.getPassword());
		if (dataSourceVO.getInitialPoolSize() != null) {
			dataSource.setInitialPoolSize(dataSourceVO.getInitialPoolSize());
		}
		dataSource.setMaxPoolSize(dataSourceVO.getMaxPoolSize());
		dataSource.setMinPoolSize(dataSourceVO.getMinPoolSize());
		dataSource.setMaxIdleTime(dataSourceVO.getMaxIdleTime());
		dataSource.setMaxIdleTimeExcessConnections(dataSourceVO.getMaxIdleTimeExcessConnections());
		this.addDataSource(dataSourceVO.getDataSourceName(), dataSource);
	}
}
