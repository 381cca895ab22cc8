/*
 * Base for listeners that register themselves with the injected EventBus once Spring has set their
 * properties, so a subclass only needs to be declared as a bean.
 */
package com.obtaza.framework.event.listener;

import com.obtaza.framework.event.Event;
import com.obtaza.framework.event.EventBus;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

/**
 * 
 * Description: 作为Spring bean初始化后自动登记到EventBus的监听器，事件类型取自泛型参数
 * 
 */
public abstract class AutoRegistListener<T extends Event> implements Listener<T>, InitializingBean {
    
    @Autowired
    private EventBus eventBus;
    
    @Override
    public void afterPropertiesSet() throws Exception {
        eventBus.registerListener(this);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Class<T> getEventClass() {
        // Resolves T from the concrete subclass's declaration; a raw or unresolvable subclass
        // yields null.
        return (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), AutoRegistListener.class);
    }
    
}
