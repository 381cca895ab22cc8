/*
 * Runs the /VisitorManager jobs against the same PersonFixture devices as the staff tests,
 * checking where visitors differ: an add queues only type 7, files sit under a 1_ folder, Unseal
 * queues only 7, and Update can clear columns. Visitor person numbers start with 2, so they never
 * meet staff numbers, which start with 1. StaffManagerTest calls add and op here to put a visitor
 * alongside a staff member.
 */
package com.sylelia.face.test;

import static com.sylelia.face.test.PersonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of /VisitorManager, then the rules where they differ from the staff twin. */
public class VisitorManagerTest {

	/**
	 * Counter for the two-digit suffix of visitor person numbers.
	 */
	private static int seq;

	@BeforeClass
	public static void setUp() throws Exception {
		devices();
	}

	static long add(String name, String extra) throws Exception {
		// For PIN 123456 and the first add the number is 212345601.
		return id(post("/VisitorManager/Add", "<VisitorManager><Add><name>" + name + "</name><person_number>2" + PIN + String.format("%02d", ++seq)
				+ "</person_number>" + extra + "</Add></VisitorManager>"));
	}

	static String op(String op, long id, String extra) throws Exception {
		// Same request shape as the staff op, under /VisitorManager.
		return post("/VisitorManager/" + op, "<VisitorManager><" + op + "><id>" + id + "</id>" + extra + "</" + op + "></VisitorManager>");
	}

	static String visitor(long id, String columns) throws Exception {
		return post("/VisitorManager/Query", "<VisitorManager><Query><SelectColumns>" + columns + "</SelectColumns><Filter>id=" + id + "</Filter></Query></VisitorManager>");
	}

	@Test
	public void addQueuesUserWithoutClearAndQueryAnswersVisitorInfo() throws Exception {
		long mark = mark();
		long id = add("访客甲", "<visit_reason>送货</visit_reason>");
		// Only type 7, where a staff add queues 3, 7 and 8.
		assertEquals("7", queued(mark, ENROLL));
		assertTrue(visitor(id, "name,visit_reason").contains("<visitor_info><name>访客甲</name><visit_reason>送货</visit_reason></visitor_info>"));
	}

	@Test
	public void updateChangesRowAndResends() throws Exception {
		long id = add("访客乙", "<card_number>123</card_number>");
		long mark = mark();
		assertEquals("true", tag(op("Update", id, "<visit_reason>面试</visit_reason><AutoClearColumns>card_number</AutoClearColumns>"), "result"));
		// card_number is missing between visit_reason and status, so the cleared column answers no
		// element, and the update leaves status 2.
		assertTrue(visitor(id, "id,visit_reason,card_number,status").endsWith("<visit_reason>面试</visit_reason><status>2</status></visitor_info></VisitorManager>"));
		// Update queues 3 then 7 for the enrollment device.
		assertEquals("3,7", queued(mark, ENROLL));
	}

	@Test
	public void clearTemplatesDeletesTheFolderUnderSaveRoot() throws Exception {
		long id = add("访客丙", "<template>" + b64("face " + RUN) + "</template><template_url>1.dat</template_url>");
		// Visitor files go under a 1_<id> folder, where staff files use 2_<id>.
		assertTrue(saved("/upLoad/Template/1_" + id + "/1.dat").isFile());
		long mark = mark();
		assertEquals("true", tag(op("ClearTemplates", id, ""), "result"));
		assertFalse(saved("/upLoad/Template/1_" + id).exists());
		// The folder goes and type 14 is queued, as for staff.
		assertEquals("14", queued(mark, ENROLL));
	}

	@Test
	public void deleteMarksAndQueuesDelete() throws Exception {
		long id = add("访客丁", "");
		long mark = mark();
		assertEquals("true", tag(op("Delete", id, ""), "result"));
		assertEquals("-1", tag(visitor(id, "status"), "status"));
		// Delete marks the row -1 and queues 12.
		assertEquals("12", queued(mark, ENROLL));
	}

