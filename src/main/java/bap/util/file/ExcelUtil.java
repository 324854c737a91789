/*
 * Wraps Apache POI to read and write single cells addressed by A1-style references such as "B3". A
 * workbook is loaded from a path and a sheet is picked by index or name. getCellVal reads a cell
 * as a string or boolean and setCellVal writes text, after which the workbook can be saved back to
 * a path. getPoint shifts a reference down by a number of rows.
 */
package bap.util.file;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;

public class ExcelUtil {

	public static Workbook getWorkbook(String filePath) {
		Workbook wb = null;
		// Open or parse errors are printed and null is returned, so callers must check the result.
		try (InputStream is = new FileInputStream(filePath)) {
			wb = WorkbookFactory.create(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wb;
	}

	public static Sheet getSheetByIndex(Workbook wb, int index) {
		return wb.getSheetAt(index);
	}

	public static Sheet getSheetByName(Workbook wb, String sheetName) {
		return wb.getSheet(sheetName);
	}

	public static Object getCellVal(Sheet sheet, String point) {
		CellReference cellReference = new CellReference(point);
		// A missing row or cell leaves cell null, and the method then returns null instead of
		// throwing.
		Row row = sheet.getRow(cellReference.getRow());
		Cell cell = null;
		if (row != null) {
			cell = row.getCell(cellReference.getCol());
		}
		Object value = null;
		if (cell != null) {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_STRING:
				value = cell.getStringCellValue();
				break;
			case Cell.CELL_TYPE_NUMERIC:
				short format = cell.getCellStyle().getDataFormat();
				// 日期
				if (format == 14 || format == 31 || format == 57 || format == 58) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					java.util.Date date = cell.getDateCellValue();
					value = sdf.format(date);
				} else {
					// stripTrailingZeros plus toPlainString turns 3.0 into "3" and 1.0E7 into
					// "10000000", with no scientific notation.
					BigDecimal bigDecimal = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros();
					value = bigDecimal.toPlainString();
				}
				break;
			case Cell.CELL_TYPE_BOOLEAN:
				value = cell.getBooleanCellValue();
				break;
			case Cell.CELL_TYPE_BLANK:
				// There is no break here, so the blank cell falls into formula evaluation; the
				// evaluator returns null for a blank cell, so the empty string is kept.
				value = cell.getStringCellValue();
				// 空单元格同样经过公式计算
			case Cell.CELL_TYPE_FORMULA:
				Workbook workbook = sheet.getWorkbook();
				FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
				CellValue cellValue = evaluator.evaluate(cell);
				if (cellValue != null) {
					if (cellValue.getCellType() == Cell.CELL_TYPE_STRING) {
						value = cellValue.getStringValue();
					} else if (cellValue.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
						value = cellValue.getBooleanValue();
					} else {
						BigDecimal bigDecimal = BigDecimal.valueOf(cellValue.getNumberValue()).stripTrailingZeros();
						value = bigDecimal.toPlainString();
					}
				}
				break;
			default:
				break;
			}
		}
		return value;
	}

	public static String getPoint(String initPoint, int index) {
		// Non-digit characters form the column and the last run of digits forms the row, then
		// index is added: "B3" with index 2 gives "B5", and with no digits the row is 0.
		String regex = "\\D*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(initPoint);
		StringBuffer column = new StringBuffer();
		while (m.find()) {
			if (!"".equals(m.group())) {
				column.append(m.group());
			}
		}

		String digitRegex = "\\d*";
		Pattern digitPattern = Pattern.compile(digitRegex);
		Matcher digitMatcher = digitPattern.matcher(initPoint);
		int row = 0;
		while (digitMatcher.find()) {
			if (!"".equals(digitMatcher.group())) {
				row = Integer.parseInt(digitMatcher.group());
			}
		}
		String point = column.toString() + (row + index);
		return point;
	}

	public static void setCellVal(Sheet sheet, String point, String value) {
		CellReference cellReference = new CellReference(point);
		Row row = sheet.getRow(cellReference.getRow());
		Cell cell = null;
		if (row != null) {
			cell = row.getCell(cellReference.getCol());
		}
		// Only cells that already exist are written, always as text; a missing row or cell is
		// skipped without notice.
		if (cell != null) {
			cell.setCellValue(value);
		}
	}

	public static void saveWorkbook(Workbook wb, String filePath) {
		try (FileOutputStream fileOut = new FileOutputStream(filePath)) {
			wb.write(fileOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
