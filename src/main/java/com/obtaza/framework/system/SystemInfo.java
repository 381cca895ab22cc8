/*
 * Server information: the local IP address, looked up once and cached in a static field shared by
 * all callers, and a per-instance application name set from outside.
 */
package com.obtaza.framework.system;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 当前系统（服务器）信息
 */
public class SystemInfo {

	/** 本机ip，第一次使用时取得 */
	private static String ipAddress;

	/** 应用名称 */
	private String applicationName;

	/**
	 * 本机ip地址，取不到时为127.0.0.1
	 */
	public static String getIpAddress() {
		// The lookup runs only while the cache is null. After a success or the loopback fallback,
		// later calls return the cached value.
		if (ipAddress == null) {
			try {
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				ipAddress = "127.0.0.1";
			}
		}
		return ipAddress;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
