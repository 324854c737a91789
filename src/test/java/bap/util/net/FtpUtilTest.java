/*
 * Runs FtpUtil against an embedded Apache FtpServer, started for each test on a free local port.
 * User u has a temporary home folder and may write there. Each test starts with a connected client
 * and ends by disconnecting it and stopping the server, and results are checked directly on disk
 * under the home folder.
 */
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
		// Port 0 picks a free port, and the real one is read back after start.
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
		// Every test depends on this login succeeding.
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
		// Polls up to 50 times at 100 ms, five seconds in all, until only the fixture's own
		// connection is left, which shows the refused client closed its connection.
		for (int i = 0; i < 50 && stats.getCurrentConnectionNumber() > 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, stats.getCurrentConnectionNumber());
	}

	@Test
	void uploadCreatesFoldersAndCoversOrKeeps() throws Exception {
		assertTrue(ftp.upload("/新/目录/文件.txt", new ByteArrayInputStream("one".getBytes()), true));
		assertEquals("one", read("新/目录/文件.txt"));
		// With the cover flag false, the existing file is kept, yet the call still reports true.
		assertTrue(ftp.upload("/新/目录/文件.txt", new ByteArrayInputStream("two".getBytes()), false));
		assertEquals("one", read("新/目录/文件.txt"));
		Files.write(local.resolve("l.txt"), "three".getBytes());
		// The path form reads a local file, and a missing local file gives false.
		assertTrue(ftp.upload("/新/目录/文件.txt", local.resolve("l.txt").toString(), true));
		assertEquals("three", read("新/目录/文件.txt"));
		assertFalse(ftp.upload("/x.txt", local.resolve("missing.txt").toString(), true));
		// 没有写权限的用户上传时服务器拒绝
		BaseUser reader = new BaseUser();
		reader.setName("r");
		reader.setPassword("p");
		reader.setHomeDirectory(home.toString());
		((DefaultFtpServer) server).getServerContext().getUserManager().save(reader);
		FtpUtil readOnly = new FtpUtil("UTF-8");
		assertTrue(readOnly.connect("127.0.0.1", port, "r", "p"));
		assertFalse(readOnly.upload("/r.txt", new ByteArrayInputStream("r".getBytes()), true));
		readOnly.disconnect();
		// Creates every missing level of a nested path with Chinese names, then a sibling under
		// the parent that now exists.
		assertTrue(ftp.createDirecroty("/made/层一/层二"));
		assertTrue(ftp.createDirecroty("/made/另一个"));
		assertTrue(Files.isDirectory(home.resolve("made/层一/层二")));
		assertTrue(Files.isDirectory(home.resolve("made/另一个")));
	}

	@Test
	void batchUploadsTreeWithEmptyFolder() throws Exception {
		Files.createDirectories(local.resolve("sub/empty"));
		Files.write(local.resolve("a.txt"), "a".getBytes());
		Files.write(local.resolve("sub/b.txt"), "b".getBytes());
		// The local tree is copied under /up with its layout kept, and empty folders are created
		// too.
		assertTrue(ftp.batchUploadingFiles("/up", local.toString(), true));
		assertEquals("a", read("up/a.txt"));
		assertEquals("b", read("up/sub/b.txt"));
		assertTrue(Files.isDirectory(home.resolve("up/sub/empty")));
		// 不带分隔符的相对目录
		java.io.File relative = new java.io.File("ftprelative");
		try {
			relative.mkdir();
			Files.write(relative.toPath().resolve("c.txt"), "c".getBytes());
			assertTrue(ftp.batchUploadingFiles("/rel", "ftprelative", true));
			assertEquals("c", read("rel/c.txt"));
		} finally {
			org.apache.commons.io.FileUtils.deleteDirectory(relative);
		}
	}

	@Test
	void downloadListDeleteAndRemoveFolders() throws Exception {
		Files.createDirectories(home.resolve("单个/层一/层二"));
		Files.write(home.resolve("单个/数据报告.bin"), "data".getBytes());
		Files.write(home.resolve("单个/g.txt"), "g".getBytes());
		String[] names = ftp.getFilePaths("/单个");
		// Folders are listed along with files. In UTF-16 order the ASCII name sorts first, so
		// names[2] is 数据报告.bin.
		Arrays.sort(names);
		assertEquals(Arrays.asList("g.txt", "层一", "数据报告.bin"), Arrays.asList(names));
		assertTrue(ftp.download("/单个/" + names[2], local.resolve("f.bin").toString()));
		assertEquals("data", new String(Files.readAllBytes(local.resolve("f.bin"))));
		// A failed download leaves the existing local file unchanged.
		assertFalse(ftp.download("/单个/none.bin", local.resolve("f.bin").toString()));
		assertEquals("data", new String(Files.readAllBytes(local.resolve("f.bin"))));
		assertTrue(ftp.deleteFile("/单个/数据报告.bin"));
		assertFalse(Files.exists(home.resolve("单个/数据报告.bin")));
		assertTrue(ftp.deleteFile("/单个/g.txt"));
		// The files are deleted first. Removing the nested folder must then also remove its
		// emptied parents up to 单个, as the next check requires.
		assertTrue(ftp.deleteDirecroty("/单个/层一/层二/"));
		assertFalse(Files.exists(home.resolve("单个")));
	}
}
