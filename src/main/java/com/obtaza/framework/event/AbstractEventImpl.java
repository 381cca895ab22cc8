/*
 * Base Event that keeps the type code given at construction and returns it from getTypeCode;
 * setTypeCode can replace it later.
 */
package com.obtaza.framework.event;

/**
 * 
 * Description: 事件抽象类
 * 
 */
public abstract class AbstractEventImpl implements Event {
    
    /** 事件类型 */
    protected String typeCode;
    
    public AbstractEventImpl(String typeCode) {
        this.typeCode = typeCode;
    }
    
    @Override
    public String getTypeCode() {
        return typeCode;
    }
    
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
    
}
