/*
 * JAXB envelope for SendDownManager XML requests and replies. Each field maps to one child
 * element: send_down rows, Add entries to create, and a Query filter. SendDownController reads Add
 * and Query from requests and writes Add into its replies.
 */
package com.sylelia.face.core.web.manage.senddown.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the private fields directly, so the getters and setters play no part in the
 * mapping, and the empty propOrder leaves element order unspecified.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SendDownManager")
@XmlType(propOrder = {})
public class SendDownPS {

    @XmlElement(name = "send_down")
    private List<SendDown> sendDowns;

    @XmlElement(name = "Add")
    private List<SendDown> addSendDowns;

    @XmlElement(name = "Query")
    private SelectFilter querySendDowns;

	public List<SendDown> getSendDowns() {
		return sendDowns;
	}

	public void setSendDowns(List<SendDown> sendDowns) {
		this.sendDowns = sendDowns;
	}

	public List<SendDown> getAddSendDowns() {
		return addSendDowns;
	}

	public void setAddSendDowns(List<SendDown> addSendDowns) {
		this.addSendDowns = addSendDowns;
	}

	public SelectFilter getQuerySendDowns() {
		return querySendDowns;
	}

	public void setQuerySendDowns(SelectFilter querySendDowns) {
		this.querySendDowns = querySendDowns;
	}
	
	

}
