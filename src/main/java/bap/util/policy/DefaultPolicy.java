/*
 * Produces a name by appending the current time as yyyyMMddHHmmss to the base name, after removing
 * a 14-digit suffix, so repeated naming replaces the stamp instead of stacking it.
 */
package bap.util.policy;

import bap.util.DateUtil;
import bap.util.rule.IRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取名称:baseName + yyyyMMddHHmmss
 */
public class DefaultPolicy implements IRule {
    
    @Override
    public String getName(String baseName) {
        // 如果baseName中已经包含yyyyMMddHHmmss时间格式，将baseName中的时间部分去掉
        baseName = getBaseName(baseName);
        return baseName + DateUtil.format("yyyyMMddHHmmss");
    }
    
    /**
     * 如果baseName中已经包含yyyyMMddHHmmss时间格式，将baseName中的时间部分去掉
     */
    private String getBaseName(String name) {
        //去掉14位的时间
        if (name.length() >= 14) {
            String regex = "\\d{14}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(name);
            // The search starts at the last 14 characters, so it matches only when all of them are
            // digits; "log" plus 14 digits becomes "log".
            if (matcher.find(name.length() - 14)) {
                name = name.substring(0, name.length() - 14);
            }
        }
        return name;
    }
}
