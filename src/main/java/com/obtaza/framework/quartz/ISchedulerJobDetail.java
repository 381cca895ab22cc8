package com.obtaza.framework.quartz;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 *
 *@ClassName: ISchedulerJobDetail 
 *@Description: 定时任务中工作保存点
 */
public interface ISchedulerJobDetail extends Job{
	
	/** 
	 *(准备保存点)
	 *@param context void
	 */
	void prepareData(JobExecutionContext context);

}
