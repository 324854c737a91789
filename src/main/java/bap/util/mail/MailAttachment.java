/*
 * Plain mutable holder for one attachment. The tests fill name plus either a url built from a file
 * URI or a path, and they read received content through the stream.
 */
package bap.util.mail;

import java.io.InputStream;

/**
 * 邮件附件：发送时按 url 或 path，接收时为 inputStream
 *
 */
public class MailAttachment {

	private String url;
	private String path;
	private String name;
	private String description;
	/**
	 * Every get hands out the same stream object, so reading it once consumes it for every caller.
	 */
	private InputStream inputStream;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
