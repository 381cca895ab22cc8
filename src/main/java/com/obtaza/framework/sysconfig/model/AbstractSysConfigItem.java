package com.obtaza.framework.sysconfig.model;

/**
  * @ClassName AbstractSysConfigItem 
  * @Description: 抽象的系统设置.
  */
public class AbstractSysConfigItem {
	//无具体实现
}
