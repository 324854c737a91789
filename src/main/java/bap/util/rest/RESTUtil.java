/*
 * Provides one shared response builder per HTTP method, plus shortcuts for creating org.json
 * objects and arrays. Callers pick the constant that matches their verb and call ok or error on
 * it. The verb decides the success status, while all error bodies share one JSON shape. Each
 * builder's only field, the success status, is set once in its constructor, and the single
 * instances are reused by every caller.
 */
package bap.util.rest;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: HTTP GET POST返回结果处理</p>
 * <p>Description: HTTP GET POST返回请求结果数据的通用封装</p>
 */
public class RESTUtil {
    /**
     * GET请求结果处理，请求成功返回OK
     */
    public static final Get GET = new Get();
    /**
     * POST请求结果处理，请求成功返回CREATED
     */
    public static final Post POST = new Post();
    /**
     * PUT请求结果处理，请求成功返回OK
     */
    public static final Put PUT = new Put();
    /**
     * DELETE请求结果处理，请求成功返回NO_CONTENT
     */
    public static final Delete DELETE = new Delete();

    /**
     * JSONObject对象快速创建，不指定需要加入的JSONObject内容
     *
     * @return 返回创建的JSONObject
     */
    public static JSONObject newObject() {
        return new JSONObject();
    }

    /**
     * JSONObject对象快速创建，支持将JavaBean对象直接转为JSONObject.
     *
     * @param entity 需要加入JSONObject的对象
     * @return 返回创建的JSONObject
     */
    public static JSONObject newObject(Object entity) {
        // org.json fills the object from the bean's public getters.
        return new JSONObject(entity);
    }

    /**
     * JSONObject对象快速创建，支持将Map类型直接转为JSONObject.
     *
     * @param map 需要加入JSONObject的Map类型对象
     * @return 返回创建的JSONObject
     */
    public static JSONObject newObject(Map<?, ?> map) {
        return new JSONObject(map);
    }

    /**
     * JSONArray对象快速创建，不指定需要加入的JSONArray内容
     *
     * @return 返回创建的JSONArray
     */
    public static JSONArray newArray() {
        return new JSONArray();
    }

    /**
     * JSONArray对象快速创建，支持将集合类型直接转为JSONArray.
     *
     * @param collection 需要加入JSONArray的集合类型对象
     * @return 返回创建的JSONArray
     */
    public static JSONArray newArray(Collection<?> collection) {
        return new JSONArray(collection);
    }
}
