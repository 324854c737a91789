/*
 * Exercises the file helpers in a temporary folder: text reading, MD5, folder walking, zipping
 * with Chinese names, Excel cells, and a PDF with a header, images and a locally served HTML page.
 * The helper methods write UTF-8 files, list zip entry names decoded as GBK, and check through
 * /proc/self/fd whether this process still holds a file open.
 */
package bap.util.file;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileJobsTest {

	@TempDir
	Path tmp;

	/**
	 * Creates the parent folders first, so nested names such as d/s/t/b.txt can be written
	 * directly. Content is always UTF-8.
	 */
	private File write(String name, String text) throws Exception {
		Path p = tmp.resolve(name);
		Files.createDirectories(p.getParent());
		Files.write(p, text.getBytes(StandardCharsets.UTF_8));
		return p.toFile();
	}

	private TreeSet<String> entries(File zip) throws Exception {
		TreeSet<String> names = new TreeSet<>();
		// Entry names without the UTF-8 flag are decoded as GBK, so the Chinese names only match
		// when they were written in that charset.
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip, Charset.forName("GBK"))) {
			Collections.list(z.entries()).forEach(e -> names.add(e.getName()));
		}
		return names;
	}

	private boolean isOpen(File file) throws Exception {
		// Each entry in /proc/self/fd links to something a descriptor of this JVM has open, so a
		// match means the file is still open; this works on Linux only.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toAbsolutePath())) {
					return true;
				}
			} catch (java.io.IOException e) {
				// 已关闭的描述符
			}
		}
		return false;
	}

	@Test
	void txtReadsFileAndStream() throws Exception {
		// Reading a file expects UTF-8. The stream form takes an explicit charset, here GBK, and a
		// missing file gives null rather than an exception.
		assertEquals("你好", TxtUtil.toString(write("a.txt", "你好")));
		assertEquals("你好", TxtUtil.toString(new ByteArrayInputStream("你好".getBytes("GBK")), "GBK"));
		// Without a charset, plain ASCII reads back the same under any default charset.
		assertEquals("ab", TxtUtil.toString(new ByteArrayInputStream("ab".getBytes())));
		assertNull(TxtUtil.toString(tmp.resolve("missing.txt").toFile()));
	}

	@Test
	void md5OfFileAndClasspathResource() throws Exception {
		// The digest is lowercase hex of the file's bytes; a missing file gives an empty string.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileCheck.CalFileMd5ByFile(write("abc.txt", "abc").getPath()));
		assertEquals("", FileCheck.CalFileMd5ByFile(tmp.resolve("none").toString()));
		String resource = new File(getClass().getResource("FileJobsTest.class").toURI()).getPath();
		// The compiled test class read as a classpath resource must give the same digest as the
		// same class read as a file.
		assertEquals(FileCheck.CalFileMd5ByFile(resource), FileCheck.CalFileMd5ByFileInJar(getClass(), "FileJobsTest.class"));
		// Bytes 0x0f and 0xa0 give 0fa0, two lowercase digits per byte, and an empty array gives
		// null.
		assertEquals("0fa0", FileCheck.bytesToHexString(new byte[] { 0x0f, (byte) 0xa0 }));
		assertNull(FileCheck.bytesToHexString(new byte[0]));
	}

	@Test
	void collectFindsNestedFilesOnly() throws Exception {
		// Only files are returned, from any depth; the empty folder d/empty adds nothing.
		write("d/a.txt", "a");
		write("d/s/t/b.txt", "b");
		Files.createDirectories(tmp.resolve("d/empty"));
		List<String> names = new ArrayList<>();
		new FileCollector().collect(tmp.resolve("d").toFile()).forEach(f -> names.add(f.getName()));
		Collections.sort(names);
		assertEquals(List.of("a.txt", "b.txt"), names);
	}

	@Test
	void zipAndUnzipWithChineseNames() throws Exception {
		File file = write("d/中文.txt", "内容");
		write("d/sub/b.txt", "b");
		File dir = file.getParentFile();
		// A single file is zipped beside itself under its base name, so d/中文.txt becomes d/中文.zip.
		File single = ZipUtil.zipFile(file);
		assertEquals(new File(dir, "中文.zip"), single);
		assertEquals(new TreeSet<>(List.of("中文.txt")), entries(single));
		// The folder's contents go into d.zip next to the folder, with names relative to it. The
		// 中文.zip made just before is included as well.
		File ofDir = ZipUtil.zipFilesOfDir(dir);
		assertEquals(tmp.resolve("d.zip").toFile(), ofDir);
		assertEquals(new TreeSet<>(List.of("sub/b.txt", "中文.txt", "中文.zip")), entries(ofDir));
		File whole = new File(tmp.toFile(), "whole.zip");
		// zipDir keeps the folder name as the first path part, so every entry starts with d/.
		ZipUtil.zipDir(dir, whole);
		assertTrue(entries(whole).contains("d/sub/b.txt"));

		File out = tmp.resolve("out").toFile();
		// After unzipping, this process must no longer hold the archive open.
		ZipUtil.unZip(ofDir, out);
		assertFalse(isOpen(ofDir));
		assertEquals("内容", TxtUtil.toString(new File(out, "中文.txt")));
		assertEquals("b", TxtUtil.toString(new File(out, "sub/b.txt")));
		// With no target given, entries are extracted beside the zip, so d/sub/b.txt reappears
		// under the temporary folder.
		ZipUtil.unZip(whole);
		assertTrue(new File(tmp.toFile(), "d/sub/b.txt").exists());
	}

	@Test
	void zipDirOfRelativeFolderKeepsNamesThatRepeatIt() throws Exception {
		// Uses a relative folder in the working directory, removed in finally. It checks that
		// stripping the folder prefix leaves names that contain data, such as metadata.csv and
		// sub/data.txt, whole.
		File data = new File("data");
		try {
			new File(data, "sub").mkdirs();
			Files.write(new File(data, "metadata.csv").toPath(), "m".getBytes());
			Files.write(new File(data, "sub/data.txt").toPath(), "d".getBytes());
			File zip = tmp.resolve("data.zip").toFile();
			ZipUtil.zipDir(data, zip);
			assertEquals(new TreeSet<>(List.of("data/metadata.csv", "data/sub/data.txt")), entries(zip));
		} finally {
			FileUtils.deleteDirectory(data);
		}
	}

	@Test
	void unzipSkipsEntryOutsideTarget() throws Exception {
		File zip = tmp.resolve("evil.zip").toFile();
		try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
			// Builds an archive by hand whose first entry climbs out of the target with ../.
			for (String name : new String[] { "../evil.txt", "ok.txt" }) {
				zos.putNextEntry(new java.util.zip.ZipEntry(name));
				zos.write(1);
			}
		}
		ZipUtil.unZip(zip, tmp.resolve("t").toFile());
		assertTrue(tmp.resolve("t/ok.txt").toFile().exists());
		// The normal entry is extracted, while ../evil.txt, which would land directly in tmp, is
		// not written.
		assertFalse(tmp.resolve("evil.txt").toFile().exists());
	}

	@Test
	void excelReadsEveryCellTypeAndWrites() throws Exception {
		File file = tmp.resolve("book.xlsx").toFile();
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(file)) {
			// One row covers a number, a formula over numbers, a string, a boolean, a blank cell,
			// a date, a decimal and a formula joining text.
			Row row = wb.createSheet("data").createRow(0);
			row.createCell(0).setCellValue(1234500);
			row.createCell(1).setCellValue(3);
			row.createCell(2).setCellFormula("A1*B1");
			row.createCell(3).setCellValue("text");
			row.createCell(4).setCellValue(true);
			row.createCell(5);
			Calendar cal = Calendar.getInstance();
			cal.set(2020, Calendar.JANUARY, 2, 0, 0, 0);
			row.createCell(6).setCellValue(cal.getTime());
			row.getCell(6).setCellStyle(wb.createCellStyle());
			// Built-in format 14 marks the cell as a date, so it is read back as a date rather
			// than a number.
			row.getCell(6).getCellStyle().setDataFormat((short) 14);
			row.createCell(7).setCellValue(19.99);
			row.createCell(8).setCellFormula("H1*2");
			row.createCell(9).setCellFormula("D1&\"x\"");
			wb.write(os);
		}
		Workbook wb = ExcelUtil.getWorkbook(file.getPath());
		Sheet sheet = ExcelUtil.getSheetByName(wb, "data");
		assertSame(sheet, ExcelUtil.getSheetByIndex(wb, 0));
		// Whole numbers come back without a decimal part, and formulas are read as their values:
		// C1 is 1234500 × 3 = 3703500 and I1 is 19.99 × 2 = 39.98.
		assertEquals("1234500", ExcelUtil.getCellVal(sheet, "A1"));
		assertEquals("3703500", ExcelUtil.getCellVal(sheet, "C1"));
		assertEquals("19.99", ExcelUtil.getCellVal(sheet, "H1"));
		assertEquals("39.98", ExcelUtil.getCellVal(sheet, "I1"));
		assertEquals("text", ExcelUtil.getCellVal(sheet, "D1"));
		assertEquals("textx", ExcelUtil.getCellVal(sheet, "J1"));
		// A boolean stays a Boolean object, a blank cell gives an empty string, and the date is
		// written as yyyyMMddHHmmss digits.
		assertEquals(true, ExcelUtil.getCellVal(sheet, "E1"));
		assertEquals("", ExcelUtil.getCellVal(sheet, "F1"));
		assertEquals("20200102000000", ExcelUtil.getCellVal(sheet, "G1"));
		// A cell on a row that was never created gives null.
		assertNull(ExcelUtil.getCellVal(sheet, "A9"));
		// getPoint moves the row down by the offset, so B2 plus 10 is B12.
		assertEquals("B12", ExcelUtil.getPoint("B2", 10));
		// The change is saved to the same path and confirmed by reading the file again.
		ExcelUtil.setCellVal(sheet, "D1", "changed");
		ExcelUtil.saveWorkbook(wb, file.getPath());
		assertEquals("changed", ExcelUtil.getCellVal(ExcelUtil.getSheetByIndex(ExcelUtil.getWorkbook(file.getPath()), 0), "D1"));
	}

	@Test
	void pdfWithHeaderImagesAndHtml() throws Exception {
		File small = tmp.resolve("small.png").toFile();
		File large = tmp.resolve("large.png").toFile();
		File tall = tmp.resolve("tall.png").toFile();
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", small);
		ImageIO.write(new BufferedImage(1200, 300, BufferedImage.TYPE_INT_RGB), "png", large);
		ImageIO.write(new BufferedImage(600, 610, BufferedImage.TYPE_INT_RGB), "png", tall);
		// Port 0 lets the system choose a free port, which is read back for the URL below; the
		// server is stopped in finally.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", ex -> {
			byte[] body = "<html><body><p>Served page</p></body></html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		PDFUtil pdf = new PDFUtil();
		try {
			// The test never creates the nested output folder pdf/2024, yet the file is later read
			// from it.
			pdf.init(tmp.resolve("pdf/2024").toString(), "doc.pdf", "Title", "Subject");
			pdf.SetHeaderAndFooter("页眉 Header");
			pdf.openDocoment();
			pdf.addDocTitle("标题 Report");
			pdf.addContent("中文内容 English content");
			pdf.addImage(small.getPath());
			pdf.addImage(large.getPath());
			pdf.addImage(tall.getPath());
			pdf.parseHTML2PDF("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
			pdf.closeDocoment();
		} finally {
			server.stop(0);
		}
		PdfReader reader = new PdfReader(tmp.resolve("pdf/2024/doc.pdf").toString());
		assertEquals("Title", reader.getInfo().get("Title"));
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		// Page 1 must hold the title, the body text, the header, the served HTML text and the page
		// number 1.
		for (String part : new String[] { "标题 Report", "中文内容 English content", "页眉 Header", "Served page", "1" }) {
			assertTrue(text.contains(part), part + " in " + text);
		}
		List<Float> widths = new ArrayList<>();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
				public void renderImage(ImageRenderInfo info) {
					// I11 of the image matrix is the drawn width in PDF units for an unrotated
					// image.
					widths.add(info.getImageCTM().get(Matrix.I11));
				}

				public void renderText(TextRenderInfo info) {
				}

				public void beginTextBlock() {
				}

				public void endTextBlock() {
				}
			});
		}
		// The 100-pixel image is drawn at its own width, while the 1200-pixel and 600-pixel wide
		// images end up between 400 and 595.
		assertEquals(100f, widths.get(0), 0.5f);
		assertTrue(widths.get(1) < 595 && widths.get(1) > 400, widths.toString());
		assertTrue(widths.get(2) < 595 && widths.get(2) > 400, widths.toString());
	}
}
