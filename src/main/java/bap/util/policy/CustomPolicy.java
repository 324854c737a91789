/*
 * Builds names from a prefix and a zero-padded counter: getName splits the pattern at "|", takes
 * the next value of a per-prefix counter kept in a shared static map, and pads it to the pattern's
 * digit width.
 */
package bap.util.policy;

import bap.util.StringUtil;
import bap.util.rule.IRule;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据调用者自定义的规则生成名称，指定前缀和编号部分即可，编号长度取"|"之后部分的长度，例如：
 * A|00000 => A00001
 * A|00000 => A00002
 * A|00000 => A00003
 * ......
 * 但是，只能自己保证不会重名
 *
 */
public class CustomPolicy implements IRule{
    
    private static CustomPolicy policy;
    
    private CustomPolicy(){}
    
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static synchronized CustomPolicy getInstance() {
        if (null == policy) {
            policy = new CustomPolicy();
        }
        
        return policy;
    }

    @Override
    public String getName(String baseName) {
        String key = getKey(baseName);
        // Width is the text after the prefix and the separator: for "A|00000", 7 - 1 - 1 = 5.
        int numberLength = baseName.length() - key.length() - 1;
        String number = String.valueOf(currentValue(key));
        // Padding only widens; a counter longer than the width, such as 100000 for width 5, is
        // returned whole.
        if (number.length() < numberLength) {
            int length = number.length();
            for (int i = 0; i < numberLength - length; i++) {
                number = "0" + number;
            }
        }
        return key + number;
    }
    
    /**
     * Counters exist only in memory, keyed by prefix, so each prefix starts again at 1 in a new
     * process.
     */
    private static Map<String, Integer> VALUES = new HashMap<String, Integer>();

    private synchronized Integer currentValue(String keyWord){
        Integer value;
        if (VALUES.containsKey(keyWord)) {
            value = VALUES.get(keyWord);
        }else {
            value = 0;
        }
        value += 1;
        VALUES.put(keyWord, value);
        return value;
    }
    
    private String getKey(String baseName) {
        String[] parts = StringUtil.split(baseName, "|");
        return parts[0];
    }
}
