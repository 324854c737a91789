/*
 * Checks platform-facing helpers: the signed-in user read from system properties, FreeMarker
 * rendering into the response bound to the current request, a CPU id from a native library
 * compared with /proc/cpuinfo, and shell commands run with different handling of their output
 * streams.
 */
package bap.util;

import static org.junit.jupiter.api.Assertions.*;

import bap.util.freemarker.FreeMarkerUtil;
import bap.util.freemarker.FreeMarkerUtilFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class PlatformTest {

	@Test
	void signedInUserComesFromPlatform() {
		System.setProperty("bap.staffId", "s1");
		System.setProperty("bap.staffName", "张三");
		System.setProperty("bap.loginName", "zhang");
		// The properties are cleared in finally, so other tests in the same JVM never see this
		// user.
		try {
			assertEquals("s1", AuthInfoUtil.getStaffID());
			assertEquals("张三", AuthInfoUtil.getStaffName());
			assertEquals("zhang", AuthInfoUtil.getLoginName());
		} finally {
			System.clearProperty("bap.staffId");
			System.clearProperty("bap.staffName");
			System.clearProperty("bap.loginName");
		}
	}

	@Test
	void processWebRendersIntoCurrentResponse(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("page.ftl"), "${bp}/${title!\"none\"}");
		FreeMarkerUtil util = FreeMarkerUtilFactory.INSTANCE.getUtil4File(dir.toString());
		// With no request bound to the thread, processWeb reports false instead of rendering.
		assertFalse(util.processWeb("page"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/app");
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		// Binds the request and response to the current thread. The template reads bp as the
		// context path /app and falls back to none for title.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
		try {
			Map<String, Object> model = new HashMap<>();
			model.put("title", "首页");
			assertTrue(util.processWeb("page", model));
			assertEquals("/app/首页", response.getContentAsString());
			MockHttpServletResponse second = new MockHttpServletResponse();
			// A second render without a model must fall back to none, which shows the earlier
			// title was not kept.
			RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, second));
			assertTrue(util.processWeb("page"));
			assertEquals("/app/none", second.getContentAsString());
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@Test
	void cpuIdFromNativeLibrary() throws Exception {
		String id = LinuxSysInfoUtil.getCpuIdByDLL();
		assertFalse(id.isEmpty());
		// The id must appear as a whole value after a colon on some line of /proc/cpuinfo.
		assertTrue(Files.readString(Path.of("/proc/cpuinfo")).contains(": " + id + "\n"), id);
	}

	@Test
	void systemCommands() {
		String[] cmd = { "/bin/sh", "-c", "echo out; echo err 1>&2; echo more" };
		// The command prints out and more on stdout and err on stderr. sysinfo and threadProcess
		// keep stdout only, while process also takes stderr, in the order printed.
		assertEquals("outmore", LinuxSysInfoUtil.sysinfo(cmd));
		assertEquals("outerrmore", LinuxSysInfoUtil.process(cmd));
		assertEquals("outmore", LinuxSysInfoUtil.threadProcess(cmd));
		// cutString keeps the first 25 characters of a 27-character string and leaves shorter
		// strings unchanged.
		assertEquals("abcdefghijklmnopqrstuvwxy", LinuxSysInfoUtil.cutString("abcdefghijklmnopqrstuvwxyz0"));
		assertEquals("short", LinuxSysInfoUtil.cutString("short"));
	}
}
