/*
 * Checks that Base64Util round-trips text through UTF-8 and raw bytes, through both its static
 * helpers and the ISecurity interface. It also checks ReflectUtil field lookup, which searches
 * superclasses unless the boolean flag is false, and yields null for missing fields or classes.
 */
package bap.util.security;

import static org.junit.jupiter.api.Assertions.*;

import bap.util.reflect.ReflectUtil;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SecurityReflectTest {

	static class Parent {
		String inherited;
	}

	static class Child extends Parent {
		String own;
	}

	@Test
	void base64TextAndBytes() {
		assertEquals("YWJj", Base64Util.encode("abc"));
		String chinese = "中文编码 abc";
		assertEquals(chinese, Base64Util.decode(Base64Util.encode(chinese)));
		assertArrayEquals(chinese.getBytes(StandardCharsets.UTF_8), Base64Util.decodeByte(Base64Util.encode(chinese)));
		byte[] bytes = { 0, -1, 127, -128 };
		// These bytes include zero and both sign extremes, so the round trip must not pass through
		// a text charset.
		assertArrayEquals(bytes, Base64Util.decodeByte(Base64Util.encode(bytes)));
		ISecurity security = new Base64Util();
		assertEquals("5Lit", security.encryption("中"));
		assertEquals("中", security.decryption("5Lit"));
	}

	@Test
	void reflectFieldLookup() {
		assertEquals(Parent.class, ReflectUtil.getField(Child.class, "inherited").getDeclaringClass());
		assertNull(ReflectUtil.getField(Child.class, "missing"));
		assertNotNull(ReflectUtil.getField(Child.class, "inherited", true));
		// With false, only fields declared on Child itself are searched, so the inherited field is
		// not found.
		assertNull(ReflectUtil.getField(Child.class, "inherited", false));
		assertNotNull(new ReflectUtil().getField(Child.class.getName(), "own", false));
		// An unknown class name yields null instead of throwing.
		assertNull(new ReflectUtil().getField("no.such.Clazz", "own", true));
	}
}
