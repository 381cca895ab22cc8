/*
 * Contract for a person record handled by the person services. It covers a Long id, identity and
 * credential fields, a validity window of effect and expire dates, status and timestamps, and both
 * inline base64 photo and template strings and stored URLs for them. It extends IResultEntity with
 * String as the type argument and also declares getResult and setResult. IPersonService.addEntity
 * and updateEntity take this type, so any implementing class has to supply every accessor listed
 * here.
 */
package com.sylelia.face.core.web.manage.person;

import com.sylelia.face.core.web.manage.IResultEntity;

import java.util.Date;

public interface IPersonEntity extends IResultEntity<String> {
	/**
	 * 获取主键
	 * 
	 * @return
	 */
	Long getId();

	/**
	 * 设置主键
	 * 
	 * @param
	 */
	void setId(Long id);

	/**
	 * 获取人员有效类型
	 * 
	 * @return
	 */
	Integer getValid_type();

	/**
	 * 设置人员有效类型
	 * 
	 * @param
	 */
	void setValid_type(Integer valid_type);

	/**
	 * 获取照片的base64编码
	 * 
	 * @return
	 */
	String getPhoto();

	/**
	 * 设置照片二进制流的base64编码
	 * 
	 * @param
	 */
	void setPhoto(String photo);

	/**
	 * 获取模板文件二进制流
	 * 
	 * @return
	 */
	String getTemplate();

	/**
	 * 设置模板文件二进制流的base64编码
	 * 
	 * @param
	 */
	void setTemplate(String template);

	String getResult();

	void setResult(String result);

	String getName();

	void setName(String name);

	String getRemark();

	void setRemark(String remark);

	String getPerson_number();

	void setPerson_number(String person_number);

	String getCredential_number();

	void setCredential_number(String credential_number);

	Integer getCredential_type();

	void setCredential_type(Integer credential_type);

	Integer getSex();

	void setSex(Integer sex);

	String getAddress();

	void setAddress(String address);

	String getPhoto_url();

	void setPhoto_url(String photo_url);

	Integer getDepartment_id();

	void setDepartment_id(Integer department_id);

	Integer getRole_id();

	void setRole_id(Integer role_id);

	String getPassword();

	void setPassword(String password);

	String getCard_number();

	void setCard_number(String card_number);

	String getTemplate_url();

	void setTemplate_url(String template_url);

	Date getEffect_time();

	void setEffect_time(Date effect_time);

	Date getExpire_time();

	void setExpire_time(Date expire_time);

	Integer getStatus();

	void setStatus(Integer status);

	Date getCreate_time();

	void setCreate_time(Date create_time);

	Date getModify_time();

	void setModify_time(Date modify_time);

	/**
	 * Only a getter is declared, so code holding just this interface can read the person type but
	 * never change it; StaffEntity starts it at PersonType.Staff.
	 */
	Integer getPerson_type();

	String getTemplateNo();
	
	void setTemplateNo(String templateNo);
	
	public String getUpload_device_type();
	
	public void setUpload_device_type(String upload_device_type);
}
