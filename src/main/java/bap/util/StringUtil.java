package bap.util;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 *
 */
public class StringUtil {

	/**
	 * 按分隔符中的字符拆分字符串
	 *
	 * @param str
	 *            字符串
	 * @param separatorChars
	 *            分隔符
	 * @return
	 */
	public static String[] split(String str, String separatorChars) {
		return StringUtils.split(str, separatorChars);
	}
}
