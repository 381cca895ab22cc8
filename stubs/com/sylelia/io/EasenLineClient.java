// Stand-in for the client the Easen device SDK builds for each connected terminal (the maker's SDK
// cannot be had; the project never names this class, so the name is the stand-in's own). A small
// working replacement over one TCP connection, one UTF-8 text line per message:
//   to the device, one line per sender/replier call: the method name, then its arguments separated
//   by spaces, a map as JSON, a null map left out, the timeout not written; sendCommand writes its
//   command text last (sendCommand <actId> <flag> <command>);
//   from the device, one line per event: the event name (the callback name without "on", first
//   letter small) and its arguments the same way; the JSON map or list comes last.
// A closed connection becomes onDisconnect. Each call answers 1 once its line is written, -1 if
// the connection is gone.
package com.sylelia.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class EasenLineClient implements IEasenClient, IEasenSender, IEasenReplier {

	private final Socket socket;
	private final String host;
	private final int port;
	private final IEasenClientEvent event;
	private final Writer out;
	private Map<String, String> cert;

	public EasenLineClient(Socket socket, String host, int port, IEasenClientEvent event) {
		this.socket = socket;
		this.host = host;
		this.port = port;
		this.event = event;
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.out = writer;
		event.onConnect(this, host, port, 0);
		Thread reader = new Thread(this::read, "easen-" + host + ":" + port);
		reader.setDaemon(true);
		reader.start();
	}

	@Override
	public String getServerAddress() {
		return host;
	}

	@Override
	public Map<String, String> getCert() {
		return cert;
	}

	@Override
	public IEasenSender getSender() {
		return this;
	}

	@Override
	public IEasenReplier getReplier() {
		return this;
	}

	@Override
	public void dispose() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int updateDevInfo(long seq, Map<String, String> devInfo, int timeout) {
		return write("updateDevInfo", seq, devInfo);
	}

	@Override
	public int sendCommand(long actId, String command, boolean flag, int timeout) {
		return write("sendCommand", actId, flag, command);
	}

	@Override
	public int enrollFace(long id, boolean stop, int timeout) {
		return write("enrollFace", id, stop);
	}

	@Override
	public int login(long seq, long id, Map<String, String> error, int timeout) {
		return write("login", seq, id, error);
	}

	@Override
	public int logout(long seq, long id, Map<String, String> error, int timeout) {
		return write("logout", seq, id, error);
	}

	/** The cert sent here is the one the client reports from now on. */
	@Override
	public int register(long seq, long id, Map<String, String> cert, Map<String, String> error, int timeout) {
		this.cert = cert;
		return write("register", seq, id, cert, error);
	}

	@Override
	public int uploadHistory(long seq, long id, Map<String, String> error, int timeout) {
		return write("uploadHistory", seq, id, error);
	}

	@Override
	public int uploadUserInfo(long seq, long id, Map<String, String> error, int timeout) {
		return write("uploadUserInfo", seq, id, error);
	}

	@Override
	public int updateUserInfo(long seq, long id, long actId, int count, Map<String, String> error,
			Map<String, String> args, int timeout) {
		return write("updateUserInfo", seq, id, actId, count, error, args);
	}

	private synchronized int write(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			if (arg instanceof Map) {
				line.append(' ').append(JSONObject.fromObject(arg));
			} else if (arg != null) {
				line.append(' ').append(arg);
			}
		}
		try {
			out.write(line.append('\n').toString());
			out.flush();
			return 1;
		} catch (IOException e) {
			System.out.println("====Easen " + host + ":" + port + " write failed: " + e.getMessage());
			return -1;
		}
	}

	private void read() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() > 0) {
					try {
						handle(line.trim());
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			System.out.println("====Easen " + host + ":" + port + " read failed: " + e.getMessage());
		}
		dispose();
		event.onDisconnect(this, host, port, 0);
	}

	/** Turns one device line into the matching callback; error is always 0. */
	private void handle(String line) {
		String[] f = line.split(" ", 5);
		switch (f[0]) {
		case "ping":
			event.onPing(this, 0);
			break;
		case "register":
			f = line.split(" ", 4);
			event.onRegister(this, Long.parseLong(f[1]), f[2], map(f, 3), 0);
			break;
		case "login":
			f = line.split(" ", 3);
			Map<String, String> args = map(f, 2);
			// a terminal that registered on an earlier connection shows its cert at login
			if (cert == null && args != null && args.containsKey("devId")) {
				cert = args;
			}
			event.onLogin(this, Long.parseLong(f[1]), args, 0);
			break;
		case "logout":
			f = line.split(" ", 3);
			event.onLogout(this, Long.parseLong(f[1]), map(f, 2), 0);
			break;
		case "uploadHistory":
			f = line.split(" ", 3);
			event.onUploadHistory(this, Long.parseLong(f[1]), list(f[2]), 0);
			break;
		case "uploadUserInfo":
			f = line.split(" ", 3);
			event.onUploadUserInfo(this, Long.parseLong(f[1]), list(f[2]), 0);
			break;
		case "enrollFace":
			event.onEnrollFace(this, Long.parseLong(f[1]), Long.parseLong(f[2]), Integer.parseInt(f[3]),
					Integer.parseInt(f[4]));
			break;
		case "enrollFaceProgress":
			f = line.split(" ", 4);
			event.onEnrollFaceProgress(this, Long.parseLong(f[1]), Long.parseLong(f[2]), map(f, 3), 0);
			break;
		case "updateUserInfo":
			event.onUpdateUserInfo(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		case "updateUserFace":
			event.onUpdateUserFace(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		case "updateUserPhoto":
			event.onUpdateUserPhoto(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		case "deleteUserInfo":
			event.onDeleteUserInfo(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		case "reboot":
			event.onReboot(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		case "updateDevInfo":
			event.onUpdateDevInfo(this, Long.parseLong(f[1]), Long.parseLong(f[2]), 0);
			break;
		default:
			System.out.println("====Easen " + host + ":" + port + " unknown line: " + f[0]);
		}
	}

	private static Map<String, String> map(String[] f, int i) {
		return f.length > i ? map(JSONObject.fromObject(f[i])) : null;
	}

	private static Map<String, String> map(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object key : json.keySet()) {
			map.put(key.toString(), json.getString(key.toString()));
		}
		return map;
	}

	private static List<Map<String, String>> list(String text) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray array = JSONArray.fromObject(text);
		for (int i = 0; i < array.size(); i++) {
			list.add(map(array.getJSONObject(i)));
		}
		return list;
	}
}
