/*
 * Exercises each /StaffManager job over HTTP against the PersonFixture devices, checking the staff
 * rows, the files under the save root and the send_down types queued for the enrollment and face
 * devices. Each test adds its own staff member and takes mark() just before the job under test, so
 * queued() shows only what that job added. A staff member reaches FACE only after SetDeviceGroups
 * puts them in groupId, while the enrollment device gets commands without any group.
 */
package com.sylelia.face.test;

import static com.sylelia.face.test.PersonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of /StaffManager, then the rules they rest on. */
public class StaffManagerTest {

	/**
	 * Counts adds in this JVM so each person number gets its own two-digit suffix.
	 */
	private static int seq;

	@BeforeClass
	public static void setUp() throws Exception {
		devices();
	}

	/** Adds a staff member with a run-unique PIN and the given extra elements; answers the id. */
	static long add(String name, String extra) throws Exception {
		// For PIN 123456 and the third add the number is 112345603; the leading 1 keeps staff
		// numbers apart from visitor numbers, which start with 2.
		return id(post("/StaffManager/Add", "<StaffManager><Add><name>" + name + "</name><person_number>1" + PIN + String.format("%02d", ++seq)
				+ "</person_number>" + extra + "</Add></StaffManager>"));
	}

	static String op(String op, long id, String extra) throws Exception {
		// Wraps the id and any extra elements in an element named after the job and posts it to
		// that job's path.
		return post("/StaffManager/" + op, "<StaffManager><" + op + "><id>" + id + "</id>" + extra + "</" + op + "></StaffManager>");
	}

	static String staff(long id, String columns) throws Exception {
		return post("/StaffManager/Query", "<StaffManager><Query><SelectColumns>" + columns + "</SelectColumns><Filter>id=" + id + "</Filter></Query></StaffManager>");
	}

	@Test
	public void addSavesPhotoAndTemplateAndQueuesUser() throws Exception {
		long mark = mark();
		long id = add("张三", "<photo>" + b64("photo " + RUN) + "</photo><template>" + b64("face " + RUN) + "</template><template_url>1.dat</template_url>");
		// Staff files go under a 2_<id> folder: the photo is named after the id, and the template
		// takes the name given in template_url.
		assertTrue(saved("/upLoad/photo/2_" + id + "/" + id + ".jpg").isFile());
		assertTrue(saved("/upLoad/Template/2_" + id + "/1.dat").isFile());
		assertEquals("/upLoad/photo/2_" + id + "/" + id + ".jpg", tag(staff(id, "photo_url"), "photo_url"));
		// Adding queues types 3, 7 and 8 for the enrollment device, in that order.
		assertEquals("3,7,8", queued(mark, ENROLL));
		assertTrue(rows("send_down", "command", "id > " + mark + " and send_down_type = 7").contains("Name=张三"));
		// An Add with no Add element answers the text null as its result.
		assertEquals("null", tag(post("/StaffManager/Add", "<StaffManager/>"), "result"));
	}

	@Test
	public void addLinksFilesThatAlreadyHoldTheSameBytes() throws Exception {
		// files left by an earlier database under the id the next person gets
		long next = add("周一", "") + 1;
		// The next id is taken as one past the one just added, and files holding the bytes the
		// next add sends are written there first.
		for (String path : new String[] { "/upLoad/photo/2_" + next + "/" + next + ".jpg", "/upLoad/Template/2_" + next + "/1.dat" }) {
			saved(path).getParentFile().mkdirs();
			Files.write(saved(path).toPath(), "same".getBytes("UTF-8"));
		}
		long id = add("周二", "<photo>" + b64("same") + "</photo><template>" + b64("same") + "</template><template_url>1.dat</template_url>");
		// Confirms no other staff row came in between, so the files written above really sit in
		// this person's folders.
		assertEquals(next, id);
		assertEquals("/upLoad/photo/2_" + id + "/" + id + ".jpg", tag(staff(id, "photo_url"), "photo_url"));
		// template_url holds the template folder, ending in a slash, not the file name.
		assertEquals("/upLoad/Template/2_" + id + "/", tag(staff(id, "template_url"), "template_url"));
	}

