/*
 * Event that carries a full exception text and is always created with the fixed type
 * EXCEPTION_EVENT; the text is set once in the constructor and has no setter.
 */
package com.obtaza.framework.exception.handler.event;

import com.obtaza.framework.event.AbstractEventImpl;

/**
 * 系统异常事件，携带异常的完整信息
 */
public class ExceptionEvent extends AbstractEventImpl {

    /** 异常事件类型 */
    public static final String EXCEPTION_EVENT = "exception_event";

    /** 异常的完整信息（含堆栈） */
    private String fullMsg;

    public ExceptionEvent(String fullMsg) {
        super(EXCEPTION_EVENT);
        this.fullMsg = fullMsg;
    }

    public String getFullMsg() {
        return fullMsg;
    }
}
