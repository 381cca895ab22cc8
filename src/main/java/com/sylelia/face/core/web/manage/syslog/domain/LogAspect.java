/*
 * Logs every call to a public method of a class in any web subpackage under manage. The around
 * advice reads the raw request body, keeps it as request attribute xml and runs the method. It
 * then writes one info line with the URL, class and method, start time, duration, body and result.
 * If the method throws instead, that line is skipped and the after-throwing advice on the same
 * pointcut logs the exception. The static helpers read the ControllerLog attributes of the
 * intercepted method and pull one element out of a JAXB package class by getter name.
 */
package com.sylelia.face.core.web.manage.syslog.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.obtaza.framework.orm.BaseEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 操作日志记录AOP切面
 */
@Aspect
@Component
public class LogAspect {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
  
    // 定义切点Pointcut
    @Pointcut("execution(public * com.sylelia.face.core.web.manage..web.*.*(..))")
    public void controllerAspect() {}
    
    
    
    /**
	 * 将XML标签的值，转化成对应的实体对象
	 * @param xml
	 * @param packPath		实体类包路径
	 * @param parentNode 	父节点类名
	 * @param subNode 		子节点类名
	 * @param methodName 	操作方法名
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getObjectByDescription(String xml,String packPath,String parentNode,String subNode,String methodName) throws ClassNotFoundException,
	SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
	InvocationTargetException, InstantiationException {
		// Both names are qualified with packPath, e.g.
		// com.sylelia.face.core.web.manage.syslog.domain plus SysLogPackage; each class needs a
		// public no-argument constructor because newInstance is called on it.
		parentNode = packPath + "." + parentNode;
		subNode = packPath + "." + subNode;
		Class<T> clazz = (Class<T>) Class.forName(parentNode);
		T pack = clazz.newInstance();
		Class<T> subClazz = (Class<T>) Class.forName(subNode);
		T node = subClazz.newInstance();
		
		pack = JaxbUtil.converyToJavaBean(xml, clazz);

		// methodName Add becomes getAdd, which on SysLogPackage returns its Add element;
		// getDeclaredMethod sees only methods declared on the parent class itself, not inherited
		// ones.
		String method = "get" + methodName ;
		Method function = clazz.getDeclaredMethod(method);
		node = (T) function.invoke(pack);
		return node;
	}
	
	/**
	 * 根据切入点通知获取到对应的Controller类的所有方法的操作描述
	 * @param joinPoint
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private static Map<String,String> getControllerMethodDescription(ProceedingJoinPoint joinPoint) throws Exception{  
		// Returns the intercepted method's ControllerLog attributes under the keys description,
		// packPath, parentNode, subNode and methodName, or an empty map when no public method
		// matches.
		Map<String,String> map = new HashMap<String,String>();  	   
        String  targetName = joinPoint.getTarget().getClass().getName();  
        String  methodName = joinPoint.getSignature().getName();  
        Object[] arguments = joinPoint.getArgs();  
        Class  targetClass = Class.forName(targetName);  
        Method[] methods = targetClass.getMethods();  
        String description = "";  
        // Methods match by name and argument count only, so among overloads of equal arity the
        // first in getMethods order wins, and that order is not defined. The match must carry
        // ControllerLog, since getAnnotation otherwise returns null and the call on it throws.
        for(Method method : methods) {  
            if(!method.getName().equals(methodName)) {  
                continue;  
            }  
            Class[] clazzs = method.getParameterTypes();  
            if(clazzs.length != arguments.length) {  
                continue;  
            }  
            map.put("description", method.getAnnotation(ControllerLog.class).description());
            map.put("packPath", method.getAnnotation(ControllerLog.class).packPath());
            map.put("parentNode", method.getAnnotation(ControllerLog.class).parentNode());
            map.put("subNode", method.getAnnotation(ControllerLog.class).subNode());    //父子节点分开
            map.put("methodName", method.getAnnotation(ControllerLog.class).methodName());
            break;  
        }    
        return map;  
    } 
  
    
 	@Around("controllerAspect()")
	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		long startTimeMillis = System.currentTimeMillis(); // 记录方法开始执行的时间  
    	String methodName = pjp.getTarget().getClass().getName() + "." + pjp.getSignature().getName();
		// Requires a bound servlet request: outside one, getRequestAttributes returns null and
		// calling getRequest on it throws before the target method runs.
		RequestAttributes ra = RequestContextHolder.getRequestAttributes();
		ServletRequestAttributes sra = (ServletRequestAttributes) ra;
		HttpServletRequest request = sra.getRequest();
		
		// The input stream can be read only once, so the body text is kept as request attribute
		// xml for code that runs later in the same request.
		String inputParam = getData(request); // 传入参数
		request.setAttribute("xml", inputParam);
		// 记录下请求内容  
		String requestPath = request.getRequestURI().toString(); // 请求地址
		Map<String, Object> outputParamMap = new HashMap<String, Object>(); // 存放输出结果
		
		
		// If the target throws, the exception leaves here and no operation log line is written.
		Object result = pjp.proceed();
		
		// 请求、响应日志
		outputParamMap.put("result", result);
		long endTimeMillis = System.currentTimeMillis(); // 结束时间
		printOptLog(requestPath, methodName, inputParam, outputParamMap, startTimeMillis, endTimeMillis);
		return result;
	}  
	  
	 @AfterThrowing(pointcut = "controllerAspect()", throwing = "e")  
	public void doAfterThrowing(JoinPoint joinPoint, Throwable e){
		// Logs the message and stack trace, then the exception still propagates to the caller.
		logger.error(e.getMessage(),e);		 
	 }
	 
	 private void printOptLog(String requestPath, String methodName, String inputParam,
			 Map<String, Object> outputParamMap, long startTimeMillis, long endTimeMillis) {
			// Only the start time is formatted, in the JVM default time zone; a call starting at
			// 1000 and ending at 1250 logs pro_time 250ms, and the result map becomes a JSON
			// object with one result key.
			String optTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(startTimeMillis);
			logger.info(new StringBuilder().append("\n  url：").append(requestPath)
					.append(";methodName:").append(methodName).append(": op_time：")
					.append(optTime).append(" pro_time：")
					.append(endTimeMillis - startTimeMillis).append("ms ;")
					.append(" param：").append(inputParam).append(";")
					.append("\n result：")
					.append(JSONObject.fromObject(outputParamMap).toString())
					.toString());
		}
	 
	
	/**
	 * Lines are joined without separators, so line breaks in the body are lost; on IOException the
	 * trace is printed and null is returned.
	 */
	private String getData(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		
		String data = null;
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(request.getInputStream(),"UTF-8"));

