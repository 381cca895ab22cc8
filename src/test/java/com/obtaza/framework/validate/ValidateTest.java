/*
 * Validates objects through ValidateUtil and method calls through AutoValidateAdvisor, mixing Bean
 * Validation constraints with Spring Validators that are found by bean name in the running
 * context. The test starts the server and registers the validator that @Validate names, and this
 * must happen before any validate call that names the bean. It then checks a passing bean, a
 * constraint failure, a validator rejection and a null nested property. Finally it calls a proxy
 * whose interface parameter is @NotNull.
 */
package com.obtaza.framework.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.test.TestServer;

public class ValidateTest {

	/**
	 * names refers to a Spring bean, so validating an Account needs reservedNameValidator to be
	 * registered.
	 */
	@Validate(names = "reservedNameValidator")
	public static class Account {
		@NotNull
		@Size(min = 2)
		String name;

		Account(String name) {
			this.name = name;
		}
	}

	public static class Team {
		@Validate(names = "reservedNameValidator")
		Account owner;
	}

	public interface Greeter {
		String greet(@NotNull String name);
	}

	@AutoValidate
	public static class Hello implements Greeter {
		public String greet(String name) {
			return "hi " + name;
		}
	}

	/**
	 * Returns the ValidateException that the call throws; a normal return fails the test with
	 * AssertionError, and other exceptions pass through.
	 */
	private static ValidateException failure(Runnable call) {
		try {
			call.run();
		} catch (ValidateException e) {
			return e;
		}
		throw new AssertionError("no ValidateException");
	}

	@Test
	public void beansAndParametersAreChecked() throws Exception {
		TestServer.url();
		((ConfigurableApplicationContext) SpringContextHolder.getApplicationContext()).getBeanFactory()
				.registerSingleton("reservedNameValidator", new Validator() {
					public boolean supports(Class<?> clazz) {
						return true;
					}

					public void validate(Object target, Errors errors) {
						// The cast is unchecked because supports answers true for every class; in
						// this test only Account targets reach it.
						if ("admin".equals(((Account) target).name)) {
							errors.reject("reserved", "name is reserved");
						}
					}
				});
		ValidateUtil.validate(new Account("li"));
		ValidateException tooShort = failure(() -> ValidateUtil.validate(new Account("x")));
		// A one-letter name breaks @Size(min = 2), and the violation's property path is name.
		assertEquals("name", tooShort.getViolations().iterator().next().getPropertyPath());
		// The text is passed as the message so that a failure shows it in full; it must end with a
		// tab and a newline.
		assertTrue(tooShort.toString(), tooShort.toString().endsWith("\t\n"));
		ValidateException reserved = failure(() -> ValidateUtil.validate(new Account("admin")));
		// The validator's reject code appears in the text as "code":"reserved".
		assertTrue(reserved.toString(), reserved.toString().contains("\"code\":\"reserved\""));
		// a null value passes the bean validators, as Bean Validation treats null
		ValidateUtil.validate(new Team());

		ProxyFactory factory = new ProxyFactory(new Hello());
		// Hello carries @AutoValidate, while the @NotNull sits only on the Greeter parameter, so
		// the proxy must honour constraints declared on the interface.
		factory.addAdvisor(new AutoValidateAdvisor());
		Greeter greeter = (Greeter) factory.getProxy();
		assertEquals("hi li", greeter.greet("li"));
		ValidateException missing = failure(() -> greeter.greet(null));
		// The null argument is reported at parameter index 0.
		assertEquals(Integer.valueOf(0), missing.getViolations().iterator().next().getParameterIndex());
	}
}
