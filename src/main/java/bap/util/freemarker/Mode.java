package bap.util.freemarker;

/**
 * 模板模式
 */
public enum Mode {
    RUN,//开发运行,不要求及时更新模板
    DEBUG//调试,要求动态跟新模板
}
