/*
 * Wraps one EnrollFaceInfo under the root element EnrollDeviceManager, as either a StartEnrollFace
 * or a StopEnrollFace child. The boolean constructor sets exactly one of the two, so the
 * marshalled XML carries a single command. The empty propOrder leaves element order unspecified.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 包装开始或停止人脸录入的命令
  *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EnrollDeviceManager")
@XmlType(propOrder = {

})
public class EnrollFacePackage {
	// A null field produces no element when marshalled, so only the chosen command appears in the
	// output.
	@XmlElement(name = "StartEnrollFace")
	private EnrollFaceInfo StartEnrollFace = null;

	@XmlElement(name = "StopEnrollFace")
	private EnrollFaceInfo StopEnrollFace = null;

	public EnrollFacePackage() {
	}

	public EnrollFacePackage(EnrollFaceInfo enrollFaceInfo, boolean isStartEnrollFace) {
		// true builds a start command and false a stop command; the other field stays null.
		if (isStartEnrollFace)
			this.setStartEnrollFace(enrollFaceInfo);
		else
			this.setStopEnrollFace(enrollFaceInfo);
	}

	/**
	 * @return the startEnrollFace
	 */
	public EnrollFaceInfo getStartEnrollFace() {
		return StartEnrollFace;
	}

	/**
	 * @param startEnrollFace
	 *            the startEnrollFace to set
	 */
	public void setStartEnrollFace(EnrollFaceInfo startEnrollFace) {
		StartEnrollFace = startEnrollFace;
	}

	/**
	 * @return the stopEnrollFace
	 */
	public EnrollFaceInfo getStopEnrollFace() {
		return StopEnrollFace;
	}

	/**
	 * @param stopEnrollFace
	 *            the stopEnrollFace to set
	 */
	public void setStopEnrollFace(EnrollFaceInfo stopEnrollFace) {
		StopEnrollFace = stopEnrollFace;
	}

}
