/*
 * Keeps the state of the current request on the current thread: the user, account, domain, log
 * chain id and serial number, data source, request log and flags. On its first get() a thread gets
 * its own instance from the ThreadLocal's initialValue. get() and getRequestContext() return that
 * same object. On pooled threads clear() must run when a request ends, or the next task on that
 * thread sees the previous request's values. setRequestContext can install a context taken from
 * another thread, and because no field is synchronized, sharing one context that way needs locking
 * by the caller.
 */
package com.obtaza.framework.system;

import com.obtaza.framework.log.deprecated.RequestLog;

/**
 * 请求上下文对象, 通常用于保存一些当前请求的信息<br/>
 * 所有数据没有任何同步措施,请自行处理同步问题<br/>
 * 
 */
public class RequestContext {
	/** 当前请求的用户信息 未登录为null */
	private Object user;
	/** 当前请求的用户帐号 */
	private String userAccount;
	/** 角色类型 **/
	private RoleTypeEnum roleType;
	/** 域名 **/
	private String domainName;
	/** 本次请求是否生成业务日志文件 **/
	private boolean needPrintBizLog;
	/** 日志跟踪id **/
	private String logChainId;
	/** 日志序号 **/
	private int logSerialNo;
	/** 自定义系统 **/
	private String customSystem;
	/** 用户请求的ip地址，和系统自动解析到的ip有所区别 **/
	private String customIp;
	/** 系统 **/
	private SystemInfo systemInfo = new SystemInfo();
	/** 是否关闭了权限控制 默认开启 **/
	private boolean purviewClosed;

	/** 请求日志 **/
	private RequestLog requestLog;

	/** 数据源名称 **/
	private String datasourceName;

	/** 用于传递上下文对象的线程变量 */
	private static ThreadLocal<RequestContext> requestContextThreadLocal = new ThreadLocal<RequestContext>() {
		@Override
		protected RequestContext initialValue() {
			// Also runs again on the first get() after clear(), so each cleared thread starts from
			// a blank context with a new time-based chain id.
			return new RequestContext();
		}
	};

	/**
	 * 清除线程中的数据
	 * ThreadLocal要是不remove的话，在线程池中有可能会导致内存泄露 
	 */
	public static void clear() {
		// After this the thread holds no reference to the old context; it stays alive only if a
		// caller still keeps it.
		requestContextThreadLocal.remove();
	}
	
	public boolean isPurviewClosed() {
		return purviewClosed;
	}

	public void setPurviewClosed(boolean purviewClosed) {
		this.purviewClosed = purviewClosed;
	}
	
	public boolean isDeveloperMode() {
		// A null user counts as not developer mode; otherwise the user object's own equals decides
		// whether it matches the shared DeveloperUser instance.
		return user != null && user.equals(DeveloperUser.INSTANCE );
	} 

	/**
	 * 获取上下文对象
	 * 
	 * @return
	 */
	public static RequestContext getRequestContext() {
		return requestContextThreadLocal.get();
	}

	public static RequestContext get() {
		return requestContextThreadLocal.get();
	}

	/**
	 * 设置上下文
	 * 
	 * @param requestContext
	 */
	public static void setRequestContext(RequestContext requestContext) {
		// Because the constructor is private, the argument must come from an existing context, for
		// example one read by get() on a parent thread.
		requestContextThreadLocal.set(requestContext);
	}

	/**
	 * Instances come only from the ThreadLocal initial value, so every context starts with
	 * logSerialNo 0 and no user.
	 */
	private RequestContext() {
		// 防止在日志中没有日志跟踪id;初始为毫秒
		this.logChainId = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 获取当前请求的用户
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getUser() {
		// The cast is unchecked: T is fixed by the caller's target type, and a wrong type only
		// fails with ClassCastException where the result is assigned.
		return (T) user;
	}

	/**
	 * 设置当前请求的用户
	 * 
	 * @param user
	 */
	public void setUser(Object user) {
		this.user = user;
	}

	public RoleTypeEnum getRoleType() {
		return roleType;
	}
	
	public int incrementAndGetLogSerialNo() {
        // Pre-increment, so on a fresh context the first call returns 1 and the second returns 2;
        // after setLogSerialNo(5) the next call returns 6.
        return ++logSerialNo;
    }
	
	public int getLogSerialNo() {
		return logSerialNo;
	}

	public void setLogSerialNo(int logSerialNo) {
		this.logSerialNo = logSerialNo;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public boolean isNeedPrintBizLog() {
		return needPrintBizLog;
	}

	public void setNeedPrintBizLog(boolean needPrintBizLog) {
		this.needPrintBizLog = needPrintBizLog;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getLogChainId() {
		return logChainId;
	}

	public void setLogChainId(String logChainId) {
		this.logChainId = logChainId;
	}

	public String getCustomSystem() {
		return customSystem;
	}

	public void setCustomSystem(String customSystem) {
		this.customSystem = customSystem;
	}

	public String getCustomIp() {
		return customIp;
	}

	public void setCustomIp(String customIp) {
		this.customIp = customIp;
	}

	public RequestLog getRequestLog() {
		// The getter never returns null: even after setRequestLog(null), the next call creates and
		// stores a new RequestLog.
		if(requestLog == null){
			requestLog = new RequestLog();
		}
		return requestLog;
	}

	public void setRequestLog(RequestLog requestLog) {
		this.requestLog = requestLog;
	}

	/**
	 * Filled when the context is created, but unlike getRequestLog there is no lazy fallback, so
	 * it returns null if setSystemInfo(null) was called.
	 */
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(SystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
	
}
