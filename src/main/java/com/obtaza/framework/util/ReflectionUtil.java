/*
 * Reflection helpers that look up annotations and generic type arguments along a class hierarchy,
 * read fields, call setters or public methods by name, and create instances. Setter and method
 * calls share the private invoke, which unwraps exceptions thrown by the called code. Every
 * checked reflection exception ends up as a runtime exception.
 */
package com.obtaza.framework.util;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * 反射工具类，反射中的受检异常都转成运行时异常抛出
 */
public class ReflectionUtil {

	/**
	 * 取类上的注解
	 * 
	 * @param clazz 类
	 * @param annotationType 注解类型
	 * @param searchSuperclasses 是否向上查找父类
	 * @param searchInterfaces 是否查找实现的接口（含接口的父接口）
	 * @return 找不到时为null
	 */
	public static <A extends Annotation> A getAnnotation(Class<?> clazz, Class<A> annotationType,
			boolean searchSuperclasses, boolean searchInterfaces) {
		// Each class is checked directly, then through its whole interface tree, and only then is
		// its superclass tried. Without superclass search the loop stops after the first class.
		Class<?> current = clazz;
		while (current != null) {
			A annotation = current.getAnnotation(annotationType);
			if (annotation != null) {
				return annotation;
			}
			if (searchInterfaces) {
				annotation = getInterfaceAnnotation(current.getInterfaces(), annotationType);
				if (annotation != null) {
					return annotation;
				}
			}
			if (!searchSuperclasses) {
				break;
			}
			current = current.getSuperclass();
		}
		return null;
	}

	private static <A extends Annotation> A getInterfaceAnnotation(Class<?>[] interfaces,
			Class<A> annotationType) {
		// Depth first: an interface's parents are searched before its next sibling, and the first
		// hit wins.
		for (Class<?> ifc : interfaces) {
			A annotation = ifc.getAnnotation(annotationType);
			if (annotation == null) {
				annotation = getInterfaceAnnotation(ifc.getInterfaces(), annotationType);
			}
			if (annotation != null) {
				return annotation;
			}
		}
		return null;
	}

	/**
	 * 取父类声明的第一个泛型参数，如 XxxService extends AbstractBaseEntityOperation&lt;Xxx&gt; 得到 Xxx。
	 * 父类不带泛型（如代理类）时继续向上找，找不到时返回Object.class
	 */
	@SuppressWarnings("rawtypes")
	public static Class getSuperClassGenricType(Class clazz) {
		// Example: a subclass of XxxService declared without type arguments has a plain Class as
		// its generic superclass. The loop therefore moves up to XxxService, whose
		// AbstractBaseEntityOperation<Xxx> yields Xxx.
		Class<?> current = clazz;
		while (current != null && current != Object.class) {
			Type type = current.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type[] params = ((ParameterizedType) type).getActualTypeArguments();
				// The search stops at the first parameterized superclass. A first argument that is
				// a type variable, or is itself parameterized such as List<String>, gives
				// Object.class.
				if (params.length > 0 && params[0] instanceof Class) {
					return (Class) params[0];
				}
				return Object.class;
			}
			current = current.getSuperclass();
		}
		return Object.class;
	}

	/**
	 * 取类本身及其所有父类、接口中可赋值给bound的类型，类本身在最前
	 */
	public static List<Class<?>> getSuperClassAndInterface(Class<?> clazz, Class<?> bound) {
		// LinkedHashSet drops interfaces reached by several paths while keeping first-seen order:
		// the class, its interfaces, then each superclass followed by its interfaces.
		Set<Class<?>> result = new LinkedHashSet<Class<?>>();
		for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
			if (bound.isAssignableFrom(current)) {
				result.add(current);
			}
			addInterfaces(current.getInterfaces(), bound, result);
		}
		return new ArrayList<Class<?>>(result);
	}

	private static void addInterfaces(Class<?>[] interfaces, Class<?> bound, Set<Class<?>> result) {
		for (Class<?> ifc : interfaces) {
			if (bound.isAssignableFrom(ifc)) {
				result.add(ifc);
			}
			addInterfaces(ifc.getInterfaces(), bound, result);
		}
	}

	/**
	 * 取类自身声明的属性（不含父类）
	 */
	public static Field[] getDeclaredFields(Class<?> clazz) {
		return clazz.getDeclaredFields();
	}

	/**
	 * 在类及其父类中查找属性，找不到时返回null
	 */
	public static Field getDeclaredField(Class<?> clazz, String fieldName) {
		// The nearest declaration wins when a subclass field shadows a parent field of the same
		// name.
		for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
			try {
				return current.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// 继续找父类
			}
		}
		return null;
	}

	/**
	 * 直接读取属性值（可为非public属性），属性在父类中也可
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		Field field = getDeclaredField(obj.getClass(), fieldName);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + fieldName + "] on ["
					+ obj.getClass().getName() + "]");
		}
		return getFieldValue(obj, field);
	}

	/**
	 * 直接读取属性值（可为非public属性）
	 */
	public static Object getFieldValue(Object obj, Field field) {
		try {
			field.setAccessible(true);
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 通过setter给属性赋值
	 */
	public static void invokeWriteMethod(Object bean, String propertyName, Object value) {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(bean.getClass(), propertyName);
		if (pd == null || pd.getWriteMethod() == null) {
			throw new IllegalArgumentException("Could not find setter of [" + propertyName + "] on ["
					+ bean.getClass().getName() + "]");
		}
		invoke(bean, pd.getWriteMethod(), new Object[] { value });
	}

	/**
	 * 按名称调用public方法，取第一个参数个数相同且参数类型相容的方法，null参数与任意非基本类型相容
	 */
	public static Object invokePublicMethod(Object target, String methodName, Object[] args) {
		// getMethods lists inherited public methods in no set order, so when two overloads both
		// fit the arguments, which one runs depends on that order.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && isCompatible(method.getParameterTypes(), args)) {
				return invoke(target, method, args);
			}
		}
		throw new IllegalArgumentException("Could not find public method [" + methodName + "] on ["
				+ target.getClass().getName() + "]");
	}

	private static boolean isCompatible(Class<?>[] paramTypes, Object[] args) {
		if (paramTypes.length != args.length) {
			return false;
		}
		// ClassUtils.isAssignableValue accepts wrapper values for primitive parameters, e.g. an
		// Integer argument matches an int parameter.
		for (int i = 0; i < paramTypes.length; i++) {
			if (args[i] == null) {
				if (paramTypes[i].isPrimitive()) {
					return false;
				}
			} else if (!ClassUtils.isAssignableValue(paramTypes[i], args[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 被调方法抛出的运行时异常原样抛出，受检异常包装后抛出
	 */
	private static Object invoke(Object target, Method method, Object[] args) {
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The called method's own runtime exceptions and errors are rethrown unwrapped, as if
			// it had been called directly; checked ones are wrapped in IllegalStateException.
			Throwable cause = e.getTargetException();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 用无参构造方法创建实例
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			// A private no-arg constructor is found but cannot be called without setAccessible.
			// That failure, like a missing constructor, is wrapped in IllegalStateException.
			return clazz.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getTargetException());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
