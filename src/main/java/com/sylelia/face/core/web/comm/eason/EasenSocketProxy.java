/*
 * Opens socket clients to every Easen face and enrollment device at startup. getEasenNetList
 * appends each device's IP and port into the shared address field. firstConnect creates clients
 * for them in one batch, registers each client in BasicConstant.easenClientCursor, and strips
 * addresses whose host matches a client's server address. Only after that is the same list object
 * handed to a ConnectThread, together with the services and event handler.
 */
package com.sylelia.face.core.web.comm.eason;

import com.sylelia.base.comm.basic.BasicConstant;
import com.sylelia.core.ClassBuilder;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.thread.ConnectThread;
import com.sylelia.io.IEasenClient;
import com.sylelia.io.IEasenClientEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EasenSocketProxy {
	
	@Autowired
	private IDeviceEnrollService deviceEnrollService;
	
	@Autowired
	private IDeviceFaceService deviceFaceService;
	
	@Autowired
	private IEasenClientEvent easenClientEvent;
	
	/**
	 * Filled by getEasenNetList and pruned by firstConnect. This exact list object is passed to
	 * ConnectThread, so at thread start it holds only the addresses that no created client
	 * matched.
	 */
	private List<InetSocketAddress> inetSocketAddresses = new ArrayList<InetSocketAddress>();
	
	public void initEasonConnectionPool() {
		
	    // 首次連接
	    firstConnect();
	    // The thread is built after firstConnect returns, so it receives the already-pruned list
	    // rather than the full device set.
	    Thread connect = new Thread(new ConnectThread(this.deviceEnrollService, this.deviceFaceService,
										  this.easenClientEvent,  inetSocketAddresses));
	    connect.start();
	}
	
	/** 第一次连接 */
	private void firstConnect(){
		
		System.out.println("====第一次連接");
		
		List<InetSocketAddress> Remove = new ArrayList<InetSocketAddress>();
		
		List<IEasenClient> easenClients = null;
		
		// getEasenNetList appends into the field and returns it, so this single call both collects
		// the addresses and requests one client per collected address.
		easenClients = ClassBuilder.createEasenClients(null, easenClientEvent,
				getEasenNetList(inetSocketAddresses), BasicConstant.autoReceiveEventCount, 10000, BasicConstant.timeOut);
		
		// When no clients come back, nothing is registered and no address is removed, so every
		// address stays in the list for the thread.
		if (easenClients == null|| easenClients.size() <= 0)  {
			
			return;
		} else {
			
			for (IEasenClient iEasenClient : easenClients) {
				
				if (iEasenClient != null) {
					
					BasicConstant.easenClientCursor.add(iEasenClient);
					
					for (InetSocketAddress address : inetSocketAddresses) {
						
						// A client matches an address when its server address string equals the
						// address host name. Matches are collected first and removed afterwards,
						// because removing from the list during this iteration would throw
						// ConcurrentModificationException.
						if (address.getHostName() != null && iEasenClient.getServerAddress() != null
							&& iEasenClient.getServerAddress().equals(address.getHostName())) {
							
							Remove.add(address);
						}
					}
				}
			}
			
			// Each matching occurrence was collected once, so an address listed twice, such as a
			// device present in both tables, is removed twice.
			for (InetSocketAddress address : Remove) {
				
				inetSocketAddresses.remove(address);
			}
		}
	}
	
	/**
	 * Face devices are appended first, then enrollment devices, into the given list without
	 * clearing it; the same list is returned.
	 */
	private List<InetSocketAddress> getEasenNetList(List<InetSocketAddress> inetSocketAddresses) {
	    
		List<Enrollment> enrollments = null;
		
		List<DeviceFace> deviceFaces = null;
		
		deviceFaces = this.deviceFaceService.findAllEasen();
		
		enrollments = this.deviceEnrollService.findAllEasen();
		
		System.out.println("====識別機數量："+deviceFaces.size());
		
		System.out.println("====注冊機數量："+enrollments.size());
		
		if (deviceFaces.size() > 0) {
			
		    getFaceInetSocketAddresses(deviceFaces, inetSocketAddresses);
		}
		
		if (enrollments.size() > 0) {
		    
		    getInetSocketAddresses(enrollments, inetSocketAddresses);
		}
		
		System.out.println("====拿到所有識別機的長度："+inetSocketAddresses.size());
		
		return inetSocketAddresses;
	}

	private List<InetSocketAddress> getInetSocketAddresses(List<Enrollment> devices, List<InetSocketAddress> inetSocketAddresses) {
		
		Iterator<Enrollment> iterator = devices.iterator();
		
		while (iterator.hasNext()) {
			
		    Enrollment device = iterator.next();
			
		    String hostname = device.getIp();
			
		    int port = device.getPort();
			
		    // The InetSocketAddress constructor tries to resolve the host name, and it throws
		    // IllegalArgumentException for a port outside 0 to 65535.
		    InetSocketAddress address = new InetSocketAddress(hostname, port);
			
		    inetSocketAddresses.add(address);
		}
		return inetSocketAddresses;
	}

	private List<InetSocketAddress> getFaceInetSocketAddresses(List<DeviceFace> devices, List<InetSocketAddress> inetSocketAddresses) {
		
		Iterator<DeviceFace> iterator = devices.iterator();
		
		while (iterator.hasNext()) {
			
		    DeviceFace device = iterator.next();
			
		    String hostname = device.getIp();
			
		    int port = device.getPort();
			
		    // Same construction as for enrollment devices: host resolution is attempted, and an
		    // out-of-range port throws.
		    InetSocketAddress address = new InetSocketAddress(hostname, port);
			
		    inetSocketAddresses.add(address);
		}
		return inetSocketAddresses;
	}
}
