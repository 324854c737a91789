/*
 * Evaluates text as JavaScript through the javax.script engine. calculate returns the raw result
 * of an expression. judgement binds map entries as script variables and reports whether a
 * condition yields Boolean true. Failures are logged and become "" or false.
 */
package bap.util;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.log4j.Logger;

public class StringToJavaResult {
	private static Logger log = Logger.getLogger(StringToJavaResult.class);
	public static Object calculate(String formula) {
		try {
			//得到计算引擎  
		ScriptEngine js = new ScriptEngineManager().getEngineByName("JavaScript");
			//计算表达式并返回结果  
		return js.eval(formula);
		} catch (Exception e) {
			log.info("公式"+formula+"转换输出异常",e);
		}
		return "";
	}

	public static boolean judgement(String condition, Map<String, Object> param) {
		try {
			ScriptEngineManager manager=new ScriptEngineManager();
			ScriptEngine engine=manager.getEngineByName("js");

			if(null!=param && !param.isEmpty()){
				for(Map.Entry<String, Object> entry:param.entrySet()){
					engine.put(entry.getKey(), entry.getValue() );
				}
			}
			Object  result = engine.eval(condition);
			// Any non-Boolean result counts as false, e.g. the number 1 or the string "true".
			if(!"java.lang.Boolean".equals(result.getClass().getName())){
				return false;
			}
			return Boolean.parseBoolean(result.toString());
		} catch (Exception e) {
			log.info("条件表达式"+condition+"转换输出异常",e);
		}
		return false;
	}
}
