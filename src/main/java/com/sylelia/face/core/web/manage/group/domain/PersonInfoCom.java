/*
 * Describes one group member for XML and MyBatis. It has no XmlRootElement, so it is bound only as
 * a child of another root, and the alias PersonInfoCom lets mapper files name it as a result or
 * parameter type.
 */
package com.sylelia.face.core.web.manage.group.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.ibatis.type.Alias;

/**
 * 分组人员：请求时 id 为分组 id，返回时为人员 id
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
@Alias("PersonInfoCom")
public class PersonInfoCom {

	private Long id;

	// IdOnly and PersonType use capitalised element names, while id, name and remark keep their
	// field names in the XML.
	@XmlElement(name = "IdOnly")
	private String idOnly;

	@XmlElement(name = "PersonType")
	private String personType;

	private String name;

	private String remark;

	public PersonInfoCom() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdOnly() {
		return idOnly;
	}

	public void setIdOnly(String idOnly) {
		this.idOnly = idOnly;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
