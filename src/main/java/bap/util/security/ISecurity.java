package bap.util.security;

/**
 * <p>Title: 定义一些关于安全的接口 </p>
 * <p>Description: 定义一些关于安全的接口 </p>
 */
public interface ISecurity {

    /**
     * 加密字符串
     *
     * @param code 原文
     * @return 加密后的字符串
     */
    public String encryption(String code);

    /**
     * 解密字符串
     *
     * @param code 密文
     * @return 解密后的字符串
     */
    public String decryption(String code);

}
