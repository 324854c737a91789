/*
 * Produces a new name for a file path. It splits the path into folder, base name and extension,
 * passes the base name to the configured policy, and checks whether the result collides with an
 * existing entry in that folder. On a collision it generates again from the same path.
 * setPolicy must have been called first, because policy is used directly.
 */
package bap.util.rule.generator;

import java.io.File;

/**
 * 文件命名的方法
 * 
 */
public class FileNameGenerator extends NameGenerator {

	/**
	 * 主要功能：生成文件按照约定或者定义的方式生成文件名称
	 * 
	 * @param path
	 * @return String
	 */
	@Override
	public String generateName(String path) {
		String[] fileInfo = splitFileName(path);
		
		String filePath = fileInfo[0];
		String baseName = fileInfo[1];
		String fileType = fileInfo[2];
		
		String name = policy.getName(baseName);
		if (haveSameName(filePath, name + fileType)) {
			name = generateName(path);
		}
		return name;
	}

	/**
	 * 文件是否重名，才可对文件重命名
	 * @param filePath 文件路径
	 * @param name 文件名称
	 * @return boolean
	 */
	private boolean haveSameName(String filePath, String name) {
		File file = new File(filePath + "/" + name);
		return file.exists();
	}

	/**
	 *将path转换为filePath，baseName，fileType
	 * @param filePath 文件路径
	 * @return String[]
	 */
	private String[] splitFileName(String filePath) {
		String[] fileInfo = new String[3];
		// 扩展名连同点号一起取出，没有扩展名时为空
		int dotIndex = filePath.lastIndexOf('.');
		if (dotIndex <= Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'))) {
			dotIndex = filePath.length();
		}
		String fileType = filePath.substring(dotIndex);
		filePath = filePath.substring(0, dotIndex);
		
		int subIndex;
		// 这里先检查正斜杠还是反斜杠在后面
		boolean flag = filePath.lastIndexOf('/') > filePath.lastIndexOf('\\');
		// subIndex is where the base name starts, one past the final separator. The folder path
		// below ends one character before it, which drops the separator; a bare name is in ".".
		subIndex = (flag) ? filePath.lastIndexOf('/') + 1 : filePath.lastIndexOf('\\') + 1;
		// 截取最后一个分隔符之后的文件名
		String baseName = filePath.substring(subIndex);
		// 得到文件夹路径
		filePath = subIndex > 0 ? filePath.substring(0, subIndex - 1) : ".";

		fileInfo[0] = filePath;
		fileInfo[1] = baseName;
		fileInfo[2] = fileType;

		return fileInfo;
	}
}
