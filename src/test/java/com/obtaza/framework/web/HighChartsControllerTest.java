package com.obtaza.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.test.TestServer;

public class HighChartsControllerTest {

	private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' width='40' height='20'>"
			+ "<rect x='0' y='0' width='40' height='20' fill='red'/></svg>";

	private byte[] export(String type) throws Exception {
		int[] status = new int[1];
		byte[] body = TestServer.post("/highCharts/createPhoto", "application/x-www-form-urlencoded",
				"type=" + URLEncoder.encode(type, "UTF-8") + "&svg=" + URLEncoder.encode(SVG, "UTF-8"), status);
		assertEquals(200, status[0]);
		return body;
	}

	@Test
	public void contextBootsFromTheRealConfiguration() throws Exception {
		TestServer.url();
		assertNotNull(SpringContextHolder.getApplicationContext().getBean("sessionFactory"));
	}

	@Test
	public void exportsPngAndPdf() throws Exception {
		assertTrue(new String(export("image/png"), 1, 3, "ISO-8859-1").equals("PNG"));
		assertTrue(new String(export("application/pdf"), 0, 5, "ISO-8859-1").equals("%PDF-"));
	}
}
