/*
 * Event carrying a newly added entity; its type code is left null.
 */
package com.obtaza.framework.orm.event;

import com.obtaza.framework.orm.BaseEntity;

public class AddEntityEvent extends EntityChangedEvent {

	/**
	 * 构造函数
	 *
	 * @param entity
	 */
	public AddEntityEvent(BaseEntity entity) {
		super(entity);
	}

}
