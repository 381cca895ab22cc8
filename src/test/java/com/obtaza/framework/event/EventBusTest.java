package com.obtaza.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import com.obtaza.framework.event.listener.AutoRegistListener;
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
		final List<String> got = new ArrayList<String>();

		public void handleEvent(Shout event) {
			got.add(event.getTypeCode());
		}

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
			EventBus.getInstance().fireEvent(new Shout(name));
			if (name.equals("fails")) {
				throw new IllegalStateException(name);
			}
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

		EventBus.getInstance().fireEvent(new Shout("plain"));
		work.name = "commits";
		transactional.run();
		work.name = "fails";
		try {
			transactional.run();
			fail();
		} catch (IllegalStateException e) {
		}
		assertEquals("[plain, commits, fails]", now.got.toString());
		assertEquals("[commits]", later.got.toString());
	}
}
