/*
 * Root object for the EnrollDeviceManager XML exchange about device enrollments, the same root
 * name EnrollFacePackage uses. Each field binds to one child element that stands for an operation
 * or its data. The element names in the annotations, not the Java field names, define the wire
 * format. Any field left null is omitted from the output, so a message normally fills only the
 * elements it needs. The getters and setters only read and replace the fields.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 包装设备注册信息
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EnrollDeviceManager")
@XmlType(propOrder = {

})
public class EnrollmentPS {
	
	/**
	 * 存放普通设备信息
	 */
	@XmlElement(name = "enroll_device")
	private List<Enrollment> enrollments;
	
	/**
	 * 输出查询设备信息查询条件
	 */
	@XmlElement(name = "Query")
	private SelectFilter queryEnrollments;
	
	// A list without a wrapper annotation is written as repeated Update elements, one per
	// Enrollment.
	@XmlElement(name = "Update")
	private List<Enrollment> updateEnrollments;
	
	@XmlElement(name = "Add")
	private List<Enrollment> addEnrollments;
	
	@XmlElement(name = "Delete")
	private List<Enrollment> deleteEnrollments;
	
	// SendDown holds a single EnrollSendDown object rather than a list.
	@XmlElement(name = "SendDown")
	private EnrollSendDown enrollSendDown;
	
	// The element name temp differs from the field name, so incoming XML must use temp for these
	// face entries.
	@XmlElement(name = "temp")
	private List<Faces> face;
	
	// 用于清空命令
	@XmlElement(name = "Clear")
	private Enrollment enrollment;
	
	// 用于解封
	@XmlElement(name = "Unseal")
	private List<Enrollment> unsealEnrollments;
	
	// 用于封停
		@XmlElement(name = "Seal")
	private List<Enrollment> sealEnrollments;
		
	// 用于注销
		@XmlElement(name = "Logout")
	private List<Enrollment> logoutEnrollments;
	
	// 获取人员信息的查询条件
	@XmlElement(name = "GetPersonInfos")
	private SelectFilter getGetPersonInfos;
	
    // 用于上传人员信息
	@XmlElement(name = "UploadPersonInfo")
	private Enrollment queryUserInfo;
	
    // 用于上传历史记录
	@XmlElement(name = "UploadHistory")
	private Enrollment queryAttlog;
	
	/**
	 * @return the getGetPersonInfos
	 */
	public SelectFilter getGetGetPersonInfos() {
		// The getter name repeats get because the field itself is named getGetPersonInfos; with
		// FIELD access this has no effect on the GetPersonInfos element.
		return getGetPersonInfos;
	}

	/**
	 * @param getGetPersonInfos the getGetPersonInfos to set
	 */
	public void setGetGetPersonInfos(SelectFilter getGetPersonInfos) {
		this.getGetPersonInfos = getGetPersonInfos;
	}

	/**
	 * @return the logoutEnrollments
	 */
	public List<Enrollment> getLogoutEnrollments() {
		// The stored list itself is returned, not a copy, so changes the caller makes show up in
		// this object.
		return logoutEnrollments;
	}

	/**
	 * @param logoutEnrollments the logoutEnrollments to set
	 */
	public void setLogoutEnrollments(List<Enrollment> logoutEnrollments) {
		this.logoutEnrollments = logoutEnrollments;
	}

	/**
	 * @return the unsealEnrollments
	 */
	public List<Enrollment> getUnsealEnrollments() {
		// Stays null unless set here or unmarshalled from at least one Unseal element, so callers
		// should check for null before iterating.
		return unsealEnrollments;
	}

	/**
	 * @param unsealEnrollments the unsealEnrollments to set
	 */
	public void setUnsealEnrollments(List<Enrollment> unsealEnrollments) {
		this.unsealEnrollments = unsealEnrollments;
	}

	/**
	 * @return the sealEnrollments
	 */
	public List<Enrollment> getSealEnrollments() {
		return sealEnrollments;
	}

	/**
	 * @param sealEnrollments the sealEnrollments to set
	 */
	public void setSealEnrollments(List<Enrollment> sealEnrollments) {
		this.sealEnrollments = sealEnrollments;
	}

	/**
	 * @return the enrollment
	 */
	public Enrollment getEnrollment() {
		// Clear carries one Enrollment, not a list, unlike Seal, Unseal and Logout.
		return enrollment;
	}

	/**
	 * @param enrollment the enrollment to set
	 */
	public void setEnrollment(Enrollment enrollment) {
		this.enrollment = enrollment;
	}

	/**
	 * @return the face
	 */
	public List<Faces> getFace() {
		return face;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(List<Faces> face) {
		this.face = face;
	}

	/**
	 * @return the enrollSendDown
	 */
	public EnrollSendDown getEnrollSendDown() {
		return enrollSendDown;
	}

	/**
	 * @param enrollSendDown the enrollSendDown to set
	 */
	public void setEnrollSendDown(EnrollSendDown enrollSendDown) {
		this.enrollSendDown = enrollSendDown;
	}
	
	/**
	 * @return the enrollments
	 */
	public List<Enrollment> getEnrollments() {
		// Bound to enroll_device, this is the plain device list, separate from the Add, Update and
		// Delete lists.
		return enrollments;
	}

	/**
	 * @param enrollments the enrollments to set
	 */
	public void setEnrollments(List<Enrollment> enrollments) {
		this.enrollments = enrollments;
	}

	/**
	 * @return the queryEnrollments
	 */
	public SelectFilter getQueryEnrollments() {
		// Holds the device query as a SelectFilter, not as Enrollment rows.
		return queryEnrollments;
	}

	/**
	 * @param queryEnrollments the queryEnrollments to set
	 */
	public void setQueryEnrollments(SelectFilter queryEnrollments) {
		this.queryEnrollments = queryEnrollments;
	}

	/**
	 * @return the updateEnrollments
	 */
	public List<Enrollment> getUpdateEnrollments() {
		return updateEnrollments;
	}

	/**
	 * @param updateEnrollments the updateEnrollments to set
	 */
	public void setUpdateEnrollments(List<Enrollment> updateEnrollments) {
		this.updateEnrollments = updateEnrollments;
	}

	/**
	 * @return the addEnrollments
	 */
	public List<Enrollment> getAddEnrollments() {
		return addEnrollments;
	}

	/**
	 * @param addEnrollments the addEnrollments to set
	 */
	public void setAddEnrollments(List<Enrollment> addEnrollments) {
		this.addEnrollments = addEnrollments;
	}

	/**
	 * @return the deleteEnrollments
	 */
	public List<Enrollment> getDeleteEnrollments() {
		return deleteEnrollments;
	}

	/**
	 * @param deleteEnrollments the deleteEnrollments to set
	 */
	public void setDeleteEnrollments(List<Enrollment> deleteEnrollments) {
		this.deleteEnrollments = deleteEnrollments;
	}

	/**
	 * @return the queryUserInfo
	 */
	public Enrollment getQueryUserInfo() {
		// queryUserInfo is the Enrollment read from or written to the UploadPersonInfo element.
		return queryUserInfo;
	}

	/**
	 * @param queryUserInfo the queryUserInfo to set
	 */
	public void setQueryUserInfo(Enrollment queryUserInfo) {
		this.queryUserInfo = queryUserInfo;
	}

	/**
	 * @return the queryAttlog
	 */
	public Enrollment getQueryAttlog() {
		// queryAttlog is the Enrollment read from or written to the UploadHistory element.
		return queryAttlog;
	}

	/**
	 * @param queryAttlog the queryAttlog to set
	 */
	public void setQueryAttlog(Enrollment queryAttlog) {
		this.queryAttlog = queryAttlog;
	}
}
