/*
 * Appends the current time as yyyyMMddHHmmss to a base name. It first strips a trailing run of 14
 * digits, so a name that already has a stamp gets its stamp replaced instead of a second one
 * added.
 */
package bap.util.rule;

import bap.util.DateUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: 约定命名 基准名称后加上时间</p>
 * <p>Description: 规则：基准名称+yyyyMMddHHmmss</p>
 */

public class DefaultRule implements IRule {

    /**
     * 如果名称后14位已经是由时间构成 那么会去掉14位时间码取代 规则：基准名称+yyyyMMddHHmmss
     * 有可能重复
     */
    @Override
    public String getName(String baseName) {
            baseName = getBaseName(baseName);
            return baseName + DateUtil.format("yyyyMMddHHmmss");
    }

    /**
     * 去掉名称末尾的14位时间码，比如MTDA20150102010203->MTDA
     *
     * @return String
     */
    private String getBaseName(String name) {
        if (name.length() >= 14) {
            String regex = "\\d{14}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(name);
            // A search that starts at length - 14 can match a run of 14 digits only when that run
            // fills exactly the last 14 characters.
            if (matcher.find(name.length() - 14)) {
                name = name.substring(0, name.length() - 14);
            }
        }
        return name;
    }
}
