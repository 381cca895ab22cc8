/*
 * Runs the web application once per JVM in an embedded Jetty server and lets tests post to it.
 * url() reads the platform URL and, on the first call, starts the server on that URL's port with
 * its path as the context path; it answers the URL on every call. post() calls url() first, so any
 * request starts the server on demand, and a shutdown hook stops it when the JVM exits.
 */
package com.sylelia.face.test;

import com.sylelia.face.core.web.ConfigUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the exploded war (web.xml, listeners, both Spring contexts, database) once per test JVM,
 * on the address platformUrl.properties names, as the README start does.
 */
public class TestServer {

	private static Server server;

	public static synchronized String url() throws Exception {
		String url = ConfigUtil.getInstance().getPlatformUrl();
		if (server == null) {
			URL u = new URL(url);
			server = new Server(u.getPort());
			WebAppContext webapp = new WebAppContext("target/test-webapp", u.getPath());
			// Parent-first class loading lets the tests and the web app share the classes on the
			// test class path, and with them their static state, such as the holder
			// ManagerRulesTest reads beans from.
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			// Jetty's start does not fail when the web app does, so the unavailable exception is
			// checked to stop the tests at once on a broken context.
			if (webapp.getUnavailableException() != null) {
				throw new IllegalStateException(webapp.getUnavailableException());
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					server.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
		}
		return url;
	}

	/** Posts the body to url() + path and answers the status and the response bytes. */
	public static byte[] post(String path, String contentType, String body, int[] status) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		status[0] = c.getResponseCode();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// HttpURLConnection throws from getInputStream for status 400 and above, so those
		// responses are read from the error stream, which can be null.
		try (InputStream in = status[0] < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null) {
				in.transferTo(bytes);
			}
		}
		return bytes.toByteArray();
	}

	/** Posts an XML document as the face clients do and answers the response text. */
	public static String postXml(String path, String xml) throws Exception {
		int[] status = new int[1];
		String answer = new String(post(path, "text/xml;charset=UTF-8", xml, status), "UTF-8");
		// Any status other than 200 fails the call, and the exception carries the response text.
		if (status[0] != 200) {
			throw new IllegalStateException(path + " answered " + status[0] + ": " + answer);
		}
		return answer;
	}
}
