/*
 * Converts between text or bytes and Base64 strings using the JDK's internal Xerces Base64 codec.
 * Text is always encoded to and decoded from UTF-8 bytes. The ISecurity methods only delegate, so
 * encryption here is Base64 encoding and decryption is its reverse, with no key involved.
 */
package bap.util.security;

import bap.util.SysInfoUtil;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * <p>Title: BASE64编码解码 </p>
 * <p>Description: BASE64编码解码</p>
 */
public class Base64Util implements ISecurity {

    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * 对字节数组进行base64编码
     *
     * @param binaryData byte[]
     */
    public static String encode(byte[] binaryData) {
        return Base64.encode(binaryData);
    }

    /**
     * 对字符串进行编码
     *
     * @param str String
     */
    public static String encode(String str) {
        String result = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not reached and the result
            // is not left null by it.
            byte[] by = str.getBytes("UTF-8");
            result = encode(by);
        } catch (UnsupportedEncodingException e) {
            log.info("异常:", e);
        }
        return result;
    }

    /**
     * 对base64的字符串进行解码,解码为字符串
     *
     * @param base64Str String
     */
    public static String decode(String base64Str) {
        // Decoding takes two steps: Base64 to bytes, then bytes to text read as UTF-8. A string
        // that is not Base64 gives no bytes, and null is returned.
        byte[] bs = decodeByte(base64Str);
        if (bs == null) {
            return null;
        }
        String decoded = null;
        try {
            decoded = new String(bs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.info("异常:", e);
        }

        return decoded;
    }

    /**
     * 对base64的字符串进行解码,解码为字节数组
     *
     * @param base64Str String
     */
    public static byte[] decodeByte(String base64Str) {

        return Base64.decode(base64Str);
    }

    @Override
    public String decryption(String code) {
        return decode(code);
    }

    @Override
    public String encryption(String code) {
        return encode(code);
    }

}
