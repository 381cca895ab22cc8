package com.sylelia.face.core.web.manage.person;

import java.util.Date;

/**
 * Read-only view of a person. Valid type is text here, while IPersonEntity carries it as an
 * Integer.
 */
public interface IPersonInfo {
	/**
	 * 获取人员Id
	 * 
	 * @return
	 */
	Long getPersonID();

	/**
	 * 获取人员工号
	 * 
	 * @return
	 */
	String getPin();

	/**
	 * 获取人员卡号
	 * 
	 * @return
	 */
	String getCard();

	/**
	 * 获取人员姓名
	 * 
	 * @return
	 */
	String getName();

	/**
	 * 获取人员权限
	 * 
	 * @return
	 */
	String getPri();

	/**
	 * 获取人员密码
	 * 
	 * @return
	 */
	String getPassword();

	/**
	 * 获取有效类型
	 * 
	 * @return
	 */
	String getValidType();

	/**
	 * 获取人脸模板
	 * 
	 * @return
	 */
	String getFace();

	/**
	 * 获取人员照片
	 * 
	 * @return
	 */
	String getUserPic();

	/**
	 * 获取过期时间
	 * 
	 * @return
	 */
	Date getExpireTime();

	/**
	 * 获取人员类型
	 * 
	 * @return
	 */
	Integer getPersonType();
}
