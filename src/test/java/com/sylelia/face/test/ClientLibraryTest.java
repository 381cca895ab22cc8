/*
 * Exercises TFaceClientEx against the running test server and checks the effects in the database,
 * through the generic query endpoint, and on disk. connected() gives each test its own connected
 * client, and query() reads a table's rows as XML, so most tests act through the client and verify
 * through the server. Unconnected clients, and calls that find no person, terminal or device,
 * answer 0 or false. PIN makes person and device numbers unique per run, and each test appends a
 * different last digit.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;

import com.sylelia.face.core.TFaceClientEx.TFaceClientEx;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;

public class ClientLibraryTest {

	/**
	 * Up to eight digits of the clock, shared by every test in one run.
	 */
	private static final String PIN = String.valueOf(System.currentTimeMillis() % 100000000);

	/**
	 * Fails the test at once if connect does not return true.
	 */
	private static TFaceClientEx connected() throws Exception {
		TFaceClientEx client = new TFaceClientEx();
		assertTrue(client.connect(TestServer.url()));
		return client;
	}

	/**
	 * Asks for all columns of one table, inserting the filter into the XML as it is; the answer
	 * lists the matching rows with elements named after the columns.
	 */
	private static String query(String table, String filter) throws Exception {
		return TestServer.postXml("/FaceClient/Query", "<FaceClient><Query><SelectColumns>*</SelectColumns><Filter>" + filter
				+ "</Filter><TableName>" + table + "</TableName></Query></FaceClient>");
	}

	@Test
	public void callsBeforeConnectSendNothing() throws Exception {
		// Called first so that the failed connect below is caused only by the wrong path.
		TestServer.url();
		TFaceClientEx client = new TFaceClientEx();
		// The failed connect leaves the server URL null, and every later call then answers 0 or
		// false.
		assertFalse(client.connect(TestServer.url() + "/nowhere"));
		assertNull(client.getServerURL());
		assertEquals(0, client.addPersonInfo(new VisitorEntity()));
		assertFalse(client.deletePersonInfo(1, true));
		assertEquals(0, client.startEnrollFace("FD1", null));
		assertFalse(client.stopEnrollFace(1, "FD1"));
		assertFalse(client.clearDeviceInfo(null, true));
		assertFalse(client.clearAll());
		assertFalse(client.disconnect());
	}

	@Test
	public void testConnectDisconnect() throws Exception {
		TFaceClientEx client = new TFaceClientEx();
		// test checks a server without connecting, so the URL is still null afterwards.
		assertTrue(client.test(TestServer.url()));
		assertNull(client.getServerURL());
		assertTrue(client.connect(TestServer.url()));
		// connect keeps the URL exactly as given, and disconnect clears it.
		assertEquals(TestServer.url(), client.getServerURL());
		assertTrue(client.disconnect());
		assertNull(client.getServerURL());
	}

	@Test
	public void addVisitorAndStaffWithDefaults() throws Exception {
		TFaceClientEx client = connected();
		VisitorEntity visitor = new VisitorEntity();
		visitor.setPerson_number(PIN + "1");
		visitor.setName("訪客一");
		long visitorId = client.addPersonInfo(visitor);
		// Fields left unset are stored with defaults, such as sex 0 for a visitor.
		assertTrue(query("visitor_info", "id=" + visitorId).contains("<name>訪客一</name><person_number>" + PIN + "1</person_number><sex>0</sex>"));
		StaffEntity staff = new StaffEntity();
		staff.setPerson_number(PIN + "2");
		long staffId = client.addPersonInfo(staff);
		String row = query("staff_info", "id=" + staffId);
		// The row is the failure message; a staff member gets an expire time ending at 23:59:59.
		assertTrue(row, row.contains("<person_number>" + PIN + "2</person_number>") && row.contains(" 23:59:59</expire_time>"));
	}

	@Test
	public void addPersonInfoSavesPhotoAndTemplate() throws Exception {
		// Both payloads contain PIN, so their bytes differ from those of earlier runs.
		String photo = Base64.getEncoder().encodeToString(("photo" + PIN).getBytes()), face = Base64.getEncoder().encodeToString(("face" + PIN).getBytes());
		// Arguments are person number, name, a boolean, face template, photo and card number; the
		// result is the id of the new visitor_info row.
		long id = connected().addPersonInfo(PIN + "4", "管理員", true, face, photo, "4660");
		String row = query("visitor_info", "id=" + id);
		// Both stored paths contain 1_ followed by the new id, so each person gets folders of its
		// own.
		assertTrue(row, row.contains("<photo_url>/upLoad/photo/1_" + id + "/KF107/" + id + ".jpg</photo_url><department_id>0</department_id><role_id>14</role_id>"));
		assertTrue(row, row.contains("<card_number>4660</card_number><template_url>/upLoad/Template/1_" + id + "/</template_url>"));
		String root = ConfigUtil.getInstance().getSaveRoot();
		// The saved files hold exactly the decoded bytes that were sent, the photo as a .jpg and
		// the template as 11.dat.
		assertArrayEquals(Base64.getDecoder().decode(photo), Files.readAllBytes(Paths.get(root, "upLoad/photo/1_" + id + "/KF107/" + id + ".jpg")));
		assertArrayEquals(Base64.getDecoder().decode(face), Files.readAllBytes(Paths.get(root, "upLoad/Template/1_" + id + "/KF107/11.dat")));
	}

	@Test
	public void deletePersonInfo() throws Exception {
		TFaceClientEx client = connected();
		StaffEntity staff = new StaffEntity();
		staff.setPerson_number(PIN + "3");
		long id = client.addPersonInfo(staff);
		assertTrue(client.deletePersonInfo(id, false));
		// Deleting keeps the row and sets its status to -1.
		assertTrue(query("staff_info", "id=" + id).contains("<status>-1</status>"));
		// Id 0 names no person, so the call answers false.
		assertFalse(client.deletePersonInfo(0, true));
	}

	@Test
	public void enrollFaceWithoutTerminal() throws Exception {
		TFaceClientEx client = connected();
		// With no terminal for that number, starting answers 0 and stopping answers false.
		assertEquals(0, client.startEnrollFace("CLED1", "http://127.0.0.1:8090/enroll"));
		assertFalse(client.stopEnrollFace(5, "CLED1"));
	}

	@Test
	public void clearDeviceInfoQueuesClearData() throws Exception {
		String device = PIN + "5";
		// The device is added first, so clearDeviceInfo has a known number to target.
		TestServer.postXml("/FaceDeviceManager/Add", "<FaceDeviceManager><Add><name>CL door</name><device_number>" + device + "</device_number></Add></FaceDeviceManager>");
		TFaceClientEx client = connected();
		// A number with an extra digit names no device and is refused.
		assertFalse(client.clearDeviceInfo(device + "9", true));
		assertTrue(client.clearDeviceInfo(device, true));
		assertTrue(client.clearAll());
		String rows = query("send_down", "device_number='" + device + "'");
		// split with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of CLEAR DATA commands: one from clearDeviceInfo and one from clearAll.
		assertEquals(rows, 2, rows.split("<command>CLEAR DATA</command>", -1).length - 1);
		assertTrue(rows, rows.contains("<device_name>CL door</device_name><send_down_type>3</send_down_type><status>0</status>"));
	}
}
