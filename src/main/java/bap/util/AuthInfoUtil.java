/*
 * Returns the current user's staff ID, staff name and login name by reflectively calling
 * same-named static no-argument methods on bap.pp.util.AuthInfoUtil. If that class or a method is
 * absent, or the call fails, the error is logged and an empty string is returned.
 */
package bap.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * 获取用户信息
 * 
 *
 */
public class AuthInfoUtil {

	static Logger log = Logger.getLogger(SysInfoUtil.class);

	private static Class<?> utilClass;
	static {
		try {
			// Passing false loads the class without running its static initializer; that runs on
			// the first reflective invoke instead.
			utilClass = Class.forName("bap.pp.util.AuthInfoUtil", false, AuthInfoUtil.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			log.info("异常:", e);
		}
	}

	/**
	 * 获取方法。
	 * 
	 * @param methodName
	 * @return
	 */
	private static String get(String methodName) {
		Method method = null;
		if (utilClass != null) {
			try {
				method = utilClass.getMethod(methodName);
			} catch (NoSuchMethodException | SecurityException e) {
				log.info("异常:", e);
			}
		}

		if (method != null) {
			try {
				// A null target works only because the looked-up methods are static, and their
				// result is cast to String.
				return (String) method.invoke(null);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				log.info("异常:", e);
			}
		}

		return "";
	}

	public static String getStaffID() {
		return get("getStaffID");
	}

	public static String getStaffName() {
		return get("getStaffName");
	}

	public static String getLoginName() {
		return get("getLoginName");
	}

}
