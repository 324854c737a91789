/*
 * Checks the JSON helpers with a small Person bean holding a nested Dept. It covers writing with
 * an include list or an exclude list, lists of beans, parsing JSON into a bean, the error object,
 * and SystemInfo's two serialisations.
 */
package bap.util.json;

import static org.junit.jupiter.api.Assertions.*;

import bap.util.SystemInfo;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JSONTest {

	/**
	 * Has only a getter, and that is enough for title to appear as a nested object.
	 */
	public static class Dept {
		private String title = "dev";

		public String getTitle() {
			return title;
		}
	}

	public static class Person {
		private String name;
		private int age;
		private Dept dept = new Dept();

		public Person() {
		}

		Person(String name, int age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public Dept getDept() {
			return dept;
		}
	}

	/**
	 * The factory's result is used without a type check as a JSONUtil for Person.
	 */
	@SuppressWarnings("unchecked")
	private final JSONUtil<Person> util = JSONFactory.get();

	@Test
	void beanToJsonWithIncludeAndExclude() {
		Person p = new Person("li", 30);
		// Keys come out in alphabetical order. An array alone is an include list; with false, the
		// array lists properties to drop.
		assertEquals("{\"age\":30,\"dept\":{\"title\":\"dev\"},\"name\":\"li\"}", util.toJson(p));
		assertEquals("{\"name\":\"li\"}", util.toJson(p, new String[] { "name" }));
		assertEquals("{\"age\":30,\"name\":\"li\"}", util.toJson(p, new String[] { "dept" }, false));
		// A null bean gives {} even when property names are given.
		assertEquals("{}", util.toJson((Object) null, new String[] { "name" }, true));
		assertEquals("{}", util.toJson((Person) null));
	}

	@Test
	void listKeepsPropertiesOnEveryElement() {
		// Every element gets the same included properties, including the nested dept, not only the
		// first one.
		JSONArray ar = new JSONArray(util.toJson(Arrays.asList(new Person("a", 1), new Person("b", 2)),
				new String[] { "name", "age", "dept" }, true));
		assertEquals("a", ar.getJSONObject(0).getString("name"));
		assertEquals(2, ar.getJSONObject(1).getInt("age"));
		assertEquals("b", ar.getJSONObject(1).getString("name"));
		assertTrue(ar.getJSONObject(0).has("dept"));
		assertTrue(ar.getJSONObject(1).has("dept"));
		// 第11个元素之后重复引用的元素，按引用的位置取回
		java.util.List<Person> many = new java.util.ArrayList<Person>();
		for (int i = 0; i < 11; i++) {
			many.add(new Person("p" + i, i));
		}
		many.add(many.get(10));
		ar = new JSONArray(util.toJson(many, new String[] { "name" }));
		assertEquals("p10", ar.getJSONObject(11).getString("name"));
		JSONArray excluded = new JSONArray(util.toJson(Arrays.asList(new Person("a", 1)), new String[] { "age" }, false));
		assertFalse(excluded.getJSONObject(0).has("age"));
		// An empty list and a null list both give [], whether the names come as an array or as a
		// List.
		assertEquals("[]", util.toJson(Collections.<Person>emptyList(), new String[] { "name" }));
		assertEquals("[]", util.toJson((java.util.List<Person>) null, Arrays.asList("name")));
	}

	@Test
	void jsonToObjectAndError() {
		Person p = AliJSONUtil.json2Object("{\"name\":\"li\",\"age\":3}", Person.class);
		assertEquals("li", p.getName());
		assertEquals(3, p.getAge());
		// The error JSON carries the two given values under code and msg.
		JSONObject err = new JSONObject(util.toError("E1", "bad"));
		assertEquals("E1", err.getString("code"));
		assertEquals("bad", err.getString("msg"));
	}

	@Test
	void systemInfoJson() {
		SystemInfo s = new SystemInfo();
		s.setId("12");
		s.setName("bb");
		s.setAddress("aaa");
		s.setPhone("1");
		// toJSONString leaves out phone and uses name as the key, while the exclude form below
		// writes sysName and phone, so the two serialisations differ in their keys.
		assertEquals("{\"address\":\"aaa\",\"id\":\"12\",\"name\":\"bb\"}", s.toJSONString());
		JSONObject excluded = new JSONObject(new AliJSONUtil<SystemInfo>().toJson(s, new String[] { "id" }, false));
		assertFalse(excluded.has("id"));
		assertEquals("bb", excluded.getString("sysName"));
		assertEquals("1", excluded.getString("phone"));
	}
}
