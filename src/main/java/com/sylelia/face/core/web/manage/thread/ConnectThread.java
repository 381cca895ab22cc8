/*
 * Runs an endless background loop that reconnects devices. Other code queues device addresses in
 * the shared static inetSocketAddresses list. On each pass the loop builds clients for every
 * queued address and registers each created client in BasicConstant.easenClientCursor. It then
 * drops the addresses those clients serve, so only unconnected devices are retried. Because the
 * loop never exits, run blocks whichever thread it is started on.
 */
package com.sylelia.face.core.web.manage.thread;

import com.sylelia.base.comm.basic.BasicConstant;
import com.sylelia.core.ClassBuilder;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.io.IEasenClient;
import com.sylelia.io.IEasenClientEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ConnectThread implements Runnable {

    private IDeviceEnrollService deviceEnrollService;
    private IDeviceFaceService deviceFaceService;
    private IEasenClientEvent easenClientEvent;
    /**
     * Static and shared with WenUtil, which adds and removes addresses; the four-argument
     * constructor replaces this one list for every user of the class.
     */
    public static List<InetSocketAddress> inetSocketAddresses = new ArrayList<InetSocketAddress>();
    public ConnectThread(){

    }
    public ConnectThread(IDeviceEnrollService deviceEnrollService, IDeviceFaceService deviceFaceService,
                         IEasenClientEvent easenClientEvent, List<InetSocketAddress> inetSocketAddresses){
        this.deviceEnrollService = deviceEnrollService;
        this.deviceFaceService = deviceFaceService;
        this.easenClientEvent = easenClientEvent;
        this.inetSocketAddresses = inetSocketAddresses;
    }

    @Override
    public void run() {
            // 每10秒钟连接一次
            connection();
    }

    /**
     * 重连
     * */
    private void connection() {
        while (true){
        if (inetSocketAddresses.size()>0) {
            System.out.println("======重連的個數："+ inetSocketAddresses.size());
            for (InetSocketAddress inetSocketAddress : inetSocketAddresses) {
                System.out.println("======所有重連的IP："+inetSocketAddress.getAddress().getHostAddress());
            }

            // Matches are collected first and removed after the scan, because removing from
            // inetSocketAddresses while a for-each walks it would throw
            // ConcurrentModificationException.
            List<InetSocketAddress> Remove = new ArrayList<>();
            List<IEasenClient> easenClients = ClassBuilder.createEasenClients(null,easenClientEvent, inetSocketAddresses,
                        BasicConstant.autoReceiveEventCount,10000,5000);
                if (easenClients != null && easenClients.size() > 0) {
                    for (IEasenClient iEasenClient : easenClients) {
                        if (iEasenClient != null) {
                            BasicConstant.easenClientCursor.add(iEasenClient);
                            for (InetSocketAddress address : inetSocketAddresses) {
                                // A client is tied to an address by comparing its server address
                                // string with the address host name; an address that no client
                                // matches stays queued and is tried again on the next pass.
                                if (iEasenClient.getServerAddress() != null && address.getHostName() != null)
                                if (iEasenClient.getServerAddress().equals(address.getHostName())) {
                                    Remove.add(address);
                                }
                            }
                        }
                    }

                    // 已连上的地址不再重连
                    for (InetSocketAddress address : Remove) {
                        inetSocketAddresses.remove(address);
                    }
                }

        }
            try {
                Thread.sleep(10*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
