/*
 * Reads a whole file or input stream into a String, using UTF-8 when no encoding is given. Any
 * IOException is logged and the method returns null instead of throwing, so callers must check for
 * null.
 */
package bap.util.file;

import bap.util.SysInfoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class TxtUtil {

    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * 默认编码
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    public static String toString(File file) {
        return toString(file, DEFAULT_ENCODING);
    }

    public static String toString(InputStream is) {
        return toString(is, DEFAULT_ENCODING);
    }

    public static String toString(File file, String encoding) {
        String result = null;
        try {
            result = FileUtils.readFileToString(file, encoding);
        } catch (IOException e) {
            log.info("\u5f02\u5e38:", e);
        }
        return result;
    }

    /**
     * The stream is closed in the finally block whether reading succeeds or fails. The caller
     * therefore hands ownership of is to this method and must not read from it afterwards.
     */
    public static String toString(InputStream is, String encoding) {
        String result = null;
        try {
            result = IOUtils.toString(is, encoding);
        } catch (IOException e) {
            log.info("\u5f02\u5e38:", e);
        } finally {
            IOUtils.closeQuietly(is);
        }
        return result;
    }
}
