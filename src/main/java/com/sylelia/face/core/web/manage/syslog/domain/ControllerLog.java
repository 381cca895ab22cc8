/*
 * Marks controller methods and stays readable through reflection at run time. Each member defaults
 * to an empty string, so a method may give only a description and leave the four lookup members
 * unset.
 */
package com.sylelia.face.core.web.manage.syslog.domain;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Controller 操作日志描述；packPath、parentNode、subNode、methodName 指出请求 XML 的包类、实体类和取值方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ControllerLog {

	String description() default "";

	String packPath() default "";

	String parentNode() default "";

	String subNode() default "";

	String methodName() default "";
}
