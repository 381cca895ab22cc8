/*
 * Checks the rules the device and history jobs lean on: the DCN-200 frame layout and its reply,
 * the rejection of a duplicate history, the order in which face template files are sent down, the
 * handling of an expired person, and the connect list kept for devices that have a serial record.
 * Most tests post jobs through DeviceJobsTest's helpers and read the tables back. The frame test
 * calls the util methods directly.
 */
package com.sylelia.face.test;

import static com.sylelia.face.test.DeviceJobsTest.E;
import static com.sylelia.face.test.DeviceJobsTest.F;
import static com.sylelia.face.test.DeviceJobsTest.H;
import static com.sylelia.face.test.DeviceJobsTest.all;
import static com.sylelia.face.test.DeviceJobsTest.db;
import static com.sylelia.face.test.DeviceJobsTest.device;
import static com.sylelia.face.test.DeviceJobsTest.history;
import static com.sylelia.face.test.DeviceJobsTest.number;
import static com.sylelia.face.test.DeviceJobsTest.post;
import static com.sylelia.face.test.DeviceJobsTest.row;
import static com.sylelia.face.test.DeviceJobsTest.staff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylelia.core.util;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.thread.ConnectThread;
import com.sylelia.face.core.web.manage.util.WenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the device and history jobs rest on.
 */
