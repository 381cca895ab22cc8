package com.obtaza.framework.event;

/**
 * 
 * Description: 事件接口
 * 
 */
public interface Event {
    
    /** 新增事件 */
    public String ADD_EVENT = "add_event";
    
    /** 修改事件 */
    public String UPDATE_EVENT = "update_event";
    
    /** 删除事件 */
    public String DELETE_EVENT = "delete_event";
    
    /**
     * 
     * Description: 获取事件类型
     * <p>
     */
    public String getTypeCode();
    
}
