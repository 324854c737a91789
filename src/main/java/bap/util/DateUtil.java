package bap.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 *
 */
public class DateUtil {

	/**
	 * 按格式输出当前时间
	 *
	 * @param pattern
	 *            时间格式，如 yyyyMMddHHmmss
	 * @return
	 */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
