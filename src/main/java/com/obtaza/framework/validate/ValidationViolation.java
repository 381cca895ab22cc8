/*
 * Plain record of one failed validation check: the message, the offending value, the root bean
 * class, the property path and the constraint annotation type. When a method parameter was checked
 * it also holds the method and parameter index. toString joins these into one line for logs.
 */
package com.obtaza.framework.validate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 一条校验错误
 */
public class ValidationViolation {

	private String errorMessage;
	private Object invalidValue;
	private Class<?> rootBeanClass;
	private String propertyPath;
	/** 违反的校验注解 */
	private Class<? extends Annotation> validateAnnotation;
	/** 方法参数校验时的方法 */
	private Method method;
	/** 方法参数校验时的参数序号 */
	private Integer parameterIndex;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getInvalidValue() {
		return invalidValue;
	}

	public void setInvalidValue(Object invalidValue) {
		this.invalidValue = invalidValue;
	}

	public Class<?> getRootBeanClass() {
		return rootBeanClass;
	}

	public void setRootBeanClass(Class<?> rootBeanClass) {
		this.rootBeanClass = rootBeanClass;
	}

	public String getPropertyPath() {
		return propertyPath;
	}

	public void setPropertyPath(String propertyPath) {
		this.propertyPath = propertyPath;
	}

	public Class<? extends Annotation> getValidateAnnotation() {
		return validateAnnotation;
	}

	public void setValidateAnnotation(Class<? extends Annotation> validateAnnotation) {
		this.validateAnnotation = validateAnnotation;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public Integer getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The class prints by full name and the annotation by simple name; a missing one prints as
		// null.
		sb.append("rootBeanClass:").append(rootBeanClass == null ? null : rootBeanClass.getName());
		// Method and parameter index appear only for parameter checks, so a bean check prints as
		// e.g. rootBeanClass:… propertyPath:name invalidValue:null validateAnnotation:NotNull
		// errorMessage:….
		if (method != null) {
			sb.append(" method:").append(method.getName());
			sb.append(" parameterIndex:").append(parameterIndex);
		}
		sb.append(" propertyPath:").append(propertyPath);
		sb.append(" invalidValue:").append(invalidValue);
		sb.append(" validateAnnotation:").append(validateAnnotation == null ? null : validateAnnotation.getSimpleName());
		sb.append(" errorMessage:").append(errorMessage);
		return sb.toString();
	}
}
