/*
 * Reads hardware identifiers on Linux through shell commands and a native library call, and
 * returns them as text. sysinfo and process both join a command's output lines with no separator.
 * threadProcess drains stdout and stderr on StreamGobbler threads and reads the captured standard
 * output after the process exits. linuxcmd holds /bin/sh -c command arrays keyed by identifier
 * name, which can be passed to any of these runners.
 */
package bap.util;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LinuxSysInfoUtil {

	static Logger log = Logger.getLogger(SysInfoUtil.class);

	// 语句
	@SuppressWarnings("serial")
	public static final Map<String, String[]> linuxcmd = new HashMap<String, String[]>() {
		{
			// Wrapping the command in /bin/sh -c lets the shell run the pipes, grep and sed as one
			// command string.
			put("sysID", new String[] { "/bin/sh", "-c", "dmidecode -s system-serial-number" });
			put("motherbordID", new String[] { "/bin/sh", "-c", "dmidecode |grep -A8 'System Information' |grep 'Serial Number' |sed 's/^[ \\t]*//'" });
		}
	};

	public static String sysinfo(String[] cmd) {

		String str = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(proc.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			StringBuilder bf = new StringBuilder("");
			// Reads at most 99 lines (i from 1 to 99), so longer output is cut off; null reads
			// after end of stream are skipped.
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					bf.append(str);
				}
			}
			// 关闭流
			input.close();
			ir.close();
			proc.destroy();
			return bf.toString();
		} catch (IOException ex) {
			log.info("异常:", ex);
		}

		// The text "in error" comes back only when exec or reading throws IOException, so callers
		// get a string rather than an exception.
		return "in error";
	}

	private interface CLibrary extends Library {
		/**
		 * JNA loads the native library named GetCPUIDJava the first time the interface is used; a
		 * missing library fails at that point.
		 */
		CLibrary INSTANCE = Native.loadLibrary("GetCPUIDJava", CLibrary.class);

		String GetCPUID();
	}

	public static String getCpuIdByDLL() {
		return CLibrary.INSTANCE.GetCPUID();
	}

	public static final String process(String[] cmdarray) {
		ProcessBuilder pb = new ProcessBuilder(cmdarray);
		// With stderr merged into stdout, one reader drains all output, so the child cannot block
		// on a full error pipe.
		pb.redirectErrorStream(true);
		Process p = null;
		BufferedReader br = null;
		StringBuilder bf = new StringBuilder("");
		try {
			p = pb.start();
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				bf.append(line);
			}
			p.waitFor();
		} catch (Exception e) {
			log.info("异常:", e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					log.info("异常:", e);
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return bf.toString();
	}

	/**
	 * 获取标准输出
	 * 
	 * @return
	 */
	public static String threadProcess(String[] codeArr) {
		String result = "";
		try {
			Process proc = Runtime.getRuntime().exec(codeArr);// 执行命令语句
			// any error message?
			StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), "error");

			// any output?
			StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "standard");

			// kick them off
			errorGobbler.start();
			// No join is done on the gobblers; these pauses, and the one after waitFor, are the
			// only wait before getResult reads their output.
			Thread.sleep(100);
			outputGobbler.start();
			Thread.sleep(100);

			proc.waitFor();
			Thread.sleep(200);
			result = outputGobbler.getResult();
		} catch (IOException e) {
			log.info("异常:", e);
		} catch (InterruptedException e) {
			log.info("异常:", e);
			// Restores the interrupt flag so callers further up can still see the interruption.
			Thread.currentThread().interrupt();
		}
		return result;
	}

	/**
	 * Keeps at most the first 25 characters, so a 30-character serial becomes its first 25; str
	 * must not be null.
	 */
	public static String cutString(String str) {
		if (str.length() > 25) {
			str = str.substring(0, 25);
		}
		return str;
	}
}
