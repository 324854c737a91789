/*
 * Stand-in for the platform's sign-in service, which hands in the signed-in user and is not part
 * of this library. It answers from the system properties bap.staffId, bap.staffName and
 * bap.loginName, so a test can set a user. It lives in stubs/ and is on the test classpath only.
 */
package bap.pp.util;

public class AuthInfoUtil {

	public static String getStaffID() {
		return System.getProperty("bap.staffId");
	}

	public static String getStaffName() {
		return System.getProperty("bap.staffName");
	}

	public static String getLoginName() {
		return System.getProperty("bap.loginName");
	}
}
