/*
 * Posts to two FaceClient endpoints on the running server and checks their answers.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;



public class LoginControllerTest {

	@Test
	public void testAnswersTrue() throws Exception {
		String answer = TestServer.postXml("/FaceClient/Test", "");
		assertTrue(answer, answer.contains("<Test><result>true</result></Test>"));
	}

	@Test
	public void heartBeatIsTaken() throws Exception {
		// A one-element array lets TestServer.post hand back the HTTP status code.
		int[] status = new int[1];
		TestServer.post("/FaceClient/HeartBeat", "text/xml",
				"<FaceClient><HeartBeat><deviceId>1</deviceId><deviceType>2</deviceType><host>127.0.0.1</host><port>5005</port><status>1</status></HeartBeat></FaceClient>",
				status);
		assertEquals(200, status[0]);
	}
}
