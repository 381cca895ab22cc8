/*
 * Sends mail through MailSender to a GreenMail SMTP server on local port 3025, then reads back
 * what arrived. It covers an HTML message to two recipients, a message with no subject, and a send
 * to a port where nothing listens, which must throw MessagingException.
 */
package com.obtaza.framework.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailSenderTest {

	@Test
	public void sendsHtmlMailThroughALocalServer() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			smtp.setUser("alert@mail.test", "secret");
			MailSenderInfo sender = new MailSenderInfo("127.0.0.1", 3025, "alert@mail.test", "secret");
			MailInfo alert = new MailInfo();
			alert.setFrom("alert@mail.test");
			alert.setSubject("Alert");
			alert.setText("<b>disk full</b>");
			alert.setTo(Arrays.asList("a@mail.test", "b@mail.test"));
			MailSender.getInstance().send(alert, sender);
			MailInfo note = new MailInfo();
			note.setFrom("alert@mail.test");
			note.setTo("c@mail.test");
			note.setText("no subject");
			MailSender.getInstance().send(note, sender);
			// nothing listens there: the caller gets the failure
			try {
				MailSender.getInstance().send(note, new MailSenderInfo("127.0.0.1", 3026, "alert@mail.test", "secret"));
				fail("an unreachable server is reported");
			} catch (MessagingException e) {
			}

			MimeMessage[] got = smtp.getReceivedMessages();
			// Three messages: the alert is stored once per recipient, the note once, and the
			// failed send adds none.
			assertEquals(3, got.length);
			int alerts = 0;
			for (MimeMessage message : got) {
				if (message.getSubject() == null) {
					assertEquals("c@mail.test", message.getAllRecipients()[0].toString());
				} else {
					assertEquals("Alert", message.getSubject());
					// The HTML text is the first body part of a multipart message, unchanged.
					assertEquals("<b>disk full</b>", ((MimeMultipart) message.getContent()).getBodyPart(0).getContent());
					alerts++;
				}
			}
			assertEquals(2, alerts);
		} finally {
			// Stopping in finally frees port 3025 even when an assertion fails.
			smtp.stop();
		}
	}
}
