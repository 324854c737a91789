package bap.util.json;

/**
 * 对json实现类工厂
* @ClassName JSONFactory
 */
public class JSONFactory {

	/**
	 * 获取JSON实现类，name当前不参与选择，始终返回AliJSONUtil
	* @param name 实现名称
	* @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static JSONUtil getJSONUtil(String name) {
		return new AliJSONUtil<Object>();
	}

	/**
	 * 获取默认AliJSONUtil
	* @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static JSONUtil get() {
		return new AliJSONUtil<Object>();
	}
}
