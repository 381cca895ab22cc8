/*
 * Bean Validation constraint annotation whose check is carried out by BeanValidator. The clazzs
 * and names attributes pick the Spring validators to apply, and the annotation may sit on types,
 * fields, methods and parameters.
 */
package com.obtaza.framework.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import org.springframework.validation.Validator;

/**
 * 用Spring的Validator校验，Validator按类型（clazzs）和bean名称（names）从Spring上下文中取得
 */
@Documented
@Constraint(validatedBy = BeanValidator.class)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {

	// message, groups and payload are the three attributes the Bean Validation standard requires
	// on every constraint annotation.
	String message() default "validate failed";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/** Validator的类型 */
	Class<? extends Validator>[] clazzs() default {};

	/** Validator的bean名称 */
	String[] names() default {};
}
