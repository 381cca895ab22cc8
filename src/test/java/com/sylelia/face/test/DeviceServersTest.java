/*
 * Runs the started program's socket servers against the test server. Viewers on the event server
 * must see every event the HTTP jobs raise. The iclock server must talk to a ZK terminal through
 * options, command pickup, log uploads and command results. The nightly cron task must queue CLEAR
 * DATA for every device. Rows are inserted straight through JDBC with numbers built from RUN plus
 * a distinct leading digit per test, and because uploads are handled on another thread, await
 * polls until the expected row shows.
 */
package com.sylelia.face.test;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.manage.iclock.HandleIclockUploadData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.sql.PreparedStatement;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.web.context.WebApplicationContext;

/** The event server, the iclock server and the nightly clear, as the started program runs them. */
public class DeviceServersTest {

	/** Serial and person numbers are numeric, as terminals send them; this part keeps them apart from earlier runs. */
	private static final String RUN = String.valueOf(System.currentTimeMillis() % 1000000 + 1000000);

	/**
	 * Starts the test server first so the Spring context holding the DataSource exists.
	 */
	private static JdbcTemplate jdbc() throws Exception {
		TestServer.url();
		return new JdbcTemplate(SpringContextHolder.getBean(DataSource.class));
	}

	private static long insert(String sql, Object... args) throws Exception {
		KeyHolder key = new GeneratedKeyHolder();
		jdbc().update(c -> {
			// Asking for column ID makes the driver return the new row's key, which callers need
			// for later queries and command ids.
			PreparedStatement ps = c.prepareStatement(sql, new String[] { "ID" });
			new ArgumentPreparedStatementSetter(args).setValues(ps);
			return ps;
		}, key);
		return key.getKey().longValue();
	}

	private static Socket viewer() throws Exception {
		// The ten-second read timeout makes a missing event end in SocketTimeoutException instead
		// of a hang.
		Socket s = new Socket("127.0.0.1", ConfigUtil.getInstance().getEventServerPort());
		s.setSoTimeout(10000);
		return s;
	}

	/** Reads a viewer's stream until it has seen every text. */
	private static String readUntil(Socket s, String... texts) throws Exception {
		StringBuilder sb = new StringBuilder();
		byte[] buf = new byte[8192];
		InputStream in = s.getInputStream();
		while (true) {
			boolean all = true;
			for (String t : texts) {
				// Checked before each read, so text already buffered is not waited on again.
				all &= sb.indexOf(t) >= 0;
			}
			if (all) {
				return sb.toString();
			}
			int n = in.read(buf);
			// At end of stream the partial text is answered, and the caller's assertions then
			// report what was missing.
			if (n < 0) {
				return sb.toString();
			}
			sb.append(new String(buf, 0, n, "UTF-8"));
		}
	}

