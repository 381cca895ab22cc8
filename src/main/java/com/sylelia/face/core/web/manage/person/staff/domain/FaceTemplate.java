/*
 * Binds the tmp root with two text children, id and face. The face content is kept exactly as
 * received, and nothing in this class decodes or checks it.
 */
package com.sylelia.face.core.web.manage.person.staff.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 人脸模板：id 为模板号（文件名），face 为 Base64 内容
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "tmp")
@XmlType(propOrder = {})
public class FaceTemplate {

	private String id;

	private String face;

	public FaceTemplate() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
