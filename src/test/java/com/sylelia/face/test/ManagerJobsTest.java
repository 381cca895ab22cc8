/*
 * Runs each manager's jobs through HTTP posts to the running program. Requests are built from post
 * and el, answers are read with all or as whole XML, and row reads a stored row back through
 * /FaceClient/Query. singleItemJobs and repeatedItemJobs walk one table through Add, Update, Seal,
 * Unseal, Logout, Delete and Query. They check the status each step leaves behind. Other tests
 * cover log, send-down, setting and raw query jobs, and a few check rows with JDBC.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One test per manager job, posted like a client through the running configuration.
 */
public class ManagerJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.url();
	}

	static String post(String root, String op, String body) throws Exception {
		// The path is /root/op and the body is wrapped in the root element, so every job posts its
		// items inside its manager's root.
		return TestServer.postXml("/" + root + "/" + op, "<" + root + ">" + body + "</" + root + ">");
	}

	static String el(String name, String body) {
		return "<" + name + ">" + body + "</" + name + ">";
	}

	/** The texts of every element of that name in the answer. */
	static List<String> all(String xml, String name) {
		List<String> found = new ArrayList<String>();
		// A non-greedy match returns each element's text in document order; a tag carrying
		// attributes is not matched.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	/** The row of the table with that id, read back through /FaceClient/Query. */
	static String row(String table, String id) throws Exception {
		// The XML declaration is removed so the answer starts at the root element.
		return post("FaceClient", "Query", el("Query", el("TableName", table) + el("Filter", "id=" + id)))
				.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", "");
	}

	static JdbcTemplate jdbc() {
		return new JdbcTemplate(SpringContextHolder.getBean(DataSource.class));
	}

	/** Department, role and operator: one item per element. */
	static void singleItemJobs(String root, String table, String unsealOp) throws Exception {
		String a = all(post(root, "Add", el("Add", "<name>甲" + table + "</name><remark>备注</remark>")), "result").get(0);
		String b = all(post(root, "Add", el("Add", "<name>乙" + table + "</name><remark>备注</remark>")), "result").get(0);
		assertEquals("[true]", all(post(root, "Update", el("Update", "<id>" + a + "</id><name>丙</name><AutoClearColumns>remark</AutoClearColumns>")), "result").toString());
		assertEquals("[false]", all(post(root, "Update", el("Update", "<name>无编号</name>")), "result").toString());
		assertEquals("[true]", all(post(root, "Seal", el("Seal", "<id>" + a + "</id>")), "result").toString());
		assertTrue(row(table, a), row(table, a).matches(".*<name>丙</name>.*<status>-2</status>.*") && !row(table, a).contains("<remark>"));
		assertEquals("[true]", all(post(root, unsealOp, el("Unseal", "<id>" + a + "</id>")), "result").toString());
		assertEquals("[true]", all(post(root, "Logout", el("Logout", "<id>" + b + "</id>")), "result").toString());
		assertTrue(row(table, a).contains("<status>4</status>") && row(table, b).contains("<status>8</status>"));
		assertEquals("[true]", all(post(root, "Delete", el("Delete", "<id>" + b + "</id>")), "result").toString());
		String rows = post(root, "Query", el("Query", el("SelectColumns", "id,status") + el("Filter", "id in (" + a + "," + b + ")")));
		assertEquals("[" + a + ", " + b + "]", all(rows, "id").toString());
		assertEquals("[4, -1]", all(rows, "status").toString());
	}

	/** Device types and icons: every element may repeat. */
	static void repeatedItemJobs(String root, String table) throws Exception {
		// Several Add elements in one post give one id per element, read here from id rather than
		// result.
		List<String> ids = all(post(root, "Add", el("Add", "<name>人脸" + table + "</name><remark>r</remark>") + el("Add", "<name>登记</name>")), "id");
		String a = ids.get(0), b = ids.get(1);
		// Results follow the input order: [true, false] for one update with an id and one without.
		assertEquals("[true, false]", all(post(root, "Update", el("Update", "<id>" + a + "</id><name>门禁</name><AutoClearColumns>remark</AutoClearColumns>") + el("Update", "<name>x</name>")), "result").toString());
		assertEquals("[true, true]", all(post(root, "Seal", el("Seal", "<id>" + a + "</id>") + el("Seal", "<id>" + b + "</id>")), "result").toString());
		assertTrue(row(table, a), row(table, a).matches(".*<name>门禁</name>.*<status>-2</status>.*") && !row(table, a).contains("<remark>"));
		// These results aren't checked; the statuses asserted next show whether both jobs ran.
		post(root, "Unseal", el("Unseal", "<id>" + a + "</id>"));
		post(root, "Logout", el("Logout", "<id>" + b + "</id>"));
		assertTrue(row(table, a).contains("<status>4</status>") && row(table, b).contains("<status>8</status>"));
		assertEquals("[true]", all(post(root, "Delete", el("Delete", "<id>" + b + "</id>")), "result").toString());
		String rows = post(root, "Query", el("Query", el("SelectColumns", "id,status") + el("Filter", "id in (" + a + "," + b + ")")));
		assertEquals("[4, -1]", all(rows, "status").toString());
	}

	@Test
	public void departmentManager() throws Exception {
		singleItemJobs("DepartmentManager", "department", "UnSeal");
	}

	@Test
	public void roleManager() throws Exception {
		singleItemJobs("RoleManager", "role", "UnSeal");
	}

	@Test
	public void operatorManager() throws Exception {
		// The operator manager's unseal operation is spelled Unseal, the other two UnSeal; the
		// element name stays Unseal either way.
		singleItemJobs("OperatorManager", "operator_info", "Unseal");
	}

	@Test
	public void deviceTypeManager() throws Exception {
		repeatedItemJobs("DeviceTypeManager", "device_type");
	}

	@Test
	public void iconManager() throws Exception {
		repeatedItemJobs("IconManager", "icon_info");
	}

	@Test
	public void errorLogAddPublishesAnErrorEvent() throws Exception {
		List<Object> events = new ArrayList<Object>();
		Observer observer = (o, event) -> events.add(event);
		// Removed in finally so events from other tests don't reach this list after it returns.
		DataUploadObservable.getObservable().addObserver(observer);
		try {
			String id = all(post("ErrorLogManager", "Add", el("Add", "<device_number>7001</device_number><code>1</code><source>DCN-200异常</source><content>连接失败</content>")), "result").get(0);
			// Exactly one event is published for one added error log.
			assertEquals(1, events.size());
			String rows = post("ErrorLogManager", "Query", el("Query", el("SelectColumns", "source,content") + el("Filter", "id=" + id)));
			assertTrue(rows, rows.contains("<error_log><source>DCN-200异常</source><content>连接失败</content></error_log>"));
		} finally {
			DataUploadObservable.getObservable().deleteObserver(observer);
		}
	}

	@Test
	public void deviceLogManager() throws Exception {
		String id = all(post("DeviceLogManager", "Add", el("Add", "<device_name>东门</device_name><content>上线</content>")), "result").get(0);
		String rows = post("DeviceLogManager", "Query", el("Query", el("SelectColumns", "device_name,content") + el("Filter", "id=" + id)));
		assertTrue(rows, rows.contains("<device_log><device_name>东门</device_name><content>上线</content></device_log>"));
	}

	@Test
	public void operatorLogManager() throws Exception {
		String root = "OperatorLogManager";
		String a = all(post(root, "Add", el("Add", "<description>登录</description><content>张三</content>")), "result").get(0);
		String b = all(post(root, "Add", el("Add", "<description>退出</description>")), "result").get(0);
		post(root, "Update", el("Update", "<id>" + a + "</id><description>登录系统</description><AutoClearColumns>content</AutoClearColumns>"));
		post(root, "Delete", el("Delete", "<id>" + b + "</id>"));
		String rows = post(root, "Query", el("Query", el("SelectColumns", "description,content,status") + el("Filter", "id in (" + a + "," + b + ")")));
		// After Update the first row reads status 2 and its content is cleared, so content is
		// absent; the deleted row reads -1.
		assertTrue(rows, rows.contains("<operator_log><description>登录系统</description><status>2</status></operator_log><operator_log><description>退出</description><status>-1</status></operator_log>"));
	}

	@Test
	public void sendDownManager() throws Exception {
		List<String> ids = all(post("SendDownManager", "Add", el("Add", "<command>DATA USER PIN=1</command><person_name>张三</person_name>") + el("Add", "<command>DATA USER PIN=2</command>")), "id");
		assertEquals(2, ids.size());
		String rows = post("SendDownManager", "Query", el("Query", el("SelectColumns", "person_name,status") + el("Filter", "id=" + ids.get(0))));
		// A send-down row added through the manager reads status 1.
		assertTrue(rows, rows.contains("<send_down><person_name>张三</person_name><status>1</status></send_down>"));
	}

	@Test
	public void settings() throws Exception {
		String get = el("GetSetting", "<name>门名</name><DefaultValue>默认</DefaultValue>");
		String set = el("SetSetting", "<name>门名</name><value>东门</value>");
		// With the name absent, GetSetting falls back to DefaultValue and SetSetting answers
		// false; once a row exists, SetSetting answers true and changes its value.
		jdbc().update("delete from system_config where name = ?", "门名");
		assertTrue(post("FaceClient", "GetSetting", get).contains("<value>默认</value>"));
		assertEquals("[false]", all(post("FaceClient", "SetSetting", set), "result").toString());
		jdbc().update("insert into system_config (name, value) values (?, ?)", "门名", "西门");
		assertEquals("[true]", all(post("FaceClient", "SetSetting", set), "result").toString());
		assertTrue(post("FaceClient", "GetSetting", get).contains("<value>东门</value>"));
	}

	@Test
	public void tableQueriesTakeFiltersWithQuotesAndChineseText() throws Exception {
		String id = all(post("DepartmentManager", "Add", el("Add", "<name>O'Neil 销售部</name>")), "result").get(0);
		// The quote in the name is doubled inside the SQL-style filter string.
		String query = el("Query", el("SelectColumns", "id,name") + el("Filter", "name = 'O''Neil 销售部' and id=" + id) + el("TableName", "department"));
		// The stored apostrophe comes back escaped as &apos;.
		String answer = "<department><id>" + id + "</id><name>O&apos;Neil 销售部</name></department>";
		// The same query posted to /dynamicTable/Query and to /FaceClient/Query must give the same
		// row inside FaceClient.
		String dynamic = TestServer.postXml("/dynamicTable/Query", "<FaceClient>" + query + "</FaceClient>");
		assertTrue(dynamic, dynamic.contains("<FaceClient>" + answer + "</FaceClient>"));
		String client = post("FaceClient", "Query", query);
		assertTrue(client, client.contains("<FaceClient>" + answer + "</FaceClient>"));
	}
}
