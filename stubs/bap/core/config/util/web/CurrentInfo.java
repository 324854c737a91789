/*
 * Stand-in for the platform's CurrentInfo, which hands in the current web request and response
 * and is not part of this library. It answers them from Spring's RequestContextHolder and fails
 * when no request is bound to the thread. It lives in stubs/ and is on the test classpath only.
 */
package bap.core.config.util.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class CurrentInfo {

	private static ServletRequestAttributes attributes() {
		return (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
	}

	public static HttpServletRequest getRequest() {
		return attributes().getRequest();
	}

	public static HttpServletResponse getResponse() {
		return attributes().getResponse();
	}
}
