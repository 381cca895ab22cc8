/*
 * ArrayList whose get pads the list with new instances of clazz up to the requested index. This
 * lets a binder set, for example, columns[3].data on an empty list.
 */
package com.obtaza.framework.web.datatables;

import com.obtaza.framework.util.ReflectionUtil;

import java.util.ArrayList;

public class AutoInitArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = -8890923353108309628L;
	private Class<E> clazz;
	/** 自动补齐的下标上限（同Spring DataBinder的autoGrowCollectionLimit），超出时按ArrayList抛出越界异常 */
	private static final int AUTO_GROW_LIMIT = 256;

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
		// Example: with size 1, get(3) adds three instances and returns the last, now at index 3.
		// Indexes of 256 or more, and negative ones, go to ArrayList and throw.
		if (index >= this.size() && index < AUTO_GROW_LIMIT) {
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
