/*
 * Covers FreeMarkerUtil instances, which FreeMarkerUtilFactory caches per template folder or
 * classpath path. Each renders to a file path, a Writer or a String, and template caching holds
 * until DEBUG mode is set. XMLDataHelper is tested in both directions: rendering objects and lists
 * through template files, and parsing XML into Order through attributes, child elements, enums,
 * chars, nested objects, List and Set fields. Templates are written as UTF-8 into the per-test
 * temp folder by write.
 */
package bap.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import bap.util.freemarker.FreeMarkerUtil;
import bap.util.freemarker.FreeMarkerUtilFactory;
import bap.util.freemarker.Mode;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateXmlTest {

	public enum Level {
		LOW, HIGH
	}

	public static class Item {
		public String name;
		public String code;
	}

	/**
	 * Order's field mix covers each conversion xmlToObject performs. unit has no element of its
	 * own and is filled from the unit attribute on count.
	 */
	public static class Order {
		public String id;
		public int count;
		public String unit;
		public boolean paid;
		public Level level;
		public char grade;
		public String note;
		public Item customer;
		public List<Item> items;
		public java.util.Set<Item> tags;

		public String getNote() {
			return note;
		}

		public int getCount() {
			return count;
		}
	}

	@TempDir
	Path tmp;

	/**
	 * Returns the full path string, because XMLDataHelper takes a template file path rather than a
	 * folder and name.
	 */
	private String write(String name, String text) throws Exception {
		Path p = tmp.resolve(name);
		Files.write(p, text.getBytes(StandardCharsets.UTF_8));
		return p.toString();
	}

	private Map<String, Object> model(Object name) {
		Map<String, Object> model = new HashMap<>();
		model.put("name", name);
		return model;
	}

	@Test
	void freeMarkerProcessesToFileWriterAndString() throws Exception {
		write("hello.ftl", "你好 ${name}");
		FreeMarkerUtil util = FreeMarkerUtilFactory.INSTANCE.getUtil4File(tmp.toString());
		// The same folder yields the same cached instance.
		assertSame(util, FreeMarkerUtilFactory.INSTANCE.getUtil4File(tmp.toString()));
		Path target = tmp.resolve("reports/2024/report");
		// reports/2024 does not exist yet, so writing to a file path must create the parent
		// folders before returning true.
		assertTrue(util.process("hello.ftl", model("a"), target.toString()));
		assertEquals("你好 a", Files.readString(target));
		StringWriter out = new StringWriter();
		assertTrue(util.process("hello.ftl", model(1234.5), out));
		// 1234.5 is rendered without a grouping separator.
		assertEquals("你好 1234.5", out.toString());
		assertEquals("你好 c", util.process2Str("hello.ftl", model("c")));
		// A missing template makes process return false instead of throwing.
		assertFalse(util.process("missing.ftl", model("d"), new StringWriter()));
		FreeMarkerUtil byClass = FreeMarkerUtilFactory.INSTANCE.getUtil4Class(getClass(), "/bap/util/xml");
		assertSame(byClass, FreeMarkerUtilFactory.INSTANCE.getUtil4Class(getClass(), "/bap/util/xml"));
		// item.ftl is loaded from the test classpath under /bap/util/xml.
		assertEquals("<name>e</name>", byClass.process2Str("item.ftl", model("e")).trim());
	}

	@Test
	void debugModeReloadsChangedTemplate() throws Exception {
		write("mode.ftl", "old");
		FreeMarkerUtil util = FreeMarkerUtilFactory.INSTANCE.getUtil4File(tmp.toString());
		assertEquals("old", util.process2Str("mode.ftl", model("x")));
		write("mode.ftl", "new");
		// Outside DEBUG the cached "old" template is still served after the file changes. After
		// switching to DEBUG, the new content is picked up.
		assertEquals("old", util.process2Str("mode.ftl", model("x")));
		util.setMode(Mode.DEBUG);
		assertEquals("new", util.process2Str("mode.ftl", model("x")));
	}

	@Test
	void objectAndListToXmlThroughTemplates() throws Exception {
		Order order = new Order();
		order.count = 1234;
		order.note = "a<b";
		String one = write("order.ftl", "<order><count>${count}</count><note>${note?xml}</note></order>");
		// count renders as 1234 with no grouping separator, and ?xml escapes < in note.
		assertEquals("<order><count>1234</count><note>a&lt;b</note></order>", XMLDataHelper.objectToXml(one, order));
		String list = write("list.ftl", "<list><#list list as o><c>${o.count}</c></#list></list>");
		// The list template reaches the list under the name list.
		assertEquals("<list><c>1234</c><c>1234</c></list>", XMLDataHelper.listToXml(list, Arrays.asList(order, order)));
	}

	@Test
	void xmlToObjectAndList() {
		// The root's id attribute, the unit attribute on count and the code attribute on customer
		// all land in fields. Items and tags elements named item fill the List and the Set.
		Order o = XMLDataHelper.xmlToObject(Order.class, "<order id=\"o1\"><count unit=\"pcs\">3</count>"
				+ "<paid>true</paid><level>HIGH</level><grade>B</grade><note>x &amp;lt; y</note>"
				+ "<customer code=\"c1\"><name>Li</name></customer>"
				+ "<items><item><name>n1</name></item><item code=\"k2\"><name>n2</name></item></items>"
				+ "<tags><item><name>t1</name></item><item><name>t2</name></item></tags></order>");
		assertEquals("o1", o.id);
		assertEquals(3, o.count);
		assertEquals("pcs", o.unit);
		assertTrue(o.paid);
		assertEquals(Level.HIGH, o.level);
		assertEquals('B', o.grade);
		// &amp;lt; is decoded once, to &lt;, and not decoded again.
		assertEquals("x &lt; y", o.note);
		assertEquals("Li", o.customer.name);
		assertEquals("c1", o.customer.code);
		assertEquals(2, o.items.size());
		assertEquals("n2", o.items.get(1).name);
		assertEquals("k2", o.items.get(1).code);
		assertEquals(2, o.tags.size());
		// An empty customer element with only an attribute still creates the nested object.
		assertEquals("c2", XMLDataHelper.xmlToObject(Order.class, "<order><customer code=\"c2\"/></order>").customer.code);

		List<Item> items = XMLDataHelper.xmlToList(Item.class, "<list><item><name>a</name></item><item><name>b</name></item></list>");
		assertEquals("b", items.get(1).name);
		// A document with a DOCTYPE declaring an entity yields null instead of a parsed Item.
		assertNull(XMLDataHelper.xmlToObject(Item.class, "<!DOCTYPE item [<!ENTITY e \"x\">]><item><name>&e;</name></item>"));
	}
}
