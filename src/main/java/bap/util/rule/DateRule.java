/*
 * Passes the base name straight to DateUtil.format and returns its result.
 */
package bap.util.rule;

import bap.util.DateUtil;

/**
 * 使用时间格式命名
 */
public class DateRule implements IRule {
    @Override
    public String getName(String baseName) {
            return DateUtil.format(baseName);
    }
}
