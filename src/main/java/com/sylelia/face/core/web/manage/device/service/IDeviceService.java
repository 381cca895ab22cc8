package com.sylelia.face.core.web.manage.device.service;

import com.sylelia.face.core.web.manage.device.IDeviceEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Device
 *
 */
public interface IDeviceService {
    /**
     * 添加对象
     *
     * @param entity
     */
    public  void addEntity(IDeviceEntity entity);

    /**
     * 更新对象
     *
     * @param entity
     */
    public  void updateEntity(IDeviceEntity entity);

    /**
     * 删除对象
     *
     * @param id
     */
    public  void deleteEntity(Serializable id);

    /**
     * 根据map更新
     *
     * @param statement
     * @param map
     */
    public  void updateByMap(String statement, Object map);

    /**
     * 根据map查询
     *
     * @param statement
     * @param map
     * @return
     */
    public List<?> findByMap(String statement, Object map);

    /**
     * 按条件查询指定列
     *
     * @param selectColumns
     * @param filter
     * @return
     */
    public List<Map<String, Object>> selectColumns(String selectColumns, String filter);
}
