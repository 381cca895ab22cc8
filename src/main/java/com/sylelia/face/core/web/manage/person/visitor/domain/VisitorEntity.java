/*
 * Holds one visitor record for both the database and XML: the MyBatis alias lets mapper statements
 * name the type, and field-level JAXB access binds every instance field to an element of the same
 * name, except autoClearColumns, which appears as AutoClearColumns. Dates pass through DateAdapter
 * when read and written. person_type starts as the visitor constant, and toPersonInfo copies part
 * of the record into the shared PersonInfo shape, renaming several values along the way. The
 * remaining members are plain accessors, the @Override ones fulfilling a supertype contract.
 */
package com.sylelia.face.core.web.manage.person.visitor.domain;

import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.manage.person.IPersonEntity;
import com.sylelia.face.core.web.manage.person.staff.domain.PersonInfo;
import com.obtaza.framework.orm.BaseEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "visitor")
@XmlType(propOrder = { })
@Alias("VisitorEntity")
public class VisitorEntity extends BaseEntity implements IPersonEntity
{
    private String name;
    private String remark;
    private String person_number;
    private String old_person_number;
    /** 证件号码 */
    private String credential_number;
    private Integer credential_type;
    private Integer sex;
    private String address;
    private String photo_url;
    
    private String photo;
    private Integer department_id;

    private Integer role_id;
    
    private String visit_reason;
    private Integer valid_type;
    
    private String password;
    private String card_number;
    private String template_url;
    private String template;
    private String templateNo;
    // Each date field converts through DateAdapter in both directions, so the text form of
    // effect_time, expire_time, create_time and modify_time is whatever that adapter accepts and
    // produces.
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date effect_time;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date expire_time;
    private Integer status;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date create_time;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date modify_time;
    private String result;
    // Only this field gets an explicit element name; the others are bound under their field names,
    // e.g. person_number as person_number.
    @XmlElement(name="AutoClearColumns")
    private String autoClearColumns;
    private Long deviceId;
    private Long deviceType;
    private String host;
    private Integer port;
    private Integer person_number_updated;
    private Integer upload_type;
    private String upload_device_type;

    
    @Override
    public String getUpload_device_type()
    {
        return upload_device_type;
    }
    @Override
    public void setUpload_device_type(String upload_device_type)
    {
        this.upload_device_type = upload_device_type;
    }
	// Preset to the visitor constant and exposed only through a getter, though field-level binding
	// can still overwrite it when XML containing person_type is read.
	private Integer person_type = PersonType.Visitor;
    private Integer template_Upload_Finish;
    // Builds the PersonInfo form under the shared names: person_number becomes pin, card_number
    // card, role_id pri, template_url face and photo_url userPic, while the id comes from the base
    // entity. Fields such as photo, template, effect_time, department_id and the credential values
    // are not carried over.
    public PersonInfo toPersonInfo(){
    	PersonInfo personInfo = new PersonInfo();
    	personInfo.setPin(person_number);
    	personInfo.setPerson_id(super.getId());
    	// Uses the constant rather than the person_type field, so the result is marked as a
    	// visitor even if that field was overwritten.
    	personInfo.setPerson_type(PersonType.Visitor);
    	personInfo.setName(name);
    	personInfo.setCard(card_number);
    	// String.valueOf on a boxed Integer turns null into the text "null"; a role_id of 3
    	// becomes "3".
    	personInfo.setPri(String.valueOf(role_id));
    	personInfo.setExpire_time(expire_time);
    	personInfo.setFace(template_url);
    	personInfo.setPassWord(password);
    	// Same conversion as role_id: a missing valid_type arrives as the text "null", not as an
    	// absent value.
    	personInfo.setValid_type(String.valueOf(valid_type));
    	personInfo.setUserPic(photo_url);
    	// status and upload_type stay Integer, so null passes through unchanged.
    	personInfo.setStatus(status);
    	personInfo.setUpload_type(upload_type);
    	return personInfo;
    }
    
    public String getAutoClearColumns()
    {
    	return autoClearColumns;
    }
    public void setAutoClearColumns(String autoClearColumns)
    {
    	this.autoClearColumns = autoClearColumns;
    }
    public Integer getValid_type()
    {
        return valid_type;
    }
    public void setValid_type(Integer valid_type)
    {
        this.valid_type = valid_type;
    }
    
    public String getPhoto(){
    	return photo;
    }
    
