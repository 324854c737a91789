/*
 * Provides a single enum instance that caches one FreeMarkerUtilImpl per template source, each
 * wrapping its own FreeMarker Configuration. getUtil4File keys the cache by the base directory
 * string, and getUtil4Class by class name plus package path. Repeated calls with the same
 * arguments return the same object, so callers share its template cache and its mode. Both getters
 * are synchronized because the cache is a plain HashMap.
 */
package bap.util.freemarker;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.FileTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.Version;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum FreeMarkerUtilFactory {

    INSTANCE;


    private final Map<String, FreeMarkerUtilImpl> utils = new HashMap<>();
    private final Version version = Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS;//freemarker版本

    /**
     * Settings shared by every configuration: Chinese locale with UTF-8 template encoding, and
     * number format 0.####, so 3.14159 prints as 3.1416 and 1200 prints without grouping. It also
     * sets fixed date and time patterns and enables the api built-in.
     */
    private Configuration newConfig() {
        Configuration cfg = new Configuration(version);
        //设置对象包装器
        cfg.setObjectWrapper(new DefaultObjectWrapperBuilder(version).build());
        //设置本地化支持
        cfg.setLocale(Locale.CHINESE);
        cfg.setEncoding(Locale.CHINESE, "UTF-8");
        cfg.setNumberFormat("0.####");
        cfg.setDateFormat("yyyy-MM-dd");
        cfg.setTimeFormat("HH:mm:ss");
        cfg.setDateTimeFormat("yyyy-MM-dd HH:mm:ss");
        cfg.setAPIBuiltinEnabled(true);
        return cfg;
    }

    Configuration newFileConfig(String baseDir) throws IOException {
        Configuration cfg = newConfig();
        FileTemplateLoader templateLoader = new FileTemplateLoader(new File(baseDir));
        cfg.setTemplateLoader(templateLoader);// 设置模板加载路径
        return cfg;
    }

    private Configuration newFileConfig(Class<?> resourceLoaderClass, String basePackagePath) {
        Configuration cfg = newConfig();
        ClassTemplateLoader templateLoader =
                new ClassTemplateLoader(resourceLoaderClass, basePackagePath);
        cfg.setTemplateLoader(templateLoader);// 设置模板加载路径
        return cfg;
    }


    public synchronized FreeMarkerUtil getUtil4File(String baseDir) throws IOException {
        // Lookups match the exact string, so /tpl and /tpl/ create two separate utils, each with
        // its own template cache and mode.
        if (utils.containsKey(baseDir)) {
            return utils.get(baseDir);
        } else {
            Configuration cfg = newFileConfig(baseDir);
            FreeMarkerUtilImpl freeMarkerUtilImpl = new FreeMarkerUtilImpl(cfg);
            utils.put(baseDir, freeMarkerUtilImpl);
            return freeMarkerUtilImpl;
        }
    }

    public synchronized FreeMarkerUtil getUtil4Class(Class<?> resourceLoaderClass, String basePackagePath) {
        String key = resourceLoaderClass.getName() + "_" + basePackagePath;
        if (utils.containsKey(key)) {
            return utils.get(key);
        } else {
            Configuration cfg = newFileConfig(resourceLoaderClass, basePackagePath);
            FreeMarkerUtilImpl freeMarkerUtilImpl = new FreeMarkerUtilImpl(cfg);
            utils.put(key, freeMarkerUtilImpl);
            return freeMarkerUtilImpl;
        }
    }
}
