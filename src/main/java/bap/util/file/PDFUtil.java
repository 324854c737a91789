/*
 * Builds an A4 PDF with iText through a stateful instance. init creates the document, the writer
 * on path/fileName and the Chinese fonts. SetHeaderAndFooter can then register the page event
 * before openDocoment. Titles, text, images or parsed HTML are added next, and closeDocoment
 * finishes the file. Every later method uses the document, pdfWriter and font fields set by init,
 * so init comes first.
 */
package bap.util.file;

import bap.util.SysInfoUtil;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

public class PDFUtil {
	Logger log = Logger.getLogger(SysInfoUtil.class);
	// 文档、写入器及字体
	private Document document = null;
	private PdfWriter pdfWriter = null;
	private BaseFont bfChinese = null;
	private Font titleFont = null;
	private Font boldFont = null;
	private Font baseFont = null;

	/**
	 * 
	 * @param path
	 *            存放文件的文件夹
	 * @param fileName
	 *            文件的名称（*.pdf）
	 * @param fileTitle
	 *            文件标题（*.pdf）
	 * @param fileSubject
	 *            文件主题（*.pdf）
	 */
	public void init(String path, String fileName, String fileTitle, String fileSubject) {
		// 创建document对象
		document = new Document(PageSize.A4, 80, 80, 20, 45);
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			// 建立一个pdfWriter实例
			pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(path + File.separator + fileName));
			// 设置中文字体，否则中文无法显示
			bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
			titleFont = new Font(bfChinese, 16, Font.BOLD);// 标题字体
			boldFont = new Font(bfChinese, 12, Font.BOLD, BaseColor.BLACK);// 加粗字体
			baseFont = new Font(bfChinese, 12, Font.NORMAL);// 普通字体
			// 设定作者
			document.addAuthor("example-author");
			// 建立日期
			document.addCreationDate();
			// 设定标题
			document.addTitle(fileTitle);
			// 设定主题
			document.addSubject(fileSubject);

		} catch (DocumentException de) {
			log.info("异常:", de);
		} catch (IOException ioe) {
			log.info("异常:", ioe);
		}
	}

	/**
	 * 指定页眉
	 * 
	 * @param headerContent
	 *            页眉内容
	 */
	public void SetHeaderAndFooter(String headerContent) {
		// The event is registered on the writer, so it applies to pages written after this call;
		// pdfWriter must already exist from init.
		PDFHeaderFooter headerFooter = new PDFHeaderFooter(headerContent);
		// PageSize.A4.rotate() 横向 PageSize.A4 纵向
		pdfWriter.setBoxSize("art", PageSize.A4);
		// 加入页眉页脚工具
		pdfWriter.setPageEvent(headerFooter);
	}

	/**
	 * 
	 * @Description: 设置PDF为打开状态
	 */
	public void openDocoment() {
		document.open();
	}

	/**
	 * 
	 * @Description: 终止并关闭PDF文件。
	 */
	public void closeDocoment() {
		document.close();
	}

	/**
	 * 
	 * @Description: 在PDF中添加标题（必须先打开PDF文件）
	 * @param title
	 *            标题内容
	 */
	public void addDocTitle(String title) {
		Paragraph titleParagraph;
		try {
			titleParagraph = new Paragraph(title, titleFont);
			titleParagraph.setAlignment(Paragraph.ALIGN_CENTER);
			titleParagraph.setLeading(30);
			document.add(titleParagraph);
		} catch (DocumentException e) {
			log.info("异常:", e);
		}
	}

	/**
	 * 
	 * @Description: 在PDF中添加内容（必须先打开PDF文件）
	 * @param content
	 *            内容
	 */
	public void addContent(String content) {
		try {
			document.add(new Paragraph(content, baseFont));
		} catch (DocumentException e) {
			log.info("异常:", e);
		}
	}

	/**
	 * 
	 * @Description:在PDF中添加图片
	 * @param imgPath
	 *            图片路径
	 */
	public void addImage(String imgPath) {
		try {
			Image image = Image.getInstance(imgPath);
			float height = image.getHeight();
			float width = image.getWidth();
			// getPercent returns a whole-number percentage that fits the image within the page
			// size less 40 points each way.
			int percent = getPercent(height, width, document.getPageSize().getWidth(), document.getPageSize().getHeight());
			image.setAlignment(Image.MIDDLE);
			image.scalePercent(percent);
			document.add(image);
		} catch (Exception e) {
			log.info("异常:", e);
		}
	}

	/**
	 * 
	 * 功能说明：解析HTML到PDF
	 * 
	 * @参数:urlAddr
	 *             需要解析到PDF中的网页地址
	 * 
	 * @返回类型: void
	 */
	public void parseHTML2PDF(String urlAddr) {
		try {
			URL url = new URL(urlAddr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try (InputStream in = conn.getInputStream();
					InputStreamReader isr = new InputStreamReader(in, "UTF-8")) {
				// XMLWorker parses the page as XHTML, and the stream is read as UTF-8 whatever
				// charset the server sends.
				XMLWorkerHelper.getInstance().parseXHtml(pdfWriter, document, isr);
			}
		} catch (IOException e) {
			log.info("异常:", e);
		}
	}

	/**
	 * 按比例计算图片的大小
	 */
	private static int getPercent(float h, float w, float pdfWidth, float pdfHeight) {
		int percent = 0;
		float scale = 0.0f;
		// Example: A4 is 595x842, so the limits become 555x802. An 1110x400 image has width ratio
		// 2.0, which is above its height ratio of about 0.5, so scale is 555/1110 = 0.5 and
		// percent is 50.
		pdfWidth = pdfWidth - 40;// 减去边距
		pdfHeight = pdfHeight - 40;// 减去边距
		if (w < pdfWidth && h < pdfHeight) {
			percent = 100;
		} else {
			// 如果宽超长或是高超长，按超出比例更大的一边缩放
			if (h / pdfHeight > w / pdfWidth) {
				scale = pdfHeight / h;
			} else {
				scale = pdfWidth / w;
			}

			scale = scale * 100;
			// Math.round on a float gives an int, so e.g. 49.6 becomes 50.
			percent = Math.round(scale);
		}
		return percent;
	}
}
