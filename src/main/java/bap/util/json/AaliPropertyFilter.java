/*
 * Serializes objects to JSON through fastjson with a property filter that keeps or drops
 * properties of one chosen class only. For that class, the names in the list are either the only
 * ones written (include mode) or the ones left out (exclude mode). Each object instance also
 * writes a non-primitive property at most once.
 */
package bap.util.json;

import bap.util.bean.BeanUtil;
import bap.util.reflect.ReflectUtil;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实现对属性的增加和排除过滤
* @ClassName AaliPropertyFilter
 */
public class AaliPropertyFilter implements PropertyFilter {

	/**
	 * Property names compared exactly against fastjson's property names; matching is
	 * case-sensitive.
	 */
	private List<String> props;
	/**
	 * Only instances whose runtime class equals this one are filtered; subclasses count as
	 * different classes.
	 */
	private Class srcClass;
	private boolean isInclude;// 如果值为true,就包含props里所有属性，否则相反
	// 每个对象已输出过的对象类型属性
	Map<Object, Set<String>> map = new IdentityHashMap<Object, Set<String>>();

	/**
	 * 
	* @param srcClass 源类
	* @param props 需要过滤的属性
	* @param isInclude 如果值为true,就包含props里所有属性，否则相反
	 */
	public AaliPropertyFilter(Class srcClass, List<String> props, boolean isInclude) {
		this.srcClass = srcClass;
		this.props = props;
		this.isInclude = isInclude;
	}

	/**
	 * fastjson calls this once per property; returning true writes the property and false omits
	 * it.
	 */
	public boolean apply(Object source, String name, Object value) {
		// 判断调用类型中是否包含该属性
		boolean isContain = props.contains(name);
		// 通过调用对象来动态生成类
		Class cla = source.getClass();
		// 比较生成类和初始化类是否一致，如果不一致则直接返回true
		if (!cla.equals(srcClass)) {
			// Nested objects of other classes keep all their properties.
			return true;
		} else {
			// Drops the property when the mode and membership disagree. For example, include mode
			// with "age" not in the list gives true ^ false, so "age" is dropped; exclude mode
			// with "age" in the list gives false ^ true, so it is also dropped.
			if (isInclude ^ isContain) {

				return false;
			} else {
				// If no field is found, the property is written with no repeat check.
				Field f = ReflectUtil.getField(cla, name);
				if (f != null && !BeanUtil.isPrimitiveType(f.getType().getName())) {
					// The IdentityHashMap keys on object identity, so equal but distinct instances
					// each keep their own set; it lives as long as this filter.
					Set<String> names = map.computeIfAbsent(source, k -> new HashSet<String>());
					if (names.contains(name)) {
						// A second visit to the same object-typed property of the same instance is
						// dropped.
						return false;
					} else {
						names.add(name);
					}
				}

			}
		}
		return true;
	}
}
