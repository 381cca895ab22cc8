/*
 * A JAXB event with root element Send that optionally carries a SendDown command as element
 * send_down.
 */
package com.sylelia.face.core.web.comm.event;

import com.sylelia.face.core.web.manage.senddown.domain.SendDown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * 下传事件
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Send")
@XmlType(propOrder = {})
public class SentDownEvent extends BaseEvent {

      @XmlElement(name = "send_down")
      private SendDown rowData;

      public SentDownEvent() {

      }

      // This constructor leaves rowData null, so the send_down element is left out of the
      // marshalled XML.
      public SentDownEvent(Object sender,Long device_id,Long device_type,String ip,Integer port) {
        super(sender,device_id,device_type,ip,port);
      }
      
      public SentDownEvent(Object sender,Long device_id,Long device_type,String ip,Integer port,SendDown send) {
        super(sender,device_id,device_type,ip,port);
        
        this.rowData=send;
      }
}
