/*
 * Base record for the request, SQL and service-call logs: it captures who, where and which request
 * at construction and renders itself as a delimited multi-line string. The constructor reads the
 * current RequestContext once, and later changes reach the account only through resetUserInfo.
 * Subclass setters pass long strings through substringByAvailableLogSize, which draws on one
 * budget per record. toString reflects over the fields of the concrete class and its superclasses,
 * minus the budget, LogStyle formats each value, and print sends that text to the biz channel.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.log.biz.OperTypeEnum;
import com.obtaza.framework.orm.BaseEntity;
import com.obtaza.framework.system.RequestContext;
import com.obtaza.framework.system.SystemInfo;
import com.obtaza.framework.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class AbstractSysLog extends BaseEntity implements Serializable {
	private static final long			serialVersionUID			= 3678001063874491097L;
	/**
	 * Character budget shared by all truncated strings on this record; it only shrinks and is left
	 * out of toString.
	 */
	private int							availableLogSize			= 390;
	private String						logChainId;
	private int							serialNo;
	private String						userAccount;
	private String						serverIp;
	private String						applicationName;
	/**
	 * A field initializer, so it names the thread that built the record, not the one that later
	 * prints it.
	 */
	private String						threadName					= Thread.currentThread().getName();
	
	/**
	 * When the context has no user account, the client IP is stored in userAccount instead. Each
	 * construction calls incrementAndGetLogSerialNo and keeps the returned value as serialNo.
	 */
	protected AbstractSysLog() {
		this.userAccount = RequestContext.get().getUserAccount();
		if (StringUtil.isEmpty(this.userAccount)) {
			this.userAccount = RequestContext.get().getCustomIp();
		}
		this.logChainId = RequestContext.get().getLogChainId();
		this.serialNo = RequestContext.get().incrementAndGetLogSerialNo();
		this.serverIp = SystemInfo.getIpAddress();
		this.applicationName = RequestContext.get().getSystemInfo().getApplicationName();
	}
	
	/**
	 * Repeats the constructor's account lookup, with the same client-IP fallback, against the
	 * context current at call time.
	 */
	public void resetUserInfo() {
		this.userAccount = RequestContext.get().getUserAccount();
		if (StringUtil.isEmpty(this.userAccount)) {
			this.userAccount = RequestContext.get().getCustomIp();
		}
	}
	
	public String getLogChainId() {
		return logChainId;
	}
	
	public void setLogChainId(String logChainId) {
		this.logChainId = logChainId;
	}
	
	public int getSerialNo() {
		return serialNo;
	}
	
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	
	/**
	 * Keeps as much as the remaining budget allows and deducts what it keeps. With 390 left, a
	 * 300-char SQL is kept whole (90 left); a following 150-char args string becomes its first 90
	 * chars and the budget drops to 0, so any later string becomes "". Null yields "" and costs
	 * nothing. The order in which setters run therefore decides which field keeps its text.
	 */
	protected String substringByAvailableLogSize(String str) {
		if (str == null) {
			return "";
		}
		if (availableLogSize >= str.length()) {
			availableLogSize -= str.length();
		} else {
			str = str.substring(0, availableLogSize);
			availableLogSize = 0;
		}
		return str;
	}
	
	public void print(Log log) {
		log.biz(toString());
	}
	
	@Override
	public String toString() {
		// The anonymous subclass only filters out the budget counter; subclass fields are included
		// and pass through LogStyle.
		return new ReflectionToStringBuilder(this, LogStyle.getInstance()) {
			@Override
			protected boolean accept(Field field) {
				return super.accept(field) && !field.getName().equals("availableLogSize");
			}
		}.toString();
	}
	
	public String getServerIp() {
		return serverIp;
	}
	
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public String getUserAccount() {
		return userAccount;
	}
	
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	public String getThreadName() {
		return threadName;
	}
	
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
	/**
	 * Shared singleton style; each value is wrapped in $ markers so fields can be split back out
	 * of the text.
	 */
	private static class LogStyle extends ToStringStyle {
		private final static String						splitFlag		= "$";
		private static final long						serialVersionUID	= 7960393990252319916L;
		private static ToStringStyle					instance			= new LogStyle();
		
		public static ToStringStyle getInstance() {
			return instance;
		}
		
		public LogStyle() {
			super();
			setContentStart("[");
			// With the separator also placed at the start, each field begins on its own line
			// indented two spaces, and the closing bracket gets its own line.
			setFieldSeparator(SystemUtils.LINE_SEPARATOR + "  ");
			setFieldSeparatorAtStart(true);
			setContentEnd(SystemUtils.LINE_SEPARATOR + "]");
		}
		
		/**
		 * Dates print as yyyy-MM-dd HH:mm:ss, booleans as 1 or 0, OperTypeEnum values as their
		 * ordinal, and anything else via String.valueOf. For example, true gives $1$ and UPDATE
		 * gives $1$.
		 */
		@Override
		protected void appendDetail(StringBuffer buffer, String fieldName, Object value) {
			buffer.append(splitFlag);
			if (value instanceof Date) {
				value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
				buffer.append(value);
			} else if (value instanceof Boolean) {
				if ("true".equals(value.toString())) {
					buffer.append(1);
				} else {
					buffer.append(0);
				}
			} else if (value instanceof OperTypeEnum) {
				buffer.append(((OperTypeEnum)value).ordinal());
			} else {
				String value_str = String.valueOf(value);
				// Any $ inside a value becomes ￥ so it cannot be read as a delimiter; the
				// backslash is needed because $ is a regex metacharacter.
				value_str = value_str.replaceAll("\\" + splitFlag, "￥");
				buffer.append(value_str);
			}
			buffer.append(splitFlag);
		}
		
		/**
		 * A null field prints as $$, which is the same output as an empty string.
		 */
		@Override
		protected void appendNullText(StringBuffer buffer, String fieldName) {
			buffer.append(splitFlag).append(splitFlag);
		}
	}
}
