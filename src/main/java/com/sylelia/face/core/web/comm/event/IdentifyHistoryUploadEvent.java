/*
 * A JAXB event with root element IdentifyHistoryUpload that carries one IdentifyHistoryEntity as
 * element identify_history, on top of the BaseEvent fields.
 */
package com.sylelia.face.core.web.comm.event;

import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "IdentifyHistoryUpload")
@XmlType(propOrder = {})
public class IdentifyHistoryUploadEvent extends BaseEvent {

    @XmlElement(name="identify_history")
    private IdentifyHistoryEntity rowData;
    
    // Used by JAXB when unmarshalling; rowData stays null until the XML fills it.
    public IdentifyHistoryUploadEvent(){
        
    }
    
    public IdentifyHistoryUploadEvent(Object sender,Long device_id,Long device_type,String ip,Integer port,IdentifyHistoryEntity identifyHistory){
        super(sender,device_id,device_type,ip,port);
        
        this.rowData=identifyHistory;
    }
}
