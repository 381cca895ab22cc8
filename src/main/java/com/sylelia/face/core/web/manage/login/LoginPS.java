/*
 * Binds the FaceClient root with one Test child, so a connection-test reply takes the shape
 * FaceClient, then Test, then result. A missing Test element leaves the field null.
 */
package com.sylelia.face.core.web.manage.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 连接测试 /FaceClient/Test
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "FaceClient")
@XmlType(propOrder = {})
public class LoginPS {

	@XmlElement(name = "Test")
	private Test test;

	public LoginPS() {
	}

	public Test getTest() {
		return test;
	}

	public void setTest(Test test) {
		this.test = test;
	}
}
