/*
 * Shared setup and helpers for the staff and visitor tests. devices() uses the HTTP jobs to
 * register, once per JVM, an enrollment device, a DCN200 device, two groups and a face device in
 * the first group, and keeps their ids in static fields the tests read. The other helpers post XML
 * through TestServer, pull element text out of answers, and query any table via
 * /dynamicTable/Query; mark() and queued() use that query to see which send_down rows a job adds.
 */
package com.sylelia.face.test;

import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One enrollment device, one DCN-200 and one face device in a fresh group (numbers unique to the
 * run, the test database is shared), plus the XML and queue look-ups the person tests use.
 */
public class PersonFixture {

	public static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	/**
	 * Last six digits of the clock; the staff and visitor adds put 1 or 2 before it and a
	 * two-digit counter after it.
	 */
	public static final String PIN = Long.toString(System.currentTimeMillis() % 1000000);
	/** Device numbers are digits: the DCN-200 frame carries the device number as a number. */
	public static final String ENROLL = "6" + System.currentTimeMillis() % 100000000, FACE = "7" + ENROLL.substring(1);
	/**
	 * Ids the jobs answer, zero until devices() has run; faceId is set last and doubles as the
	 * done flag.
	 */
	public static long enrollId, dcnId, groupId, emptyGroupId, faceId;

	public static synchronized void devices() throws Exception {
		if (faceId != 0) {
			return;
		}
		enrollId = id(post("/EnrollDeviceManager/Add", "<EnrollDeviceManager><Add><name>登记机</name><ip>127.0.0.1</ip><port>5005</port><device_number>"
				+ ENROLL + "</device_number><device_type_id>2</device_type_id></Add></EnrollDeviceManager>"));
		dcnId = id(post("/DCN200DeviceManager/Add", "<DCN200DeviceManager><Add><name>门禁</name><ip>127.0.0.1</ip><port>5006</port></Add></DCN200DeviceManager>"));
		// The second group gets no face device, so tests can move a member there to take them off
		// FACE.
		String groups = post("/DeviceGroupManager/Add", "<DeviceGroupManager><Add><name>大门" + RUN + "</name></Add><Add><name>侧门</name></Add></DeviceGroupManager>");
		groupId = Long.parseLong(all(groups, "id").get(0));
		emptyGroupId = Long.parseLong(all(groups, "id").get(1));
		// Linking the face device to dcnId and groupId lets members of groupId reach FACE and lets
		// GetDCN200Devices answer dcnId.
		faceId = id(post("/FaceDeviceManager/Add", "<FaceDeviceManager><Add><name>人脸机</name><ip>127.0.0.1</ip><port>5007</port><device_number>" + FACE
				+ "</device_number><device_type_id>3</device_type_id><dcn200_device_id>" + dcnId + "</dcn200_device_id><device_group_id>" + groupId
				+ "</device_group_id></Add></FaceDeviceManager>"));
	}

	public static String post(String path, String xml) throws Exception {
		return TestServer.postXml(path, xml);
	}

	/** The first id or result element of an answer, as a number. */
	public static long id(String answer) {
		String id = tag(answer, "id");
		// With neither element present, parseLong(null) throws NumberFormatException.
		return Long.parseLong(id != null ? id : tag(answer, "result"));
	}

	public static String tag(String xml, String name) {
		List<String> all = all(xml, name);
		return all.isEmpty() ? null : all.get(0);
	}

	public static List<String> all(String xml, String name) {
		List<String> values = new ArrayList<String>();
		// The lazy match collects each element's text in order; only elements written exactly as
		// <name>…</name> count, and an empty one gives an empty string.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		while (m.find()) {
			values.add(m.group(1));
		}
		return values;
	}

	/** Rows of any table through /dynamicTable/Query. */
	public static String rows(String table, String columns, String filter) throws Exception {
		// The filter goes inside XML and often holds > or <, as in "id > 5"; & is replaced first
		// so the entities added after it are not escaped twice.
		return post("/dynamicTable/Query", "<FaceClient><Query><SelectColumns>" + columns + "</SelectColumns><Filter>"
				+ filter.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Filter><TableName>" + table + "</TableName></Query></FaceClient>");
	}

	/** The newest send_down id, to look at what a job queues after it. */
	public static long mark() throws Exception {
		String max = tag(rows("send_down", "max(id) as m", "1=1"), "m");
		// With no m element in the answer the mark is 0, so every row counts as new.
		return max == null ? 0 : Long.parseLong(max);
	}

	/**
	 * send_down_type of the pending rows queued for a device after the mark, in order ("3,7,8").
	 * Stored templates (10) are left out: saveRoot is shared with the started program, whose ids
	 * may meet those of the test database.
	 */
	public static String queued(long mark, String device) throws Exception {
		// Rows are ordered by id, so "3,7,8" shows queueing order; no rows give an empty string.
		return String.join(",", all(rows("send_down", "send_down_type", "id > " + mark + " and status = 0 and send_down_type <> 10 and device_number = '"
				+ device + "' order by id"),
				"send_down_type"));
	}

	public static String b64(String text) throws Exception {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	public static File saved(String path) {
		return new File(ConfigUtil.getInstance().getSaveRoot() + path);
	}
}
