/*
 * Drives the device-group endpoint over HTTP through the shared person fixture, whose devices()
 * call runs once before the tests. The tests also read groupId, FACE, ENROLL and dcnId from that
 * fixture. One test walks a single group through add, update, query and each status job. Another
 * checks that SetPersonInfos queues work on the group's devices both for members added and for
 * members removed. The last reads a group's members and its bound devices back.
 */
package com.sylelia.face.test;

import static com.sylelia.face.test.PersonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of /DeviceGroupManager and the member diff of SetPersonInfos. */
public class DeviceGroupManagerTest {

	@BeforeClass
	public static void setUp() throws Exception {
		devices();
	}

	static String op(String op, long id, String extra) throws Exception {
		return post("/DeviceGroupManager/" + op, "<DeviceGroupManager><" + op + "><id>" + id + "</id>" + extra + "</" + op + "></DeviceGroupManager>");
	}

	static String group(long id) throws Exception {
		return post("/DeviceGroupManager/Query", "<DeviceGroupManager><Query><SelectColumns>name,remark,status</SelectColumns><Filter>id=" + id
				+ "</Filter></Query></DeviceGroupManager>");
	}

	@Test
	public void addUpdateQuerySealUnsealLogoutDelete() throws Exception {
		long id = id(post("/DeviceGroupManager/Add", "<DeviceGroupManager><Add><name>东门</name><remark>旧</remark></Add></DeviceGroupManager>"));
		// Two Update elements in one post answer one result each, in order, and the second has no
		// id so it answers false. The regex strips any XML declaration so the whole answer can be
		// compared as text.
		assertEquals("<DeviceGroupManager><Update><result>true</result></Update><Update><result>false</result></Update></DeviceGroupManager>",
				post("/DeviceGroupManager/Update", "<DeviceGroupManager><Update><id>" + id + "</id><name>东门二</name><AutoClearColumns>remark</AutoClearColumns></Update>"
						+ "<Update><name>无</name></Update></DeviceGroupManager>").replaceAll("<\\?.*?\\?>", ""));
		// AutoClearColumns emptied remark, so the queried group shows only name and status, with
		// status 1 after the add.
		assertTrue(group(id).contains("<device_group><name>东门二</name><status>1</status></device_group>"));
		// Each job paired with the status it must leave; the steps run in this order on the same
		// group, so each starts from the status the previous one left.
		String[][] steps = { { "Seal", "-2" }, { "Unseal", "4" }, { "Logout", "8" }, { "Delete", "-1" } };
		for (String[] step : steps) {
			assertTrue(op(step[0], id, "").contains("<result>true</result>"));
			assertEquals(step[1], tag(group(id), "status"));
		}
	}

	@Test
	public void setPersonInfosQueuesForAddedAndRemovedMembers() throws Exception {
		long g = id(post("/DeviceGroupManager/Add", "<DeviceGroupManager><Add><name>成员组</name></Add></DeviceGroupManager>"));
		// Replacing ENROLL's first character with 8 gives a different device number, so this face
		// device has a queue of its own to check.
		String face = "8" + ENROLL.substring(1);
		post("/FaceDeviceManager/Add", "<FaceDeviceManager><Add><name>人脸机二</name><device_number>" + face + "</device_number><device_group_id>" + g
				+ "</device_group_id></Add></FaceDeviceManager>");
		long a = StaffManagerTest.add("成员甲", ""), b = StaffManagerTest.add("成员乙", "");
		// mark() is taken before each SetPersonInfos so queued() reads only rows added since; two
		// added members give two entries on each device, "7,7".
		long mark = mark();
		op("SetPersonInfos", g, "<PersonIDs>" + a + "," + b + "</PersonIDs><PersonType>2</PersonType>");
		assertEquals("7,7", queued(mark, face));
		assertEquals("7,7", queued(mark, ENROLL));
		mark = mark();
		// Posting only b replaces the member list, and each device then gets a single entry, "12".
		op("SetPersonInfos", g, "<PersonIDs>" + b + "</PersonIDs><PersonType>2</PersonType>");
		assertEquals("12", queued(mark, face));
		assertEquals("12", queued(mark, ENROLL));
		// IdOnly answers ids only, and only b remains a member.
		assertEquals("[" + b + "]", all(op("GetPersonInfos", g, "<IdOnly>true</IdOnly><PersonType>2</PersonType>"), "id").toString());
	}

	@Test
	public void getPersonInfosAndDevicesOfAGroup() throws Exception {
		long v = VisitorManagerTest.add("成员丙", "");
		// PersonType 1 sets visitor members here; with IdOnly false the answer carries each
		// visitor's name as well.
		op("SetPersonInfos", groupId, "<PersonIDs>" + v + "</PersonIDs><PersonType>1</PersonType>");
		assertTrue(op("GetPersonInfos", groupId, "<IdOnly>false</IdOnly><PersonType>1</PersonType>").contains("<visitor_info><id>" + v + "</id><name>成员丙</name></visitor_info>"));
		assertEquals(FACE, tag(op("GetFaceDevices", groupId, ""), "device_number"));
		assertEquals(String.valueOf(dcnId), tag(op("GetDCN200Devices", groupId, ""), "id"));
	}
}
