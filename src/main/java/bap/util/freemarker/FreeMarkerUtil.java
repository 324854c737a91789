package bap.util.freemarker;

import java.io.Writer;
import java.util.Map;

public interface FreeMarkerUtil {

    void setMode(Mode mode);

    /**
     * 向目标文件输出信息
     *
     * @param templateName 模板名
     * @param dataModel    数据
     * @param fullFileName 目标文件名
     */
    boolean process(String templateName, Map<String, Object> dataModel,
                    String fullFileName);

    /**
     * 向 out 输出信息
     *
     * @param templateName 模板名
     * @param dataModel    数据
     */
    boolean process(String templateName, Map<String, Object> dataModel,
                    Writer out);


    /**
     * 向当前响应输出
     *
     * @param templateName 模板名
     * @param dataModel    数据
     */
    boolean processWeb(String templateName, Map<String, Object> dataModel);

    /**
     * 向当前响应输出
     *
     * @param templateName 模板名
     */
    boolean processWeb(String templateName);

    String process2Str(String templateName, Map<String, Object> dataModel);
}
