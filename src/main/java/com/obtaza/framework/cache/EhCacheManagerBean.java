/*
 * Spring-managed holder of an Ehcache CacheManager: the container sets configLocation, shared and
 * cacheManagerName, then calls afterPropertiesSet to build the manager, and calls destroy to shut
 * it down. Until afterPropertiesSet has run, getCacheManager returns null, so subclasses such as
 * EhCacheImpl work only after initialization.
 */
package com.obtaza.framework.cache;

import com.obtaza.framework.log.Log;

import java.io.InputStream;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.management.ManagementService;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * 
 * Description: EhCache Simple Bean管理器
 * 
 */
public class EhCacheManagerBean implements InitializingBean, DisposableBean {
    
    private static final Log LOG = Log.getInstance(EhCacheManagerBean.class.getName());
    
    /** cache配置文件路径 */
    private Resource configLocation;
    
    /** cache配置在同个应用中是否同用 */
    private boolean shared = false;
    
    /** cache管理器的名称 */
    private String cacheManagerName;
    
    /** cache管理器 */
    private CacheManager cacheManager;
    
    public void setConfigLocation(Resource configLocation) {
        this.configLocation = configLocation;
    }
    
    public void setShared(boolean shared) {
        this.shared = shared;
    }
    
    public void setCacheManagerName(String cacheManagerName) {
        this.cacheManagerName = cacheManagerName;
    }
    
    public CacheManager getCacheManager() {
        return cacheManager;
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        LOG.info("Initializing EHCache CacheManager");
        // shared picks CacheManager.create, which returns Ehcache's single JVM-wide manager so
        // several beans reuse it, while the else branch builds a separate manager; without
        // configLocation, each path falls back to Ehcache's default configuration lookup.
        if (shared) {
            if (configLocation != null) {
                // The stream is read while the manager is built and is then closed by
                // try-with-resources.
                try (InputStream config = configLocation.getInputStream()) {
                    cacheManager = CacheManager.create(config);
                }
            }
            else {
                cacheManager = CacheManager.create();
            }
        }
        else {
            if (configLocation != null) {
                try (InputStream config = configLocation.getInputStream()) {
                    cacheManager = new CacheManager(config);
                }
            }
            else {
                cacheManager = new CacheManager();
            }
        }
        if (cacheManagerName != null) {
            cacheManager.setName(cacheManagerName);
        }
        
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        // The flags register only the cache statistics MBeans on the platform server, not the
        // manager, caches or configurations.
        ManagementService.registerMBeans(cacheManager, mBeanServer, false, false, false, true);
    }
    
    @Override
    public void destroy() throws Exception {
        LOG.info("Shutting down EHCache CacheManager");
        cacheManager.shutdown();
    }
    
}
