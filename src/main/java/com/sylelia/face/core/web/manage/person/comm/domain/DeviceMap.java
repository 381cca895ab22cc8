/*
 * Mutable generic pair of a device number (K) and a device name (V); it defines no equals or
 * hashCode.
 */
package com.sylelia.face.core.web.manage.person.comm.domain;

public class DeviceMap<K, V> {

	private K deviceNumber;
	private V deviceName;

	public K getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(K deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public V getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(V deviceName) {
		this.deviceName = deviceName;
	}

}
