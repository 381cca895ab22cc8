/*
 * Keeps, per thread, a stack holding one event list per open level. beginTransaction pushes a
 * level, addEvent appends to the top level, and commitTransaction or rollBackTransaction pops it;
 * once the stack empties, the thread-local entry is removed so isInTransaction turns false.
 */
package com.obtaza.framework.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TransactionEventHolder {
    
    /** 存与系统当前线程关联的事务状态 */
    private static ThreadLocal<TransactionEventHolder> transactionStatuss = new ThreadLocal<TransactionEventHolder>();
    
    private Stack<List<Event>> transactionStack = new Stack<List<Event>>();
    
    public static boolean isInTransaction() {
        TransactionEventHolder t = getInstance();
        if (t != null && !t.transactionStack.isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public static TransactionEventHolder getInstanceIfAbsentCreate() {
        TransactionEventHolder result = transactionStatuss.get();
        if (result == null) {
            result = new TransactionEventHolder();
            transactionStatuss.set(result);
        }
        return result;
    }
    
    public static TransactionEventHolder getInstance() {
        return transactionStatuss.get();
    }
    
    public void beginTransaction() {
        transactionStack.push(new ArrayList<Event>(0));
    }
    
    public void commitTransaction() {
        // Popped before firing, so an event fired by a committed listener is queued in the
        // enclosing level, if any, rather than this one; with no level open, pop throws
        // EmptyStackException.
        List<Event> events = transactionStack.pop();
        for (Event event : events) {
            EventBus.getInstance().fireCommittedEvent(event);
        }
        clear();
    }
    
    public void rollBackTransaction() {
        if (!transactionStack.isEmpty()) {
            transactionStack.pop();
        }
        clear();
    }
    
    private void clear() {
        TransactionEventHolder status = getInstance();
        if (status != null && status.transactionStack.size() == 0) {
            transactionStatuss.remove();
        }
    }
    
    public void addEvent(Event event) {
        if (transactionStack.size() == 0) {
            // With no level open the event is dropped here; EventBus still delivers it to
            // listeners not flagged for committed events.
            return;
        }
        List<Event> events = transactionStack.peek();
        events.add(event);
    }
}
