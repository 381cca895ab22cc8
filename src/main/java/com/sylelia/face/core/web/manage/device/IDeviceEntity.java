/*
 * Contract for a device record that is also used as a request and reply carrier. It combines
 * stored fields such as name, network location, status, icon, device number, type and timestamps
 * with request-control fields that say which columns to select or clear and whether to return only
 * person info. The String result required by IResultEntity<String> carries an action's outcome
 * back to the caller.
 */
package com.sylelia.face.core.web.manage.device;

import com.sylelia.face.core.web.manage.IResultEntity;

import java.util.Date;

/**
 * Device
 *
 */
public interface IDeviceEntity extends IResultEntity<String>{

    public Long getId();

    public void setId(Long id);

    /**
     * Column names held as an array, separate from the comma-separated autoClearColumns string.
     */
    public String[] getColumns();

    public void setColumns(String[] columns);

    /**
     * 自动清空字段 逗号分隔
     * @return
     */
    public String getAutoClearColumns();
    public void setAutoClearColumns(String autoClearColumns);
    /**
     * 仅返回用户信息
     * @return
     */
    public String getPersonInfoOnly();
    public void setPersonInfoOnly(String personInfoOnly);

    /**
     * The result is a String, matching the type argument given to IResultEntity.
     */
    public String getResult();

    public void setResult(String result);

    /**
     * 设备名称
     */
    public String getName();

    public void setName(String name);

    /**
     * 描述
     */
    public String getRemark();

    public void setRemark(String remark);

    /**
     * 地址
     *
     * @return
     */
    public String getAdress();

    public void setAdress(String adress);

    /**
     * ip
     *
     * @return
     */
    public String getIp();

    public void setIp(String ip);

    /**
     * 端口
     *
     * @return
     */
    public Integer getPort();

    /**
     * The port is a boxed Integer, so it may be null.
     */
    public void setPort(Integer port);

    /**
     * 状态
     */
    public Integer getStatus();

    public void setStatus(Integer status);

    /**
     * 图标id
     */
    public Long getIcon_id();

    public void setIcon_id(Long icon_id);

    /**
     * 设备编号
     */
    public String getDevice_number();

    public void setDevice_number(String device_number);

    /**
     * 创建时间
     *
     * @return
     */
    public Date getCreate_time();

    public void setCreate_time(Date create_time);

    /**
     * 修改时间
     *
     * @return
     */
    public Date getModify_time();

    public void setModify_time(Date modify_time);

    /**
     * The type id is a boxed Long, like id and icon_id, so it may be null.
     */
    public Long getDevice_type_id();

    public void setDevice_type_id(Long device_type_id);
}
