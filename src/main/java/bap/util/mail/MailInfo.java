/*
 * Mutable carrier for one message in either direction. content is an Object: a String body is
 * sent, and whatever comes back on receipt is read by the tests through toString.
 */
package bap.util.mail;

import java.util.Date;
import java.util.List;

/**
 * 邮件信息
 *
 */
public class MailInfo {

	// 收件人地址，接收时为发件人
	private String address;
	private String subject;
	private Object content;
	private Date sendDate;
	/**
	 * Stays null until set, so a message without attachments has a null list rather than an empty
	 * one.
	 */
	private List<MailAttachment> attachList;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public List<MailAttachment> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<MailAttachment> attachList) {
		this.attachList = attachList;
	}
}
