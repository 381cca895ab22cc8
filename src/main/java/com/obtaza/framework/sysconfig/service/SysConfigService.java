package com.obtaza.framework.sysconfig.service;

import com.obtaza.framework.mail.MailSenderInfo;
import com.obtaza.framework.orm.IBaseEntityOperation;
import com.obtaza.framework.sysconfig.model.ConfigItem;
import com.obtaza.framework.sysconfig.model.SysConfigEntity;
import com.obtaza.framework.sysconfig.model.SysConfigVO;
import com.obtaza.framework.sysconfig.model.security.SecurityConfigVO;

import java.util.List;
import java.util.Map;

/** 
 * @Description: 系统设置服务接口
 */
public interface SysConfigService extends IBaseEntityOperation<SysConfigEntity>{

	/** 
	  * @Method: findAllSysConfigVO 
	  * @Parames  
	  * @Return List<SysConfigVO> 
	  * @Description: 查询所有系统设置值对象
	  */
	public List<SysConfigVO> findAllSysConfigVO();

	/** 
	  * @Method: updateSysConfigVO 
	  * @Parames @param sysConfigVO
	  * @Return void 
	  * @Description: 更新系统设置
	  */
	public void updateSysConfigVO(SysConfigVO sysConfigVO) ;
	
	/** 
	  * @Method: updateSysConfig 
	  * @Parames @param id 
	  * @Parames @param item
	  * @Return void 
	  * @Description: 更新系统设置
	  */
	public void updateSysConfig(long id, Map<String, Object> item) ;


	/** 
	  * @Method: findSysConfigVOByCategory 
	  * @Parames @param category
	  * @Return SysConfigVO 
	  * @Description: 根据分类查询系统设置值对象
	  */
	public SysConfigVO findSysConfigVOByCategory(String category);
	
	/** 
	  * @Method: findSysConfigVOById 
	  * @Parames @param id
	  * @Return SysConfigVO 
	  * @Description: 根据Id查询系统设置值对象
	  */
	public SysConfigVO findSysConfigVOById(long id) ;

	/** 
	  * @Method: configItemArray2Map 
	  * @Parames @param configItems
	  * @Parames @return
	  * @Return Map<String,Object> 
	  * @Description: 将数组形式的系统设置项转成MAP
	  */
	public Map<String,Object> configItemArray2Map(ConfigItem[] configItems);

	//获取系统邮箱信息===================================
	/** 
	  * @Method: findSysMailConfigInfo 
	  * @Parames @return
	  * @Return MailSenderInfo 
	  * @Description: 获取系统邮箱配置信息
	  */
	public MailSenderInfo findSysMailConfigInfo();
	//获取系统邮箱信息===================================
	
	
	//获取安全配置信息===================================
	/** 
	  * @Method: findSecurityConfigInfo 
	  * @Parames @return
	  * @Return SecurityConfigVO 
	  * @Description: 获取安全配置信息
	  */
	public SecurityConfigVO findSecurityConfigInfo();
	//获取安全配置信息===================================

	/** 
	  * @Method: restoreDefaults 
	  * @Parames 
	  * @Return void 
	  * @Description: 将系统设置恢复成默认设置
	  */
	public void restoreDefaults();

}
