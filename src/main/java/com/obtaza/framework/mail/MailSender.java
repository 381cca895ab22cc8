/*
 * Sends one HTML mail, with optional attachments, through an SMTP server that requires a login.
 * The shared instance's send builds a fresh Session whose properties name the server from
 * MailSenderInfo. It passes that session to prepareMessage, which turns MailInfo into a MIME
 * message. It then opens an SMTP transport, delivers the message to every recipient and closes the
 * transport. Nothing is kept between calls, so each send uses its own session and connection.
 */
package com.obtaza.framework.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 发送邮件组件
 */
public class MailSender { 

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static MailSender instance = new MailSender();

    private MailSender() {
    }

    public static MailSender getInstance() {
        return instance;
    }

    /**
     * 发送邮件
     * 
     * @param mail
     * @param sender
     * @throws UnsupportedEncodingException
     * @throws MessagingException
     */
    public void send(MailInfo mail, MailSenderInfo sender) throws UnsupportedEncodingException,
            MessagingException {
        // 设置属性
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", sender.getMailServer());
        // Turns on SMTP AUTH, so the user name and password given to connect are actually sent to
        // the server.
        props.setProperty("mail.smtp.auth", "true");

        // 创建mail Session
        Session session = Session.getInstance(props);

        // 构造邮件Message对象
        Message message = prepareMessage(session, mail);

        // Starts as null so the finally block can tell whether getTransport got far enough to need
        // closing.
        Transport transport = null;
        try {
            transport = session.getTransport("smtp");
            // The host is passed again here together with the port; the session properties name
            // only the host, so the port from MailSenderInfo takes effect through this call alone.
            transport.connect(sender.getMailServer(), sender.getMailServerPort(),
                    sender.getUserName(), sender.getPassword());
            // getAllRecipients gathers the TO, CC and BCC lists, so all three are delivered in one
            // call.
            transport.sendMessage(message, message.getAllRecipients());

        } catch (Exception e) {
            // The failure is printed and then rethrown unchanged, so callers still receive the
            // MessagingException; the finally block closes the transport either way.
            e.printStackTrace();
            throw e;
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * 构造邮件对象
     * 
     * @param session
     * @param mail
     * @return Message
     * @throws UnsupportedEncodingException
     * @throws MessagingException
     */
    private Message prepareMessage(Session session, MailInfo mail)
            throws UnsupportedEncodingException, MessagingException {
        // The nickname becomes the display name of From, which is why building this address can
        // throw UnsupportedEncodingException.
        Message message = new MimeMessage(session);
        // 发件人的昵称
        message.setFrom(new InternetAddress(mail.getFrom(), mail.getPetName()));
        // 收件人回复邮件时使用的地址
        if (mail.getReplyTo() != null) {
            // Each address list is copied into an array of its own size; a null list leaves the
            // header unset, while an empty list sets an empty one. A malformed entry makes the
            // InternetAddress constructor throw, which stops the message from being built.
            Address[] replyTo = new InternetAddress[mail.getReplyTo().size()];
            for (int i = 0; i < mail.getReplyTo().size(); i++) {
                replyTo[i] = new InternetAddress(mail.getReplyTo().get(i));
            }
            message.setReplyTo(replyTo);
        }
        if (mail.getTo() != null) {
            InternetAddress[] mailTo = new InternetAddress[mail.getTo().size()];
            for (int i = 0; i < mail.getTo().size(); i++) {
                mailTo[i] = new InternetAddress(mail.getTo().get(i));
            }
            message.setRecipients(Message.RecipientType.TO, mailTo);
        }
        if (mail.getCc() != null) {
            InternetAddress[] mailCc = new InternetAddress[mail.getCc().size()];
            for (int i = 0; i < mail.getCc().size(); i++) {
                mailCc[i] = new InternetAddress(mail.getCc().get(i));
            }
            message.setRecipients(Message.RecipientType.CC, mailCc);
        }
        if (mail.getBcc() != null) {
            InternetAddress[] mailBcc = new InternetAddress[mail.getBcc().size()];
            for (int i = 0; i < mail.getBcc().size(); i++) {
                mailBcc[i] = new InternetAddress(mail.getBcc().get(i));
            }
            message.setRecipients(Message.RecipientType.BCC, mailBcc);
        }
        // 邮件的标题
        if (mail.getSubject() != null) {
            // The subject is encoded as an RFC 2047 "B" (Base64) word in the JVM's default
            // charset, so non-ASCII subjects such as Chinese text fit in ASCII-only headers.
            message.setSubject(MimeUtility.encodeText(mail.getSubject(),
                    MimeUtility.getDefaultJavaCharset(), "B"));
        }

        // 邮件内容
        Multipart multipart = new MimeMultipart();

        // 添加邮件正文
        if (mail.getText() != null) {
            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            // The body is always sent as HTML in UTF-8, whatever the text contains.
            mimeBodyPart.setContent(mail.getText(), "text/html;charset=utf-8");
            mimeBodyPart.addHeader("Content-Transfer-Encoding", "Base64");
            multipart.addBodyPart(mimeBodyPart);
        }
        // 添加附件的内容
        if (mail.getAttachment() != null) {
            for (int i = 0; i < mail.getAttachment().size(); i++) {
                String filename = mail.getAttachment().get(i);
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                // Each attachment entry is a file path. The data source reads the file when the
                // message is written, and the part's file name is only the last element of that
                // path.
                FileDataSource fileDataSource = new FileDataSource(filename);
                mimeBodyPart.setFileName(MimeUtility.encodeText(fileDataSource.getName(),
                        mimeBodyPart.getEncoding(), "B"));
                mimeBodyPart.setDataHandler(new DataHandler(fileDataSource));
                multipart.addBodyPart(mimeBodyPart);
            }
        }
        // 将multipart对象放到message中
        if (multipart.getCount() > 0) {
            // With no text and no attachments the message gets no content at all, rather than an
            // empty multipart.
            message.setContent(multipart);
        }

        // 设置发送日期
        message.setSentDate(new Date());
        // 保存邮件
        message.saveChanges();

        return message;
    }

    /**
     * Builds a one-recipient HTML mail and sends it through the server on port 25, printing any
     * failure.
     */
    public static void main(String[] args) {
        MailInfo mail = new MailInfo();
        mail.setFrom("sender@mail.example");
        mail.setTo("recipient@mail.example");// 下面会new InternetAddress
        mail.setSubject("预警测试05");
        mail.setText("中国<a href='http://www.sina.com'>111</a>");
        MailSenderInfo senderInfo = new MailSenderInfo("203.0.113.10", 25,
                "sender@mail.example", "<password>");

        try {
            MailSender.getInstance().send(mail, senderInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }
}
