package bap.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpUtilTest {

	@TempDir
	Path home;
	@TempDir
	Path local;
	FtpServer server;
	int port;
	FtpUtil ftp = new FtpUtil("UTF-8");

	@BeforeEach
	void start() throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("u");
		user.setPassword("p");
		user.setHomeDirectory(home.toString());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
		assertTrue(ftp.connect("127.0.0.1", port, "u", "p"));
	}

	@AfterEach
	void stop() {
		ftp.disconnect();
		server.stop();
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(home.resolve(path)), "UTF-8");
	}

	@Test
	void connectRefusesBadPasswordAndDisconnects() throws Exception {
		FtpStatistics stats = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
		assertFalse(new FtpUtil("UTF-8").connect("127.0.0.1", port, "u", "bad"));
		for (int i = 0; i < 50 && stats.getCurrentConnectionNumber() > 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, stats.getCurrentConnectionNumber());
	}

	@Test
	void uploadCreatesFoldersAndCoversOrKeeps() throws Exception {
		assertTrue(ftp.upload("/新/目录/文件.txt", new ByteArrayInputStream("one".getBytes()), true));
		assertEquals("one", read("新/目录/文件.txt"));
		assertTrue(ftp.upload("/新/目录/文件.txt", new ByteArrayInputStream("two".getBytes()), false));
		assertEquals("one", read("新/目录/文件.txt"));
		Files.write(local.resolve("l.txt"), "three".getBytes());
		assertTrue(ftp.upload("/新/目录/文件.txt", local.resolve("l.txt").toString(), true));
		assertEquals("three", read("新/目录/文件.txt"));
		assertFalse(ftp.upload("/x.txt", local.resolve("missing.txt").toString(), true));
	}

	@Test
	void batchUploadsTreeWithEmptyFolder() throws Exception {
		Files.createDirectories(local.resolve("sub/empty"));
		Files.write(local.resolve("a.txt"), "a".getBytes());
		Files.write(local.resolve("sub/b.txt"), "b".getBytes());
		assertTrue(ftp.batchUploadingFiles("/up", local.toString(), true));
		assertEquals("a", read("up/a.txt"));
		assertEquals("b", read("up/sub/b.txt"));
		assertTrue(Files.isDirectory(home.resolve("up/sub/empty")));
	}

	@Test
	void downloadListDeleteAndRemoveFolders() throws Exception {
		Files.createDirectories(home.resolve("a/b/c"));
		Files.write(home.resolve("a/f.txt"), "data".getBytes());
		Files.write(home.resolve("a/g.txt"), "g".getBytes());
		assertTrue(ftp.download("/a/f.txt", local.resolve("f.txt").toString()));
		assertEquals("data", new String(Files.readAllBytes(local.resolve("f.txt"))));
		String[] names = ftp.getFilePaths("/a");
		Arrays.sort(names);
		assertEquals(Arrays.asList("b", "f.txt", "g.txt"),
				Arrays.asList(names).stream().map(n -> n.substring(n.lastIndexOf('/') + 1)).toList());
		assertTrue(ftp.deleteFile("/a/f.txt"));
		assertFalse(Files.exists(home.resolve("a/f.txt")));
		assertTrue(ftp.deleteFile("/a/g.txt"));
		assertTrue(ftp.deleteDirecroty("a/b/c/"));
		assertFalse(Files.exists(home.resolve("a")));
	}
}
