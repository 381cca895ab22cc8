/*
 * Staff record that serves as the MyBatis alias Staff, the JAXB root element staff and the
 * IPersonEntity implementation used by the person services. Besides the person fields, it carries
 * device connection data (deviceId, deviceName, deviceType, host, port), the previous person
 * number and several upload markers, all as plain mutable fields. toPersonInfo copies a subset
 * into a PersonInfo, turning role and valid type into text and taking the stored URLs rather than
 * the inline base64 photo and template. The id and its accessors come from BaseEntity, which is
 * how the getId and setId declared by IPersonEntity are met.
 */
package com.sylelia.face.core.web.manage.person.staff.domain;

import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.manage.person.IPersonEntity;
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
@XmlRootElement(name = "staff")
@XmlType(propOrder = {

})
@Alias(value = "Staff")
public class StaffEntity extends BaseEntity implements IPersonEntity {

    private String name;

    private String remark;

    // Becomes PersonInfo's pin, marshalled there as PIN.
    private String person_number;
    
    // Nothing in this class fills old_person_number or compares it with person_number; both are
    // plain fields set by callers.
    private String old_person_number;

    private String credential_number;

    private Integer credential_type;

    private Integer sex;

    private String address;

    // Copied to PersonInfo as userPic; the inline photo below stays behind.
    private String photo_url;

    private String photo; //客户端上传照片

    private Integer department_id;

    private Integer role_id;

    private String duty;

    private Integer valid_type;

    // Copied to PersonInfo's passWord, which is marshalled there as Passwd.
    private String password;

    // Becomes PersonInfo's card.
    private String card_number;

    // Copied to PersonInfo as face; the inline template below stays behind.
    private String template_url;

    private String template; //客户端上传的模板文件

    private String templateNo;

    // All four Date fields pass through DateAdapter when marshalled, so their XML text form is set
    // by that adapter.
    @XmlJavaTypeAdapter(value = DateAdapter.class)
    private Date effect_time;

    @XmlJavaTypeAdapter(value = DateAdapter.class)
    private Date expire_time;

    private Integer status;

    @XmlJavaTypeAdapter(value = DateAdapter.class)
    private Date create_time;

    @XmlJavaTypeAdapter(value = DateAdapter.class)
    private Date modify_time;

    // Backs getResult and setResult from IPersonEntity; nothing else in the class reads or writes
    // it.
    private String result;      //返回的结果

    // This is the only field given an explicit element name; under field access every other field
    // marshals under its Java field name, for example person_number.
    @XmlElement(name = "AutoClearColumns")
    private String autoClearColumns;
    // deviceId through port describe a device target; toPersonInfo copies none of them.
    private Long deviceId;
    private String deviceName;
    private Long deviceType;
    private String host;
    private Integer port;
    private Integer person_number_updated;
    
    // This is the only upload marker toPersonInfo copies; template_Upload_Finish and
    // upload_device_type are not carried over.
    private Integer upload_type;
    
    // Starts as PersonType.Staff for every new instance; setPerson_type can replace it, but
    // toPersonInfo writes PersonType.Staff regardless.
    private Integer person_type = PersonType.Staff;
    
    private Integer template_Upload_Finish;
    
    //模板上传的设备类型
    private String upload_device_type;
    
    public String getUpload_device_type() {
		return upload_device_type;
	}

	public void setUpload_device_type(String upload_device_type) {
		this.upload_device_type = upload_device_type;
	}

	// IPersonEntity declares no setter, so this is reachable only through a StaffEntity reference.
	public void setPerson_type(Integer person_type) {
		this.person_type = person_type;
	}

    /**
     * 转换为PersonInfo
     *
     * @return
     */
    public PersonInfo toPersonInfo() {
        // A new PersonInfo is built on each call, but references are copied as they are, so the
        // same expire_time Date object is shared and changing it through either side changes both.
        PersonInfo info = new PersonInfo();
        info.setPin(this.person_number);
        // The id comes from BaseEntity through super.getId, since this class declares no id field.
        info.setPerson_id(super.getId());
        info.setPerson_type(PersonType.Staff);
        info.setName(this.name);
        info.setCard(this.card_number);
        // String.valueOf on an Integer picks the Object overload, so a role_id of 3 becomes "3"
        // and a null role_id becomes the text "null" rather than a null pri.
        info.setPri(String.valueOf(this.role_id));
        info.setExpire_time(this.expire_time);
        info.setFace(this.template_url);
        info.setPassWord(this.password);
        // valid_type goes through the same conversion.
        info.setValid_type(String.valueOf(this.valid_type));
        info.setUserPic(this.photo_url);
        info.setStatus(this.status);
        // upload_type passes through as an Integer, null included.
        info.setUpload_type(upload_type);
        return info;
    }
    

    public String getAutoClearColumns() {
        return autoClearColumns;
    }

    public void setAutoClearColumns(String autoClearColumns) {
        this.autoClearColumns = autoClearColumns;
    }

    public Integer getValid_type() {
        return this.valid_type;
    }

    public void setValid_type(Integer valid_type) {
        this.valid_type = valid_type;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTemplate() {
        return this.template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPerson_number() {
        return this.person_number;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public String getCredential_number() {
        return this.credential_number;
    }

    public void setCredential_number(String credential_number) {
        this.credential_number = credential_number;
    }

    public Integer getCredential_type() {
        return this.credential_type;
    }

    public void setCredential_type(Integer credential_type) {
        this.credential_type = credential_type;
    }

    public Integer getSex() {
        return this.sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto_url() {
        return this.photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public Integer getDepartment_id() {
        return this.department_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public Integer getRole_id() {
        return this.role_id;
    }

    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCard_number() {
        return this.card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getTemplate_url() {
        return this.template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    // effect_time has no counterpart in PersonInfo; only expire_time travels through toPersonInfo.
    public Date getEffect_time() {
        return this.effect_time;
    }

    public void setEffect_time(Date effect_time) {
        this.effect_time = effect_time;
    }

    public Date getExpire_time() {
        return this.expire_time;
    }

    public void setExpire_time(Date expire_time) {
        this.expire_time = expire_time;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public Date getModify_time() {
        return this.modify_time;
    }

    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }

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

	// Satisfies IPersonEntity.getPerson_type and returns PersonType.Staff unless setPerson_type
	// has been called.
	public Integer getPerson_type() {
		return person_type;
	}

	public Integer getTemplate_Upload_Finish() {
		return template_Upload_Finish;
	}

	public void setTemplate_Upload_Finish(Integer template_Upload_Finish) {
		this.template_Upload_Finish = template_Upload_Finish;
	}

	@Override
	public String getTemplateNo() {
		return templateNo;
	}

	@Override
	public void setTemplateNo(String templateNo) {
		this.templateNo = templateNo;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
}
