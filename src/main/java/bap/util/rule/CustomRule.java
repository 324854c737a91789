/*
 * Generates sequential names from a pattern of the form prefix|digits. The part before the bar
 * becomes the prefix, and the digit count sets the minimum width of a counter kept per prefix. The
 * counters live in a static map used by the single instance, start at 1 for each new prefix and
 * last only as long as the class stays loaded.
 */
package bap.util.rule;

import bap.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: CustomRule </p>
 * <p>Description: 自定义模板</p>
 */
public class CustomRule implements IRule {
	private CustomRule() {
	}

	private static CustomRule policy;

	/**
	 * 懒汉式单例
	 *
	 * @return CustomRule
	 */
	public static synchronized CustomRule getInstance() {
		if (policy == null) {
			policy = new CustomRule();
		}
		return policy;
	}

	/**
	 * VALUES用来存放序号
	 */
	private static Map<String, Integer> VALUES = new HashMap<String, Integer>();

	/**
	 * 主要功能：以“|”前的字段为前缀，后接自增序号，
	 * 序号按“|”后的字符个数在前面补零，比如BQX|00003=BQX00001
	 *
	 * @param baseName
	 *            约束：baseName符合定义时以“xxx|000003”规则
	 * @return String
	 */
	@Override
	public String getName(String baseName) {
		String key = getKey(baseName);
		// For AB|000 the width is 6 - 2 - 1 = 3, so the twelfth call gives AB012. Call 1000 gives
		// AB1000, because a longer number is never cut.
		int numberLength = baseName.length() - key.length() - 1;

		// 规定数字的长度如果放不下变成数字的长度就加长

		String number = String.valueOf(currentValue(key));

		StringBuilder bld = new StringBuilder();
		bld.append(number);
		if (number.length() < numberLength) {
			// 通过循环补齐原来的长度
			int length = number.length();
			for (int i = 0; i < numberLength - length; i++) {
				bld.insert(0, '0');
			}
		}
		number = bld.toString();
		return key + number;
	}

	/**
	 * 静态变量对序号具体操作代码
	 * @param keyWord 前缀的值
	 * @return 该前缀自增后的序号
	 */
	private synchronized Integer currentValue(String keyWord) {
		Integer value;
		if (VALUES.containsKey(keyWord)) {
			value = VALUES.get(keyWord);
		} else {
			value = 0;
		}
		value++;
		VALUES.put(keyWord, value);
		return value;
	}

	/**
	 * 获取位于“|”符号前的值
	 *
	 * @param baseName
	 *            dasad|0000
	 * @return dasad
	 */
	private String getKey(String baseName) {
		String[] parts = StringUtil.split(baseName, "|");
		return parts[0];
	}

}
