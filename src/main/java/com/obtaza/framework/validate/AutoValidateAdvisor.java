/*
 * Spring advisor that checks method arguments against their constraint annotations before calling
 * any method whose class or method carries AutoValidate.
 */
package com.obtaza.framework.validate;

import com.obtaza.framework.aop.AbstractAopAdvisor;
import com.obtaza.framework.util.ReflectionUtil;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class AutoValidateAdvisor extends AbstractAopAdvisor {

	private static final long serialVersionUID = 7923863950587467522L;

	@Override
	protected boolean isMatches(Method method, Class<?> targetClass) {
		// getUserClass looks through a CGLIB subclass to the declared class, and
		// getMostSpecificMethod maps an interface method to its implementation, so annotations on
		// the real class are found.
		Class<?> userClass = ClassUtils.getUserClass(targetClass);
		Method specificMethod = ClassUtils.getMostSpecificMethod(method,
				userClass);
		AutoValidate annotation = ReflectionUtil.getAnnotation(userClass,
				AutoValidate.class, true, true);
		if (annotation == null) {
			annotation = specificMethod.getAnnotation(AutoValidate.class);
		}
		if (annotation != null) {
			return true;
		}
		return false;
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		// A violation throws ValidateException here, so proceed is never reached and the target
		// method does not run.
		ValidateUtil.validateParameter(invocation.getThis(),
				invocation.getMethod(), invocation.getArguments());
		return invocation.proceed();
	}

	@Override
	public int getOrder() {
		return 397;
	}

}
