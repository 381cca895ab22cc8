/*
 * Empty Serializable base class for value objects; the fixed serialVersionUID keeps its serialized
 * form stable across recompiles.
 */
package com.obtaza.framework.web.base;

import java.io.Serializable;

/**
 * 值对象基类
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = -5375532867315040873L;

}
