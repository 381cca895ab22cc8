/*
 * Mutable description of one mail message: sender, recipients, subject, HTML body and attachment
 * paths. Only from, to, subject and text have setters; petName, replyTo, cc, bcc and attachment
 * are only read in this class, so they are null on a new instance.
 */
package com.obtaza.framework.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件内容：发件人、收件人、标题、正文（HTML）及附件
 */
public class MailInfo {

    /** 发件人地址 */
    private String from;

    /** 发件人昵称 */
    private String petName;

    /** 回复地址 */
    private List<String> replyTo;

    /** 收件人 */
    private List<String> to;

    /** 抄送 */
    private List<String> cc;

    /** 密送 */
    private List<String> bcc;

    /** 标题 */
    private String subject;

    /** 正文，HTML */
    private String text;

    /** 附件文件路径 */
    private List<String> attachment;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPetName() {
        return petName;
    }

    public List<String> getReplyTo() {
        return replyTo;
    }

    /**
     * Returns the live list, so changes made by the caller also change this message's recipients.
     */
    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    /**
     * 只有一个收件人时使用
     */
    public void setTo(String to) {
        // Replaces any existing list with a new one-element list, which discards recipients set
        // earlier; a null argument gives a list that holds null.
        this.to = new ArrayList<String>();
        this.to.add(to);
    }

    public List<String> getCc() {
        return cc;
    }

    public List<String> getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getAttachment() {
        return attachment;
    }
}
