/*
 * Constraint validator for the Validate annotation that delegates to Spring Validator beans.
 * initialize looks up the beans the annotation lists by class and by name, once per constraint
 * instance. isValid runs each of them against the value and turns every recorded Spring error into
 * a Bean Validation violation.
 */
package com.obtaza.framework.validate;

import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.validation.Errors;
import org.springframework.validation.MapBindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;

public class BeanValidator implements ConstraintValidator<Validate, Object> {
	
	private List<Validator> validators = new ArrayList<Validator>();
	
	@Override
	public void initialize(Validate validate) {
		Class<? extends Validator>[] clazzs = validate.clazzs();
		// Class-based lookups are added before name-based ones, which fixes the order the
		// validators run in; a lookup returning null is skipped.
		if(clazzs != null && clazzs.length != 0) {
			for(Class<? extends Validator> clazz :clazzs) {
				Validator validator = SpringContextHolder.getBean(clazz);
				if(validator != null) {
					validators.add(validator);
				}
			}
		}
		String[] validatorNames = validate.names();
		if(validatorNames != null && validatorNames.length != 0) {
			for(String validatorName : validatorNames) {
				Validator validator = SpringContextHolder.getBean(validatorName);
				if(validator != null) {
					validators.add(validator);
				}
			}
		}
	}

	/**
	 * With no validators every value passes, and so does null (as in Bean Validation; NotNull
	 * rejects null). Otherwise the value's class name names the binding result.
	 */
	public boolean isValid(final Object value, final ConstraintValidatorContext context) {
		if(validators.size() == 0 || value == null) return true;
		Map<String,Object> map = new HashMap<String,Object>();
		// All validators write into this one binding result, so errors from every validator are
		// collected rather than stopping at the first.
		Errors bindingResult = new MapBindingResult(map,value.getClass().getName());
		for(Validator validator :validators){
			validator.validate(value, bindingResult);
		}
		if(bindingResult.getErrorCount() != 0) {
			List<ObjectError> objectErrors = bindingResult.getAllErrors();
			for(ObjectError objectError : objectErrors) {
				Map<String,String> errorMessageMap = new HashMap<String,String>();
				errorMessageMap.put("code", objectError.getCode());
				errorMessageMap.put("message", objectError.getDefaultMessage());
				// Each error becomes a JSON message template holding its code and default message,
				// e.g. {"code":"x","message":"y"}, one violation per error.
				ConstraintValidatorContext.ConstraintViolationBuilder builder = context.buildConstraintViolationWithTemplate(JsonUtil.toJson(errorMessageMap));
				builder.addConstraintViolation();
			}
			return false;
		}
		return true;
	}

}
