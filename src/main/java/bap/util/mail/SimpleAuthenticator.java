/*
 * Gives back the stored user name and password, building a new PasswordAuthentication each time
 * the mail session asks for credentials.
 */
package bap.util.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 用户名密码认证
 *
 */
public class SimpleAuthenticator extends Authenticator {

	private String userName;
	private String password;

	public SimpleAuthenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
