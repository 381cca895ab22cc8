/*
 * Exposes the network endpoint of a device as an IP and a port.
 */
package com.sylelia.face.core.device;

public interface Idevice {

    Integer getPort();
    
    String getIp();
}