	@Test
	public void searchFaceTemplateReadsWhereAddWrote() throws Exception {
		long id = add("李四", "<template>" + b64("face " + RUN) + "</template><template_url>5.dat</template_url>");
		int[] status = new int[1];
		// The job takes the bare id as text/plain; the template's name 5.dat gives id 5 in the
		// answer.
		String answer = new String(TestServer.post("/StaffManager/searchFaceTemplate", "text/plain", String.valueOf(id), status), "UTF-8");
		assertTrue(answer, answer.contains("<tmp><id>5</id><face>" + b64("face " + RUN) + "</face></tmp>"));
	}

	@Test
	public void updateTakesTemplateFromDeviceAndSendsItToTheOthers() throws Exception {
		long id = add("王五", "");
		// Joining groupId first makes FACE a target; the mark is taken afterwards so the commands
		// from that join are not counted.
		op("SetDeviceGroups", id, "<DeviceGroupIDs>" + groupId + "</DeviceGroupIDs>");
		long mark = mark();
		// The template comes from the enrollment device (deviceId enrollId, upload_device_type
		// 107).
		String answer = op("Update", id, "<template>" + b64("kf " + RUN) + "</template><template_url>11.dat</template_url><upload_type>3</upload_type>"
				+ "<upload_device_type>107</upload_device_type><deviceId>" + enrollId + "</deviceId><deviceType>2</deviceType><host>127.0.0.1</host><port>5005</port>");
		assertEquals("true", tag(answer, "result"));
		// It is stored under KF107 and sent on as type 11 to FACE, but not back to the enrollment
		// device it came from.
		assertTrue(saved("/upLoad/Template/2_" + id + "/KF107/11.dat").isFile());
		assertEquals("11", queued(mark, FACE));
		assertEquals("", queued(mark, ENROLL));
	}

	@Test
	public void clearTemplatesDeletesTheFolderUnderSaveRoot() throws Exception {
		long id = add("赵六", "<template>" + b64("face " + RUN) + "</template><template_url>1.dat</template_url>");
		long mark = mark();
		assertEquals("true", tag(op("ClearTemplates", id, ""), "result"));
		// The whole 2_<id> folder goes, template_url is emptied and type 14 is queued for the
		// enrollment device.
		assertFalse(saved("/upLoad/Template/2_" + id).exists());
		assertEquals(null, tag(staff(id, "id,template_url"), "template_url"));
		assertEquals("14", queued(mark, ENROLL));
	}

	@Test
	public void deleteMarksAndQueuesDelete() throws Exception {
		long id = add("孙七", "");
		long mark = mark();
		assertEquals("true", tag(op("Delete", id, ""), "result"));
		// Delete marks the row -1 rather than removing it, and queues type 12.
		assertEquals("-1", tag(staff(id, "status"), "status"));
		assertEquals("12", queued(mark, ENROLL));
		// Without an id the job answers false.
		assertEquals("false", tag(post("/StaffManager/Delete", "<StaffManager><Delete/></StaffManager>"), "result"));
	}

	@Test
	public void queryAndGetPersonInfos() throws Exception {
		long id = add("周八", "<duty>门卫</duty>");
		assertTrue(staff(id, "name,duty").contains("<staff_info><name>周八</name><duty>门卫</duty></staff_info>"));
		// Staff rows answer person_type 2 here, so the filter on it finds this person.
		String persons = post("/StaffManager/getPersonInfos", "<StaffManager><GetPersonInfos><SelectColumns>person_type,name</SelectColumns><Filter>person_type=2 and id="
				+ id + "</Filter></GetPersonInfos></StaffManager>");
		assertTrue(persons, persons.contains("<person_info><person_type>2</person_type><name>周八</name></person_info>"));
	}

	@Test
	public void sealUnsealLogout() throws Exception {
		long id = add("吴九", "");
		long mark = mark();
		assertEquals("true", tag(op("Seal", id, ""), "result"));
		assertEquals("-2", tag(staff(id, "status"), "status"));
		assertEquals("true", tag(op("Unseal", id, ""), "result"));
		assertEquals("4", tag(staff(id, "status"), "status"));
		assertEquals("true", tag(op("Logout", id, ""), "result"));
		assertEquals("8", tag(staff(id, "status"), "status"));
		// Seal gives -2 and queues 12; Unseal gives 4 and queues 3 then 7; Logout gives 8 and
		// queues 12.
		assertEquals("12,3,7,12", queued(mark, ENROLL));
	}

