/*
 * Page event that runs at the end of each page. It writes a centred header line near the top of
 * the writer's art box and the current page number near its bottom. Both use a Chinese font built
 * on first use.
 */
package bap.util.file;

import bap.util.SysInfoUtil;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.log4j.Logger;

/**
 * 页眉页脚：每页结束时在 art 区域顶部写页眉，底部写页码
 *
 */
public class PDFHeaderFooter extends PdfPageEventHelper {
	Logger log = Logger.getLogger(SysInfoUtil.class);
	// 页眉内容
	private String headerContent;
	private Font font = null;

	/**
	 * @param headerContent
	 *            页眉内容
	 */
	public PDFHeaderFooter(String headerContent) {
		this.headerContent = headerContent;
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		try {
			// The font is built once and then kept. If building it throws, that page gets no
			// header or footer, and the next page tries again.
			if (font == null) {
				// 与 PDFUtil 相同的中文字体
				font = new Font(BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false), 9, Font.NORMAL);
			}
		} catch (Exception e) {
			log.info("异常:", e);
			return;
		}
		// Needs an art box set on the writer. The centre is the midpoint of its left and right
		// edges, e.g. 36 and 559 give 297.5. The header sits 15 units below the top and the page
		// number 20 above the bottom.
		Rectangle rect = writer.getBoxSize("art");
		float center = (rect.getLeft() + rect.getRight()) / 2;
		// 页眉
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(headerContent, font),
				center, rect.getTop() - 15, 0);
		// 页脚：页码
		ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
				new Phrase(String.valueOf(writer.getPageNumber()), font), center, rect.getBottom() + 20, 0);
	}
}
