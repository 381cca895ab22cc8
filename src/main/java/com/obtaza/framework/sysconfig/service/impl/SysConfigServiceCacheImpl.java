/*
 * Serves system configuration rows from a local cache that holds two maps of the same entities,
 * one keyed by id and one by category, built lazily from SysConfigDao on first read. Reads turn an
 * entity into a SysConfigVO by parsing its JSON config column into ConfigItem objects. Writes go
 * to the DAO first and then clear the whole cache, so the next read rebuilds both maps. The mail
 * and security getters look up a category, flatten its items into a key/value map and fall back to
 * the constant default for each missing key. restoreDefaults replaces every row with the rows
 * built from SysConfigEnum.
 */
package com.obtaza.framework.sysconfig.service.impl;

import com.obtaza.framework.cache.Cache;
import com.obtaza.framework.cache.LocalCacheImpl;
import com.obtaza.framework.exception.request.NotFoundException;
import com.obtaza.framework.log.Log;
import com.obtaza.framework.mail.MailSenderInfo;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;
import com.obtaza.framework.sysconfig.dao.SysConfigDao;
import com.obtaza.framework.sysconfig.model.ConfigItem;
import com.obtaza.framework.sysconfig.model.SysConfigEntity;
import com.obtaza.framework.sysconfig.model.SysConfigEnum;
import com.obtaza.framework.sysconfig.model.SysConfigVO;
import com.obtaza.framework.sysconfig.model.security.SecurityConfigItems;
import com.obtaza.framework.sysconfig.model.security.SecurityConfigVO;
import com.obtaza.framework.sysconfig.model.sysmail.SysMailConfigItems;
import com.obtaza.framework.sysconfig.service.SysConfigService;
import com.obtaza.framework.util.Assert;
import com.obtaza.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sysConfigService")
public class SysConfigServiceCacheImpl extends AbstractBaseEntityOperation<SysConfigEntity>
        implements SysConfigService {
    /**
     * Both keys live under one cache name; initCache writes them together and skips reloading only
     * when both exist.
     */
    private final static String SYS_CONFIG_ID_MAP_KEY = "sys_config_id_map_key";
    private final static String SYS_CONFIG_CATEGORY_MAP_KEY = "sys_config_category_map_key";

    @Autowired
    protected SysConfigDao sysConfigDao;

    /**
     * Created per instance rather than injected, so each service instance has its own cache.
     */
    protected Cache cache = new LocalCacheImpl();

    protected String getCacheName() {
        return "sysConfigCache";
    }

    /**
     * Loads every row once and puts the same entity objects into both maps, so a lookup by id and
     * a lookup by category return the same instance. If two rows share a category, the one
     * iterated later replaces the earlier one in the category map, while the id map keeps both.
     */
    protected synchronized void initCache() {
        if (cache.isCacheExist(getCacheName(),
                SYS_CONFIG_CATEGORY_MAP_KEY, SYS_CONFIG_ID_MAP_KEY)) {
            return;
        }

        Collection<SysConfigEntity> sysConfigEntities = sysConfigDao.findAll();

        Map<Long, SysConfigEntity> idSysConfigMap = new HashMap<Long, SysConfigEntity>();
        Map<String, SysConfigEntity> categorySysConfigMap =
                new HashMap<String, SysConfigEntity>();

        for (SysConfigEntity sysConfigEntity : sysConfigEntities) {
            idSysConfigMap.put(sysConfigEntity.getId(), sysConfigEntity);
            categorySysConfigMap.put(sysConfigEntity.getCategory(), sysConfigEntity);
        }

        cache.put(getCacheName(), SYS_CONFIG_ID_MAP_KEY, idSysConfigMap);
        cache.put(getCacheName(), SYS_CONFIG_CATEGORY_MAP_KEY, categorySysConfigMap);
    }

    /**
     * Reads without locking first and only locks and calls initCache when the map is missing or
     * empty. With no rows in the table the cached map stays empty, so every call takes the lock
     * and calls initCache again.
     */
    protected Map<Long, SysConfigEntity> getIdSysConfigMap() {
        Map<Long, SysConfigEntity> idSysConfigMap = cache.get(
                getCacheName(), SYS_CONFIG_ID_MAP_KEY);

        if (MapUtils.isEmpty(idSysConfigMap)) {
            synchronized (this) {
                initCache();
                idSysConfigMap = cache.get(getCacheName(),
                        SYS_CONFIG_ID_MAP_KEY);
            }
        }

        return idSysConfigMap;
    }

    protected Map<String, SysConfigEntity> getCategorySysConfigMap() {
        Map<String, SysConfigEntity> categorySysConfigMap =
                cache.get(
                        getCacheName(), SYS_CONFIG_CATEGORY_MAP_KEY);

        if (MapUtils.isEmpty(categorySysConfigMap)) {
            synchronized (this) {
                initCache();
                categorySysConfigMap = cache.get(
                        getCacheName(), SYS_CONFIG_CATEGORY_MAP_KEY);
            }
        }

        return categorySysConfigMap;
    }


    /**
     * Returns the values view of the cached id map.
     */
    public Collection<SysConfigEntity> findAllEntity() {
        return getIdSysConfigMap().values();
    }


    @Override
    public IBaseEntityOperation<SysConfigEntity> getDao() {
        return sysConfigDao;
    }

    private Log logger = Log.getInstance(this.getClass());


    /**
     * @Method: copyEntityToVo
     * @Parames @param entity
     * @Return SysConfigVO
     * @Description: 将实体类复制到值对象
     */
    private SysConfigVO copyEntityToVo(SysConfigEntity entity) {
        // A null return is how the finders report an unknown id or category.
        if (entity == null) {
            return null;
        }
        SysConfigVO vo = new SysConfigVO();
        vo.setId(entity.getId());
        vo.setName(entity.getDisplayName());
        String configJson = entity.getConfig();
        // Parses a fresh array on every call, so changing the returned items does not touch the
        // cached entity's JSON string.
        ConfigItem[] configItems = JsonUtil.jsonToObj(configJson,
                ConfigItem[].class);
        vo.setConfigItems(configItems);

        return vo;
    }

    @Override
    public Map<String, Object> configItemArray2Map(ConfigItem[] configItems) {
        // A null array gives an empty map; if two items share a key, the later one wins.
        Map<String, Object> map = new HashMap<String, Object>();
        if (configItems != null) {
            for (ConfigItem item : configItems) {
                map.put(item.getKey(), item.getValue());
            }
            return map;
        }
        return map;
    }


    /**
     * @Method: setMap2VO
     * @Parames @param vo
     * @Parames @param map
     * @Return void
     * @Description: 将MAP中的值设置到VO中
     */
    private void setMap2VO(SysConfigVO vo, Map<String, Object> map) {
        // vo must not be null. Only keys that have a non-null value in the map change; extra map
        // keys are ignored, and a null cannot clear an item.
        ConfigItem[] configItems = vo.getConfigItems();
        if (configItems != null) {
            for (ConfigItem item : configItems) {
                String key = item.getKey();
                Object newValue = map.get(key);
                if (newValue != null) {
                    item.setValue(newValue);//将MAP中有值的项放入VO
                }
            }
            return;
        }
    }

    @Override
    public List<SysConfigVO> findAllSysConfigVO() {

        // The list follows HashMap iteration order, not id order.
        Collection<SysConfigEntity> sysConfigEntities = findAllEntity();

        List<SysConfigVO> sysConfigVOList = new ArrayList<SysConfigVO>();
        for (SysConfigEntity entity : sysConfigEntities) {
            SysConfigVO vo = copyEntityToVo(entity);
            sysConfigVOList.add(vo);

        }
        return sysConfigVOList;
    }

    @Override
    public void updateSysConfigVO(SysConfigVO sysConfigVO) {
        Assert.notNull(sysConfigVO, "sysConfigVO must not be null !");

        //先查询出该ID对应的PO实体
        SysConfigEntity entity = getDao().findById(sysConfigVO.getId());

        if (entity == null) {
            throw new NotFoundException("id[" + sysConfigVO.getId() + "] of Object ["
                    + SysConfigEntity.class.getName() + "] not found!");
        }

        // The update is applied to the copy returned by cloneForUpdate, not to the loaded
        // instance.
        entity = entity.cloneForUpdate();

        ConfigItem[] configItems = sysConfigVO.getConfigItems();
        String configJson = JsonUtil.toJson(configItems);
        // Only the config column is replaced; the VO's name is not written back.
        entity.setConfig(configJson);

        super.updateEntity(entity);
        // Clearing after the write makes the next read reload both maps from the DAO, including
        // the new JSON.
        cache.removeAll(getCacheName());
    }

    @Override
    public void updateSysConfig(long id, Map<String, Object> item) {
        Assert.notNull(item, "itemMap must not be null !");

        // Example: item {"port":"587"} loads the VO for this id, sets only the port item to "587"
        // and then rewrites the full JSON array with the other items unchanged.
        SysConfigVO vo = findSysConfigVOById(id);//获取对应ID的系统设置
        setMap2VO(vo, item);

        updateSysConfigVO(vo);//更新设置
    }

    @Override
    public SysConfigVO findSysConfigVOByCategory(String category) {
        Assert.notNull(category, "category must not be null !");

        Map<String, SysConfigEntity> categorySysConfigMap = getCategorySysConfigMap();
        SysConfigEntity entity = categorySysConfigMap.get(category);
        return copyEntityToVo(entity);
    }

    @Override
    public SysConfigVO findSysConfigVOById(long id) {
        // id is a primitive that gets autoboxed here, so this check cannot fail.
        Assert.notNull(id, "id must not be null !");

        Map<Long, SysConfigEntity> idSysConfigMap = getIdSysConfigMap();
        SysConfigEntity entity = idSysConfigMap.get(id);
        return copyEntityToVo(entity);
    }

    //获取系统邮箱信息===================================
    @Override
    public MailSenderInfo findSysMailConfigInfo() {
        // The stored JSON must use these constant keys for its values to be picked up.
        String category = SysConfigEnum.SYS_MAIL_CONFIG.getCategory();
        String serverKey = SysMailConfigItems.SERVER.getKey();
        String portKey = SysMailConfigItems.PORT.getKey();
        String usernameKey = SysMailConfigItems.USERNAME.getKey();
        String passwordKey = SysMailConfigItems.PASSWORD.getKey();

        SysConfigVO vo = findSysConfigVOByCategory(category);
        // No row for the category means every field comes from the constants, with port "25"
        // parsed to 25.
        if (vo == null) {//看缓存中是否有数据
            logger.warn("Failed to find MailSenderInfo by category : " + category
                    + " , and use default config !!!");
            return new MailSenderInfo(
                    (String) SysMailConfigItems.SERVER.getValue(),
                    Integer.parseInt((String) SysMailConfigItems.PORT.getValue()),
                    (String) SysMailConfigItems.USERNAME.getValue(),
                    (String) SysMailConfigItems.PASSWORD.getValue()
                    );
        }
        ConfigItem[] configItems = vo.getConfigItems();
        Map<String, Object> map = configItemArray2Map(configItems);
        // Each value falls back to its default on its own. Stored values are cast to String, so
        // the port must be stored as a string such as "25" for parseInt to work.
        String mailServer = (map.get(serverKey) == null) ? (String) SysMailConfigItems.SERVER
                .getValue()
                : (String) map.get(serverKey);
        String mailServerPort = (map.get(portKey) == null) ? (String) SysMailConfigItems.PORT
                .getValue()
                : (String) map.get(portKey);
        String userName = (map.get(usernameKey) == null) ? (String) SysMailConfigItems.USERNAME
                .getValue()
                : (String) map.get(usernameKey);
        String password = (map.get(passwordKey) == null) ? (String) SysMailConfigItems.PASSWORD
                .getValue()
                : (String) map.get(passwordKey);

        MailSenderInfo senderInfo = new MailSenderInfo(
                mailServer,
                Integer.parseInt(mailServerPort),
                userName, password);

        return senderInfo;
    }
    //获取系统邮箱信息===================================

    //获取安全配置信息===================================
    @Override
    public SecurityConfigVO findSecurityConfigInfo() {
        String category = SysConfigEnum.SECURITY_CONFIG.getCategory();
        String accessControlRestrictKey = SecurityConfigItems.ACCESS_CONTROL_RESTRICT.getKey();
        String startAlertKey = SecurityConfigItems.START_ALERT.getKey();


        SysConfigVO vo = findSysConfigVOByCategory(category);
        if (vo == null) {//看缓存中是否有数据
            logger.warn("Failed to find SecurityConfigVO by category : " + category
                    + " , and use default config !!!");
            return new SecurityConfigVO(
                    (Boolean) SecurityConfigItems.ACCESS_CONTROL_RESTRICT.getValue(),
                    (Boolean) SecurityConfigItems.START_ALERT.getValue()
                    );
        }
        ConfigItem[] configItems = vo.getConfigItems();
        Map<String, Object> map = configItemArray2Map(configItems);

        // Stored values are cast to Boolean and then unboxed, so they must be JSON booleans.
        boolean accessControlRestrict = (map.get(accessControlRestrictKey) == null) ?
                (Boolean) SecurityConfigItems.ACCESS_CONTROL_RESTRICT
                .getValue()
                : (Boolean) map.get(accessControlRestrictKey);
        boolean startAlert = (map.get(startAlertKey) == null) ?
                (Boolean) SecurityConfigItems.START_ALERT
                .getValue()
                : (Boolean) map.get(startAlertKey);

        SecurityConfigVO securityConfigInfo = new SecurityConfigVO(accessControlRestrict,
                startAlert);
        return securityConfigInfo;
    }
    //获取安全配置信息===================================

    public void setSysConfigDao(SysConfigDao sysConfigDao) {
        this.sysConfigDao = sysConfigDao;
    }


    @Override
    public void restoreDefaults() {

        // Removes every row before inserting the rows built from SysConfigEnum, so the stored ids
        // are whatever the DAO assigns to the new rows.
        sysConfigDao.deleteAll();

        //将枚举类转成实体类
        List<SysConfigEntity> list = SysConfigEnum.toEntity();
        for (SysConfigEntity entity : list) {
            sysConfigDao.addEntity(entity);
        }
        // Readers keep getting the old cached maps until this line runs; after it, the next read
        // reloads the new rows.
        cache.removeAll(getCacheName());
    }


}
