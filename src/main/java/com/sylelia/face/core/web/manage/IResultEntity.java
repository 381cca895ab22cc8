/*
 * Contract for an object holding one query result of type T.
 */
package com.sylelia.face.core.web.manage;

/**
 * 查询结果实体接口
 * */
public interface IResultEntity<T> {
	public T getResult();
	public void setResult(T result);
}
