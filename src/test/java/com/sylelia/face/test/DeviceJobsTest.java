/*
 * Exercises every job of the enrollment-device, face-device, DCN-200 and recognition-history
 * endpoints as a client posts them, then reads the outcome straight from the database through the
 * Spring DataSource. post wraps the inner XML in the endpoint's root element and all pulls element
 * texts out of the answer. row and commands read the stored record and the send_down queue. number
 * hands out fresh device numbers and PINs so tests do not share rows. The history tests also stand
 * up a local socket in the role of a DCN-200 controller to capture the frame that a pass sends.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtaza.framework.spring.SpringContextHolder;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Each job of /EnrollDeviceManager, /FaceDeviceManager, /DCN200DeviceManager and /IdentifyHistoryManager,
 * posted as a client does, checked against the tables and the send_down queue.
 */
public class DeviceJobsTest {

	/**
	 * Short names for the four endpoint roots, also imported by DeviceRulesTest.
	 */
	static final String E = "EnrollDeviceManager", F = "FaceDeviceManager", D = "DCN200DeviceManager", H = "IdentifyHistoryManager";
	/**
	 * The counter starts at a point shifted by the clock, so numbers from one run are unlikely to
	 * match rows left by an earlier one; each call takes the next value.
	 */
	private static final AtomicLong NUMBERS = new AtomicLong(1000000 + System.nanoTime() % 8000000);

	@BeforeClass
	public static void start() throws Exception {
		// Starts the shared test server before any job is posted.
		TestServer.url();
	}

	static String post(String root, String op, String inner) throws Exception {
		// The path is /root/op and the body is inner wrapped in <root>, so several elements of one
		// job can go in a single post.
		return TestServer.postXml("/" + root + "/" + op, "<" + root + ">" + inner + "</" + root + ">");
	}

