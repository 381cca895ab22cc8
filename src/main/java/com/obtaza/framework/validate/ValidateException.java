/*
 * Bad-request exception that carries the constraint violations found by validation; toString
 * prints one violation per line.
 */
package com.obtaza.framework.validate;

import com.obtaza.framework.exception.request.BadRequestException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 验证错误，错误信息根据违反的验证注解不同而不同
 */
public class ValidateException extends BadRequestException {

	private static final long serialVersionUID = -5096718607613943958L;

	private Collection<ValidationViolation> violations = new ArrayList<ValidationViolation>();

	public ValidateException(String message,String errorCode) {
		super(message,errorCode);
	}

	public ValidateException(Collection<ValidationViolation> violations,String errorCode) {
		super("",errorCode);
		// The given violations are copied into this exception's own list, so later changes to the
		// caller's collection do not affect it.
		this.violations.addAll(violations);
	}

	public Collection<ValidationViolation> getViolations() {
		return violations;
	}

	@Override
	public String toString() {
		String className = getClass().getName();
		String message = null;
		// violations is set at construction and never replaced, so this branch always runs. With
		// the message-only constructor the list is empty, and the result is the class name plus ":
		// ".
		if (violations != null) {
			StringBuffer sb = new StringBuffer();
			for (ValidationViolation violation : violations) {
				sb.append(violation.toString()).append("\t\n");
			}
			message = sb.toString();
		} else {
			message = getLocalizedMessage();
		}
		return message != null ? className + ": " + message : className;
	}

}
