/*
 * Payload that sends one person to an enrollment device, bound to a SendDown root with the same
 * element names as DeviceFaceSendDown. The same XML text therefore unmarshals into either class,
 * depending on which class JaxbUtil is given. The @XmlElement names on the fields set the XML,
 * while the getter names set the bean property names, such as PIN, passwd and FACE, that
 * reflection-based tools see.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 向录入设备下发一个人员（元素名同 PersonInfo）
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SendDown")
@XmlType(propOrder = {})
public class EnrollSendDown {

	// 设备 id
	private Long id;

	@XmlElement(name = "PIN")
	private String pin;

	@XmlElement(name = "Card")
	private String card;

	@XmlElement(name = "Name")
	private String name;

	@XmlElement(name = "Pri")
	private String pri;

	// The Passwd element maps to the passWord field; the accessors are getPasswd and setPasswd, so
	// the bean property is passwd.
	@XmlElement(name = "Passwd")
	private String passWord;

	@XmlElement(name = "Person_Type")
	private String person_type;

	// A String, so any text is accepted without conversion.
	@XmlElement(name = "Valid_Type")
	private String valid_type;

	@XmlElement(name = "FACE")
	private String face;

	@XmlElement(name = "USERPIC")
	private String userPic;

	// yyyy-MM-dd HH:mm:ss
	@XmlElement(name = "Expire_Time")
	private String expire_time;

	// A Long, so the element text must be a whole number to bind.
	@XmlElement(name = "Person_Id")
	private Long person_id;

	// Has no annotation, so it appears as a plain result element next to the renamed ones.
	private String result;

	public EnrollSendDown() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPIN() {
		return pin;
	}

	public void setPIN(String pin) {
		this.pin = pin;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPri() {
		return pri;
	}

	public void setPri(String pri) {
		this.pri = pri;
	}

	public String getPasswd() {
		return passWord;
	}

	public void setPasswd(String passWord) {
		this.passWord = passWord;
	}

	public String getPerson_Type() {
		return person_type;
	}

	public void setPerson_Type(String person_type) {
		this.person_type = person_type;
	}

	// Unlike its neighbours, this getter keeps a lowercase t, so the bean property is valid_type
	// while the XML element stays Valid_Type.
	public String getValid_type() {
		return valid_type;
	}

	public void setValid_type(String valid_type) {
		this.valid_type = valid_type;
	}

	public String getFACE() {
		return face;
	}

	public void setFACE(String face) {
		this.face = face;
	}

	public String getUSERPIC() {
		return userPic;
	}

	public void setUSERPIC(String userPic) {
		this.userPic = userPic;
	}

	public String getExpire_Time() {
		return expire_time;
	}

	public void setExpire_Time(String expire_time) {
		this.expire_time = expire_time;
	}

	// The bean property here is person_Id; the XML element is Person_Id.
	public Long getPerson_Id() {
		return person_id;
	}

	public void setPerson_Id(Long person_id) {
		this.person_id = person_id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
