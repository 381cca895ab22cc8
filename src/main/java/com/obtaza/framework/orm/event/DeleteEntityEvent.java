/*
 * Event carrying a deleted entity; like the other entity events, its type code is null.
 */
package com.obtaza.framework.orm.event;

import com.obtaza.framework.orm.BaseEntity;

public class DeleteEntityEvent extends EntityChangedEvent {

	/**
	 * 构造函数
	 *
	 * @param entity
	 */
	public DeleteEntityEvent(BaseEntity entity) {
		super(entity);
	}

}
