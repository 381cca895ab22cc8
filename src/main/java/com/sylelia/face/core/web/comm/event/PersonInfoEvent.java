/*
 * A generic JAXB event with root element PersonInfoUpload that carries either a staff or a visitor
 * record in one shared payload field.
 */
package com.sylelia.face.core.web.comm.event;

import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PersonInfoUpload")
@XmlType(propOrder = {})
public class PersonInfoEvent<T> extends BaseEvent{

    // staff、Visitor 共用 rowData
	@XmlElements({
        // When marshalling, JAXB selects the mapping by the value's class, StaffEntity or
        // VisitorEntity. Both mappings write the same element name, person_info.
        @XmlElement(name = "person_info", type = StaffEntity.class),
        @XmlElement(name = "person_info", type = VisitorEntity.class)	
    }
    )   
    private T rowData;

	public PersonInfoEvent(){
    	
    }
    
    // T is not bound here, so the caller decides which entity goes in. Only the two listed classes
    // have XML mappings.
    public PersonInfoEvent(Object sender,Long device_id,Long device_type,String ip,Integer port,T rowData){
        super(sender,device_id,device_type,ip,port);
        
        this.rowData=rowData;
    }
    
}
