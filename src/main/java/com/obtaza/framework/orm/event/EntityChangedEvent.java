/*
 * Base event holding the entity that an add, update or delete concerns; the subclasses differ only
 * by their class.
 */
package com.obtaza.framework.orm.event;

import com.obtaza.framework.event.AbstractEventImpl;
import com.obtaza.framework.orm.BaseEntity;

public class EntityChangedEvent extends AbstractEventImpl {

    private BaseEntity entity;

    /**
     * 获取 entity
     *
     * @return entity
     */
    public BaseEntity getEntity() {
        return entity;
    }

    /**
     * 构造函数
     *
     * @param entity
     */
    public EntityChangedEvent(BaseEntity entity) {
        // The entity form passes a null type code to the parent.
        super(null);
        this.entity = entity;
    }

    /**
     * 构造函数
     * @param typeCode 事件类型标识
     */
    public EntityChangedEvent(String typeCode) {
        // This form leaves entity null, so getEntity returns null.
        super(typeCode);
    }

    
}