	/** One request to the iclock server as a ZK terminal sends it, on a connection of its own; answers the first response body. */
	private static String iclock(String method, String path, String body) throws Exception {
		TestServer.url();
		// Bodies go out in BIG5 and answers are decoded the same way; a null body sends none.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + ConfigUtil.getInstance().getIclockServerPort() + path))
				.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofByteArray(body.getBytes("BIG5"))).build();
		// A new client each call, pinned to HTTP/1.1, so every request travels on its own
		// connection.
		byte[] answer = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(request, BodyHandlers.ofByteArray()).body();
		return new String(answer, "BIG5");
	}

	/** Uploads are handled on their own thread: waits until the query answers a row. */
	private static Map<String, Object> await(String sql, Object... args) throws Exception {
		// Up to 100 tries 100 ms apart, about ten seconds; queryForMap then throws if the row
		// never came or if more than one matches.
		for (int i = 0; i < 100 && jdbc().queryForList(sql, args).isEmpty(); i++) {
			Thread.sleep(100);
		}
		return jdbc().queryForMap(sql, args);
	}

	@Test
	public void viewersReceiveEveryEvent() throws Exception {
		// Leading digits 1 and 2 keep this test's serial and PIN apart from the numbers the other
		// tests build in the same run.
		String sn = "1" + RUN, pin = "2" + RUN;
		long face = insert("INSERT INTO face_device(name, device_number, device_type_id, status) VALUES ('view face', ?, 3, 1)", sn);
		long staff = insert("INSERT INTO staff_info(name, person_number, status) VALUES ('Viewer Ann', ?, 1)", pin);
		// Two viewers stay open for the whole test.
		Socket a = viewer(), b = viewer();
		// The pauses give the server time to take each connection before the events are raised.
		Thread.sleep(500);
		// A third viewer connects and closes at once, and a and b must still get every event
		// raised after it.
		viewer().close();
		Thread.sleep(500);
		String device = "<deviceId>" + face + "</deviceId><deviceType>3</deviceType><host>127.0.0.1</host><port>4370</port>";
		// Each post below raises a different event: a heartbeat, a Reboot send-down, an error log,
		// a recognition history and a person update.
		TestServer.postXml("/FaceClient/HeartBeat", "<FaceClient><HeartBeat>" + device + "<status>1</status></HeartBeat></FaceClient>");
		TestServer.postXml("/FaceClient/SentDwon", "<FaceClient><SentDown>" + device + "<send_down><command>Reboot</command><device_number>" + sn + "</device_number></send_down></SentDown></FaceClient>");
		TestServer.postXml("/ErrorLogManager/Add", "<ErrorLogManager><Add><device_number>" + sn + "</device_number><content>view error</content></Add></ErrorLogManager>");
		TestServer.postXml("/IdentifyHistoryManager/Add", "<IdentifyHistoryManager><Add><device_id>" + face + "</device_id><device_type>3</device_type><device_number>" + sn
				+ "</device_number><person_number>" + pin + "</person_number><valid_result>0</valid_result><create_time>2026-12-16 07:00:00</create_time></Add></IdentifyHistoryManager>");
		TestServer.postXml("/StaffManager/Update", "<StaffManager><Update><id>" + staff + "</id><name>Viewer Bea</name><upload_type>1</upload_type>" + device + "</Update></StaffManager>");
		for (Socket s : new Socket[] { a, b }) {
			// Waits for a marker of each of the five events, then checks the person upload and the
			// command text they carry.
			String got = readUntil(s, "<HeartBeat>", "<SentDown>", "view error", "<IdentifyHistoryUpload>", "Viewer Bea");
			assertTrue(got, got.contains("<PersonInfoUpload>") && got.contains("<command>Reboot</command>"));
			s.close();
		}
	}

	@Test
	public void zkTerminalHandshakePickupUploadsAndResults() throws Exception {
		String sn = "3" + RUN, zed = "4" + RUN, zoe = "5" + RUN;
		insert("INSERT INTO face_device(name, device_number, device_type_id, status) VALUES ('zk face', ?, 3, 1)", sn);
		insert("INSERT INTO staff_info(name, person_number, password, card_number, status) VALUES ('Zed', ?, '1', '1', 1)", zed);
		insert("INSERT INTO staff_info(name, person_number, status) VALUES ('Zoe Li', ?, 1)", zoe);
		// Two pending queries for Zed with status 0; the terminal must pick up their ids and later
		// report on them.
		long pic = insert("INSERT INTO send_down(command, device_number, send_down_type, status) VALUES (?, ?, 15, 0)", "DATA QUERY USERPIC PIN=" + zed, sn);
		long info = insert("INSERT INTO send_down(command, device_number, send_down_type, status) VALUES (?, ?, 15, 0)", "DATA QUERY USERINFO PIN=" + zed, sn);

		// The options handshake answers a text that starts with the serial and has TransFlag set.
		String options = iclock("GET", "/iclock/cdata?SN=" + sn + "&options=all", null);
		assertTrue(options, options.startsWith("GET OPTION FROM:" + sn) && options.contains("TransFlag=1111111111"));
		String commands = iclock("GET", "/iclock/getrequest?SN=" + sn, null);
		// Pending commands come back one per line as C:id:command.
		assertTrue(commands, commands.contains("C:" + pic + ":DATA QUERY USERPIC PIN=" + zed + "\n") && commands.contains("C:" + info + ":"));
		// A serial with no queued commands gets just OK.
		assertEquals("OK", iclock("GET", "/iclock/getrequest?SN=0" + RUN, null));

		// ATTLOG lines are tab separated: PIN, time, then the status and verify fields, so Zed's 0
		// and 15 end up as valid_status and valid_type.
		assertEquals("OK", iclock("POST", "/iclock/cdata?SN=" + sn + "&table=ATTLOG", zed + "\t2026-12-16 08:00:00\t0\t15\t0\t0\t0\n" + zoe + "\t2026-12-16 08:01:00\t1\t4\t0\t0\t0\n"));
		Map<String, Object> pass = await("SELECT * FROM identify_history WHERE device_number=? AND person_number=?", sn, zed);
		assertEquals(0, pass.get("valid_status"));
		assertEquals(15, pass.get("valid_type"));
		// The card number comes from Zed's staff row, since the log line carries none.
		assertEquals("1", pass.get("card_number"));
		await("SELECT * FROM identify_history WHERE device_number=? AND person_number=?", sn, zoe);

		// The USER line updates Zoe's name and card; the USERPIC line carries the picture in
		// base64 with its size.
		assertEquals("OK", iclock("POST", "/iclock/cdata?SN=" + sn + "&table=OPERLOG", "USER PIN=" + zoe + "\tName=Zoe Li\tPasswd=\tCard=[1A2B]\tGrp=1\tTZ=0\tVerifyStyle=143\n"
				+ "USERPIC PIN=" + zoe + "\tFileName=" + zoe + ".jpg\tSize=4\tContent=QUJD\n"));
		// Photo and name are written by the upload thread, so the query waits until both are
		// there.
		Map<String, Object> person = await("SELECT * FROM staff_info WHERE person_number=? AND photo_url IS NOT NULL AND name='Zoe Li'", zoe);
		// The bracketed card is hex, so 1A2B is stored as decimal 6699.
		assertEquals("6699", person.get("card_number"));
		// VerifyStyle 143 is stored as valid_type 15.
		assertEquals(15, person.get("valid_type"));
		// The picture is saved under the test webapp at photo_url as the decoded bytes.
		assertEquals("ABC", new String(Files.readAllBytes(new File("target/test-webapp" + person.get("photo_url")).toPath())));

		// One result line per command, with Return=0 for both.
		assertEquals("OK", iclock("POST", "/iclock/devicecmd?SN=" + sn, "ID=" + pic + "&Return=0&CMD=DATA\nID=" + info + "&Return=0&CMD=DATA\n"));
		// A zero return marks the row done, with status 1 and a finish time.
		await("SELECT * FROM send_down WHERE id=? AND status=1 AND finish_time IS NOT NULL", pic);
		await("SELECT * FROM send_down WHERE id=? AND status=1 AND finish_time IS NOT NULL", info);
	}

	@Test
	public void uploadsFromASerialAndAPinWithLetters() throws Exception {
		// ZK serials carry letters, and so may a PIN; the DCN-200 frame takes the serial's last 7 digits
		String sn = "ZK" + RUN, pin = "P" + RUN;
		int closed;
		// The port is freed when the block ends, so the controller inserted below points at a port
		// nothing listens on.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		long dcn = insert("INSERT INTO dcn200_device(name, ip, port, status) VALUES ('long dcn', '127.0.0.1', ?, 1)", closed);
		insert("INSERT INTO face_device(name, device_number, device_type_id, dcn200_device_id, status) VALUES ('long face', ?, 3, ?, 1)", sn, dcn);
		insert("INSERT INTO staff_info(name, person_number, card_number, status) VALUES ('Pat', ?, '5', 1)", pin);
		try {
			assertEquals("OK", iclock("POST", "/iclock/cdata?SN=" + sn + "&table=ATTLOG", pin + "\t2026-12-16 09:00:00\t0\t15\t0\t0\t0\n"));
			await("SELECT * FROM identify_history WHERE device_number=? AND person_number=?", sn, pin);
			// the DCN-200 bound to the face device is tried; it does not listen, so an error_log row tells of it
			await("SELECT * FROM error_log WHERE device_number=?", sn);
			assertEquals("OK", iclock("POST", "/iclock/cdata?SN=" + sn + "&table=OPERLOG", "USER PIN=" + pin + "\tName=Pat Ng\tPasswd=\tCard=[5]\tGrp=1\tTZ=0\tVerifyStyle=143\n"));
			// The OPERLOG USER line renames the person whose PIN has letters.
			await("SELECT * FROM staff_info WHERE person_number=? AND name='Pat Ng'", pin);
		} finally {
			// leave no rows of this device behind for the other tests
			for (String table : new String[] { "identify_history", "error_log", "face_device" }) {
				jdbc().update("DELETE FROM " + table + " WHERE device_number=?", sn);
			}
			jdbc().update("DELETE FROM staff_info WHERE person_number=?", pin);
		}
	}

	/** Reads one HTTP response from a raw connection: answers its body. */
	private static String response(InputStream in) throws Exception {
		StringBuilder head = new StringBuilder();
		// Reads the header one byte at a time up to the blank line, so no byte of the body is
		// consumed early.
		while (!head.toString().endsWith("\r\n\r\n")) {
			int c = in.read();
			// An early close fails with the header read so far.
			assertTrue("closed after: " + head, c >= 0);
			head.append((char) c);
		}
		Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
		assertTrue(head.toString(), length.find());
		// The body is exactly Content-Length bytes, so the next response on the same connection
		// starts right after it.
		return new String(in.readNBytes(Integer.parseInt(length.group(1))), "BIG5");
	}

	@Test
	public void keepAliveConnectionGetsOneAnswerPerRequest() throws Exception {
		String sn = "10" + RUN;
		// One queued Reboot, the only command the first request should pick up.
		long id = insert("INSERT INTO send_down(command, device_number, send_down_type, status) VALUES ('Reboot', ?, 6, 0)", sn);
		StringBuilder oplog = new StringBuilder();
		// Builds an OPERLOG body of more than 12 KB of OPLOG lines.
		while (oplog.length() < 12 * 1024) {
			oplog.append("OPLOG 4\t0\t2026-12-16 08:00:00\t").append(sn).append("\t0\t0\t0\n");
		}
		try (Socket s = new Socket("127.0.0.1", ConfigUtil.getInstance().getIclockServerPort())) {
			s.setSoTimeout(10000);
			// Every request asks to keep the connection open, so all three go over one socket.
			String head = " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: keep-alive\r\n";
			s.getOutputStream().write(("GET /iclock/getrequest?SN=" + sn + head + "\r\n").getBytes("BIG5"));
			assertEquals("C:" + id + ":Reboot\n", response(s.getInputStream()));
			s.getOutputStream().write(("GET /iclock/cdata?SN=" + sn + "&options=all" + head + "\r\n").getBytes("BIG5"));
			assertTrue(response(s.getInputStream()).startsWith("GET OPTION FROM:" + sn));
			s.getOutputStream().write(("POST /iclock/cdata?SN=" + sn + "&table=OPERLOG" + head + "Content-Length: " + oplog.length() + "\r\n\r\n" + oplog).getBytes("BIG5"));
			assertEquals("OK", response(s.getInputStream()));
			// After the three answers, any further byte within a second fails the test, and so
			// does a close, which read reports as -1.
			s.setSoTimeout(1000);
			try {
				fail("unasked answer: " + s.getInputStream().read());
			} catch (SocketTimeoutException e) {
				// nothing more came
			}
		}
	}

	@Test
	public void nightlyClearQueuesClearDataPerDevice() throws Exception {
		insert("INSERT INTO face_device(name, device_number, device_type_id, status) VALUES ('clear face', ?, 3, 1)", "6" + RUN);
		insert("INSERT INTO enroll_device(name, device_number, device_type_id, status) VALUES ('clear enroll', ?, 1, 1)", "7" + RUN);
		// The first registered cron task is taken as the nightly clear, and its expression must be
		// midnight every day.
		CronTask task = SpringContextHolder.getBean(ScheduledTaskRegistrar.class).getCronTaskList().get(0);
		assertEquals("0 0 0 * * ?", task.getExpression());
		// Running it directly does what the schedule would do at midnight.
		task.getRunnable().run();
		for (String sn : new String[] { "6" + RUN, "7" + RUN }) {
			// Exactly one CLEAR DATA must be queued for each device inserted above.
			assertEquals(1, jdbc().queryForList("SELECT id FROM send_down WHERE device_number=? AND command='CLEAR DATA'", sn).size());
		}
	}

	@Test
	public void getRequestStopsBefore35KB() throws Exception {
		char[] filler = new char[4000];
		Arrays.fill(filler, 'x');
		for (int i = 0; i < 12; i++) {
			// Twelve commands of about 4 KB each, some 48 KB in all, for one serial.
			insert("INSERT INTO send_down(command, device_number, send_down_type, status) VALUES (?, ?, 15, 0)", "DATA QUERY USERINFO PIN=" + new String(filler), "8" + RUN);
		}
		int length = iclock("GET", "/iclock/getrequest?SN=8" + RUN, null).getBytes("BIG5").length;
		// Only whole commands fit. Each line is about 4,030 bytes, so eight (about 32 KB) fit
		// under 35 KB and a ninth would pass it, which leaves the answer within 4,100 bytes of the
		// limit.
		assertTrue(String.valueOf(length), length <= 35 * 1024 && length > 35 * 1024 - 4100);
	}

	@Test
	public void deviceCmdBodyWithTrailingNewlineKeepsErrorReturn() throws Exception {
		long id = insert("INSERT INTO send_down(command, device_number, send_down_type, status) VALUES ('Reboot', ?, 6, 0)", "9" + RUN);
		WebApplicationContext wac = (WebApplicationContext) SpringContextHolder.getApplicationContext();
		// The body ends in a newline; the handler is called directly and must still read
		// Return=-1002 for that id.
		new HandleIclockUploadData(wac, "ID=" + id + "&Return=-1002&CMD=Reboot\n", null, "9" + RUN, null).dispatch();
		// The command's status takes the returned error code.
		assertEquals(-1002, (int) jdbc().queryForObject("SELECT status FROM send_down WHERE id=?", Integer.class, id));
	}
}