	        String line = null;
	        while ((line = rd.readLine()) != null) {
	            sb.append(line);
	        }
	        data = sb.toString();
	        rd.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	
	@SuppressWarnings({ "unused" })
	private void handleEventSend(String xml,ProceedingJoinPoint pjp) throws Exception {
		
			String requestPath = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getRequestURI();
	    	String requestDuan[] = requestPath.split("\\w/");
			String visit_interfaceName = requestDuan[1];
			String visit_methodName = requestDuan[2];
			
			BaseEntity baseEntity = null;
			Map<String,String> remarkMap = null;
			if(visit_interfaceName.equals("StaffManager") || visit_interfaceName.equals("VisitorManager")) {
				remarkMap = getControllerMethodDescription(pjp);
				
				baseEntity = getObjectByDescription(xml,remarkMap.get("packPath"),remarkMap.get("parentNode"),remarkMap.get("subNode"),
						visit_methodName);
				
				
				
				if(visit_methodName.equals("Add")) {
					if(visit_interfaceName.equals("StaffManager")) {
						
					}
					if(visit_interfaceName.equals("VisitorManager")) {
					}
					
				}
				if(visit_methodName.equals("Delete")) {
					
				}
				if(visit_methodName.equals("Update")) {
					
				}
				if(visit_methodName.equals("Seal")) {
					
				}
				if(visit_methodName.equals("Unseal")) {
					
				}
				
				
			}
		}
	  
	
	/**
	 * Splitting /PinnacleFace/StaffManager/Update on a word character followed by a slash also
	 * drops that character, printing /PinnacleFac, StaffManage and Update.
	 */
	public static void main(String[] args) {
		
		String str = "/PinnacleFace/StaffManager/Update";
		String temp[] = str.split("\\w/");
		for (String string : temp) {
			System.out.println(string);
		}
		String str1 = "com.sylelia.face.core.web.manage.person.staff.web.StaffInfoConntroller.modify";
		// \.web matches str1 at indexes 21 and 45, and substring(0, 46) keeps up to the dot at 45,
		// giving com.sylelia.face.core.web.manage.person.staff.
		Pattern p = Pattern.compile("\\.web");  
        Matcher m = p.matcher(str1);  
        while (m.find()) {  
            System.out.println(m.start());  
        }  
        System.out.println(str1.substring(0, 46));
	}
}
