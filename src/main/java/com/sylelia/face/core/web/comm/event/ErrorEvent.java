/*
 * A JAXB-mapped event with root element Error that carries one ErrorLog as element error_log. It
 * inherits the sender, device and endpoint fields from BaseEvent.
 */
package com.sylelia.face.core.web.comm.event;

import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * 錯誤日誌
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Error")
@XmlType(propOrder = {})
public class ErrorEvent extends BaseEvent {
	
	      @XmlElement(name = "error_log")
	      private ErrorLog rowData;

	      // JAXB needs this no-argument constructor to create instances when unmarshalling.
	      public ErrorEvent() {

	      }
	      
	      public ErrorEvent(Object sender,Long device_id,Long device_type,String ip,Integer port, ErrorLog rowData) {
	    	super(sender,device_id,device_type,ip,port);
	        	this.rowData = rowData;
	      }
}
