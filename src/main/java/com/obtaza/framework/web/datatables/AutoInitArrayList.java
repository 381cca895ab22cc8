package com.obtaza.framework.web.datatables;

import com.obtaza.framework.util.ReflectionUtil;

import java.util.ArrayList;

public class AutoInitArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = -8890923353108309628L;
	private Class<E> clazz;

	/**
	 * 构造函数
	 * 
	 * @param clazz
	 */
	public AutoInitArrayList(Class<E> clazz) {
		this.clazz = clazz;
	}
	
	@Override
	public E get(int index) {
		E e = null;
		if (index >= this.size()) {
			// fill every missing slot up to index with a fresh instance
			while (index >= this.size()) {
				e = ReflectionUtil.newInstance(clazz);
				this.add(e);
			}
		} else {
			e = super.get(index);
		}
		return e;
	}

}
