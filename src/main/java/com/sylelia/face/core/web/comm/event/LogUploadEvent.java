/*
 * A JAXB event with root element LogUpload whose payload is an untyped Object.
 */
package com.sylelia.face.core.web.comm.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * 日志上传
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "LogUpload")
@XmlType(propOrder = {})
public class LogUploadEvent extends BaseEvent {
      
      // Without @XmlElement, the element is named rowData after the field, and its content type is
      // decided only by the runtime value.
      private Object rowData;
      
      public LogUploadEvent() {
          
      }
      
      public LogUploadEvent(Object sender,Long device_id,Long device_type,String ip,Integer port, Object rowData) {
        super(sender,device_id,device_type,ip,port);
        
        this.rowData = rowData;
    }
}
