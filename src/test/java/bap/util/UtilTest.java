/*
 * Checks code generation, formula and condition evaluation, and the escaping and text forms of
 * SystemInfo.
 */
package bap.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void getIdPadsTrimmedPrefixAndCounts() {
		String first = CoderUtil.getId(" AB ", 3);
		String second = CoderUtil.getId("AB", 3);
		assertTrue(first.matches("AB\\d{3}"), first);
		// The two calls share a counter, so the second number is one more. The prefix is trimmed,
		// and the number is padded to three digits.
		assertEquals(Integer.parseInt(first.substring(2)) + 1, Integer.parseInt(second.substring(2)));
		// With an explicit last value the result is that value plus one, padded: 7 gives AB008,
		// null counts as zero, 999 grows past width 2 to AB1000, and the string 41 gives AB042.
		assertEquals("AB008", CoderUtil.getId("AB", 3, 7));
		assertEquals("AB001", CoderUtil.getId("AB", 3, (Integer) null));
		assertEquals("AB1000", CoderUtil.getId("AB", 2, 999));
		assertEquals("AB042", CoderUtil.getId("AB", 3, "41"));
	}

	@Test
	void calculateEvaluatesFormulaAndAnswersEmptyOnError() {
		assertEquals(7, ((Number) StringToJavaResult.calculate("1+2*3")).intValue());
		assertEquals("", StringToJavaResult.calculate("1+*"));
	}

	@Test
	void judgementEvaluatesGivenConditionWithParams() {
		Map<String, Object> param = new HashMap<>();
		param.put("a", 1);
		param.put("b", 4);
		assertFalse(StringToJavaResult.judgement("a > 3", param));
		assertTrue(StringToJavaResult.judgement("a < 3 && b == 4", param));
		// 非布尔结果与无法解析的条件
		assertFalse(StringToJavaResult.judgement("a + b", param));
		assertFalse(StringToJavaResult.judgement("a >", param));
	}

	@Test
	void systemInfoEscapesAndDescribes() {
		SystemInfo s = new SystemInfo();
		assertEquals("系统信息还原。", s.toLocalString());
		s.setSysName("<b>bb</b>");
		s.setDescription("javascript:go");
		s.setPhone("<1>");
		// The system name is HTML-escaped, the description loses the word script, and the phone is
		// kept as given.
		assertEquals("&lt;b&gt;bb&lt;/b&gt;", s.getName());
		assertEquals("java:go", s.getDescription());
		assertEquals("<1>", s.getPhone());
		assertEquals("【系统名为：&lt;b&gt;bb&lt;/b&gt;】", s.toString());
		assertTrue(s.toLocalString().contains("sysName:&lt;b&gt;bb&lt;/b&gt;,"));
	}
}
