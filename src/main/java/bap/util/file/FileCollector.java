/*
 * Uses the commons-io DirectoryWalker to gather every file under a directory into a list.
 * handleFile adds each visited file, and collect starts the walk and returns whatever was
 * gathered, even if an IOException stops it partway.
 */
package bap.util.file;

import bap.util.SysInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.DirectoryWalker;
import org.apache.log4j.Logger;

public class FileCollector extends DirectoryWalker<File> {

	static Logger log = Logger.getLogger(SysInfoUtil.class);

	@Override
	protected void handleFile(File file, int depth, Collection<File> results) throws IOException {
		results.add(file);
	}

	public List<File> collect(File dir) {
		List<File> results = new ArrayList<>();
		try {
			super.walk(dir, results);
		} catch (IOException e) {
			log.info("异常:", e);
		}
		return results;
	}

}
