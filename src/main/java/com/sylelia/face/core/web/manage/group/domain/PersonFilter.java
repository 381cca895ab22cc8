/*
 * Binds the SetPersonInfos body as it arrives. The person id list and the type code stay plain
 * strings, so splitting on commas and checking the type are left to the code that receives this
 * object.
 */
package com.sylelia.face.core.web.manage.group.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 设置分组人员：id 为分组 id，PersonIDs 为逗号分隔的人员 id，PersonType 1 访客 / 2 员工
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SetPersonInfos")
@XmlType(propOrder = {})
public class PersonFilter {

	private Long id;

	@XmlElement(name = "PersonIDs")
	private String personIDs;

	@XmlElement(name = "PersonType")
	private String personType;

	// Outcome text, written as a result element inside the same root, so this class can also carry
	// the reply.
	private String result;

	public PersonFilter() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPersonIDs() {
		return personIDs;
	}

	public void setPersonIDs(String personIDs) {
		this.personIDs = personIDs;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
