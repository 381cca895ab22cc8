/*
 * Carries the settings for one pooled connection: its routing name, JDBC driver class, URL,
 * credentials, pool sizes and timeouts. DynamicDataSource.addDataSource copies these into a c3p0
 * ComboPooledDataSource and registers it under dataSourceName. A null initialPoolSize leaves
 * c3p0's own default in place.
 */
package com.obtaza.framework.orm.datasource;

import com.obtaza.framework.web.base.BaseVO;

public class DataSourceVO extends BaseVO {
	
	/**
	 * Becomes the routing key, which the values set through DynamicDataSource.setThreadDataSource
	 * are matched against.
	 */
	private String dataSourceName;
	
    private String driverClass;
    
    /**
     * The JDBC URL, passed to c3p0's setJdbcUrl.
     */
    private String jdburl;
    
    private String user;
    
    private String password;
    
    /**
     * Passed to c3p0's checkoutTimeout, counted in milliseconds; zero there means waiting without
     * limit.
     */
    private Integer checkoutTimeout;
    
    private Integer initialPoolSize;
    
    private Integer minPoolSize;
    
    private Integer maxPoolSize;
    
    /**
     * Passed to c3p0's maxIdleTime, in seconds; zero there means idle connections are never
     * expired.
     */
    private Integer maxIdleTime;
    
    private Integer acquireIncrement;
    
    /**
     * Seconds after which idle connections above minPoolSize may be closed, as c3p0 defines it.
     */
    private Integer maxIdleTimeExcessConnections;

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setJdburl(String jdburl) {
		this.jdburl = jdburl;
	}

	public String getJdburl() {
		return jdburl;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setCheckoutTimeout(Integer checkoutTimeout) {
		this.checkoutTimeout = checkoutTimeout;
	}

	public Integer getCheckoutTimeout() {
		return checkoutTimeout;
	}

	public void setInitialPoolSize(Integer initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}

	public Integer getInitialPoolSize() {
		return initialPoolSize;
	}

	public void setMinPoolSize(Integer minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public Integer getMinPoolSize() {
		return minPoolSize;
	}

	public void setMaxPoolSize(Integer maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public Integer getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxIdleTime(Integer maxIdleTime) {
		this.maxIdleTime = maxIdleTime;
	}

	public Integer getMaxIdleTime() {
		return maxIdleTime;
	}

	public void setAcquireIncrement(Integer acquireIncrement) {
		this.acquireIncrement = acquireIncrement;
	}

	public Integer getAcquireIncrement() {
		return acquireIncrement;
	}

	public void setMaxIdleTimeExcessConnections(Integer maxIdleTimeExcessConnections) {
		this.maxIdleTimeExcessConnections = maxIdleTimeExcessConnections;
	}

	public Integer getMaxIdleTimeExcessConnections() {
		return maxIdleTimeExcessConnections;
	}

}
