/*
 * Builds a folder path by joining the injected root path and the policy's name with the platform
 * separator. Both rootPath and the policy must be set before generateName is called.
 */
package bap.util.rule.generator;

import java.io.File;

/**
 * 文件夹命名方法
 */
public class FolderNameGenerator extends NameGenerator {
	
	/**
	 * 按命名策略在rootPath下生成文件夹路径
	 * 需要将rootPath注入
	 * @param baseName 文件夹名称
	 * @return String
	 */
	@Override
	public String generateName(String baseName) {
		return rootPath + File.separator + policy.getName(baseName);
	}

	private String rootPath;
	
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
}
