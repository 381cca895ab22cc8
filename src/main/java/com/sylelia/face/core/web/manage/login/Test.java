/*
 * Nested element under the FaceClient root. With field access, its single result field is written
 * as a child element named result.
 */
package com.sylelia.face.core.web.manage.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 连接测试结果
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
public class Test {

	private String result;

	public Test() {
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
