/*
 * Looks up a field declared on a class by name and climbs the superclass chain until it finds the
 * field or the chain ends. It returns null instead of throwing when nothing matches. The
 * two-argument form always climbs. The three-argument forms climb only when flag is true, and the
 * string form first loads the class by its fully qualified name. Every miss at each level is
 * logged at info level with its exception.
 */
package bap.util.reflect;

import bap.util.SysInfoUtil;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;

/**
 * <p>Title:反射工具类 </p>
 * <p>Description: 对反射做了一定的封装</p>
 */
public class ReflectUtil {
    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * 获取反射成员变量，本类中找不到时从父类中检索
     *
     * @param cla      JAVA类
     * @param fieldStr 属性名
     * @return 找到的成员变量，找不到时返回null
     */
    public static Field getField(Class<?> cla, String fieldStr) {
        Field field;
        try {
            field = cla.getDeclaredField(fieldStr);

        } catch (Exception e) {
            log.info("异常:", e);

            // Object and interfaces have no superclass, which ends the climb with null.
            Class<?> superCla = cla.getSuperclass();
            if (superCla == null) {
                return null;
            }
            // Delegates to the flag form with true, so the search continues through every
            // ancestor.
            field = getField(superCla, fieldStr, true);
        }
        return field;
    }

    /**
     * 获取反射成员变量
     *
     * @param cla      JAVA类
     * @param fieldStr 属性名
     * @param flag     是否从父类中检索
     * @return 找到的成员变量，找不到时返回null
     */
    public static Field getField(Class<?> cla, String fieldStr, boolean flag) {
        Field field;

        if (cla == null) {
            return null;
        }

        try {
            field = cla.getDeclaredField(fieldStr);

        } catch (Exception e) {
            log.info("异常:", e);

            if (flag) {
                Class<?> superCla = cla.getSuperclass();
                if (superCla == null) {
                    return null;
                }
                field = getField(superCla, fieldStr, flag);
            } else {
                return null;
            }
        }
        return field;
    }

    /**
     * 获取反射成员变量
     *
     * @param className JAVA类的全路径名称
     * @param fieldStr  属性名
     * @param flag      是否从父类中检索
     * @return 找到的成员变量，找不到时返回null
     */
    public Field getField(String className, String fieldStr, boolean flag) {
        Class<?> cla = null;
        try {
            cla = Class.forName(className);
        } catch (ClassNotFoundException e) {
            log.info("异常:", e);
        }
        // An unknown class name leaves cla null, and the flag form then returns null.
        return getField(cla, fieldStr, flag);
    }
}
