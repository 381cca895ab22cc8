/*
 * Event carrying an updated entity, built through the entity constructor, so no type code is set.
 */
package com.obtaza.framework.orm.event;

import com.obtaza.framework.orm.BaseEntity;

public class UpdateEntityEvent extends EntityChangedEvent {

    /**
     * 构造函数
     *
     * @param entity
     */
    public UpdateEntityEvent(BaseEntity entity) {
        super(entity);
    }

}