	static List<String> all(String xml, String tag) {
		List<String> found = new ArrayList<String>();
		// Matches only elements whose text holds no child element, in order of appearance. A tag
		// absent from the answer gives an empty list, and callers taking get(0) then fail with an
		// IndexOutOfBoundsException.
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	static JdbcTemplate db() {
		// A new JdbcTemplate over the program's own DataSource each call, so the tests read the
		// same database the jobs write.
		return new JdbcTemplate(SpringContextHolder.getBean(DataSource.class));
	}

	static Map<String, Object> row(String table, String id) {
		// queryForMap needs exactly one row, so a missing id throws rather than answering null.
		// Values come back in the column's own types, hence the int comparisons below.
		return db().queryForMap("select * from " + table + " where id = ?", Long.valueOf(id));
	}

	static List<String> commands(String number) {
		// Ordered by id so the list shows commands in the order they were queued for that device
		// number.
		return db().queryForList("select command from send_down where device_number = ? order by id", String.class, number);
	}

	static String number() {
		return String.valueOf(NUMBERS.incrementAndGet());
	}

	/** Adds a device (enroll or face) with a fresh number and the extra elements; answers its id. */
	static String device(String root, String name, String number, String extra) throws Exception {
		return all(post(root, "Add", "<Add><name>" + name + "</name><ip>127.0.0.1</ip><port>7005</port><device_number>" + number
				+ "</device_number>" + extra + "</Add>"), "id").get(0);
	}

	static String dcn(String name, int port) throws Exception {
		// device_type_id is fixed at 1 and only the port varies, so a test can point the
		// controller at a socket of its own.
		return all(post(D, "Add", "<Add><name>" + name + "</name><ip>127.0.0.1</ip><port>" + port + "</port><device_type_id>1</device_type_id></Add>"), "id").get(0);
	}

	static String staff(String name, String pin) throws Exception {
		// The Add answer carries the new person's id in its result element, which callers pass on
		// as personId. The expiry lies in 2030, so the person is not expired when sent down.
		return all(TestServer.postXml("/StaffManager/Add", "<StaffManager><Add><name>" + name + "</name><person_number>" + pin
				+ "</person_number><expire_time>2030-12-31 23:59:59</expire_time></Add></StaffManager>"), "result").get(0);
	}

	static String history(String number, String pin, String card, String time) {
		// One history Add element with device_id 1, device_type 3, person name 王五 and valid_result
		// 0; callers vary the device number, PIN, card and time.
		return "<Add><device_id>1</device_id><device_type>3</device_type><device_number>" + number + "</device_number><person_number>" + pin
				+ "</person_number><person_name>王五</person_name><card_number>" + card + "</card_number><valid_result>0</valid_result><create_time>"
				+ time + "</create_time></Add>";
	}

	// ---- enrollment devices

	@Test
	public void enrollAdd() throws Exception {
		// Two Add elements in one post answer two ids in the same order.
		List<String> ids = all(post(E, "Add", "<Add><name>前台注册机</name><device_number>" + number() + "</device_number></Add>"
				+ "<Add><name>后门注册机</name><device_number>" + number() + "</device_number></Add>"), "id");
		assertEquals(2, ids.size());
		assertEquals("后门注册机", row("enroll_device", ids.get(1)).get("name"));
		// A new device starts with status 1.
		assertEquals(1, row("enroll_device", ids.get(1)).get("status"));
	}

	@Test
	public void enrollUpdate() throws Exception {
		String id = device(E, "注册机甲", number(), "<adress>一楼</adress>");
		// The trailing empty Update has no id and gives the second result, false.
		String answer = post(E, "Update", "<Update><id>" + id + "</id><name>注册机乙</name><AutoClearColumns>adress</AutoClearColumns></Update><Update/>");
		assertEquals("[true, false]", all(answer, "result").toString());
		assertEquals("注册机乙", row("enroll_device", id).get("name"));
		// AutoClearColumns sets the named column to null.
		assertNull(row("enroll_device", id).get("adress"));
	}

	@Test
	public void enrollDelete() throws Exception {
		String n = number(), id = device(E, "待删注册机", n, "");
		assertTrue(post(E, "Delete", "<Delete><id>" + id + "</id></Delete>").contains("<result>true</result>"));
		// Delete only marks the row with status -1, and it queues one CLEAR DATA for the device's
		// number.
		assertEquals(-1, row("enroll_device", id).get("status"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void enrollQuery() throws Exception {
		String n = number();
		device(E, "查询注册机", n, "");
		String answer = post(E, "Query", "<Query><SelectColumns>name,device_number</SelectColumns><Filter>device_number='" + n + "'</Filter></Query>");
		assertTrue(answer, answer.contains("<enroll_device><name>查询注册机</name><device_number>" + n + "</device_number></enroll_device>"));
	}

	@Test
	public void enrollUnseal() throws Exception {
		String id = device(E, "启封注册机", number(), "");
		assertTrue(post(E, "Unseal", "<Unseal><id>" + id + "</id></Unseal>").contains("<result>true</result>"));
		// Unseal leaves status 4; seal, logout and delete leave -2, 8 and -1 in the tests below.
		assertEquals(4, row("enroll_device", id).get("status"));
	}

	@Test
	public void enrollSeal() throws Exception {
		String n = number(), id = device(E, "封存注册机", n, "<remark>备注</remark>");
		// Seal both nulls the listed columns and queues CLEAR DATA, as delete does.
		post(E, "Seal", "<Seal><id>" + id + "</id><AutoClearColumns>remark</AutoClearColumns></Seal>");
		assertEquals(-2, row("enroll_device", id).get("status"));
		assertNull(row("enroll_device", id).get("remark"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void enrollLogout() throws Exception {
		String id = device(E, "注销注册机", number(), "");
		post(E, "Logout", "<Logout><id>" + id + "</id></Logout>");
		assertEquals(8, row("enroll_device", id).get("status"));
	}

	@Test
	public void enrollGetPersonInfos() throws Exception {
		String pin = number();
		staff("赵六", pin);
		// The filter picks the staff member by PIN across all persons, not by device.
		String answer = post(E, "GetPersonInfos", "<GetPersonInfos><SelectColumns>name</SelectColumns><Filter>person_number='" + pin + "'</Filter></GetPersonInfos>");
		assertTrue(answer, answer.contains("<person_info><name>赵六</name></person_info>"));
	}

	@Test
	public void enrollReboot() throws Exception {
		String n = number(), id = device(E, "重启注册机", n, "");
		assertTrue(post(E, "Reboot", "<Clear><id>" + id + "</id></Clear>").contains("<result>true</result>"));
		// The job queues Reboot for the device whose id is given.
		assertEquals("[Reboot]", commands(n).toString());
	}

	@Test
	public void enrollClear() throws Exception {
		String n = number(), id = device(E, "清空注册机", n, "");
		assertTrue(post(E, "Clear", "<Clear><id>" + id + "</id></Clear>").contains("<result>true</result>"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void enrollSendDown() throws Exception {
		String n = number(), id = device(E, "下发注册机", n, "");
		// Passwd is empty and Card is decimal; the answer holds exactly one result.
		String answer = post(E, "SendDown", "<SendDown><id>" + id + "</id><PIN>88</PIN><Name>张三</Name><Pri>0</Pri><Passwd></Passwd><Card>3786556906</Card>"
				+ "<Valid_Type>4</Valid_Type><Expire_Time>2030-12-31 23:59:59</Expire_Time><Person_Type>2</Person_Type><Person_Id>1</Person_Id></SendDown>");
		assertEquals(1, all(answer, "result").size());
		// The command joins the fields with tabs. VerifyStyle is Valid_Type plus 128 in both
		// send-down tests (4 gives 132, 15 gives 143), and Card is the number in hex inside
		// brackets, so 3786556906 becomes E1B245EA.
		assertEquals("[DATA UPDATE USERINFO PIN=88\tName=张三\tPri=0\tPasswd=\tVerifyStyle=132\tCard=[E1B245EA]]", commands(n).toString());
	}

	@Test
	public void enrollUploadHistory() throws Exception {
		String n = number();
		String times = "<startTime>2026-12-01 00:00:00</startTime><endTime>2026-12-02 00:00:00</endTime></UploadHistory>";
		// The device number belongs to no added device, and the command is queued under it anyway.
		assertTrue(post(E, "UploadHistory", "<UploadHistory><device_number>" + n + "</device_number>" + times).contains("<result>true</result>"));
		// The range travels as given, with a tab and then a space before EndTime.
		assertEquals("[DATA QUERY ATTLOG StartTime=2026-12-01 00:00:00\t EndTime=2026-12-02 00:00:00]", commands(n).toString());
		// an empty device number is refused
		assertTrue(post(E, "UploadHistory", "<UploadHistory><device_number></device_number>" + times).contains("<result>false</result>"));
	}

	@Test
	public void enrollUploadPersonInfo() throws Exception {
		String n = number(), pin = number(), person = staff("孙七", pin);
		post(E, "UploadPersonInfo", "<UploadPersonInfo><device_number>" + n + "</device_number><personId>" + person + "</personId><personType>2</personType></UploadPersonInfo>");
		// Two queries are queued in order, user info then picture, both for the PIN of the person
		// named by personId.
		assertEquals("[DATA QUERY USERINFO PIN=" + pin + ", DATA QUERY USERPIC PIN=" + pin + "]", commands(n).toString());
	}

	@Test
	public void enrollClearDeviceInfo() throws Exception {
		String n = number();
		device(E, "清除注册机", n, "");
		// Here the device is picked by device_number, not by id.
		assertTrue(post(E, "ClearDeviceInfo", "<Clear><device_number>" + n + "</device_number></Clear>").contains("<result>true</result>"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	// ---- face devices

	@Test
	public void faceAdd() throws Exception {
		List<String> ids = all(post(F, "Add", "<Add><name>大厅识别机</name><device_number>" + number() + "</device_number><valid_type>4</valid_type></Add>"
				+ "<Add><name>二楼识别机</name><device_number>" + number() + "</device_number></Add>"), "id");
		assertEquals(2, ids.size());
		assertEquals("大厅识别机", row("face_device", ids.get(0)).get("name"));
		// valid_type from the Add is stored as given.
		assertEquals(4, row("face_device", ids.get(0)).get("valid_type"));
	}

	@Test
	public void faceUpdate() throws Exception {
		String id = device(F, "识别机甲", number(), "<remark>旧</remark>");
		// The update changes valid_type and nulls remark in one job.
		post(F, "Update", "<Update><id>" + id + "</id><valid_type>15</valid_type><AutoClearColumns>remark</AutoClearColumns></Update>");
		assertEquals(15, row("face_device", id).get("valid_type"));
		assertNull(row("face_device", id).get("remark"));
	}

	@Test
	public void faceDelete() throws Exception {
		String n = number(), id = device(F, "待删识别机", n, "");
		assertTrue(post(F, "Delete", "<Delete><id>" + id + "</id></Delete>").contains("<result>true</result>"));
		assertEquals(-1, row("face_device", id).get("status"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void faceQuery() throws Exception {
		String n = number();
		device(F, "查询识别机", n, "");
		assertTrue(post(F, "Query", "<Query><SelectColumns>name</SelectColumns><Filter>device_number='" + n + "'</Filter></Query>")
				.contains("<face_device><name>查询识别机</name></face_device>"));
	}

	@Test
	public void faceUnseal() throws Exception {
		String id = device(F, "启封识别机", number(), "");
		post(F, "Unseal", "<Unseal><id>" + id + "</id></Unseal>");
		assertEquals(4, row("face_device", id).get("status"));
	}

	@Test
	public void faceSeal() throws Exception {
		String n = number(), id = device(F, "封存识别机", n, "");
		post(F, "Seal", "<Seal><id>" + id + "</id></Seal>");
		assertEquals(-2, row("face_device", id).get("status"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void faceGetPersonInfos() throws Exception {
		String group = all(TestServer.postXml("/DeviceGroupManager/Add", "<DeviceGroupManager><Add><name>识别组</name></Add></DeviceGroupManager>"), "id").get(0);
		String person = staff("周八", number());
		// The staff member joins the group and the device added next sits in it, so the device's
		// GetPersonInfos finds the person through the group.
		TestServer.postXml("/StaffManager/SetDeviceGroups", "<StaffManager><SetDeviceGroups><id>" + person + "</id><DeviceGroupIDs>" + group
				+ "</DeviceGroupIDs></SetDeviceGroups></StaffManager>");
		String id = device(F, "组识别机", number(), "<device_group_id>" + group + "</device_group_id>");
		String answer = post(F, "GetPersonInfos", "<GetPersonInfos><id>" + id + "</id><SelectColumns>name,person_type</SelectColumns></GetPersonInfos>");
		// A staff member is answered with person_type 2.
		assertTrue(answer, answer.contains("<person_info><name>周八</name><person_type>2</person_type></person_info>"));
	}

	@Test
	public void faceClear() throws Exception {
		String n = number(), id = device(F, "清空识别机", n, "");
		assertTrue(post(F, "Clear", "<Clear><id>" + id + "</id></Clear>").contains("<result>true</result>"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	@Test
	public void faceReboot() throws Exception {
		String n = number(), id = device(F, "重启识别机", n, "");
		assertTrue(post(F, "Reboot", "<Reboot><id>" + id + "</id></Reboot>").contains("<result>true</result>"));
		assertEquals("[Reboot]", commands(n).toString());
	}

	@Test
	public void faceSendDown() throws Exception {
		String n = number(), id = device(F, "下发识别机", n, "");
		post(F, "SendDown", "<SendDown><id>" + id + "</id><PIN>99</PIN><Name>李四</Name><Pri>0</Pri><Passwd>1</Passwd><Card>12345</Card>"
				+ "<Valid_Type>15</Valid_Type><Expire_Time>2030-12-31 23:59:59</Expire_Time><Person_Type>2</Person_Type><Person_Id>1</Person_Id></SendDown>");
		// 12345 becomes 3039 in hex, and Valid_Type 15 becomes VerifyStyle 143.
		assertEquals("[DATA UPDATE USERINFO PIN=99\tName=李四\tPri=0\tPasswd=1\tVerifyStyle=143\tCard=[3039]]", commands(n).toString());
	}

	@Test
	public void faceUploadHistory() throws Exception {
		String n = number();
		post(F, "UploadHistory", "<UploadHistory><device_number>" + n + "</device_number><startTime>2026-12-01 00:00:00</startTime><endTime>2026-12-02 00:00:00</endTime></UploadHistory>");
		assertEquals("[DATA QUERY ATTLOG StartTime=2026-12-01 00:00:00\t EndTime=2026-12-02 00:00:00]", commands(n).toString());
	}

	@Test
	public void faceUploadPersonInfo() throws Exception {
		String n = number();
		// person id -1 asks for a reboot
		post(F, "UploadPersonInfo", "<UploadPersonInfo><device_number>" + n + "</device_number><personId>-1</personId><personType>2</personType></UploadPersonInfo>");
		assertEquals("[Reboot]", commands(n).toString());
	}

	@Test
	public void faceClearDeviceInfo() throws Exception {
		String n = number(), id = device(F, "清除识别机", n, "");
		// The face job takes the device id, where the enrollment one took its number.
		assertTrue(post(F, "ClearDeviceInfo", "<Clear><id>" + id + "</id></Clear>").contains("<result>true</result>"));
		assertEquals("[CLEAR DATA]", commands(n).toString());
	}

	// ---- DCN-200 controllers

	@Test
	public void dcnAdd() throws Exception {
		// The second Add has no ip or port and still gets an id.
		List<String> ids = all(post(D, "Add", "<Add><name>一号门</name><ip>127.0.0.1</ip><port>5000</port></Add><Add><name>二号门</name></Add>"), "id");
		assertEquals(2, ids.size());
		assertEquals("一号门", row("dcn200_device", ids.get(0)).get("name"));
		// port comes back as an int.
		assertEquals(5000, row("dcn200_device", ids.get(0)).get("port"));
	}

	@Test
	public void dcnUpdate() throws Exception {
		String id = dcn("三号门", 5000);
		post(D, "Update", "<Update><id>" + id + "</id><port>5002</port><AutoClearColumns>ip</AutoClearColumns></Update>");
		assertEquals(5002, row("dcn200_device", id).get("port"));
		// AutoClearColumns empties ip while port changes in the same job.
		assertNull(row("dcn200_device", id).get("ip"));
	}

	@Test
	public void dcnDelete() throws Exception {
		String id = dcn("待删门", 5000);
		post(D, "Delete", "<Delete><id>" + id + "</id></Delete>");
		assertEquals(-1, row("dcn200_device", id).get("status"));
	}

	@Test
	public void dcnQuery() throws Exception {
		String id = dcn("查询门", 5003);
		assertTrue(post(D, "Query", "<Query><SelectColumns>name,port</SelectColumns><Filter>id=" + id + "</Filter></Query>")
				.contains("<dcn200_device><name>查询门</name><port>5003</port></dcn200_device>"));
	}

	@Test
	public void dcnUnseal() throws Exception {
		String id = dcn("启封门", 5000);
		post(D, "Unseal", "<Unseal><id>" + id + "</id></Unseal>");
		assertEquals(4, row("dcn200_device", id).get("status"));
	}

	@Test
	public void dcnSeal() throws Exception {
		String id = dcn("封存门", 5000);
		post(D, "Seal", "<Seal><id>" + id + "</id></Seal>");
		assertEquals(-2, row("dcn200_device", id).get("status"));
	}

	@Test
	public void dcnLogout() throws Exception {
		String id = dcn("注销门", 5000);
		post(D, "Logout", "<Logout><id>" + id + "</id></Logout>");
		assertEquals(8, row("dcn200_device", id).get("status"));
	}

	@Test
	public void dcnGetFaceDevices() throws Exception {
		String id = dcn("联动门", 5000);
		// The face device is bound to the controller through dcn200_device_id, and that binding is
		// what GetFaceDevices answers.
		device(F, "联动识别机", number(), "<dcn200_device_id>" + id + "</dcn200_device_id>");
		String answer = post(D, "GetFaceDevices", "<GetFaceDevices><id>" + id + "</id></GetFaceDevices>");
		assertEquals("[联动识别机]", all(answer, "name").toString());
	}

	// ---- recognition history

	@Test
	public void historyAddSendsThePassFrame() throws Exception {
		// Filled by the listener thread with the 17 bytes the program sends, and read only after
		// the join.
		byte[] frame = new byte[17];
		String n = number();
		// Port 0 takes any free port; the controller added below is given it, so the program
		// connects here.
		try (ServerSocket door = new ServerSocket(0)) {
			Thread t = new Thread(() -> {
				// Accepts one connection, reads the full frame and echoes its first 16 bytes with
				// byte 16 set to F0, the reply that DeviceRulesTest shows SendDCN200Command
				// accepting.
				try (Socket c = door.accept()) {
					c.getInputStream().readNBytes(frame, 0, 17);
					byte[] reply = frame.clone();
					reply[16] = (byte) 0xF0;
					c.getOutputStream().write(reply);
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			t.start();
			// A type-3 face device bound to a controller at this socket's port; the history Add
			// for its number is what makes the program connect.
			device(F, "门口识别机", n, "<device_type_id>3</device_type_id><dcn200_device_id>" + dcn("前门", door.getLocalPort()) + "</dcn200_device_id>");
			// The Add answers the new history id in its result element.
			String id = all(post(H, "Add", history(n, "7", "3786556906", "2026-12-16 08:00:00")), "result").get(0);
			// Waits at most five seconds; if the program never connects, frame stays all zero and
			// the prefix check below fails.
			t.join(5000);
			assertEquals("王五", row("identify_history", id).get("person_name"));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : frame) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		// Six hex digits give the number's three bytes, which are sent low byte first: 1234567 is
		// 12D687 and goes out as 87D612.
		String dev = String.format("%06X", Long.parseLong(n));
		// 7E 0F, the device number's bytes reversed, the card, then the time, 0F (pass) and the checksum
		assertTrue(hex.toString(), hex.toString().startsWith("7E0F" + dev.substring(4) + dev.substring(2, 4) + dev.substring(0, 2) + "E1B245EA"));
		// Byte 15 is the pass flag, 0F, where a deny would put 00.
		assertEquals(0x0F, frame[15]);
	}

	@Test
	public void historyAddLogsAnUnreachableController() throws Exception {
		int port;
		// Opening and closing a server socket yields a port on which nothing listens once the
		// block ends.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		String n = number();
		device(F, "后门识别机", n, "<dcn200_device_id>" + dcn("后门", port) + "</dcn200_device_id>");
		// The history is still stored and answers one result, even though the controller cannot be
		// reached.
		assertEquals(1, all(post(H, "Add", history(n, "8", "", "2026-12-16 08:00:00")), "result").size());
		// The failed connection leaves an error_log row for the device number with this source.
		assertEquals("DCN-200異常", db().queryForObject("select source from error_log where device_number = ?", String.class, n));
	}

	@Test
	public void historyDelete() throws Exception {
		// Each history test takes a fresh device number, so no Add here repeats an earlier device,
		// PIN and time.
		String id = all(post(H, "Add", history(number(), "9", "1", "2026-12-16 08:00:00")), "result").get(0);
		assertTrue(post(H, "Delete", "<Delete><id>" + id + "</id></Delete>").contains("<result>true</result>"));
		// Delete marks status -1 instead of removing the row, as the device jobs do.
		assertEquals(-1, row("identify_history", id).get("status"));
	}

	@Test
	public void historyUpdate() throws Exception {
		String id = all(post(H, "Add", history(number(), "10", "1", "2026-12-16 08:00:00")), "result").get(0);
		// One Update changes person_name and nulls card_number.
		post(H, "Update", "<Update><id>" + id + "</id><person_name>钱九</person_name><AutoClearColumns>card_number</AutoClearColumns></Update>");
		assertEquals("钱九", row("identify_history", id).get("person_name"));
		assertNull(row("identify_history", id).get("card_number"));
	}

	@Test
	public void historyQuery() throws Exception {
		String n = number();
		post(H, "Add", history(n, "11", "1", "2026-12-16 08:00:00"));
		// The filter's device number is fresh, so only this Add matches, and create_time comes
		// back in the posted format.
		assertTrue(post(H, "Query", "<Query><SelectColumns>person_name,create_time</SelectColumns><Filter>device_number='" + n + "'</Filter></Query>")
				.contains("<identify_history><person_name>王五</person_name><create_time>2026-12-16 08:00:00</create_time></identify_history>"));
	}

	@Test
	public void historySeal() throws Exception {
		String id = all(post(H, "Add", history(number(), "12", "1", "2026-12-16 08:00:00")), "result").get(0);
		assertTrue(post(H, "Seal", "<Seal><id>" + id + "</id></Seal>").contains("<result>true</result>"));
		assertEquals(-2, row("identify_history", id).get("status"));
	}

	@Test
	public void historyUnSeal() throws Exception {
		String id = all(post(H, "Add", history(number(), "13", "1", "2026-12-16 08:00:00")), "result").get(0);
		// Unsealing a history leaves status 4, as it does for the devices.
		assertTrue(post(H, "UnSeal", "<Unseal><id>" + id + "</id></Unseal>").contains("<result>true</result>"));
		assertEquals(4, row("identify_history", id).get("status"));
	}
}
