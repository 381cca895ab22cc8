/*
 * Records one command sent down to a device, under the send_down root, with MyBatis alias
 * SendDown. The device, person and group names sit beside the command as flat text fields. The
 * no-argument constructor serves JAXB and MyBatis, while the three-argument one builds a partial
 * object holding just id, status and finish time.
 */
package com.sylelia.face.core.web.manage.senddown.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

/**
 * 下发命令
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "send_down")
@XmlType(propOrder = {})
@Alias("SendDown")
public class SendDown extends BaseEntity {

	private String command;

	private String device_number;

	private String device_name;

	private String person_name;

	private String device_group_name;

	private Integer send_down_type;

	private Integer status;

	// The Java names createtime and finishtime differ from their XML element names, create_time
	// and finish_time. These annotations map the names, and DateAdapter converts the text.
	@XmlElement(name = "create_time")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date createtime;

	@XmlElement(name = "finish_time")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date finishtime;

	public SendDown() {
	}

	// Sets only id, status and finishtime, and every other field stays null. For example, new
	// SendDown(7L, 2, now) carries those three values and nothing else, not even command or
	// createtime.
	public SendDown(Long id, Integer status, Date finishtime) {
		setId(id);
		this.status = status;
		this.finishtime = finishtime;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getDevice_group_name() {
		return device_group_name;
	}

	public void setDevice_group_name(String device_group_name) {
		this.device_group_name = device_group_name;
	}

	public Integer getSend_down_type() {
		return send_down_type;
	}

	public void setSend_down_type(Integer send_down_type) {
		this.send_down_type = send_down_type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(Date finishtime) {
		this.finishtime = finishtime;
	}
}
