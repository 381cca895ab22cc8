/*
 * Sends an alert mail for each exception event that passes the base class's alert switch. It loads
 * the mail server settings, builds a message with a fixed subject and the event's full message as
 * body, and sends it through the shared MailSender; the outcome is only written to the log.
 */
package com.obtaza.framework.exception.handler;

import com.obtaza.framework.exception.handler.event.ExceptionEvent;
import com.obtaza.framework.log.Log;
import com.obtaza.framework.mail.MailInfo;
import com.obtaza.framework.mail.MailSender;
import com.obtaza.framework.mail.MailSenderInfo;
import com.obtaza.framework.sysconfig.service.SysConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SendMailExceptionEventHandler extends ExceptionEventHandler {
    private Log logger = Log.getInstance(getClass());
    /** 邮件标题 */
    public static final String MAIL_SUBJECT = "系统预警";
    /** 系统配置Service */
    @Autowired
    private SysConfigService sysConfigService;

    @Override
    protected void handleExceptionEvent(ExceptionEvent event) {
        List<String> emailList = new ArrayList<String>();
        // Any Exception, including one from loading the mail settings, is caught and logged at
        // warn level without the exception object, so an alert failure does not reach the caller
        // of handleEvent.
        try {
            MailSenderInfo senderInfo = sysConfigService.findSysMailConfigInfo();

            MailInfo mail = new MailInfo();
            // The sender address is the mail account's user name from the same settings used to
            // send.
            mail.setFrom(senderInfo.getUserName());
            mail.setSubject(MAIL_SUBJECT);
            mail.setText(event.getFullMsg());
            mail.setTo(emailList);
            MailSender.getInstance().send(mail, senderInfo);
            logger.debug("Successfully send syetem alert mail to maintenance admin : " + emailList.toString() + " , and alert content is: \n"
                    + event.getFullMsg() + " !!!");
        } catch (Exception e) {
            logger.warn("Failed to send syetem alert mail to maintenance admin : " + emailList.toString() + " , and alert content is: \n"
                    + event.getFullMsg() + " !!!");
        }
    }
}
