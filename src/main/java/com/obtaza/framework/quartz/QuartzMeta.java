/*
 * Plain holder pairing a template id with a query SQL string through getters and setters; it
 * carries no behavior of its own.
 */
package com.obtaza.framework.quartz;

/**
 *
 *@ClassName: QuartzMeta 
 *@Description: 通过数据库实现定时任务
 */
public class QuartzMeta{

    /**
     * 模板id
     */
    private long message_template_id ;

    /**
     * 查询SQL
     */
    private String SQL;
	
	
	
	
	public long getMessage_template_id() {
		return message_template_id;
	}
	public void setMessage_template_id(long message_template_id) {
		this.message_template_id = message_template_id;
	}
	public String getSQL() {
		return SQL;
	}
	public void setSQL(String sQL) {
		SQL = sQL;
	}
	
	
	

}
