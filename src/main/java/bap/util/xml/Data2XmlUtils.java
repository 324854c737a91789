package bap.util.xml;

import bap.util.freemarker.FreeMarkerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 依赖:freemarker
 *
 */
class Data2XmlUtils {

    /**
     *
     * 根据freemarker模板转化对象为xml
     *
     *
     *
     * @param location 模板位置
     *
     * @param object   bean对象
     *
     * @return 生成的xml字符串
     *
     */
    public static String objectToXml(String location,Object object){
        return FreeMarkerUtils.processToString(location, object);

    }



    /**
     * 转化list为xml
     *
     * @param location 模板位置
     *
     * @param list 列表
     *
     * @return 生成的xml字符串
     *
     */
    public static String listToXml(String location,List<?> list) {

        Map<String, Object> rootMap = new HashMap<String, Object>();

        rootMap.put("list", list);

        return FreeMarkerUtils.processToString(location, rootMap);
    }

    public static String toXml(String location,Object rootMap) {
        return FreeMarkerUtils.processToString(location, rootMap);
    }
}
