package com.obtaza.framework.event;

/**
 * 
 * Description: 事件触发器
 *   
 */
public interface EventTrigger<T extends Event> {
    
    /**
     * 
     * Description: 触发事件
     * <p>
     */
    public void fireEvent(T event);
    
}
