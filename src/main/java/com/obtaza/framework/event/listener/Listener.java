package com.obtaza.framework.event.listener;

import com.obtaza.framework.event.Event;

/**
 * 
 * Description: 事件监听器，按getEventClass登记到EventBus
 * 
 */
public interface Listener<T extends Event> {
    
    /**
     * 
     * Description: 处理事件
     * <p>
     */
    public void handleEvent(T event);
    
    /**
     * 
     * Description: 是否在线程池中异步处理
     * <p>
     */
    public boolean canAsynchronous();
    
    /**
     * 
     * Description: 是否只处理事务提交后的事件
     * <p>
     */
    public boolean forCommittedEvent();
    
    /**
     * 
     * Description: 监听的事件类型
     * <p>
     */
    public Class<T> getEventClass();
    
}
