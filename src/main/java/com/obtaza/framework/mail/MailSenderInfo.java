/*
 * SMTP connection settings: server, port, account and password are set once in the constructor and
 * then exposed only through getters. Nothing in this class validates them.
 */
package com.obtaza.framework.mail;

/**
 * 发送邮件用的SMTP服务器及账号
 */
public class MailSenderInfo {

    /** 服务器地址 */
    private String mailServer;

    /** 服务器端口 */
    private int mailServerPort;

    /** 账号 */
    private String userName;

    /** 密码 */
    private String password;

    public MailSenderInfo(String mailServer, int mailServerPort, String userName, String password) {
        this.mailServer = mailServer;
        this.mailServerPort = mailServerPort;
        this.userName = userName;
        this.password = password;
    }

    public String getMailServer() {
        return mailServer;
    }

    public int getMailServerPort() {
        return mailServerPort;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
