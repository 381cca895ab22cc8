/*
 * Stores the context that Spring hands to this bean in a static field, so plain static calls can
 * look up beans. Every lookup throws IllegalStateException until Spring has called
 * setApplicationContext.
 */
package com.obtaza.framework.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.NoUniqueBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring根上下文，供非Spring管理的代码静态取bean
 * <p>
 * 需在根上下文中声明为bean
 */
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static and shared by all instances; if several contexts declare this bean, the last one to
	 * call the setter wins.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SpringContextHolder.applicationContext = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 按名称取bean，没有该名称的bean时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(String name) {
		checkApplicationContext();
		try {
			return (T) applicationContext.getBean(name);
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	/**
	 * 按类型取bean，没有该类型的bean时返回null，有多个时抛出异常
	 */
	public static <T> T getBean(Class<T> requiredType) {
		checkApplicationContext();
		try {
			return applicationContext.getBean(requiredType);
		} catch (NoUniqueBeanDefinitionException e) {
			throw e;
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	private static void checkApplicationContext() {
		if (applicationContext == null) {
			throw new IllegalStateException("applicationContext未注入，请在Spring根上下文中声明SpringContextHolder");
		}
	}
}
