/*
 * Sends mail over SMTP through Commons Email and reads the newest inbox message through JavaMail.
 * Each send method builds an Email subclass, fills it through setEmailInfo, adds its own body or
 * attachments, then sends it. Every public entry point loads settings from mail.properties via
 * handleMailProperties when given a null MailConnect. Send failures are logged and reported as
 * false, and receive failures are logged and reported as null.
 */
package bap.util.mail;

import bap.util.SysInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.apache.commons.mail.util.MimeMessageParser;
import org.apache.log4j.Logger;

public class MailUtil {

	static Logger log = Logger.getLogger(SysInfoUtil.class);

	// ~-------SMTP协议发送信息---------

	/**
	 * 文本邮件
	 * @param mailConnect
	 * @param mailInfo
	 * @return 是否发送成功
	 */
	public static boolean sendSimpleEmail(MailConnect mailConnect, MailInfo mailInfo) {
		try {
			if (mailConnect == null) {
				// Fallback settings are read from the classpath resource on every call, with no
				// caching.
				mailConnect = handleMailProperties();
			}
			Email email = new SimpleEmail();
			// setEmailInfo logs and swallows its own EmailException, so a setup failure surfaces
			// only when send() throws.
			setEmailInfo(email, mailConnect, mailInfo);
			email.send();
			return true;
		} catch (EmailException e) {
			log.info("异常:", e);
			return false;
		}
	}

	/**
	 * 内容包含Html样式
	 * @param mailConnect
	 * @param mailInfo
	 * @return 是否发送成功
	 */
	public static boolean sendHtmlEmail(MailConnect mailConnect, MailInfo mailInfo) {
		try {
			if (mailConnect == null) {
				mailConnect = handleMailProperties();
			}
			HtmlEmail email = new HtmlEmail();
			setEmailInfo(email, mailConnect, mailInfo);
			// Content must be non-null here; only EmailException is caught, so a null content
			// propagates as an unchecked exception.
			email.setHtmlMsg(mailInfo.getContent().toString());
			email.send();
			return true;
		} catch (EmailException e) {
			log.info("异常:", e);
			return false;
		}
	}

	/**
	 * 发送多个附件邮件
	 * @param mailConnect
	 * @param mailInfo
	 * @return 是否发送成功
	 */
	public static boolean sendAttachmentEmail(MailConnect mailConnect, MailInfo mailInfo) {
		try {
			if (mailConnect == null) {
				mailConnect = handleMailProperties();
			}
			MultiPartEmail email = new MultiPartEmail();
			setEmailInfo(email, mailConnect, mailInfo);
			// The attachment list must be non-null; an empty list sends a multipart mail with no
			// attachments.
			List<MailAttachment> attachList = mailInfo.getAttachList();
			for (MailAttachment mailAttachment : attachList) {
				EmailAttachment emailAttachment = setAttachmentInfo(mailAttachment);
				email.attach(emailAttachment);
			}
			email.send();
			return true;
		} catch (EmailException e) {
			log.info("异常:", e);
			return false;
		}
	}

	/**
	 * 对附件的设置
	 * @param mailAttachment
	 * @return
	 */
	public static EmailAttachment setAttachmentInfo(MailAttachment mailAttachment) {
		EmailAttachment emailAttachment = new EmailAttachment();
		try {
			String url = mailAttachment.getUrl();
			// A non-null URL takes precedence and the path is then ignored.
			if (url == null) {
				emailAttachment.setPath(mailAttachment.getPath());
			} else {
				emailAttachment.setURL(new URL(url));
			}
			emailAttachment.setName(mailAttachment.getName());
			emailAttachment.setDescription(mailAttachment.getDescription());
			emailAttachment.setDisposition(EmailAttachment.ATTACHMENT);
		} catch (MalformedURLException e) {
			// A malformed URL is logged and the attachment is returned without a name, description
			// or disposition, because those setters come after the URL.
			log.info("异常:", e);
		}
		return emailAttachment;
	}

	/**
	 * 邮件最好需要的封装处理
	 * @param email
	 * @param mailConnect
	 * @param mailInfo
	 */
	public static void setEmailInfo(Email email, MailConnect mailConnect, MailInfo mailInfo) {
		try {
			// The SMTP host is derived as "smtp." + hostType + ".com" rather than read directly.
			String hostName = "smtp." + mailConnect.getHostType() + ".com";
			email.setHostName(hostName);
			email.setCharset("UTF-8");
			// Username and password are passed to the authenticator; when isAuthentication is set,
			// setAuthentication then replaces it with one built from the username and validate
			// password.
			email.setAuthenticator(new DefaultAuthenticator(mailConnect.getUserName(), mailConnect.getPassword()));
			if (mailConnect.getIsAuthentication()) {
				email.setAuthentication(mailConnect.getUserName(), mailConnect.getValidatePassword());
			}
			email.setSSLOnConnect(mailConnect.getIsSSL());
			email.setFrom(mailConnect.getConnector());
			email.setSubject(mailInfo.getSubject());
			email.setSentDate(mailInfo.getSendDate());
			if (mailInfo.getContent() != null) {
				email.setMsg(mailInfo.getContent().toString());
			} else {
				// A single space is used when content is null, so a message body is always set.
				email.setMsg(" ");
			}
			// Exactly one recipient is added, from getAddress().
			email.addTo(mailInfo.getAddress());
		} catch (EmailException e) {
			log.info("异常:", e);
		}
	}

