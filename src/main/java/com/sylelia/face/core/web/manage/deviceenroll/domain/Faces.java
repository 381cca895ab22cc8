/*
 * Holds one face entry as two strings, an FID and the Face data, bound by JAXB to elements named
 * FID and Face. EnrollmentPS carries a list of these under its temp element.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Faces {
	
	private String FID;
	
	private String Face;
	
	/**
	 * @return the fID
	 */
	public String getFID() {
		return FID;
	}

	/**
	 * @param fID the fID to set
	 */
	public void setFID(String fID) {
		FID = fID;
	}

	/**
	 * @return the face
	 */
	public String getFace() {
		return Face;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(String face) {
		Face = face;
	}

}
