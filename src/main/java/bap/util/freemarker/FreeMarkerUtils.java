/*
 * Renders one template file to a string. The file's absolute parent folder becomes the template
 * folder of a new configuration, and the file name becomes the template name.
 */
package bap.util.freemarker;

import bap.util.SysInfoUtil;

import freemarker.template.Configuration;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * 按模板文件位置生成字符串，数据可为任意对象，配置与 FreeMarkerUtilFactory 相同
 */
public class FreeMarkerUtils {

    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * @param location  模板文件位置
     * @param dataModel 数据，bean 或 Map
     * @return 生成的字符串，失败时为null
     */
    public static String processToString(String location, Object dataModel) {
        File file = new File(location);
        try {
            // For example, tpl/a.ftl under working folder /w gives folder /w/tpl and template
            // a.ftl. A fresh configuration is made on every call.
            Configuration cfg = FreeMarkerUtilFactory.INSTANCE.newFileConfig(file.getAbsoluteFile().getParent());
            StringWriter writer = new StringWriter();
            cfg.getTemplate(file.getName()).process(dataModel, writer);
            return writer.toString();
        } catch (Exception e) {
            log.info("\u5f02\u5e38:", e);
            return null;
        }
    }
}
