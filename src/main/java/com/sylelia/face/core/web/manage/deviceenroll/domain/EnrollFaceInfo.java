/*
 * Carries the data for a start or stop face-enrollment command as an Enrollment extended with a
 * data server URL and an enrollment face id, bound field by field by JAXB. EnrollFacePackage wraps
 * one instance under a start or stop element. Each constructor fills only the fields its command
 * needs and leaves the rest null.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.apache.ibatis.type.Alias;

/**
 * 开始或停止人脸录入时使用的信息
  *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@Alias("EnrollFaceInfo")
public class EnrollFaceInfo extends Enrollment {

	/**
	 * With FIELD access the field names, capitals included, become the XML element names.
	 */
	private String DataServerURL = null;

	private Long EnrollFaceID = null;

	public EnrollFaceInfo() {
	}

	/**
	 * Sets only the inherited result; every other field stays null.
	 */
	public EnrollFaceInfo(String result) {
		super();
		this.setResult(result);
	}

	public EnrollFaceInfo(String device_number, String DataServerURL) {
		super();
		this.setDevice_number(device_number);
		this.setDataServerURL(DataServerURL);
	}

	/**
	 * Boxes enrollId, so on this path the face id is never null; super() is implicit here, which
	 * has the same effect as the explicit calls above.
	 */
	public EnrollFaceInfo(long enrollId, String deviceNumber) {
		this.setEnrollFaceID(new Long(enrollId));
		this.setDevice_number(deviceNumber);
	}

	/**
	 * @return the dataServerURL
	 */
	public String getDataServerURL() {
		return DataServerURL;
	}

	/**
	 * @param dataServerURL the dataServerURL to set
	 */
	public void setDataServerURL(String dataServerURL) {
		DataServerURL = dataServerURL;
	}

	/**
	 * @return the enrollFaceID
	 */
	public Long getEnrollFaceID() {
		return EnrollFaceID;
	}

	/**
	 * @param enrollFaceID the enrollFaceID to set
	 */
	public void setEnrollFaceID(Long enrollFaceID) {
		EnrollFaceID = enrollFaceID;
	}

}
