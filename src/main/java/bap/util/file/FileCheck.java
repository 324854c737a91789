/*
 * Computes MD5 checksums as lowercase hex strings, either for a file on disk or for a classpath
 * resource loaded relative to a given class. Both methods feed the input in 10240-byte chunks into
 * a MessageDigest and pass the digest to bytesToHexString. Errors are logged and an empty string
 * is returned.
 */
package bap.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * 文件校验
 * 
 *
 */
public class FileCheck {
	
	static Logger log = Logger.getLogger(FileCheck.class);
	
	/**
	 * 根据文件路径计算文件的MD5校验和
	 * 
	 * @param strFile
	 * @return
	 */
	public static String CalFileMd5ByFile(String strFile) {
		String str = new String();
		try {
			File file = new File(strFile);
			if (!file.exists()) {
				// Turning a missing file into an exception lets the outer catch log it and return
				// the empty string.
				throw new Exception("file not exists!");
			}

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				MessageDigest md5 = MessageDigest.getInstance("MD5");

				int nBuffLen = 10240;
				byte[] buff = new byte[nBuffLen];
				int nRead;
				do {
					nRead = fis.read(buff);
					if (nRead > 0) {
						md5.update(buff, 0, nRead);
					}
				} while (nRead >= 0);

				byte[] bMd5 = md5.digest();
				str = bytesToHexString(bMd5);
			} catch (NoSuchAlgorithmException e1) {
				log.error("获取文件校验和异常", e1);
			}finally {
				if(fis != null) {
					fis.close();
				}
			}
		} catch (Exception e) {
			log.error("获取文件异常", e);
		}

		return str;
	}

	/**
	 * 根据jar包内文件路径计算文件的MD5校验和
	 * 
	 * @param strFile
	 *            文件路径
	 * @return
	 */
	public static String CalFileMd5ByFileInJar(Class obj, String strFile) {
		// 读取文件
		InputStream is = obj.getResourceAsStream(strFile);
		String str = new String();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int nBuffLen = 10240;
			byte[] buff = new byte[nBuffLen];
			int nRead;
			do {
				nRead = is.read(buff);
				if (nRead > 0) {
					md5.update(buff, 0, nRead);
				}
			} while (nRead >= 0);
			byte[] bMd5 = md5.digest();
			str = bytesToHexString(bMd5);
		} catch (Exception e1) {
			// A missing resource gives a null stream, and the NullPointerException it raises ends
			// here with the empty result.
			log.error("读取文件校验和异常" + e1);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("文件流关闭异常",e);
				}
			}
		}
		return str;
	}
	
	/**
	 * 将字节数组转换为16进制的字符串
	 * 
	 * @param src
	 *            字节数组
	 * @return
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking turns a signed byte into 0..255, e.g. -1 becomes 255 and "ff"; values below
			// 16 get a leading 0 so each byte is two hex digits. A null or empty array returns
			// null.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	} 

}
