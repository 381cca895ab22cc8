/*
 * Shows permission codes checked in three places: the PurviewTag JSP tag, PurviewAopAdvisor on
 * methods marked with Function, and SessionFilter, which supplies the logged-in user. Before any
 * PurviewChecker bean exists, both the tag and the advisor deny. Once a checker is registered in
 * the context, both pass it the code. The filter puts the session login where the checker reads
 * it, and turns away phone paths that have no login.
 */
package com.obtaza.framework.purview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.obtaza.framework.purview.aop.Function;
import com.obtaza.framework.purview.aop.PurviewAopAdvisor;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.system.RequestContext;
import com.obtaza.framework.web.HttpContextExtractor;
import com.obtaza.framework.web.security.SessionFilter;
import com.sylelia.face.test.TestServer;

public class PurviewTest {

	/**
	 * An interface lets ProxyFactory build a JDK proxy that can be cast to Orders.
	 */
	public interface Orders {
		String list();

		String remove();
	}

	public static class OrderService implements Orders {
		@Function(code = "order.list")
		public String list() {
			return "listed";
		}

		@Function(code = "order.remove")
		public String remove() {
			return "removed";
		}
	}

	/**
	 * Returns the tag's start result: EVAL_BODY_INCLUDE when the code is allowed, SKIP_BODY when
	 * it is not.
	 */
	private static int tag(String code) throws Exception {
		PurviewTag tag = new PurviewTag();
		tag.setCode(code);
		return tag.doStartTag();
	}

	@Test
	public void tagAndAdvisorAskTheChecker() throws Exception {
		TestServer.url();
		// no checker yet: the body stays hidden and an advised call is refused
		assertEquals(Tag.SKIP_BODY, tag("order.list"));
		ProxyFactory unchecked = new ProxyFactory(new OrderService());
		unchecked.addAdvisor(new PurviewAopAdvisor());
		try {
			((Orders) unchecked.getProxy()).list();
			fail();
		} catch (PurviewException e) {
			assertEquals(403, e.getStatus());
		}
		// the caller's checker: the login "boss" may do everything, others only list
		((ConfigurableApplicationContext) SpringContextHolder.getApplicationContext()).getBeanFactory().registerSingleton(
				"orderChecker", (PurviewChecker) code -> code.endsWith(".list") || "boss".equals(RequestContext.get().getUser()));
		assertEquals(Tag.EVAL_BODY_INCLUDE, tag("order.list"));
		// The current user is not boss at this point, so only codes ending in .list pass.
		assertEquals(Tag.SKIP_BODY, tag("order.remove"));

		ProxyFactory factory = new ProxyFactory(new OrderService());
		factory.addAdvisor(new PurviewAopAdvisor());
		Orders orders = (Orders) factory.getProxy();
		assertEquals("listed", orders.list());
		try {
			orders.remove();
			fail();
		} catch (PurviewException e) {
			assertEquals(403, e.getStatus());
		}

		// a login stored through HttpContextExtractor is the user SessionFilter hands on
		SessionFilter filter = new SessionFilter();
		filter.init(new MockFilterConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/orders/remove");
		request.setServletPath("/orders/remove");
		// The login is stored only on the session, yet remove succeeds inside the chain, which
		// shows the filter copies it to where the checker reads it.
		HttpContextExtractor.setUser(request.getSession(), "boss");
		String[] done = new String[1];
		filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> done[0] = orders.remove());
		assertEquals("removed", done[0]);

		// a phone client needs a login for every path but the phone login page
		MockHttpServletRequest history = new MockHttpServletRequest("GET", "/phone/user/loginHistory");
		history.setServletPath("/phone/user/loginHistory");
		MockHttpServletResponse timeout = new MockHttpServletResponse();
		// With no login the chain is never invoked, since fail() would throw, and the response
		// status is 403.
		filter.doFilter(history, timeout, (req, res) -> fail());
		assertEquals(403, timeout.getStatus());
		MockHttpServletRequest login = new MockHttpServletRequest("POST", "/phone/user/login");
		login.setServletPath("/phone/user/login");
		// The login page passes with no session login, and done is overwritten to prove the chain
		// ran.
		filter.doFilter(login, new MockHttpServletResponse(), (req, res) -> done[0] = "login");
		assertEquals("login", done[0]);
	}
}
