/*
 * Reads a process stream to its end on its own thread, keeping every line in a buffer. getResult
 * joins the thread before reading that buffer. The caller must call start() first: joining a
 * thread that never started returns at once, and the result is then empty.
 */
package bap.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * 读取进程输出流的线程，读到流末尾并保存其内容
 *
 */
public class StreamGobbler extends Thread {

	static Logger log = Logger.getLogger(SysInfoUtil.class);

	private InputStream is;
	private String type;
	private StringBuilder result = new StringBuilder();

	/**
	 * @param is
	 *            要读取的流
	 * @param type
	 *            流的类型，如 error、standard
	 */
	public StreamGobbler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	@Override
	public void run() {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are appended with no separator, so the output lines out and more give
				// outmore.
				result.append(line);
			}
		} catch (IOException e) {
			log.info(type + "异常:", e);
		}
	}

	/**
	 * 等待读取结束后返回流的内容
	 *
	 * @return
	 * @throws InterruptedException
	 */
	public String getResult() throws InterruptedException {
		join();
		return result.toString();
	}
}
