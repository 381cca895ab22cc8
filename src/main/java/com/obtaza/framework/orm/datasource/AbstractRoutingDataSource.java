/*
 * Routes each JDBC connection request to one of several registered DataSources, chosen by a key
 * that a subclass returns for each call. Spring sets targetDataSources, and afterPropertiesSet
 * then turns it into resolvedDataSources; addDataSource can register more entries at runtime.
 * getConnection asks determineCurrentLookupKey for the key and delegates to the matching
 * DataSource. Map values may be DataSource objects or String names resolved through the
 * DataSourceLookup, which is JNDI by default.
 */
package com.obtaza.framework.orm.datasource;

import com.obtaza.framework.log.Log;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.jdbc.datasource.lookup.DataSourceLookup;
import org.springframework.jdbc.datasource.lookup.JndiDataSourceLookup;
import org.springframework.util.Assert;

public abstract class AbstractRoutingDataSource extends AbstractDataSource
		implements InitializingBean {
	
	private Map<Object, Object> targetDataSources;

	private DataSourceLookup dataSourceLookup = new JndiDataSourceLookup();

	/**
	 * Null until afterPropertiesSet runs, then wrapped with Collections.synchronizedMap so each
	 * get and put locks the map.
	 */
	private Map<Object, DataSource> resolvedDataSources;

	private Log log = Log.getInstance(getClass());

	public void setTargetDataSources(Map<Object, Object> targetDataSources) {
		this.targetDataSources = targetDataSources;
	}

	public void setDataSourceLookup(DataSourceLookup dataSourceLookup) {
		// A null argument restores the JNDI default.
		this.dataSourceLookup = (dataSourceLookup != null ? dataSourceLookup
				: new JndiDataSourceLookup());
	}
	
    public void afterPropertiesSet() {
        if(this.targetDataSources == null)
            throw new IllegalArgumentException("Property 'targetDataSources' is required");
        // Rebuilt on each call, which drops entries added earlier through addDataSource.
        resolvedDataSources = Collections.synchronizedMap(new HashMap<Object, DataSource>(targetDataSources.size()));
        for(java.util.Map.Entry<Object, Object> entry : targetDataSources.entrySet()){
            addDataSource(entry.getKey(), entry.getValue());
        }
    }
    
    public void addDataSource(Object dataSourceKey,Object dataSource){
        Object lookupKey = resolveSpecifiedLookupKey(dataSourceKey);
        // Needs afterPropertiesSet to have run first; an existing key is replaced without closing
        // the old DataSource.
        resolvedDataSources.put(lookupKey,resolveSpecifiedDataSource(dataSource));
    }
    
    public boolean isExist(Object dataSourceKey)
    {
		Object lookupKey = resolveSpecifiedLookupKey(dataSourceKey);
        // A key counts as present only if it maps to a non-null DataSource.
        if(resolvedDataSources.get(lookupKey)!=null)
        	return true;
        return false;
    }
    
	protected DataSource resolveSpecifiedDataSource(Object dataSource) throws IllegalArgumentException {
		if (dataSource instanceof DataSource) {
			return (DataSource) dataSource;
		} else if (dataSource instanceof String) {
			return dataSourceLookup.getDataSource((String) dataSource);
		} else {
			throw new IllegalArgumentException(
					"Illegal data source value - only [javax.sql.DataSource] and String supported: " + dataSource);
		}

	}

	
	
	public Connection getConnection() throws SQLException {
		return determineTargetDataSource().getConnection();
	}
	
	public Connection getConnection(String username, String password) throws SQLException {
		return determineTargetDataSource().getConnection(username, password);
	}
	

	protected DataSource determineTargetDataSource() {
		Assert.notNull(this.resolvedDataSources, "DataSource router not initialized");
		Object lookupKey = determineCurrentLookupKey();
		DataSource dataSource = this.resolvedDataSources.get(lookupKey);
		// An unknown key fails at once, with no fallback entry.
		if (dataSource == null) {
			throw new IllegalStateException("Cannot determine target DataSource for lookup key [" + lookupKey + "]");
		}
		log.debug("datasourceName:"+lookupKey.toString());
		return dataSource;
	}
	
	protected Object resolveSpecifiedLookupKey(Object lookupKey) {
		return lookupKey;
	}

	/**
	 * Called on every getConnection; the key must equal one that was stored after
	 * resolveSpecifiedLookupKey was applied at registration.
	 */
	protected abstract Object determineCurrentLookupKey();

}
