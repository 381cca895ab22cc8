/*
 * Posts SVG documents to the running server's chart export endpoint and checks the status and the
 * leading bytes of each answer. It counts files under upload/temp to see that exports made within
 * the same second each leave their own file. The first test only checks that the Spring context,
 * including sessionFactory, starts from the real configuration.
 */
package com.obtaza.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;

import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.util.PathUtil;
import com.sylelia.face.test.TestServer;

public class HighChartsControllerTest {

	/**
	 * A well-formed 40 by 20 drawing holding one red rectangle.
	 */
	private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' width='40' height='20'>"
			+ "<rect x='0' y='0' width='40' height='20' fill='red'/></svg>";

	private byte[] export(String type) throws Exception {
		return export(type, SVG, 200);
	}

	private byte[] export(String type, String svg, int expected) throws Exception {
		// One-element array that TestServer.post fills with the response status.
		int[] status = new int[1];
		byte[] body = TestServer.post("/highCharts/createPhoto", "application/x-www-form-urlencoded",
				"type=" + URLEncoder.encode(type, "UTF-8") + "&svg=" + URLEncoder.encode(svg, "UTF-8"), status);
		assertEquals(expected, status[0]);
		return body;
	}

	private static long files() throws Exception {
		// Counts regular files at any depth under upload/temp of the real path, or returns 0 when
		// that folder is absent.
		File temp = new File(PathUtil.getRealPath(), "upload/temp");
		if (!temp.exists()) {
			return 0;
		}
		try (Stream<Path> walk = Files.walk(temp.toPath())) {
			return walk.filter(Files::isRegularFile).count();
		}
	}

	@Test
	public void contextBootsFromTheRealConfiguration() throws Exception {
		TestServer.url();
		assertNotNull(SpringContextHolder.getApplicationContext().getBean("sessionFactory"));
	}

	@Test
	public void exportsPngAndPdf() throws Exception {
		// A PNG file carries the letters PNG at bytes 1 to 3, and a PDF file starts with %PDF-.
		assertTrue(new String(export("image/png"), 1, 3, "ISO-8859-1").equals("PNG"));
		assertTrue(new String(export("application/pdf"), 0, 5, "ISO-8859-1").equals("%PDF-"));
	}

	@Test
	public void exportsInOneSecondKeepTheirOwnFiles() throws Exception {
		TestServer.url();
		long second, before;
		// Repeats until the count and both exports fall within one wall-clock second, so that the
		// check really covers two exports made in the same second.
		do {
			second = System.currentTimeMillis() / 1000;
			before = files();
			export("image/png");
			export("image/png");
		} while (System.currentTimeMillis() / 1000 != second);
		// Two new files show that the second export did not replace the first.
		assertEquals(before + 2, files());
	}

	@Test
	public void aDocumentThatCannotBeReadIsNotAnsweredAsAChart() throws Exception {
		// cut off after its first element
		export("image/png", SVG.substring(0, SVG.indexOf("<rect")), 500);
	}
}
