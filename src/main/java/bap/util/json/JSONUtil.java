package bap.util.json;

import java.util.List;

import org.json.JSONObject;

/**
 * json总接口
* @ClassName JSONUtil
 */
public interface JSONUtil<T> {
	/**
	 * 对象变成json串
	* @param obj 对象
	* @return
	 */
	public String toJson(T obj);

	/**
	 * 对象 变成json串
	* @param obj
	* @param props 需要转换为对象的属性
	* @return
	 */
	public String toJson(Object obj, String[] props);

	/**
	 * 对象 变成json串
	* @param obj 对象
	* @param props 需要转换为对象的属性
	* @return
	 */
	public String toJson(Object obj, List<String> props);

	/**
	 * 生成json串
	* @param obj
	* @param props
	* @param flag 如果：flag 值为 true 表示包含属性props,反之相反
	* @return
	 */
	public String toJson(Object obj, String[] props, boolean flag);

	/**
	 * 生成json串
	* @param obj
	* @param props
	* @param flag 如果：flag 值为 true 表示包含属性props,反之相反
	* @return
	 */
	public String toJson(Object obj, List<String> props, boolean flag);

	/**
	 * 生成json串
	* @param list 对象
	* @return
	 */
	public String toJson(List<T> list);

	/**
	 * all 生成json串
	* @param list 对象
	* @param props 属性
	* @return
	 */
	public String toJson(List<T> list, String[] props);

	/**
	 * 生成json串
	* @param list 对象
	* @param propList 属性
	* @return
	 */
	public String toJson(List<T> list, List<String> propList);

	/**
	 * 生成json串
	* @param list 对象
	* @param props 属性
	* @param flag 如果：flag 值为 true 表示包含属性props,反之相反
	* @return
	 */
	public String toJson(List<T> list, String[] props, boolean flag);

	/**
	 * 生成json串
	* @param list  对象
	* @param propList 属性
	* @param flag 如果：flag 值为 true 表示包含属性props,反之相反
	* @return
	 */
	public String toJson(List<T> list, List<String> propList, boolean flag);

	public default String toError(String code, String msg) {
		JSONObject obj = new JSONObject();
		obj.put("code", code);
		obj.put("msg", msg);
		return obj.toString();
	}
}
