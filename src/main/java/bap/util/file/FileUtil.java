package bap.util.file;

import java.io.File;

/**
 * 文件工具
 *
 */
public class FileUtil {

	/**
	 * 创建文件夹，含不存在的上级文件夹
	 *
	 * @param path
	 *            文件夹路径
	 * @return 文件夹已存在或创建成功时为true
	 */
	public static boolean createNewFolder(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
