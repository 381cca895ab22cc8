/*
 * A JAXB event with root element HeartBeat that adds a device status to the BaseEvent fields.
 */
package com.sylelia.face.core.web.comm.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HeartBeat")
@XmlType(propOrder = {})
public class HeartBeatEvent extends BaseEvent{

	public HeartBeatEvent(){
    	
    }
    
    public HeartBeatEvent(Object sender,Long device_id,Long device_type,String ip,Integer port,Integer status){
        super(sender,device_id,device_type,ip,port);
        this.status=status;
    }
    
	// Field access maps this as element status without an annotation, and a null status is left
	// out of the XML.
	private Integer status;
}
