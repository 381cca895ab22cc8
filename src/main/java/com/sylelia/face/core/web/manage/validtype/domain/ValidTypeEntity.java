/*
 * Entity mapped both as the MyBatis type alias ValidType and by JAXB to a valid_type element,
 * bound through its fields directly, with the two dates converted by DateAdapter.
 */
package com.sylelia.face.core.web.manage.validtype.domain;

import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.obtaza.framework.orm.BaseEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "valid_type")
@XmlType(propOrder = {})
@Alias("ValidType")
public class ValidTypeEntity extends BaseEntity {

	private Long id;

	private String name;

	private String remark;

	private Integer status;
	
	@XmlJavaTypeAdapter(value = DateAdapter.class)
	private Date create_time;

	@XmlJavaTypeAdapter(value = DateAdapter.class)
	private Date modify_time;

}
