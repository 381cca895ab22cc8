/*
 * Flattened staff record marshalled by JAXB under the root element personInfo and registered as
 * the MyBatis alias personInfo. StaffEntity.toPersonInfo fills it by copying most fields and
 * turning the role id and valid type into text. Field access maps the fields directly, most under
 * explicit element names such as PIN, Passwd and Expire_Time; the last of these passes through
 * DateAdapter.
 */
package com.sylelia.face.core.web.manage.person.staff.domain;

import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.obtaza.framework.orm.BaseEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "personInfo")
@XmlType(propOrder = {
})
@Alias("personInfo")
public class PersonInfo extends BaseEntity {
	//人员工号,又叫人员编号
	@XmlElement(name = "PIN")
	private String pin;
	//卡片编号
	@XmlElement(name="Card")
	private String card;		
	//名称
	@XmlElement(name="Name")
	private String name;
	//权限级别
	@XmlElement(name="Pri")
	private String pri;	
	//密码
	@XmlElement(name="Passwd")
	private String passWord;
	
	//人员类型
	@XmlElement(name="Person_Type")
	private Integer person_type;
	
	// Held as text: toPersonInfo stores String.valueOf of the staff Integer here, so 1 arrives as
	// "1" and null as the four letters "null"; pri is filled the same way from role_id.
	@XmlElement(name = "Valid_Type")
	private String valid_type;
	
	// Filled from the staff template_url, not from the inline base64 template.
	@XmlElement(name = "FACE")
	private String face;
	//人员照片
	@XmlElement(name = "USERPIC")
	private String userPic;
	
	//过期时间
	@XmlElement(name = "Expire_Time")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date expire_time;
	//人员ID
	@XmlElement(name = "Person_Id")
	private Long person_id;
	
	@XmlElement(name = "Status")
	private Integer status;
	
	// Lacks @XmlElement, yet field access still maps it, under the element name upload_type.
	private Integer upload_type;
	
	

	// person_id receives the source entity's BaseEntity id.
	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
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

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getValid_type() {
		return valid_type;
	}

	public void setValid_type(String valid_type) {
		this.valid_type = valid_type;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public Date getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(Date expire_time) {
		this.expire_time = expire_time;
	}

	public Integer getPerson_type() {
		return person_type;
	}

	public void setPerson_type(Integer person_type) {
		this.person_type = person_type;
	}

	public Integer getUpload_type() {
		return upload_type;
	}

	public void setUpload_type(Integer upload_type) {
		this.upload_type = upload_type;
	}
	
	
}