	@Test
	public void deviceGroupJobs() throws Exception {
		long id = add("郑十", "");
		assertEquals("true", tag(op("SetDeviceGroups", id, "<DeviceGroupIDs>" + groupId + "</DeviceGroupIDs>"), "result"));
		assertEquals(String.valueOf(groupId), tag(op("GetDeviceGroups", id, "<IdOnly>true</IdOnly>"), "id"));
		// GetFaceDevices finds FACE through groupId, and GetDCN200Devices finds dcnId through the
		// face device's link.
		assertEquals(FACE, tag(op("GetFaceDevices", id, ""), "device_number"));
		assertEquals(String.valueOf(dcnId), tag(op("GetDCN200Devices", id, ""), "id"));
		// The relation row is the active link between this person and groupId, the one with status
		// above 0.
		String relation = tag(rows("staff_device_group", "id", "status > 0 and staff_id = " + id), "id");
		assertEquals("true", tag(post("/StaffManager/UpdateDeviceGroups", "<StaffManager><UpdateDeviceGroups><id>" + relation + "</id><staff_id>" + id
				+ "</staff_id><group_id>" + emptyGroupId + "</group_id></UpdateDeviceGroups></StaffManager>"), "result"));
		// UpdateDeviceGroups has moved that relation to emptyGroupId.
		assertEquals(String.valueOf(emptyGroupId), tag(op("GetDeviceGroups", id, "<IdOnly>true</IdOnly>"), "id"));
		assertEquals("true", tag(op("DeleteDeviceGroups", id, ""), "result"));
		assertEquals(null, tag(op("GetDeviceGroups", id, ""), "id"));
	}

	@Test
	public void setDeviceGroupsSendsToAddedGroupsAndDeletesFromRemovedOnes() throws Exception {
		long id = add("陈一", "");
		long mark = mark();
		// Of the two groups only groupId holds a face device, so FACE gets a single type 7.
		op("SetDeviceGroups", id, "<DeviceGroupIDs>" + groupId + "," + emptyGroupId + "</DeviceGroupIDs>");
		assertEquals("7", queued(mark, FACE));
		assertEquals(2, all(op("GetDeviceGroups", id, "<IdOnly>true</IdOnly>"), "id").size());
		mark = mark();
		// Dropping groupId queues 12 for FACE and nothing for the enrollment device.
		op("SetDeviceGroups", id, "<DeviceGroupIDs>" + emptyGroupId + "</DeviceGroupIDs>");
		assertEquals("12", queued(mark, FACE));
		assertEquals("", queued(mark, ENROLL));
		mark = mark();
		// Leaving no group at all queues 12 for the enrollment device.
		op("SetDeviceGroups", id, "<DeviceGroupIDs></DeviceGroupIDs>");
		assertEquals("12", queued(mark, ENROLL));
	}

	@Test
	public void autoSealSealsOnlyTheExpiredAndActsOnEachOfThem() throws Exception {
		long expired = add("过期甲", "<expire_time>2001-01-01 00:00:00</expire_time>");
		long valid = add("有效乙", "<expire_time>2099-01-01 00:00:00</expire_time>");
		op("SetDeviceGroups", expired, "<DeviceGroupIDs>" + groupId + "</DeviceGroupIDs>");
		long mark = mark();
		// Putting group_id among AutoClearColumns makes the seal drop the member's groups as well.
		String answer = post("/StaffManager/AutoSeal", "<StaffManager><AutoSeal><AutoClearColumns>group_id</AutoClearColumns></AutoSeal></StaffManager>");
		// Ids may be listed as "41, 42"; framing them as ", 41, 42," lets ", 42," match only a
		// whole id.
		assertTrue(answer, (", " + tag(answer, "id") + ",").contains(", " + expired + ","));
		assertEquals("-2", tag(staff(expired, "status"), "status"));
		// A member added with no status reads 1, and one not yet expired keeps it.
		assertEquals("1", tag(staff(valid, "status"), "status"));
		// Sealing the expired member, who was in groupId, queues 12 for FACE.
		assertEquals("12", queued(mark, FACE));
		assertEquals(null, tag(op("GetDeviceGroups", expired, ""), "id"));
	}

