/*
 * Connects a TFaceClientEx to a running server, calls each operation once in order and prints
 * every result. The calls run in this order: a person add before connecting, then test and
 * connect, then adding a visitor, a staff member and a person from raw data. The first two people
 * are then deleted, a face enrolment is started and stopped, one device and then everything are
 * cleared, and the client is disconnected and disposed. Only the first call runs on an unconnected
 * client.
 */
package com.sylelia.face.test;

import com.sylelia.face.core.TFaceClientEx.TFaceClientEx;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;

/**
 * Makes each call of the client library once against a running server and prints the answers.
 * Arguments: [server URL] [device number], default http://127.0.0.1:8080/PinnacleFace and 3001.
 */
public class ClientExample {

	public static void main(String[] args) {
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:8080/PinnacleFace";
		String device = args.length > 1 ? args[1] : "3001";
		// Up to seven digits of the clock, so that numbers differ between runs; the leading 1, 2
		// and 3 keep the three person numbers apart.
		String stamp = String.valueOf(System.currentTimeMillis() % 10000000);
		TFaceClientEx client = new TFaceClientEx();
		// Made on a fresh client, so this prints the answer to a call made before connect.
		System.out.println("addPersonInfo before connect: " + client.addPersonInfo(new VisitorEntity()));
		System.out.println("test: " + client.test(url));
		System.out.println("connect: " + client.connect(url));

		VisitorEntity visitor = new VisitorEntity();
		visitor.setPerson_number("1" + stamp);
		visitor.setName("visitor " + stamp);
		// The returned id is passed to the matching deletePersonInfo below.
		long visitorId = client.addPersonInfo(visitor);
		System.out.println("addPersonInfo(visitor): " + visitorId);
		StaffEntity staff = new StaffEntity();
		staff.setPerson_number("2" + stamp);
		staff.setName("staff " + stamp);
		long staffId = client.addPersonInfo(staff);
		System.out.println("addPersonInfo(staff): " + staffId);
		System.out.println("addPersonInfo(userCode, ...): "
				+ client.addPersonInfo("3" + stamp, "enrolled " + stamp, false, "AAECAwQF", "/9j/4AAQSkZJRg==", "12345"));

		System.out.println("deletePersonInfo(visitor): " + client.deletePersonInfo(visitorId, true));
		System.out.println("deletePersonInfo(staff): " + client.deletePersonInfo(staffId, false));

		// The returned id is handed back to stopEnrollFace for the same device.
		long enrollId = client.startEnrollFace(device, "http://127.0.0.1:8090/enroll");
		System.out.println("startEnrollFace: " + enrollId);
		System.out.println("stopEnrollFace: " + client.stopEnrollFace(enrollId, device));

		System.out.println("clearDeviceInfo: " + client.clearDeviceInfo(device, true));
		System.out.println("clearAll: " + client.clearAll());
		System.out.println("disconnect: " + client.disconnect());
		// Called after disconnect, as the last use of the client.
		client.dispose();
	}
}
