/*
 * Holds process-wide static values shared by other code: a timeout, an upload root read once from
 * the web.root system property when the class loads, mutable settings and two shared client lists.
 */
package com.sylelia.base.comm.basic;

import com.sylelia.io.IBeaconClient;
import com.sylelia.io.IEasenClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * 此类主要放与具体业务不相关的一些通用常量,而真正与具体业务相关的常量需要移到与之相对应的包目录下。
 */
public class BasicConstant {
	/**
	 * Shared counter starting at 1; AtomicLong keeps increments consistent across threads.
	 */
	public static AtomicLong aotoIncrement = new AtomicLong(1);

	//通信超时时间,单位为毫秒
	public static final int timeOut = 5 * 1000;
	
	//服务器文件上传基础路径,取自系统属性web.root
	public static final String baseUploadPath = String.format("%s",System.getProperty("web.root"));

	//考勤记录冲突时间判断条件
	public static int recordTimeJudgment = 0;
	
	//事件自动接收次数
	public static int autoReceiveEventCount = 1;
	
	//EASEN设备客户端游标
	public static List<IEasenClient> easenClientCursor = new ArrayList<IEasenClient>();
	
	//信标客户端列表
	public static List<IBeaconClient> beaconList = new ArrayList<IBeaconClient>();
}