	@Test
	public void autoClearColumnsWithGroupIdClearsColumnsAndGroups() throws Exception {
		long id = add("林二", "<remark>备注</remark>");
		op("SetDeviceGroups", id, "<DeviceGroupIDs>" + groupId + "</DeviceGroupIDs>");
		assertEquals("true", tag(op("Seal", id, "<AutoClearColumns>group_id,remark</AutoClearColumns>"), "result"));
		assertEquals(null, tag(staff(id, "id,remark"), "remark"));
		// The staff_device_group row is marked -2 instead of being removed.
		assertEquals("-2", tag(rows("staff_device_group", "status", "staff_id = " + id), "status"));
	}

	@Test
	public void sealClearingThePinAloneDeletesTheOldPin() throws Exception {
		long id = add("黄五", "");
		// Read before the seal, since clearing person_number empties it.
		String pin = tag(staff(id, "person_number"), "person_number");
		long mark = mark();
		assertEquals("true", tag(op("Seal", id, "<AutoClearColumns>person_number</AutoClearColumns>"), "result"));
		String commands = rows("send_down", "command", "id > " + mark + " and device_number = '" + ENROLL + "'");
		// The delete command still carries the PIN the person had before the clear.
		assertTrue(commands, commands.contains("<command>DATA DELETE USERINFO PIN=" + pin + "</command>"));
		long expired = add("黄六", "<expire_time>2001-01-01 00:00:00</expire_time>");
		pin = tag(staff(expired, "person_number"), "person_number");
		mark = mark();
		// AutoSeal with the same clear sends the same delete.
		post("/StaffManager/AutoSeal", "<StaffManager><AutoSeal><AutoClearColumns>person_number</AutoClearColumns></AutoSeal></StaffManager>");
		commands = rows("send_down", "command", "id > " + mark + " and device_number = '" + ENROLL + "'");
		assertTrue(commands, commands.contains("<command>DATA DELETE USERINFO PIN=" + pin + "</command>"));
	}

	@Test
	public void deletedFaceDeviceGetsNoMorePersonCommands() throws Exception {
		long group = id(post("/DeviceGroupManager/Add", "<DeviceGroupManager><Add><name>后门" + RUN + "</name></Add></DeviceGroupManager>"));
		// A third device number built from the same digits, kept apart from ENROLL and FACE.
		String number = "8" + ENROLL.substring(1);
		long face = id(post("/FaceDeviceManager/Add", "<FaceDeviceManager><Add><name>后门人脸机</name><device_number>" + number
				+ "</device_number><device_group_id>" + group + "</device_group_id></Add></FaceDeviceManager>"));
		long staff = add("刘三", ""), visitor = VisitorManagerTest.add("访客丁", "");
		op("SetDeviceGroups", staff, "<DeviceGroupIDs>" + group + "</DeviceGroupIDs>");
		VisitorManagerTest.op("SetDeviceGroups", visitor, "<DeviceGroupIDs>" + group + "</DeviceGroupIDs>");
		assertEquals(number, tag(op("GetFaceDevices", staff, ""), "device_number"));
		// The face device is deleted before the mark, so only the updates below could queue
		// commands for it.
		post("/FaceDeviceManager/Delete", "<FaceDeviceManager><Delete><id>" + face + "</id></Delete></FaceDeviceManager>");
		long mark = mark();
		op("Update", staff, "<name>刘四</name>");
		VisitorManagerTest.op("Update", visitor, "<name>访客戊</name>");
		// Updates to both persons queue nothing for the deleted device, and neither person's
		// GetFaceDevices lists it any longer.
		assertEquals("", queued(mark, number));
		assertEquals(null, tag(op("GetFaceDevices", staff, ""), "device_number"));
		assertEquals(null, tag(VisitorManagerTest.op("GetFaceDevices", visitor, ""), "device_number"));
	}
}
