/*
 * Dispatches events to listeners registered per event class, kept in two maps: one for listeners
 * run asynchronously and one for those run on the caller's thread. fireEvent delivers at once to
 * listeners not flagged for committed events and, inside a level opened on TransactionEventHolder,
 * also queues the event there. fireCommittedEvent, called when a level commits, reaches only the
 * flagged listeners. Listeners are matched on the classes ReflectionUtil returns for the event's
 * class.
 */
package com.obtaza.framework.event;

import com.obtaza.framework.event.listener.Listener;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class EventBus {
    
    private Map<Class<? extends Event>, List<Listener>> eventListenerMapping = new HashMap<Class<? extends Event>, List<Listener>>();
    
    private Map<Class<? extends Event>, List<Listener>> asynEventListenerMapping = new HashMap<Class<? extends Event>, List<Listener>>();
    
    private EventBus() {
    }
    
    /**
     * The bus is a Spring bean, so this works only once the context behind SpringContextHolder is
     * available.
     */
    public static EventBus getInstance() {
        return SpringContextHolder.getBean(EventBus.class);
    }
    
    public void fireEvent(Event event) {
        // Outside any open level the event is not queued, so listeners flagged for committed
        // events get nothing from this call.
        if (TransactionEventHolder.isInTransaction()) {
            // 事务中的事件另行登记，提交事务后再通知已提交事件的监听器
            TransactionEventHolder.getInstance().addEvent(event);
        }
        fireEvent(event, false);
    }
    
    public void fireCommittedEvent(Event event) {
        fireEvent(event, true);
    }
    
    private void fireEvent(Event event, boolean committed) {
        // Asynchronous listeners are handed off first, then synchronous ones run in turn on this
        // thread, so an exception from a synchronous listener propagates to the caller.
        handleEvent(event, committed, findListener(asynEventListenerMapping, event), true);
        handleEvent(event, committed, findListener(eventListenerMapping, event), false);
    }
    
    private Set<Listener> findListener(Map<Class<? extends Event>, List<Listener>> listenerMapping, Event event) {
        // A set, so a listener found in more than one list, or registered twice, is called once
        // per dispatch; HashSet gives no order among listeners.
        Set<Listener> result = new HashSet<Listener>();
        List<Class<?>> superClasss = ReflectionUtil.getSuperClassAndInterface(event.getClass(), Event.class);
        for (Class<?> clazz : superClasss) {
            List<Listener> list = listenerMapping.get(clazz);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }
    
    private void handleEvent(Event event, boolean committed, Collection<Listener> listeners, boolean canAsynchronous) {
        if (listeners == null) {
            return;
        }
        for (Listener listener : listeners) {
            if (committed) {
                if (listener.forCommittedEvent()) {
                    handleEvent(event, listener, canAsynchronous);
                }
            }
            else {
                if (!listener.forCommittedEvent()) {
                    handleEvent(event, listener, canAsynchronous);
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void handleEvent(final Event event, final Listener listener, boolean canAsynchronous) {
        if (canAsynchronous) {
            // 异步方式处理事件
            AsynchronousExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.handleEvent(event);
                }
            });
        }
        else {
            listener.handleEvent(event);
        }
    }
    
    public void registerListener(Listener listener) {
        if (listener.canAsynchronous()) {
            getListenerList(asynEventListenerMapping, listener.getEventClass()).add(listener);
        }
        else {
            getListenerList(eventListenerMapping, listener.getEventClass()).add(listener);
        }
    }
    
    public void unregisterListener(Listener listener) {
        // Removed from both maps because the listener may sit in either; a missing key gets an
        // empty list created as a side effect.
        getListenerList(eventListenerMapping, listener.getEventClass()).remove(listener);
        getListenerList(asynEventListenerMapping, listener.getEventClass()).remove(listener);
    }
    
    private List<Listener> getListenerList(Map<Class<? extends Event>, List<Listener>> eventListenerMapping, Class<? extends Event> eventClass) {
        List<Listener> result = eventListenerMapping.get(eventClass);
        if (result == null) {
            result = new ArrayList<Listener>();
            eventListenerMapping.put(eventClass, result);
        }
        return result;
    }
    
}
