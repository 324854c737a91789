/*
 * Exercises RESTUtil's per-verb response builders: the success status and body for GET, POST, PUT
 * and DELETE, the JSON error body with its code and msg keys, and how PUT and DELETE turn a
 * wrapped Hibernate exception into a specific status. Each error case goes through assertError,
 * which checks the status, code and msg together. The JSON helpers newObject and newArray are
 * checked last.
 */
package bap.util.rest;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

import org.hibernate.ObjectNotFoundException;
import org.hibernate.exception.ConstraintViolationException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class RESTUtilTest {

	/**
	 * Item has no fields, only a getter, so newObject(new Item()) must read bean getters to
	 * produce the key name with value box.
	 */
	public static class Item {
		public String getName() {
			return "box";
		}
	}

	private void assertError(ResponseEntity<String> r, HttpStatus status, String code, String msg) {
		assertEquals(status, r.getStatusCode());
		JSONObject body = new JSONObject(r.getBody());
		// Reading code with get and toString keeps the check independent of the JSON type stored
		// under code.
		assertEquals(code, body.get("code").toString());
		assertEquals(msg, body.getString("msg"));
	}

	@Test
	void okStatusPerVerb() {
		assertEquals(HttpStatus.OK, RESTUtil.GET.ok("g").getStatusCode());
		assertEquals("g", RESTUtil.GET.ok("g").getBody());
		// POST answers CREATED rather than OK, and the JSONObject body is serialized compactly as
		// {"id":1}.
		ResponseEntity<String> post = RESTUtil.POST.ok(RESTUtil.newObject().put("id", 1));
		assertEquals(HttpStatus.CREATED, post.getStatusCode());
		assertEquals("{\"id\":1}", post.getBody());
		assertEquals(HttpStatus.OK, RESTUtil.PUT.ok("p").getStatusCode());
		// DELETE.ok takes no argument and answers NO_CONTENT with an empty string body, not a null
		// one.
		assertEquals(HttpStatus.NO_CONTENT, RESTUtil.DELETE.ok().getStatusCode());
		assertEquals("", RESTUtil.DELETE.ok().getBody());
	}

	@Test
	void errorShapes() {
		assertError(RESTUtil.GET.error("E1", "bad"), HttpStatus.INTERNAL_SERVER_ERROR, "E1", "bad");
		// For an exception with no special mapping, code is the status text "500
		// INTERNAL_SERVER_ERROR" and msg is the exception's toString.
		assertError(RESTUtil.POST.error(new IllegalStateException("x")), HttpStatus.INTERNAL_SERVER_ERROR,
				"500 INTERNAL_SERVER_ERROR", "java.lang.IllegalStateException: x");
		assertError(RESTUtil.DELETE.error(), HttpStatus.INTERNAL_SERVER_ERROR, "500 INTERNAL_SERVER_ERROR", "");
	}

	@Test
	void deleteConstraintViolationAndPutNotFound() {
		// The ConstraintViolationException is only the cause, so DELETE must inspect causes. It
		// then answers code "INTERNAL_SERVER_ERROR" (the status name without a number) and the
		// fixed msg "ConstraintViolation".
		RuntimeException violation = new RuntimeException(
				new ConstraintViolationException("dup", new SQLException("dup"), "uk"));
		assertError(RESTUtil.DELETE.error(violation), HttpStatus.INTERNAL_SERVER_ERROR, "INTERNAL_SERVER_ERROR",
				"ConstraintViolation");
		RuntimeException notFound = new RuntimeException(new ObjectNotFoundException(7, "Item"));
		// PUT maps a wrapped ObjectNotFoundException to NOT_FOUND, and msg is the wrapper's
		// toString.
		assertError(RESTUtil.PUT.error(notFound), HttpStatus.NOT_FOUND, "NOT_FOUND", notFound.toString());
		// 其他异常走通用处理
		assertError(RESTUtil.PUT.error(violation), HttpStatus.INTERNAL_SERVER_ERROR, "500 INTERNAL_SERVER_ERROR",
				violation.toString());
		// The mappings are per verb: DELETE gives no special treatment to not-found, just as PUT
		// gives none to the violation.
		assertError(RESTUtil.DELETE.error(notFound), HttpStatus.INTERNAL_SERVER_ERROR, "500 INTERNAL_SERVER_ERROR",
				notFound.toString());
	}

	@Test
	void newObjectAndArray() {
		assertEquals("box", RESTUtil.newObject(new Item()).getString("name"));
		assertEquals(1, RESTUtil.newObject(Collections.singletonMap("a", 1)).getInt("a"));
		assertEquals("[1,2]", RESTUtil.newArray(Arrays.asList(1, 2)).toString());
		// Called with no argument, newArray yields an empty array.
		assertEquals(0, RESTUtil.newArray().length());
	}
}
