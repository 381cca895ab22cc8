/*
 * Checks rules behind the manager jobs by reaching the started web app two ways: its HTTP jobs
 * through the ManagerJobsTest helpers, and its Spring beans through SpringContextHolder. With the
 * virtual delete strategy configured, the HTTP Delete jobs only mark rows with status -1, while
 * deleteEntity on the services removes them. The send-down test adds a pending command, confirms
 * it and shows that a later -1 is refused. The look-up test writes a device and a staff row with
 * plain SQL and finds them again by serial number and PIN.
 */
package com.sylelia.face.test;

import static com.sylelia.face.test.ManagerJobsTest.all;
import static com.sylelia.face.test.ManagerJobsTest.el;
import static com.sylelia.face.test.ManagerJobsTest.jdbc;
import static com.sylelia.face.test.ManagerJobsTest.post;
import static com.sylelia.face.test.ManagerJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.manage.department.service.IDeptService;
import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.sylelia.face.core.web.manage.devicetype.service.IDeviceTypeService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.tables.service.ISearchTablesService;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the manager jobs rest on: delete strategy, the send-down queue, the device and person look-ups.
 */
public class ManagerRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		// Both the HTTP jobs and the beans belong to the started web app, so it has to be up
		// before any test runs.
		TestServer.url();
	}

	@Test
	public void deleteIsVirtualAsConfiguredAndRealDeleteTakesIdOrEntity() throws Exception {
		// The HTTP deletes below are expected to mark rows rather than remove them, so the
		// configured strategy must be virtual.
		assertFalse(Strategy.isRealDelete());
		String dept = all(post("DepartmentManager", "Add", el("Add", "<name>待删部门</name>")), "result").get(0);
		// Two Add elements in one request answer two ids in order: the first type is marked
		// deleted, the second is removed for real.
		List<String> types = all(post("DeviceTypeManager", "Add", el("Add", "<name>待删类型</name>") + el("Add", "<name>真删类型</name>")), "id");
		post("DepartmentManager", "Delete", el("Delete", "<id>" + dept + "</id>"));
		post("DeviceTypeManager", "Delete", el("Delete", "<id>" + types.get(0) + "</id>"));
		// Status -1 is the mark a virtual delete leaves on the row.
		assertTrue(row("department", dept).contains("<status>-1</status>"));
		assertTrue(row("device_type", types.get(0)).contains("<status>-1</status>"));

		// the real branch: Dept/SysUser pass the id, DeviceType/Group the whole entity
		SpringContextHolder.getBean(IDeptService.class).deleteEntity(Long.valueOf(dept));
		// Only the id is set on the entity handed to deleteEntity.
		DeviceType type = new DeviceType();
		type.setId(Long.valueOf(types.get(1)));
		SpringContextHolder.getBean(IDeviceTypeService.class).deleteEntity(type);
		// The row text no longer holds its table element, so the department removed by id is gone
		// too, although it was already marked -1.
		assertFalse(row("department", dept).contains("<department>"));
		assertFalse(row("device_type", types.get(1)).contains("<device_type>"));
	}

	@Test
	public void sendDownQueueHandsOutPendingCommandsOnly() {
		ISendDownService service = SpringContextHolder.getBean(ISendDownService.class);
		// Up to eight digits from the clock keep this run's rows apart in the shared database; for
		// example, nanoTime 123456789012 gives 56789012.
		String sn = String.valueOf(System.nanoTime() % 100000000);
		SendDown pending = new SendDown();
		pending.setCommand("DATA USER PIN=9");
		pending.setDevice_number(sn);
		// Status 0 makes the command pending, which is what findSendDown hands out.
		pending.setStatus(0);
		pending.setCreatetime(new Date());
		service.addEntity(pending);
		assertEquals(pending.getId(), service.findSendDown(sn).get(0).getId());
		assertEquals(1, service.selSendownByStatus(sn).size());

		service.update(new SendDown(pending.getId(), 1, new Date()));
		// a confirmed command keeps its status when a late "sent" (-1) arrives
		assertEquals(-1, service.update(new SendDown(pending.getId(), -1, new Date())));
		// The refused update leaves status 1 in the row, and confirmed commands are no longer
		// handed out.
		assertEquals(Integer.valueOf(1), service.selSendDownById(pending.getId()).getStatus());
		assertTrue(service.findSendDown(sn).isEmpty());
	}

	@Test
	public void devicesAndPersonsAreFoundBySerialAndPin() throws Exception {
		String sn = String.valueOf(System.nanoTime() % 100000000);
		// The row is written with plain SQL and no device_type_id, so the look-up below sees a row
		// no job prepared.
		jdbc().update("insert into face_device (name, device_number, ip, port, status) values ('东门', ?, '127.0.0.1', 5005, 1)", sn);
		jdbc().update("insert into staff_info (name, person_number, status) values ('张三', ?, 1)", sn);
		ISearchTablesService service = SpringContextHolder.getBean(ISearchTablesService.class);

		List<Map<String, Object>> devices = service.getDeviceInfoBySn(Collections.singletonMap("device_number", sn));
		assertEquals(1, devices.size());
		Map<String, Object> device = devices.get(0);
		// Pins both which columns the look-up answers and their order.
		assertEquals("[id, device_type_id, ip, port, name]", device.keySet().toString());
		// The look-up answers type 3 even though the insert gave none.
		assertEquals(3L, ((Number) device.get("device_type_id")).longValue());
		// The map from the look-up is reused for the update, with status and modify_time added to
		// it.
		device.put("ip", "127.0.0.2");
		device.put("status", 2);
		device.put("modify_time", new Date());
		assertTrue(service.updateDevice(device));
		assertTrue(row("face_device", device.get("id").toString()).contains("<ip>127.0.0.2</ip>"));

		Map<String, String> pin = new HashMap<String, String>();
		pin.put("pin", sn);
		Map<String, Object> person = service.findByPin(pin);
		assertEquals("张三", person.get("name"));
		// Besides the person's fields, the answer names the table the PIN was found in.
		assertEquals("staff_info", person.get("table_name"));
		pin.put("pin", "none");
		// An unknown PIN answers null, not an empty map.
		assertNull(service.findByPin(pin));
	}
}