	@Test
	public void sealUnsealLogout() throws Exception {
		long id = add("访客戊", "");
		long mark = mark();
		assertEquals("true", tag(op("Seal", id, ""), "result"));
		assertEquals("true", tag(op("Unseal", id, ""), "result"));
		assertEquals("true", tag(op("Logout", id, ""), "result"));
		assertEquals("8", tag(visitor(id, "status"), "status"));
		// Seal and Logout each queue 12; Unseal queues only 7, where staff also get 3; the final
		// status is 8.
		assertEquals("12,7,12", queued(mark, ENROLL));
	}

	@Test
	public void autoSealSealsOnlyTheExpired() throws Exception {
		long expired = add("过期丙", "<expire_time>2001-01-01 00:00:00</expire_time>");
		long valid = add("有效丁", "<expire_time>2099-01-01 00:00:00</expire_time>");
		String answer = post("/VisitorManager/AutoSeal", "<VisitorManager><AutoSeal/></VisitorManager>");
		// The answer lists the sealed visitors as visitor_info elements, and the framed id list is
		// matched as in the staff test.
		assertTrue(answer, answer.contains("<visitor_info><id>") && (", " + tag(answer, "id") + ",").contains(", " + expired + ","));
		assertEquals("-2", tag(visitor(expired, "status"), "status"));
		assertEquals("1", tag(visitor(valid, "status"), "status"));
	}

	@Test
	public void autoSealClearingThePinDeletesTheOldPin() throws Exception {
		long expired = add("过期戊", "<expire_time>2001-01-01 00:00:00</expire_time>");
		String pin = tag(visitor(expired, "person_number"), "person_number");
		long mark = mark();
		post("/VisitorManager/AutoSeal", "<VisitorManager><AutoSeal><AutoClearColumns>person_number</AutoClearColumns></AutoSeal></VisitorManager>");
		// The cleared PIN is gone from the row, yet the delete command still carries the old one.
		assertEquals(null, tag(visitor(expired, "id,person_number"), "person_number"));
		String commands = rows("send_down", "command", "id > " + mark + " and device_number = '" + ENROLL + "'");
		assertTrue(commands, commands.contains("<command>DATA DELETE USERINFO PIN=" + pin + "</command>"));
	}

	@Test
	public void deviceGroupJobs() throws Exception {
		long id = add("访客己", "");
		// An empty list also answers true; the mark taken after it makes the join to groupId the
		// only one counted.
		assertEquals("true", tag(op("SetDeviceGroups", id, "<DeviceGroupIDs></DeviceGroupIDs>"), "result"));
		long mark = mark();
		assertEquals("true", tag(op("SetDeviceGroups", id, "<DeviceGroupIDs>" + groupId + "</DeviceGroupIDs>"), "result"));
		// Joining groupId queues 7 for FACE.
		assertEquals("7", queued(mark, FACE));
		assertEquals(String.valueOf(groupId), tag(op("GetDeviceGroups", id, "<IdOnly>true</IdOnly>"), "id"));
		assertEquals(FACE, tag(op("GetFaceDevices", id, ""), "device_number"));
		assertEquals(String.valueOf(dcnId), tag(op("GetDCN200Devices", id, ""), "id"));
		String relation = tag(rows("visitor_device_group", "id", "status > 0 and visitor_id = " + id), "id");
		assertEquals("true", tag(post("/VisitorManager/UpdateDeviceGroups", "<VisitorManager><UpdateDeviceGroups><id>" + relation + "</id><visitor_id>" + id
				+ "</visitor_id><group_id>" + emptyGroupId + "</group_id></UpdateDeviceGroups></VisitorManager>"), "result"));
		assertEquals(String.valueOf(emptyGroupId), tag(op("GetDeviceGroups", id, "<IdOnly>true</IdOnly>"), "id"));
		// Here DeleteDeviceGroups takes the relation id, where the staff job takes the staff id.
		assertEquals("true", tag(post("/VisitorManager/DeleteDeviceGroups", "<VisitorManager><DeleteDeviceGroups><id>" + relation
				+ "</id></DeleteDeviceGroups></VisitorManager>"), "result"));
		assertEquals(null, tag(op("GetDeviceGroups", id, ""), "id"));
	}
}