    public void setPhoto(String photo){
    	this.photo = photo;
    }

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	// These overrides satisfy the supertype contract, so renaming or retyping them breaks the
	// @Override check at compile time.
	@Override
	public String getName()
	{
		return name;
	}
	@Override
	public void setName(String name)
	{
		this.name = name;
	}
	@Override
	public String getRemark()
	{
		return remark;
	}
	@Override
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	@Override
	public String getPerson_number()
	{
		return person_number;
	}
	@Override
	public void setPerson_number(String person_number)
	{
		this.person_number = person_number;
	}
	@Override
	public String getCredential_number()
	{
		return credential_number;
	}
	@Override
	public void setCredential_number(String credential_number)
	{
		this.credential_number = credential_number;
	}
	@Override
	public Integer getCredential_type()
	{
		return credential_type;
	}
	@Override
	public void setCredential_type(Integer credential_type)
	{
		this.credential_type = credential_type;
	}
	@Override
	public Integer getSex()
	{
		return sex;
	}
	@Override
	public void setSex(Integer sex)
	{
		this.sex = sex;
	}
	@Override
	public String getAddress()
	{
		return address;
	}
	@Override
	public void setAddress(String address)
	{
		this.address = address;
	}
	@Override
	public String getPhoto_url()
	{
		return photo_url;
	}
	@Override
	public void setPhoto_url(String photo_url)
	{
		this.photo_url = photo_url;
	}
	@Override
	public Integer getDepartment_id()
	{
		return department_id;
	}
	@Override
	public void setDepartment_id(Integer department_id)
	{
		this.department_id = department_id;
	}
	@Override
	public Integer getRole_id()
	{
		return role_id;
	}
	@Override
	public void setRole_id(Integer role_id)
	{
		this.role_id = role_id;
	}
	public String getVisit_reason()
	{
		return visit_reason;
	}
	public void setVisit_reason(String visit_reason)
	{
		this.visit_reason = visit_reason;
	}
	@Override
	public String getPassword()
	{
		return password;
	}
	@Override
	public void setPassword(String password)
	{
		this.password = password;
	}
	@Override
	public String getCard_number()
	{
		return card_number;
	}
	@Override
	public void setCard_number(String card_number)
	{
		this.card_number = card_number;
	}
	@Override
	public String getTemplate_url()
	{
		return template_url;
	}
	@Override
	public void setTemplate_url(String template_url)
	{
		this.template_url = template_url;
	}
	@Override
	public Date getEffect_time()
	{
		return effect_time;
	}
	@Override
	public void setEffect_time(Date effect_time)
	{
		this.effect_time = effect_time;
	}
	@Override
	public Date getExpire_time()
	{
		return expire_time;
	}
	@Override
	public void setExpire_time(Date expire_time)
	{
		this.expire_time = expire_time;
	}
	@Override
	public Integer getStatus()
	{
		return status;
	}
	@Override
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	@Override
	public Date getCreate_time()
	{
		return create_time;
	}
	@Override
	public void setCreate_time(Date create_time)
	{
		this.create_time = create_time;
	}
	@Override
	public Date getModify_time()
	{
		return modify_time;
	}
	@Override
	public void setModify_time(Date modify_time)
	{
		this.modify_time = modify_time;
	}

	// deviceId, deviceType, host and port are bound to XML like the other fields but are not
	// copied by toPersonInfo.
	public Long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}
	public Long getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Long deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	// person_number_updated and old_person_number are plain values with no checks here; nothing in
	// this class compares them with person_number.
	public Integer getPerson_number_updated() {
		return person_number_updated;
	}
	public void setPerson_number_updated(Integer person_number_updated) {
		this.person_number_updated = person_number_updated;
	}
	public String getOld_person_number() {
		return old_person_number;
	}
	public void setOld_person_number(String old_person_number) {
		this.old_person_number = old_person_number;
	}
	public Integer getUpload_type() {
		return upload_type;
	}
	public void setUpload_type(Integer upload_type) {
		this.upload_type = upload_type;
	}
	// No setter exists for this value in the class, so outside XML binding it keeps the visitor
	// constant set at construction.
	@Override
	public Integer getPerson_type()
	{
		return person_type;
	}
	// template_Upload_Finish and templateNo are bound to XML under these exact mixed-case names
	// and are left out of toPersonInfo.
	public Integer getTemplate_Upload_Finish() {
		return template_Upload_Finish;
	}
	public void setTemplate_Upload_Finish(Integer template_Upload_Finish) {
		this.template_Upload_Finish = template_Upload_Finish;
	}
	public String getTemplateNo() {
		return templateNo;
	}
	public void setTemplateNo(String templateNo) {
		this.templateNo = templateNo;
	}
}
