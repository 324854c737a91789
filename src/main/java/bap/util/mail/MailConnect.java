/*
 * Connection settings kept in public fields, so callers and tests can change one value, such as
 * the host type or the password, before a send or receive.
 */
package bap.util.mail;

/**
 * 邮件服务器连接信息，MailUtil.handleMailProperties 按字段名从 mail.properties 读取
 *
 */
public class MailConnect {

	// 服务器类型，主机为 smtp./pop3./imap. + hostType + .com
	public String hostType;
	public String userName;
	public String password;
	// 是否需要认证
	public Boolean isAuthentication;
	// 认证密码
	public String validatePassword;
	// 是否使用SSL：true/false
	public String isSSL;
	// 发件人地址
	public String connector;
	// 收信协议：pop3 或 imap
	public String protocolType;

	public String getHostType() {
		return hostType;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public Boolean getIsAuthentication() {
		return isAuthentication;
	}

	public String getValidatePassword() {
		return validatePassword;
	}

	/**
	 * SSL is stored as text and parsed here. Only true, in any letter case, gives true; null or
	 * any other text gives false.
	 */
	public boolean getIsSSL() {
		return Boolean.parseBoolean(isSSL);
	}

	public String getConnector() {
		return connector;
	}

	public String getProtocolType() {
		return protocolType;
	}
}
