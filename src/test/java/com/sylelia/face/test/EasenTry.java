/*
 * Starts the program with its own database and the Easen connection pool for trying it by hand,
 * and blocks until the process is killed.
 */
package com.sylelia.face.test;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.core.web.comm.eason.EasenSocketProxy;

import org.junit.Test;

/**
 * Not a test: the README's try of the Easen terminals. Runs the whole program as the README start
 * does (its own database under data/, web server, servers), then starts the Easen connection pool
 * on the running configuration's bean and keeps running until Ctrl-C:
 * mvn -B -o test -Dtest=EasenTry
 */
public class EasenTry {

	@Test
	public void run() throws Exception {
		// the program's own database, not the tests' one
		System.clearProperty("db.port");
		// Clearing both properties lets TestServer.url() start against the program's own database.
		System.clearProperty("db.path");
		System.out.println("====EasenTry " + TestServer.url());
		SpringContextHolder.getBean(EasenSocketProxy.class).initEasonConnectionPool();
		// Joining the current thread blocks forever, keeping the program and its connections
		// alive.
		Thread.currentThread().join();
	}
}
