/*
 * Response holder for create, read, update and delete calls: data holds a single object, item a
 * list of rows and total the full count. Fields stay null until set.
 */
package com.obtaza.framework.web.base;

import java.util.List;

/**
 * 增删改查接口返回的结果：单个对象、列表及总数
 */
public class ResultObj {

	/** 单个对象 */
	private Object data;
	/** 列表 */
	private List<?> item;
	/** 总数 */
	private Long total;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List<?> getItem() {
		return item;
	}

	public void setItem(List<?> item) {
		this.item = item;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}
}
