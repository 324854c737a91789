/*
 * Sends and receives mail through an in-process GreenMail server on the standard SMTP and POP3
 * ports, with one mailbox user matching the test mail.properties. The server starts once for the
 * class and is emptied before each test. Helpers build a message with a fixed send time, make
 * attachments given by path or by URL, and parse the newest delivered message.
 */
package bap.util.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;

import javax.activation.DataSource;
import javax.mail.internet.MimeMessage;

import org.apache.commons.mail.util.MimeMessageParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailUtilTest {

	// 服务器名由 src/test/resources/hosts 指向本机
	static GreenMail server = new GreenMail(
			new ServerSetup[] { new ServerSetup(25, "127.0.0.1", "smtp"), new ServerSetup(110, "127.0.0.1", "pop3") });

	@TempDir
	Path tmp;

	@BeforeAll
	static void start() {
		server.start();
		server.setUser("user@test.com", "user", "secret");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@BeforeEach
	void purge() throws Exception {
		server.purgeEmailFromAllMailboxes();
	}

	private MailInfo info(String subject, Object content) {
		MailInfo info = new MailInfo();
		info.setAddress("user@test.com");
		info.setSubject(subject);
		info.setContent(content);
		// A fixed instant in whole seconds, so it survives the second precision of the Date header
		// and can be compared exactly on receipt.
		info.setSendDate(new Date(1_600_000_000_000L));
		return info;
	}

	private MailAttachment attachment(String name, File file, boolean byUrl) throws Exception {
		MailAttachment a = new MailAttachment();
		a.setName(name);
		if (byUrl) {
			a.setUrl(file.toURI().toURL().toString());
		} else {
			a.setPath(file.getPath());
		}
		return a;
	}

	private MimeMessageParser last() throws Exception {
		// Waits up to five seconds for at least one delivery, then takes the last message
		// received.
		assertTrue(server.waitForIncomingEmail(5000, 1));
		MimeMessage[] messages = server.getReceivedMessages();
		return new MimeMessageParser(messages[messages.length - 1]).parse();
	}

	@Test
	void sendSimpleAndHtml() throws Exception {
		MailConnect connect = MailUtil.handleMailProperties();
		assertTrue(MailUtil.sendSimpleEmail(connect, info("简单", "正文")));
		MimeMessageParser simple = last();
		assertEquals("简单", simple.getSubject());
		// The sender equals the connector address from the properties, which here is also the
		// recipient.
		assertEquals("user@test.com", simple.getFrom());
		assertEquals("正文", simple.getPlainContent().trim());
		// Purged so that last() returns the HTML message and not the plain one.
		server.purgeEmailFromAllMailboxes();
		MailUtil.sendHtmlEmail(connect, info("html", "<b>粗体</b>"));
		assertTrue(last().getHtmlContent().contains("<b>粗体</b>"));
		// 连不上服务器时报告失败
		connect.hostType = "nohost";
		assertFalse(MailUtil.sendSimpleEmail(connect, info("简单", "正文")));
	}

	@Test
	void sendAttachmentsByPathAndUrl() throws Exception {
		Files.write(tmp.resolve("a.txt"), "AAA".getBytes());
		Files.write(tmp.resolve("b.bin"), new byte[] { 1, 2, 3 });
		MailInfo info = info("附件", "see");
		info.setAttachList(Arrays.asList(attachment("a.txt", tmp.resolve("a.txt").toFile(), false),
				attachment("b.bin", tmp.resolve("b.bin").toFile(), true)));
		// The connection is passed as null, and the message is still expected at the test server.
		MailUtil.sendAttachmentEmail(null, info);
		MimeMessageParser parser = last();
		assertEquals("附件", parser.getSubject());
		// The file attached by path and the file attached by URL both arrive byte for byte.
		DataSource a = parser.findAttachmentByName("a.txt");
		assertArrayEquals("AAA".getBytes(), a.getInputStream().readAllBytes());
		assertArrayEquals(new byte[] { 1, 2, 3 }, parser.findAttachmentByName("b.bin").getInputStream().readAllBytes());
	}

	@Test
	void receiveNewestMessageWithAttachment() throws Exception {
		Files.write(tmp.resolve("r.txt"), "RRR".getBytes());
		MailUtil.sendSimpleEmail(null, info("first", "one"));
		MailInfo second = info("second", "two");
		second.setAttachList(Arrays.asList(attachment("r.txt", tmp.resolve("r.txt").toFile(), false)));
		MailUtil.sendAttachmentEmail(null, second);
		// Both messages must have arrived before receiving, since receiveMail is expected to
		// return the newest one.
		assertTrue(server.waitForIncomingEmail(5000, 2));
		MailInfo got = MailUtil.receiveMail(null);
		assertEquals("second", got.getSubject());
		// On receipt, address holds the sender.
		assertEquals("user@test.com", got.getAddress());
		assertEquals("two", got.getContent().toString().trim());
		assertEquals(new Date(1_600_000_000_000L), got.getSendDate());
		assertEquals("r.txt", got.getAttachList().get(0).getName());
		// The attachment stream is read after receiveMail has returned, so it must still be
		// readable then.
		assertArrayEquals("RRR".getBytes(), got.getAttachList().get(0).getInputStream().readAllBytes());
	}

	@Test
	void propertiesFillEveryFieldAndWrongPasswordGivesNull() {
		MailConnect c = MailUtil.handleMailProperties();
		// Every field is filled from the test properties, and the SSL text parses to false.
		assertEquals(Arrays.asList("test", "user", "secret", true, "secret", false, "user@test.com", "pop3"),
				Arrays.asList(c.getHostType(), c.getUserName(), c.getPassword(), c.getIsAuthentication(),
						c.getValidatePassword(), c.getIsSSL(), c.getConnector(), c.getProtocolType()));
		c.password = "wrong";
		// A wrong password makes receiving give null rather than throw.
		assertNull(MailUtil.receiveMail(c));
	}
}
