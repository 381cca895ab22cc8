/*
 * Runs Bean Validation over whole beans and over single method arguments. Every violation found is
 * turned into a ValidationViolation, and all of them are thrown together in one ValidateException
 * with the parameters error code. A static initializer builds two validators once: the default
 * provider's Validator for beans and a Hibernate MethodValidator for arguments.
 * AutoValidateAdvisor reaches the argument validator through validateParameter. Both entry points
 * return quietly when nothing is violated.
 */
package com.obtaza.framework.validate;

import com.obtaza.framework.exception.ErrorCodeConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.method.MethodConstraintViolation;
import org.hibernate.validator.method.MethodValidator;

/**
 * 参数验证工具
 */
public class ValidateUtil {

	private static Validator validator;

	private static MethodValidator methodValidator;

	private static Log log = LogFactory.getLog(ValidateUtil.class);

	static {
		ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
		validator = factory.getValidator();
		// Method validation is a Hibernate-specific extension, so this factory is built from that
		// provider explicitly and the MethodValidator is unwrapped from its Validator.
		HibernateValidatorConfiguration configuration = Validation.byProvider(HibernateValidator.class).configure();
		ValidatorFactory vf = configuration.buildValidatorFactory();
		methodValidator = vf.getValidator().unwrap(MethodValidator.class);
	}

	public static <T> void validate(T bean) {
		Set<ConstraintViolation<T>> constraintViolations = validator.validate(bean);
		if (constraintViolations.size() == 0) {
			return;
		}
		// Entries follow the set's iteration order, which Bean Validation does not specify.
		List<ValidationViolation> violations = new ArrayList<ValidationViolation>(constraintViolations.size());
		for (ConstraintViolation<T> violation : constraintViolations) {
			if (log.isDebugEnabled()) {
				log.debug("Object Class:" + violation.getRootBeanClass());
				log.debug("Object PropertyPath:" + violation.getPropertyPath());
				log.debug("Invalid Property Value:" + violation.getInvalidValue());
			}
			ValidationViolation validationViolation = new ValidationViolation();
			validationViolation.setErrorMessage(violation.getMessage());
			validationViolation.setInvalidValue(violation.getInvalidValue());
			validationViolation.setRootBeanClass(violation.getRootBeanClass());
			validationViolation.setPropertyPath(violation.getPropertyPath().toString());
			// The annotation type records which constraint failed, e.g. NotNull.
			validationViolation.setValidateAnnotation(violation.getConstraintDescriptor().getAnnotation().annotationType());
			violations.add(validationViolation);
		}
		throw new ValidateException(violations,ErrorCodeConstants.PARAMETERS_ERROR);
	}

	public static <T> void validateParameter(T object, Method method, Object[] parameterValues) {
		List<ValidationViolation> violations = new ArrayList<ValidationViolation>();
		// Each argument is checked against the constraints on the parameter at the same index, so
		// parameterValues must line up with the method's declared parameters.
		for (int i = 0; i < parameterValues.length; i++) {
			Object parameterValue = parameterValues[i];
			Set<MethodConstraintViolation<T>> constraintViolations = methodValidator.validateParameter(object, method, parameterValue, i);
			for (MethodConstraintViolation<T> violation : constraintViolations) {
				if (log.isDebugEnabled()) {
					log.debug(violation.toString());
					log.debug("Object Class:" + violation.getRootBeanClass());
					log.debug("Object Method:" + violation.getMethod().getName());
					log.debug("ParameterIndex:" + violation.getParameterIndex());
					log.debug("ParameterName:" + violation.getParameterName());
					log.debug("Invalid Parameter Value:" + violation.getInvalidValue());
					log.debug("ErrorMessage:" + violation.getMessage());
				}
				ValidationViolation validationViolation = new ValidationViolation();
				validationViolation.setInvalidValue(violation.getInvalidValue());
				validationViolation.setRootBeanClass(violation.getRootBeanClass());
				validationViolation.setPropertyPath(violation.getPropertyPath().toString());
				validationViolation.setMethod(violation.getMethod());
				validationViolation.setParameterIndex(violation.getParameterIndex());
				validationViolation.setErrorMessage(violation.getMessage());
				validationViolation.setValidateAnnotation(violation.getConstraintDescriptor().getAnnotation().annotationType());
				// Violations from all arguments accumulate before anything is thrown, e.g. two bad
				// arguments yield one exception holding two entries.
				violations.add(validationViolation);
			}
		}
		if (violations.size() == 0) {
			return;
		}
		throw new ValidateException(violations,ErrorCodeConstants.PARAMETERS_ERROR);
	}

}