	// ~--------按配置的协议接收信息---------

	/**
	 * 接收邮件 以协议方式构造一个方法区
	* @param mailConnect
	 * @return 返回最新邮件的MailInfo对象，失败时返回null
	 */
	public static MailInfo receiveMail(MailConnect mailConnect) {
		if (mailConnect == null) {
			mailConnect = handleMailProperties();
		}
		Properties props = new Properties();
		String protocolType = mailConnect.getProtocolType();

		// The host follows the pattern protocol + "." + hostType + ".com", for example
		// "pop3.x.com" when protocol is "pop3" and hostType is "x".
		String hostName = mailConnect.getProtocolType() + "." + mailConnect.getHostType() + ".com";

		props.put("mail." + protocolType + ".host", hostName);
		Boolean isAuthentication = mailConnect.getIsAuthentication();
		// The auth flag is put as a Boolean object rather than a String.
		props.put("mail." + protocolType + ".auth", isAuthentication);

		Authenticator authenticator = null;
		// Unboxing throws if isAuthentication is null; this happens before the try, so it
		// propagates to the caller.
		if (isAuthentication) {
			authenticator = new SimpleAuthenticator(mailConnect.getUserName(), mailConnect.getPassword());
		}
		Session session = Session.getInstance(props, authenticator);
		Store store = null;
		try {
			// 连接邮件服务器
			store = session.getStore(protocolType);
			store.connect(hostName, mailConnect.getUserName(), mailConnect.getPassword());
			Folder folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			// 获得收件箱中最新邮件
			Message message = folder.getMessage(folder.getMessageCount());
			MailInfo mailInfo = new MailInfo();
			setReceiveMailInfo(mailInfo, message);
			// 释放资源，store 在 finally 中关闭
			folder.close(false);
			return mailInfo;
		} catch (Exception e) {
			log.info("异常:", e);
			return null;
		} finally {
			// 出错时同样断开连接，打开的收件箱随之关闭
			try {
				if (store != null) {
					store.close();
				}
			} catch (Exception e) {
				log.info("异常:", e);
			}
		}
	}

	/**
	 * 对receiveMail一些封装
	 * @param mailInfo
	 * @param message
	 */
	public static void setReceiveMailInfo(MailInfo mailInfo,Message message) {
		try {
			// The cast assumes the store returns MimeMessage instances; any failure here is
			// logged, and mailInfo stays partly filled.
			MimeMessageParser parser = new MimeMessageParser((MimeMessage) message).parse();
			mailInfo.setAddress(parser.getFrom());
			mailInfo.setSubject(parser.getSubject());
			// Only the plain-text part is kept; HTML content is not copied.
			mailInfo.setContent(parser.getPlainContent());
			mailInfo.setSendDate(message.getSentDate());
			getMailAttachment(parser,mailInfo);
		} catch (Exception e) {
			log.info("异常:", e);
		}
	}
	
	/**
	 * 获取邮件附件内容
	* @param parser
	* @param mailInfo
	 */
	public static void getMailAttachment(MimeMessageParser parser,MailInfo mailInfo){
		List<MailAttachment> mailAttachments = new ArrayList<MailAttachment>();
		List<DataSource> dataSources = parser.getAttachmentList();
		for (DataSource dataSource : dataSources) {
			MailAttachment mailAttachment =new MailAttachment();
			mailAttachment.setName(dataSource.getName());
			try {
				// The stream comes from the parsed message; if opening it fails, the attachment is
				// still added with a null stream.
				mailAttachment.setInputStream(dataSource.getInputStream());
			} catch (IOException e) {
				log.info("异常:", e);
			}
			mailAttachments.add(mailAttachment);
		}
		mailInfo.setAttachList(mailAttachments);
	}

	/**
	 * 对邮件参数进行封装处理
	 * @return
	 */
	public static MailConnect handleMailProperties() {
		MailConnect mailConnect = new MailConnect();
		Properties prop = new Properties();
		// A missing resource makes load throw inside the try, so defaults are returned after
		// logging.
		try (InputStream is = MailUtil.class.getResourceAsStream("/mail.properties")) {
			prop.load(is);
			// getFields returns only public fields; each field name doubles as the properties key,
			// so keys must match field names exactly.
			Field[] fields = mailConnect.getClass().getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String fieldName = field.getName();
				if ("isAuthentication".equals(fieldName)) {
					// Boolean.valueOf gives false for a missing key or any text other than "true",
					// ignoring case.
					field.set(mailConnect, Boolean.valueOf(prop.getProperty(fieldName)));
				} else {
					// Other public fields receive the raw String, or null for an absent key; a
					// field of a non-String type makes set throw, and the remaining fields are
					// then left unset.
					field.set(mailConnect, prop.getProperty(fieldName));
				}
			}
		} catch (Exception e) {
			log.info("异常:", e);
		}
		return mailConnect;
	}
}
