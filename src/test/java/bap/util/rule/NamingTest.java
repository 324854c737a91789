/*
 * Tests the naming rules behind the folder and file name generators. The custom rule reads a
 * "prefix|zeros" pattern and numbers each prefix with its own counter, zero-padded to the width of
 * the zeros. Other rules replace a trailing 14-digit stamp, format a date pattern, or produce a
 * UUID. Folder results are joined to the root path with the platform separator. File results skip
 * numbers already taken by files in the target folder. Counters live in singletons shared between
 * generators and rules, so expected numbers depend on earlier calls, and each test uses its own
 * prefixes so that test order does not matter.
 */
package bap.util.rule;

import static org.junit.jupiter.api.Assertions.*;

import bap.util.policy.CustomPolicy;
import bap.util.policy.DefaultPolicy;
import bap.util.rule.generator.FileNameGenerator;
import bap.util.rule.generator.FolderNameGenerator;
import bap.util.rule.generator.NameGenerator;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NamingTest {

	private final String sep = File.separator;

	private FolderNameGenerator folder(String policy) {
		FolderNameGenerator gen = new FolderNameGenerator();
		gen.setRootPath("root");
		gen.setPolicy(policy);
		return gen;
	}

	@Test
	void customRuleCountsPerPrefixWithWidth() {
		FolderNameGenerator gen = folder(NameGenerator.CUSTOMPOLICY);
		// With "CA|000", CA is the prefix and the three zeros set the width, so the first call
		// gives CA001; "CB|00" has its own counter, so it starts at CB01.
		assertEquals("root" + sep + "CA001", gen.generateName("CA|000"));
		assertEquals("root" + sep + "CA002", gen.generateName("CA|000"));
		assertEquals("root" + sep + "CB01", gen.generateName("CB|00"));
		// The rule singleton shares the counter the generator used, so the third CA name is CA003.
		assertEquals("CA003", CustomRule.getInstance().getName("CA|000"));
	}

	@Test
	void defaultRuleReplacesTrailingStamp() {
		FolderNameGenerator gen = folder(NameGenerator.DEFAULTPOLICY);
		String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The 14 trailing digits 20150102010203 are replaced by today's yyyyMMdd plus six more
		// digits.
		assertTrue(gen.generateName("MTDA20150102010203").matches("root\\" + sep + "MTDA" + now + "\\d{6}"));
		// A name with no trailing digits still gets the fresh stamp appended.
		assertTrue(gen.generateName("X").matches("root\\" + sep + "X" + now + "\\d{6}"));
		// 末尾不足14位数字时不去掉
		assertTrue(gen.generateName("A1234567890123B").matches("root\\" + sep + "A1234567890123B\\d{14}"));
	}

	@Test
	void dateAndUuidRulesAndUnknownPolicyKeepsPrevious() {
		FolderNameGenerator gen = folder(NameGenerator.DATEPOLICY);
		String year = new SimpleDateFormat("yyyy").format(new Date());
		assertEquals("root" + sep + year, gen.generateName("yyyy"));
		gen.setPolicy("NoSuchRule");
		// An unknown policy name leaves the previous date rule in effect.
		assertEquals("root" + sep + year, gen.generateName("yyyy"));
		gen.setPolicy(NameGenerator.UUIDPOLICY);
		String uuid = gen.generateName("x");
		assertTrue(uuid.matches("root\\" + sep + "[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"), uuid);
		// Each call yields a new UUID.
		assertNotEquals(uuid, gen.generateName("x"));
	}

	@Test
	void fileNameSkipsExistingFileWithEitherSeparator(@TempDir Path dir) throws Exception {
		FileNameGenerator gen = new FileNameGenerator();
		gen.setPolicy(NameGenerator.CUSTOMPOLICY);
		dir.resolve("FN001.txt").toFile().createNewFile();
		dir.resolve("FN003.txt").toFile().createNewFile();
		// FN001.txt exists, so numbering skips to FN002. The extension is used for the existence
		// check but is not part of the result.
		assertEquals("FN002", gen.generateName(dir + "/FN|000.txt"));
		// A backslash also separates folder from pattern. FN003.txt exists, so the next free
		// number is FN004.
		assertEquals("FN004", gen.generateName(dir + "\\FN|000.txt"));
		assertEquals("FN005", gen.generateName(dir + "/FN|000.txt"));
		// 没有扩展名的路径，和只有文件名的路径
		dir.resolve("FN006").toFile().createNewFile();
		// FN006 exists without an extension and is matched as such, so the next name is FN007.
		assertEquals("FN007", gen.generateName(dir + "/FN|000"));
		// With no folder part, nothing is checked on disk and the counter just continues.
		assertEquals("FN008", gen.generateName("FN|000.txt"));
	}

	@Test
	void olderPolicyTwins(@TempDir Path dir) throws Exception {
		// The older CustomPolicy singleton numbers its own PA prefix in the same way.
		assertEquals("PA0001", CustomPolicy.getInstance().getName("PA|0000"));
		assertEquals("PA0002", CustomPolicy.getInstance().getName("PA|0000"));
		String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertTrue(new DefaultPolicy().getName("MTDA20150102010203").matches("MTDA" + now + "\\d{6}"));
		bap.util.policy.generator.FileNameGenerator gen = new bap.util.policy.generator.FileNameGenerator();
		gen.setPolicy(NameGenerator.CUSTOMPOLICY);
		dir.resolve("PN001.txt").toFile().createNewFile();
		assertEquals("PN002", gen.generateName(dir + "/PN|000.txt"));
		// The older file generator shares the PN counter across calls, so the bare pattern gives
		// PN003 after PN002.
		assertEquals("PN003", gen.generateName("PN|000"));
	}
}
