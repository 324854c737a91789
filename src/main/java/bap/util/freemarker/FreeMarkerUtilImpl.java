/*
 * Renders FreeMarker templates from one Configuration to a file, a Writer, the current HTTP
 * response or a String. The web and string variants delegate to the Writer-based process, while
 * the file variant opens its own writer. Each render path calls clearTemplateCache first, so in
 * DEBUG mode edited templates are reloaded on every render. Failures are logged and reported as
 * false rather than thrown.
 */
package bap.util.freemarker;

import bap.util.SysInfoUtil;
import bap.util.file.FileUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class FreeMarkerUtilImpl implements FreeMarkerUtil {

    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * Starts in RUN, where FreeMarker's template cache is kept. Because the factory hands out this
     * instance to every caller with the same key, setMode affects all of them.
     */
    private Mode mode = Mode.RUN;
    private Configuration cfg;

    FreeMarkerUtilImpl(Configuration cfg) {
        this.cfg = cfg;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    private void clearTemplateCache() {
        if (mode == Mode.DEBUG) {
            cfg.clearTemplateCache();
        }
    }


    @Override
    public boolean process(String templateName, Map<String, Object> dataModel,
                           String fullFileName) {
        clearTemplateCache();
        File file = new File(fullFileName);
        // The parent folder is handled through FileUtil before PrintStream opens the file. Output
        // is written as UTF-8 regardless of the configuration's encoding.
        if (!file.exists()) {
            FileUtil.createNewFolder(file.getAbsoluteFile().getParent());// 创建新文件夹
        }
        try (
                PrintStream putStream = new PrintStream(file);
                Writer out = new OutputStreamWriter(putStream, "UTF-8");
        ) {
            Template temp = cfg.getTemplate(templateName);
            temp.process(dataModel, out);
            out.flush();
            return true;
        } catch (Exception e) {
            log.info("\u5f02\u5e38:", e);
            return false;
        }
    }

    /**
     * out is closed in every case, so the caller gives up the Writer. For processWeb, this means
     * the response writer is closed after rendering.
     */
    @Override
    public boolean process(String templateName, Map<String, Object> dataModel, Writer out) {
        clearTemplateCache();
        try {
            Template temp = cfg.getTemplate(templateName);
            temp.process(dataModel, out);
            out.flush();
            return true;
        } catch (Exception e) {
            log.info("\u5f02\u5e38:", e);
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }


    @Override
    public boolean processWeb(String templateName, Map<String, Object> dataModel) {
        try {
            // Request and response come from static getRequest and getResponse methods on a class
            // looked up by name at run time. If that class or its methods are absent, the
            // exception is logged and false is returned.
            Class<?> clazz = Class.forName("bap.core.config.util.web.CurrentInfo");// 通过反射获取当前请求与响应
            Method getRequestM = clazz.getMethod("getRequest");
            Method getResponseM = clazz.getMethod("getResponse");
            HttpServletRequest request = (HttpServletRequest) getRequestM.invoke(null);
            HttpServletResponse response = (HttpServletResponse) getResponseM.invoke(null);
            if (dataModel == null) {
                dataModel = new HashMap<>();
            }
            // Adds the context path under key bp, overwriting any value the caller set, and
            // appends .ftl, so processWeb("user/list") renders user/list.ftl. A null model is
            // replaced by a new map, but a caller's own map is modified in place.
            dataModel.put("bp", request.getContextPath());
            return process(templateName + ".ftl", dataModel, response.getWriter());
        } catch (Exception e) {
            log.info("\u5f02\u5e38:", e);
            return false;
        }
    }

    @Override
    public boolean processWeb(String templateName) {

        return processWeb(templateName, null);
    }

    @Override
    public String process2Str(String templateName, Map<String, Object> dataModel) {
        // The boolean result is ignored, so a failed render returns whatever was written before
        // the error, possibly an empty string.
        StringWriter writer = new StringWriter();
        process(templateName, dataModel, writer);
        return writer.toString();
    }
}
