/*
 * Turns objects and lists into JSON strings with fastjson, either plainly or through
 * AaliPropertyFilter to include or exclude named properties. Every String[] overload wraps the
 * array with Arrays.asList and passes it to the List overload, and overloads without a flag use
 * include mode. For filtered lists, the serializer's output is parsed again with org.json so that
 * any "$ref" back-reference elements can be replaced by the JSON object they point to.
 */
package bap.util.json;

import bap.util.SysInfoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ali JSONUtil 实现：Json2Bean、对象及列表生成json串、属性包含或排除过滤
* @ClassName AliJSONUtil
 * @param <T>
 */
public class AliJSONUtil<T> implements JSONUtil<T> {

	Logger log = Logger.getLogger(SysInfoUtil.class);
	static final String EMPTYOBJ = "{}";
	static final String EMPTYLIST = "[]";
	
	
	/**
	 * json字符串转成对象
 	* @param json
	 * @param clazz   类型
	 * @return
	 */
	public static <T> T json2Object(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	@Override
	public String toJson(Object obj) {
		if (obj == null) {
			return  EMPTYOBJ;
		}
		// With circular reference detection off, repeated references are written out in full
		// instead of as "$ref" entries.
		return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
	}
	
	@Override
	public String toJson(Object obj, String[] props) {
		List<String> propList = Arrays.asList(props);
		return toJson(obj, propList);

	}

	@Override
	public String toJson(Object obj, List<String> propList) {
		return toJson(obj, propList, true);
	}

	@Override
	public String toJson(Object obj, String[] props, boolean flag) {
		List<String> propList = Arrays.asList(props);
		return toJson(obj, propList, flag);
	}

	/**
	 * 
	* @param obj 对象
	* @param propList 属性
	* @param flag  属性包含(true)或排除(false)
	* all 生成json
	 */
	@Override
	public String toJson(Object obj, List<String> propList, boolean flag) {
		if (obj == null) {
			return EMPTYOBJ;
		}
		SerializeWriter ws = new SerializeWriter();
		JSONSerializer ser = new JSONSerializer(ws);
		// The filter is bound to the runtime class of obj, so only the top-level object's
		// properties are filtered.
		AaliPropertyFilter filter = new AaliPropertyFilter(obj.getClass(), propList, flag);
		ser.getPropertyFilters().add(filter);
		ser.write(obj);
		// This path keeps fastjson's default reference detection, so shared references can appear
		// as "$ref".
		return ws.toString();
	}

	@Override
	public String toJson(List<T> list, String[] props) {
		return toJson(list, props, true);
	}

	@Override
	public String toJson(List<T> list, List<String> propList) {
		return toJson(list, propList, true);
	}

	@Override
	public String toJson(List<T> list, String[] props, boolean flag) {
		List<String> propList = Arrays.asList(props);
		return toJson(list, propList, flag);
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toJson(List<T> list, List<String> propList, boolean flag) {
		// A null or empty list gives "[]" before any element is read.
		if (list == null || list.isEmpty()) {
			return EMPTYLIST;
		}
		
		// The filter class comes from the first element, so elements of any other class are
		// written unfiltered, and a null first element throws.
		T t = list.get(0);
		AaliPropertyFilter filter = new AaliPropertyFilter(t.getClass(), propList, flag);
		SerializeWriter ws = new SerializeWriter();
		JSONSerializer ser = new JSONSerializer(ws);
		ser.getPropertyFilters().add(filter);
		// This serializer runs with reference detection on, so an element already written may be
		// emitted as {"$ref":"$[0]"} or {"$ref":"$[0].child"}.
		ser.write(list);
		// 如果生成json有相同引用对象，会出现$ref，根据其引用路径取出对应的json对象替换该元素
		JSONArray ar = null;
		try {
			ar = new JSONArray(ws.toString());
			for (int i = 0; i < ar.length(); i++) {
				if (!(ar.get(i) instanceof JSONObject)) {
					continue;
				}
				JSONObject obj = (JSONObject) ar.get(i);
				Iterator iter = obj.keys();

				while (iter.hasNext()) {
					Object o = iter.next();
					if ("$ref".equals(o.toString())) {
						// For example, "$[3].child" splits into "$[3]" and "child"; the substring
						// from 2 to length-1 of "$[3]" gives "3", so element 3's "child" object
						// replaces this element.
						String[] strs = obj.get(o.toString()).toString().split("\\.");
						String index = strs[0].substring(2, strs[0].length() - 1);
						obj = ar.getJSONObject(Integer.parseInt(index));
						obj = strs.length > 1 ? obj.getJSONObject(strs[1]) : obj;
						ar.put(i, obj);
					}
				}
			}
		} catch (Exception e) {
			// If parsing fails, ar stays null and null is returned. A failure later in the loop
			// returns the array as far as it was resolved.
			log.info("异常:", e);
		}
		if (ar != null) {
			return ar.toString();
		} else {
			return null;
		}
	}
	
	@Override
	public String toJson(List<T> list) {
		// No property filter is applied here, and a null list is handed straight to fastjson.
		return JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect);
	}
}
