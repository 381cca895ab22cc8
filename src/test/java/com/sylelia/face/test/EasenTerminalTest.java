/*
 * Drives the Easen terminal jobs end to end over real sockets, playing both terminals. start()
 * seeds a face device, an enrollment device, their serial relations and one staff member, all
 * under a per-run suffix. It then subscribes to DataUploadObservable and starts the connection
 * pool. The j-numbered tests run in name order over the two Terminal connections that j1 accepts,
 * so each later test relies on the connections and registrations made before it. Each test writes
 * terminal lines, reads the program's replies with Terminal.next, and polls the database or the
 * collected events through waitFor.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.comm.eason.EasenSocketProxy;
import com.sylelia.face.core.web.comm.event.BaseEvent;
import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The Easen jobs through EasenClientEvent as the configuration wires it; the test plays the
 * terminals with server sockets speaking the stand-in SDK's lines. Terminal A is a face device on
 * 127.0.0.1 (listening from the start), B an enrollment device on 127.0.0.2 that starts late.
 * The jobs run in name order on the same two connections.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EasenTerminalTest {

	// digits, unique to the run
	static final String K = Long.toString(System.currentTimeMillis() % 10000000L);
	/**
	 * Every identifier is the suffix K behind a distinct two-digit prefix, so repeated runs
	 * against the same database don't collide and lookups by device or person number see only this
	 * run's rows.
	 */
	static final String A = "71" + K, B = "72" + K, PIN = "73" + K, SERIAL_A = "81" + K, SERIAL_B = "82" + K;
	static JdbcTemplate db;
	/**
	 * Bound before the pool starts, so terminal A is reachable at once; the pool's connection
	 * waits in the backlog until j1 accepts it.
	 */
	static ServerSocket listenA;
	/**
	 * Only the port number is kept, and nothing listens on it until j1, so the pool's first
	 * attempt to reach B fails and has to be retried.
	 */
	static int portB;
	static Terminal a, b;
	/**
	 * The observer appends from the program's threads while the tests stream over the list, hence
	 * a copy-on-write list.
	 */
	static List<BaseEvent> events = new CopyOnWriteArrayList<BaseEvent>();

	@BeforeClass
	public static void start() throws Exception {
		// Called first so the program is running before its beans are looked up below.
		TestServer.url();
		db = new JdbcTemplate(SpringContextHolder.getBean(DataSource.class));
		listenA = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		try (ServerSocket s = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.2"))) {
			portB = s.getLocalPort();
		}
		db.update("insert into face_device (name, ip, port, status, device_number, device_type_id, valid_type) values (?, '127.0.0.1', ?, 1, ?, 3, 4)",
				"人脸机" + K, listenA.getLocalPort(), A);
		db.update("insert into enroll_device (name, ip, port, status, device_number, device_type_id) values (?, '127.0.0.2', ?, 1, ?, 2)",
				"注册机" + K, portB, B);
		// The token is "T" plus the device number; j2 checks it in B's register reply.
		db.update("insert into serial_dev_num_relation (serial_num, device_id, device_token) values (?, ?, ?)", SERIAL_A, A, "T" + A);
		db.update("insert into serial_dev_num_relation (serial_num, device_id, device_token) values (?, ?, ?)", SERIAL_B, B, "T" + B);
		// PIN is the person that j3 to j6 send down, upload and acknowledge; card 1001 is what j5
		// later replaces.
		db.update("insert into staff_info (name, person_number, card_number, status, create_time) values (?, ?, '1001', 1, GETDATE())",
				"张三" + K, PIN);
		// Collects every published event, cast unchecked to BaseEvent, for j3 and j6 to inspect.
		DataUploadObservable.getObservable().addObserver((o, event) -> events.add((BaseEvent) event));
		// Started last, after the device rows exist, so the pool finds both devices.
		SpringContextHolder.getBean(EasenSocketProxy.class).initEasonConnectionPool();
	}

	@Test
	public void j1_connectsNowAndRetriesLate() throws Exception {
		listenA.setSoTimeout(10000);
		a = new Terminal(listenA.accept());
		// B's listener opens only now and waits up to 25 s, longer than A's 10 s, to allow for the
		// pool's retry of the late device.
		try (ServerSocket listenB = new ServerSocket(portB, 5, InetAddress.getByName("127.0.0.2"))) {
			listenB.setSoTimeout(25000);
			b = new Terminal(listenB.accept());
		}
	}

	@Test
	public void j2_registerAndLogin() throws Exception {
		// An unknown serial gets an empty JSON body. The first number in each reply is the
		// program's own, while the next echoes the terminal's sequence number, here 0.
		a.send("register 0 9" + K);
		assertTrue(a.next().matches("register \\d+ 0 \\{\\}"));
		a.send("register 1 " + SERIAL_A);
		assertTrue(a.next().matches("register \\d+ 1 \\{.*\"devId\":\"" + A + "\".*"));
		a.send("login 2");
		assertTrue(a.next().matches("login \\d+ 2"));
		// After the login reply, the program pushes updateDevInfo on its own, so it must be read
		// before B is used.
		assertTrue(a.next().matches("updateDevInfo \\d+ \\{\"authMode\":\"3\"\\}"));
		b.send("register 1 " + SERIAL_B);
		// B's reply carries the token from its serial_dev_num_relation row.
		assertTrue(b.next().contains("\"token\":\"T" + B + "\""));
	}

	@Test
	public void j3_pingSendsQueuedCommands() throws Exception {
		// Queues a type-7 command with status 0; A's next ping should carry it down as a
		// sendCommand line with the row id, after which the row's status reads -1.
		long id = queue(A, "DATA UPDATE USERINFO PIN=" + PIN + "\tName=张三", 7);
		a.send("ping");
		assertEquals("sendCommand " + id + " true DATA UPDATE USERINFO PIN=" + PIN + "\tName=张三", a.next());
		waitFor(() -> status(id) == -1);
		// The ping also publishes a HeartBeatEvent whose XML names A's listening port.
		assertTrue(events.stream().anyMatch(e -> e instanceof HeartBeatEvent && JaxbUtil.convertToXml(e).contains("<port>" + listenA.getLocalPort() + "</port>")));
	}

	@Test
	public void j4_historyUpload() throws Exception {
		String photo = Base64.getEncoder().encodeToString("jpeg".getBytes());
		a.send("uploadHistory 3 [{\"successInfo\":\"1\",\"userCode\":\"" + PIN + "\",\"photo\":\"" + photo + "\"}]");
		assertTrue(a.next().matches("uploadHistory \\d+ 3"));
		Supplier<List<Integer>> ids = () -> db.queryForList("select id from identify_history where device_number = ? and person_number = ?", Integer.class, A, PIN);
		waitFor(() -> ids.get().size() == 1);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The photo is written under saveRoot + "history", then the day as yyyyMMdd, then the
		// history row's id + ".jpg"; its content must be the decoded bytes "jpeg".
		waitFor(() -> Files.exists(Paths.get(ConfigUtil.getInstance().getSaveRoot() + "history", day, ids.get().get(0) + ".jpg")));
		assertEquals("jpeg", new String(Files.readAllBytes(Paths.get(ConfigUtil.getInstance().getSaveRoot() + "history", day, ids.get().get(0) + ".jpg"))));
		// an unknown card after a matched person in one batch is logged under no one
		a.send("uploadHistory 9 [{\"successInfo\":\"1\",\"userCode\":\"" + PIN + "\"},{\"successInfo\":\"-1\",\"card\":\"555" + K + "\"}]");
		assertTrue(a.next().matches("uploadHistory \\d+ 9"));
		Supplier<List<String>> card = () -> db.queryForList("select person_number from identify_history where device_number = ? and card_number = ?", String.class, A, "555" + K);
		waitFor(() -> card.get().size() == 1);
		assertEquals("-1", card.get().get(0));
	}

	@Test
	public void j5_userInfoUpload() throws Exception {
		String blob = Base64.getEncoder().encodeToString("face".getBytes());
		// B uploads the same person with card 2002, so the staff_info row's card changes from the
		// 1001 set in start().
		b.send("uploadUserInfo 4 [{\"userCode\":\"" + PIN + "\",\"card\":\"2002\",\"photo\":\"" + blob + "\",\"faceFeature\":\"" + blob + "\"}]");
		assertTrue(b.next().matches("uploadUserInfo \\d+ 4"));
		waitFor(() -> "2002".equals(db.queryForObject("select card_number from staff_info where person_number = ?", String.class, PIN)));
	}

	@Test
	public void j6_acknowledgements() throws Exception {
		// Queues a type-7 user update and a type-6 reboot; the terminal acknowledges each by its
		// id, and both rows then read status 1.
		long info = queue(A, "DATA UPDATE USERINFO PIN=" + PIN, 7), reboot = queue(A, "Reboot", 6);
		a.send("updateUserInfo 5 " + info);
		a.send("reboot 6 " + reboot);
		assertTrue(a.next().startsWith("updateUserInfo "));
		waitFor(() -> status(info) == 1 && status(reboot) == 1);
		// Finds the SentDownEvent for the info row; its create_time must render as yyyy-MM-dd
		// HH:mm:ss.
		String sent = events.stream().filter(e -> e instanceof SentDownEvent).map(JaxbUtil::convertToXml)
				.filter(x -> x.contains("<id>" + info + "</id>")).findFirst().orElse("");
		assertTrue(sent, sent.matches("(?s).*<create_time>\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d</create_time>.*"));
	}

	@Test
	public void j7_liveEnrollment() throws Exception {
		BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
		// Port 0 gives a free port; this server collects every request body as the enrollment data
		// server.
		HttpServer data = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 5);
		data.createContext("/", x -> {
			posts.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		data.start();
		try {
			// StartEnrollFace makes the program send "enrollFace <id> false" to B and answer with
			// the same id as result; the id is taken from B's line.
			String answer = TestServer.postXml("/EnrollDeviceManager/StartEnrollFace", "<EnrollDeviceManager><StartEnrollFace><device_number>" + B
					+ "</device_number><DataServerURL>http://127.0.0.1:" + data.getAddress().getPort() + "/face</DataServerURL></StartEnrollFace></EnrollDeviceManager>");
			String line = b.next();
			String id = line.split(" ")[1];
			assertEquals("enrollFace " + id + " false", line);
			assertTrue(answer, answer.contains("<result>" + id + "</result>"));
			// The count 3 reported by B is forwarded to the data server as JSON carrying count and
			// the enrollment id.
			b.send("enrollFace 7 " + id + " 3 0");
			String count = posts.poll(10, TimeUnit.SECONDS);
			assertTrue(count, count.contains("\"count\":\"3\"") && count.contains("\"id\":\"" + id + "\""));
			b.send("enrollFaceProgress 8 " + id + " {\"isFinish\":\"true\"}");
			String progress = posts.poll(10, TimeUnit.SECONDS);
			assertTrue(progress, progress.contains("\"isFinish\":\"true\"") && progress.contains("\"id\":\"" + id + "\""));
			// StopEnrollFace for the same id makes the program send "enrollFace <id> true" to B.
			TestServer.postXml("/EnrollDeviceManager/StopEnrollFace", "<EnrollDeviceManager><StopEnrollFace><device_number>" + B
					+ "</device_number><EnrollFaceID>" + id + "</EnrollFaceID></StopEnrollFace></EnrollDeviceManager>");
			assertEquals("enrollFace " + id + " true", b.next());
		} finally {
			// Stopped in finally so the HTTP server's thread and port are released even when an
			// assertion fails.
			data.stop(0);
		}
	}

	/**
	 * Inserts a pending command and returns its id as the device's highest send_down id, which
	 * holds as long as no other row for that device is inserted between the two statements.
	 */
	static long queue(String device, String command, int type) {
		db.update("insert into send_down (command, device_number, send_down_type, status, create_time) values (?, ?, ?, 0, GETDATE())", command, device, type);
		return db.queryForObject("select max(id) from send_down where device_number = ?", Long.class, device);
	}

	static int status(long id) {
		return db.queryForObject("select status from send_down where id = ?", Integer.class, id);
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s, and stops early once true; the final assert
	 * checks again, so a condition met during the last sleep still passes.
	 */
	static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.get(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.get());
	}

	/** One terminal's side of a connection from the program. */
	static class Terminal {
		final BufferedReader in;
		final PrintWriter out;

		Terminal(Socket socket) throws Exception {
			// The 10 s read timeout makes next() fail with an exception instead of hanging; the
			// writer below autoflushes, so each send goes out at once.
			socket.setSoTimeout(10000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		}

		void send(String line) {
			out.println(line);
		}

		String next() throws Exception {
			String line = in.readLine();
			// A null line means the program closed the connection.
			assertNotNull(line);
			return line;
		}
	}
}