public class DeviceRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		// The server must be up because several tests post jobs and read the Spring DataSource.
		TestServer.url();
	}

	@Test
	public void dcn200FrameForAKnownCardAndTime() throws Exception {
		Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 07:52:13");
		// 7E 0F | device 1234567 = 12D687 sent as 87D612 | card E1B245EA | 26 12 16 07 52 13 | 0F pass, 00 deny | XOR of the 16 bytes
		String pass = util.MakeDCN200Command(1234567L, 3786556906L, time, true);
		assertEquals("7E0F87D612E1B245EA2612160752130FA5", pass);
		assertEquals("7E0F87D612E1B245EA26121607521300AA", util.MakeDCN200Command(1234567L, 3786556906L, time, false));
		// the netty util's frame counts months from 1: January is 01
		Date january = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-05 07:52:13");
		// Characters 20 to 21 of the hex frame are the month byte, coming after 4 characters for
		// 7E0F, 6 for the device, 8 for the card and 2 for the year.
		assertEquals("01", com.sylelia.face.core.web.comm.netty.util.MakeDCN200Command(1234567L, 3786556906L, january, true).substring(20, 22));

		// the reply counts when byte 16 is F0; bytes 9-14 give the time back
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// The reply is the sent frame's first 16 bytes (32 hex characters) followed by F0 in place
		// of the checksum.
		byte[] reply = util.HexStringToBytes(pass.substring(0, 32) + "F0");
		// SendDCN200Command writes the frame to the output and, for an accepted reply, answers the
		// time read back from the reply, not the Date passed in.
		assertEquals(time, util.SendDCN200Command(sent, new ByteArrayInputStream(reply), pass, new Date()));
		assertEquals(pass, util.ToHexString(sent.toByteArray()).toUpperCase());
		// An unchanged echo ends in the checksum rather than F0, so the reply is refused and null
		// comes back.
		assertNull(util.SendDCN200Command(sent, new ByteArrayInputStream(util.HexStringToBytes(pass)), pass, time));
	}

	@Test
	public void duplicateHistoryIsRejected() throws Exception {
		String n = number();
		assertEquals(1, all(post(H, "Add", history(n, "21", "5", "2026-12-16 09:30:00")), "result").size());
		// With the same device, PIN and time, the second Add is refused with an empty answer body.
		assertEquals("", post(H, "Add", history(n, "21", "5", "2026-12-16 09:30:00")));
		// A time one second later counts as a new record, leaving two rows.
		assertEquals(1, all(post(H, "Add", history(n, "21", "5", "2026-12-16 09:30:01")), "result").size());
		assertEquals(2, (int) db().queryForObject("select count(*) from identify_history where device_number = ?", Integer.class, n));
		// person numbers are compared as text: 021 is another person than 21
		assertEquals(1, all(post(H, "Add", history(n, "021", "5", "2026-12-16 09:30:00")), "result").size());
	}

	@Test
	public void templateFilesAreSentInFidOrder() throws Exception {
		// A fresh folder under the save root each run; the files go in its KF107 subfolder, named
		// by fid.
		String folder = "/upLoad/Template/2_t" + number() + "/";
		// The files are saved in mixed order, so the check below proves they are sorted by fid
		// rather than taken in file order.
		for (int fid : new int[] { 11, 10, 2, 0, 1, 9, 3, 4, 5, 6, 7, 8 }) {
			FileOperationUtil.saveFile(ConfigUtil.getInstance().getSaveRoot() + folder + "KF107/" + fid + ".dat", ("face" + fid).getBytes());
		}
		String n = number(), id = device(F, "模板识别机", n, "");
		post(F, "SendDown", "<SendDown><id>" + id + "</id><PIN>31</PIN><Name>吴十</Name><FACE>" + folder + "</FACE>"
				+ "<Expire_Time>2030-12-31 23:59:59</Expire_Time><Person_Type>2</Person_Type><Person_Id>1</Person_Id></SendDown>");
		List<Map<String, Object>> rows = db().queryForList("select send_down_type, command from send_down where device_number = ? order by id", n);
		// Twelve face rows follow one other row that the SendDown queues first.
		assertEquals(13, rows.size());
		for (int fid = 0; fid <= 11; fid++) {
			Map<String, Object> face = rows.get(fid + 1);
			assertTrue(face.toString(), face.get("command").toString().startsWith("DATA UPDATE FACE PIN=31\tFID=" + fid + "\t"));
			// The first face row has send_down_type 9, the last has 11, and every row between has
			// 10.
			assertEquals(fid == 0 ? 9 : fid == 11 ? 11 : 10, face.get("send_down_type"));
		}
	}

	@Test
	public void expiredPersonIsSealedNotSent() throws Exception {
		String pin = number(), person = staff("郑十一", pin), n = number(), id = device(E, "过期注册机", n, "");
		Object created = row("staff_info", person).get("create_time");
		// The expiry lies in the past.
		post(E, "SendDown", "<SendDown><id>" + id + "</id><PIN>" + pin + "</PIN><Name>郑十一</Name><Expire_Time>2020-01-01 00:00:00</Expire_Time>"
				+ "<Person_Type>2</Person_Type><Person_Id>" + person + "</Person_Id></SendDown>");
		// The person is sealed with status -2 while create_time stays as it was, and the device is
		// sent a delete of the PIN instead of an update.
		assertEquals(-2, row("staff_info", person).get("status"));
		assertEquals(created, row("staff_info", person).get("create_time"));
		assertEquals("[DATA DELETE USERINFO PIN=" + pin + "]", DeviceJobsTest.commands(n).toString());
	}

	@Test
	public void deviceWithASerialRecordIsQueuedForConnecting() throws Exception {
		String n = number();
		// A serial record whose device_id is the device number is what makes the Add below queue
		// the device for connecting.
		db().update("insert into serial_dev_num_relation (serial_num, device_id, device_token) values (?, ?, ?)", "9" + n, n, "t" + n);
		String id = device(E, "序列号注册机", n, "");
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 7005);
		assertTrue(ConnectThread.inetSocketAddresses.contains(address));
		Enrollment enrollment = new Enrollment();
		enrollment.setId(Long.valueOf(id));
		enrollment.setIp("127.0.0.1");
		// Removing the connection needs only the id and the ip set on the Enrollment.
		WenUtil.deleteEnrollmentConnect(enrollment);
		assertFalse(ConnectThread.inetSocketAddresses.contains(address));
	}
}
