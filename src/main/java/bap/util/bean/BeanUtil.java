/*
 * Tells whether a type name is a primitive, its wrapper or String, by looking it up in a fixed set
 * of names.
 */
package bap.util.bean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Bean 工具
 *
 */
public class BeanUtil {

	/**
	 * A name must match exactly, so a short form such as Integer, an array type or any other
	 * java.lang class is not found.
	 */
	private static final Set<String> PRIMITIVE_TYPES = new HashSet<String>(Arrays.asList("boolean", "byte", "char",
			"short", "int", "long", "float", "double", "java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
			"java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double",
			"java.lang.String"));

	/**
	 * 是否为基本类型、其包装类或 String
	 *
	 * @param typeName
	 *            类型全名
	 * @return
	 */
	public static boolean isPrimitiveType(String typeName) {
		return PRIMITIVE_TYPES.contains(typeName);
	}
}
