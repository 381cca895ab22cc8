/*
 * Verifies when events fired inside Spring-managed transactions reach listeners. Immediate
 * listeners hear every event as it is fired. After-commit listeners hear only events from
 * transactions that commit, and a checked exception commits or rolls back as rollbackFor decides.
 * Targets are wrapped by ProxyFactory with EventInterceptorAfterTransactionAdvisor, and listeners
 * are created by the bean factory before any event fires.
 */
package com.obtaza.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import com.obtaza.framework.event.listener.AutoRegistListener;
import com.obtaza.framework.exception.handler.SendMailExceptionEventHandler;
import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.test.TestServer;

public class EventBusTest {

	public static class Shout extends AbstractEventImpl {
		public Shout(String typeCode) {
			super(typeCode);
		}
	}

	/** hears events at once */
	public static class Heard extends AutoRegistListener<Shout> {
		/**
		 * Type codes in arrival order, compared as a list string such as [plain, commits, fails].
		 */
		final List<String> got = new ArrayList<String>();

		public void handleEvent(Shout event) {
			got.add(event.getTypeCode());
		}

		/**
		 * The test reads got straight after the calls without waiting, which relies on this
		 * listener not being run asynchronously.
		 */
		public boolean canAsynchronous() {
			return false;
		}

		public boolean forCommittedEvent() {
			return false;
		}
	}

	/** hears events once their transaction has committed */
	public static class HeardAfterCommit extends Heard {
		public boolean forCommittedEvent() {
			return true;
		}
	}

	public static class Work implements Runnable {
		String name;

		@Transactional(propagation = Propagation.REQUIRES_NEW)
		public void run() {
			// The event is fired before the failure check, so even the failing run has fired it
			// inside its own new transaction.
			EventBus.getInstance().fireEvent(new Shout(name));
			if (name.equals("fails")) {
				throw new IllegalStateException(name);
			}
		}
	}

	/** rolls back on IOException and its subclasses; other checked exceptions commit */
	public static class CheckedWork implements Callable<Object> {
		Exception thrown;

		@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = IOException.class)
		public Object call() throws Exception {
			// Fires with the exception's message as type code and then always throws, so the
			// outcome of the transaction depends only on the exception's type.
			EventBus.getInstance().fireEvent(new Shout(thrown.getMessage()));
			throw thrown;
		}
	}

	@Test
	public void committedListenersHearOnlyCommittedWork() throws Exception {
		TestServer.url();
		Heard now = SpringContextHolder.getApplicationContext().getAutowireCapableBeanFactory().createBean(Heard.class);
		Heard later = SpringContextHolder.getApplicationContext().getAutowireCapableBeanFactory().createBean(HeardAfterCommit.class);
		Work work = new Work();
		ProxyFactory factory = new ProxyFactory(work);
		factory.addAdvisor(new EventInterceptorAfterTransactionAdvisor());
		Runnable transactional = (Runnable) factory.getProxy();

		// Fired outside any transaction. The assertions below show the immediate listener hears it
		// and the after-commit listener does not.
		EventBus.getInstance().fireEvent(new Shout("plain"));
		work.name = "commits";
		transactional.run();
		work.name = "fails";
		try {
			transactional.run();
			fail();
		} catch (IllegalStateException e) {
		}
		// fails is heard at once despite its rollback, but only commits reaches the after-commit
		// listener.
		assertEquals("[plain, commits, fails]", now.got.toString());
		assertEquals("[commits]", later.got.toString());
	}

	@Test
	public void checkedExceptionsCommitOrRollBackTheirLevel() throws Exception {
		TestServer.url();
		Heard later = SpringContextHolder.getApplicationContext().getAutowireCapableBeanFactory().createBean(HeardAfterCommit.class);
		CheckedWork work = new CheckedWork();
		ProxyFactory factory = new ProxyFactory(work);
		factory.addAdvisor(new EventInterceptorAfterTransactionAdvisor());
		@SuppressWarnings("unchecked")
		Callable<Object> transactional = (Callable<Object>) factory.getProxy();

		// A plain Exception is not an IOException, so its transaction commits and its event is
		// delivered.
		work.thrown = new Exception("commits");
		try {
			transactional.call();
			fail();
		} catch (Exception e) {
		}
		// FileNotFoundException is a subclass of IOException, so rollbackFor rolls this
		// transaction back and its event is dropped.
		work.thrown = new FileNotFoundException("rolls back");
		try {
			transactional.call();
			fail();
		} catch (FileNotFoundException e) {
		}
		assertFalse(TransactionEventHolder.isInTransaction());
		assertEquals("[commits]", later.got.toString());
	}

	@Test
	public void theMailAlertHandlerIsMadeAsABean() throws Exception {
		TestServer.url();
		SpringContextHolder.getApplicationContext().getAutowireCapableBeanFactory().createBean(SendMailExceptionEventHandler.class);
	}
}
