/*
 * Error-logging advice for methods annotated with SysLog. When one throws, it prints the exception
 * class, message, target method and a description to standard output, then writes the same facts
 * to the error log. An exception raised while printing is caught and logged, so the final error
 * line is always written.
 */
package com.sylelia.face.core.web.manage.syslog.service;

import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.obtaza.framework.spring.SpringContextHolder;

import java.lang.reflect.Method;

import javax.annotation.Resource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志记录AOP切面
 */
public class OperationLogAspect
{
	/**
	 * 操作日志业务逻辑接口
	 */
	@Resource
	private ISysLogService sysLogService;

	/**
	 * logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(OperationLogAspect.class);
	
	@Pointcut("@annotation(com.manage.syslog.domain.SysLog)")
	public void serviceAspect()
	{
	}
	
	@AfterThrowing(pointcut = "serviceAspect()", throwing = "e")
	public void doAfterThrowing(JoinPoint joinPoint, Throwable e)
	{

    	// params is never filled, so the printed and logged request parameters are always empty.
    	String params = "";
    	try
    	{
    		
        	System.out.println("=====异常通知开始=====");
        	System.out.println("异常代码:" + e.getClass().getName());
        	System.out.println("异常信息:" + e.getMessage());
        	System.out.println("异常方法:" + (joinPoint.getTarget().getClass().getName() + "." + joinPoint.getSignature().getName() + "()"));
        	// Class.forName inside getServiceMthodDescription can throw ClassNotFoundException;
        	// the catch below turns that into two error lines and the final log still runs.
        	System.out.println("方法描述:" + getServiceMthodDescription(joinPoint));
        	System.out.println("请求参数:" + params);
        	
        	
        	
            SysLogEntity bean = SpringContextHolder.getBean("SysLogEntity");
    	} catch (Exception ex)
    	{
    		// 记录本地异常日志
    		logger.error("==异常通知异常==");
    		logger.error("异常信息:{}", ex.getMessage());
    	}
    	/*==========记录本地异常日志==========*/
    	logger.error("异常方法:{}异常代码:{}异常信息:{}参数:{}", joinPoint.getTarget().getClass().getName() + joinPoint.getSignature().getName(), e.getClass().getName(), e.getMessage(),params);

    }
    
    /**
     * 获取方法的描述信息 用于Service层注解，当前始终返回空字符串
     * @param joinPoint 切点
     * @return 方法描述
     * @throws Exception
     */
    public static String getServiceMthodDescription(JoinPoint joinPoint) throws Exception
    {
        // Resolves the target class by name and scans its public methods for one with the same
        // name and argument count, but the match changes nothing and description stays empty.
        String targetName = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        Object[] arguments = joinPoint.getArgs();
        Class targetClass = Class.forName(targetName);
        Method[] methods = targetClass.getMethods();
        String description = "";
        for (Method method : methods)
        {
            if (!method.getName().equals(methodName))
            {
                continue;
            }
            Class[] clazzs = method.getParameterTypes();
            if (clazzs.length != arguments.length)
            {
                continue;
            }

            break;
        }
        return description;
    }

}
