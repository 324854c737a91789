package bap.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 生成编号
 * 
 *
 */
public class CoderUtil {

	private static int currentMax = 1;
	private static Lock numberLock = new ReentrantLock();

	/**
	 * 获取id
	 * 
	 * @param preName
	 *            固定前缀
	 * @param digit
	 *            序号位数
	 * @return
	 */
	public static String getId(String preName, Integer digit) {
		numberLock.lock();
		try {
			preName = preName.trim();

			String value = null;
			if (digit != null) {
				value = repairDigit(digit, String.valueOf(currentMax++), null);
			}

			return preName + value;
		} finally {
			numberLock.unlock();
		}
	}

	/**
	 * 
	 * 获取id
	 * 
	 * @param preName
	 *            固定前缀
	 * @param digit
	 *            序号位数
	 * @param max
	 * @return
	 */
	public static String getId(String preName, Integer digit, Integer max) {
		preName = preName.trim();

		String value = null;

		if (max == null) {
			max = 0;
		}

		if (digit != null) {
			value = repairDigit(digit, String.valueOf(max + 1), null);
		}

		return preName + value;
	}

	/**
	 * 
	 * 获取id
	 * 
	 * @param preName
	 *            固定前缀
	 * @param digit
	 *            序号位数
	 * @param code
	 *            序号
	 * @return
	 */
	public static String getId(String preName, Integer digit, String code) {
		return getId(preName, digit, Integer.parseInt(code));
	}

	/**
	 * 修复位数
	 * 
	 * @param digit
	 *            位数
	 * @param value
	 *            值
	 * @param repairChar
	 *            用于修复的字符
	 * @return
	 */
	private static String repairDigit(int digit, String value, String repairChar) {

		int repairCount = digit - value.length();
		StringBuilder bld = new StringBuilder();

		if (repairChar == null) {
			repairChar = "0";
		}

		bld.append(value);
		for (int i = 0; i < repairCount; i++) {
			bld.insert(0, repairChar);
		}

		return bld.toString();

	}

}
