/*
 * Calls the running test server through HttpClientUtil and HttpUtil. The first test checks the
 * answers and how each helper reports a 404. The second repeats every request kind five times and
 * checks that established client connections to the server port do not pile up. Connection counts
 * come from the Linux /proc TCP tables, so the second test needs Linux.
 */
package com.obtaza.framework.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.obtaza.framework.exception.request.NotFoundException;
import com.sylelia.face.test.TestServer;

public class HttpHelpersTest {

	@Test
	public void callTheRunningProgram() throws Exception {
		String url = TestServer.url() + "/FaceClient/";
		Map<String, String> form = new HashMap<String, String>();
		form.put("client", "test");
		assertTrue(HttpClientUtil.sendPostRequest(url + "Test", form).contains("<result>true</result>"));
		// The same endpoint accepts a form map and a JSON body, and both answer with an XML result
		// of true.
		assertTrue(HttpUtil.doPost(url + "Test", "{\"client\":\"test\"}").contains("<result>true</result>"));

		try {
			// For a missing job HttpClientUtil throws NotFoundException, while HttpUtil.doGet
			// returns null.
			HttpClientUtil.sendGetRequest(url + "NoSuchJob");
			fail("404 becomes NotFoundException");
		} catch (NotFoundException e) {
		}
		assertNull(HttpUtil.doGet(url + "NoSuchJob"));
	}

	/** connections of this machine to the port that are still established, client ends only */
	private static int openConnections(int port) throws Exception {
		int open = 0;
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				// In each /proc/net line, field 2 is the remote address:port in hex and field 3 is
				// the state, where 01 means ESTABLISHED; the header line matches neither test. For
				// port 8080 the suffix is :1F90.
				String[] fields = line.trim().split("\\s+");
				if (fields[2].endsWith(String.format(":%04X", port)) && fields[3].equals("01")) {
					open++;
				}
			}
		}
		return open;
	}

	@Test
	public void eachCallReleasesItsConnection() throws Exception {
		String url = TestServer.url() + "/FaceClient/";
		int port = new URL(url).getPort();
		Map<String, String> form = new HashMap<String, String>();
		form.put("client", "test");
		File file = File.createTempFile("upload", ".txt");
		// Deleted when the JVM exits; nothing is written to it, so an empty file is uploaded.
		file.deleteOnExit();
		// Counted before the loop so that connections already open are not charged to these calls.
		int before = openConnections(port);
		for (int i = 0; i < 5; i++) {
			HttpClientUtil.sendPostRequest(url + "Test", form);
			HttpUtil.doGet(url + "NoSuchJob");
			HttpUtil.doPost(url + "Test", "{}");
			HttpUtil.doPost(url + "NoSuchJob", form);
			HttpUtil.doPost(url + "Test", "file", file);
			HttpUtil.doPut(url + "Test", "{}");
			HttpUtil.doDelete(url + "Test", "{}");
		}
		// If any one kind of call kept its connection, five rounds would leave at least five extra
		// sockets, so fewer than five means each call released its connection.
		assertTrue(openConnections(port) - before < 5);
	}
}
