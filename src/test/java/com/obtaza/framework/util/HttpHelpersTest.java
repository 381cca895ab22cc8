package com.obtaza.framework.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
		assertTrue(HttpUtil.doPost(url + "Test", "{\"client\":\"test\"}").contains("<result>true</result>"));

		try {
			HttpClientUtil.sendGetRequest(url + "NoSuchJob");
			fail("404 becomes NotFoundException");
		} catch (NotFoundException e) {
		}
		assertNull(HttpUtil.doGet(url + "NoSuchJob"));
	}
}
