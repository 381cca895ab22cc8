package com.obtaza.framework.log.biz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务日志信息注解, 可用于类或方法.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BizLog {
	
	/**
	 *  业务分类, 用以界定操作的范围.
	 */
	String type();

    /**
	 * 用于记录操作的业务字段.
	 */
	String[] fields() default {};
	
	/**
	 * 对应{@link #fields()}, 指定这些字段的名称.
	 */
	String[] fieldNames() default {};
	
	/**
	 * 是否写日志, 默认写.
	 */
	boolean write() default true;
}
