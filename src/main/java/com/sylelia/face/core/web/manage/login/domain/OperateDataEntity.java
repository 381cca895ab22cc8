/*
 * Carries a single FileName element and has no root element, so it is bound only when nested under
 * another root. The name arrives as unchecked text.
 */
package com.sylelia.face.core.web.manage.login.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 备份 / 还原数据库的文件名
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
public class OperateDataEntity {

	@XmlElement(name = "FileName")
	private String fileName;

	public OperateDataEntity() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
