/*
 * Builds Java objects from XML strings by reflection. parseText reads the text with DOCTYPE
 * declarations refused and external entities off; the public toBean fills one new instance from
 * the root element, and toList makes one instance per child of the root. The private toBean
 * matches each child element name to a field and then stores converted text, recurses into a
 * nested object, or fills a List or Set with one object per grandchild; setValue does the type
 * conversion.
 */
package bap.util.xml;

import bap.util.bean.BeanUtil;
import bap.util.reflect.ReflectUtil;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

class Xml2DataUtils {
	/**
     * 把xml字符串转化为java对象
     *
     * @param entityClass 实体类
     * @param xml xml字符串
     * @return java对象
     */
    public static Object toBean(Class<?> entityClass, String xml) throws Exception {
        Document doc = parseText(xml);
        Element root = doc.getRootElement();
        // newInstance needs an accessible no-argument constructor; its failures propagate as the
        // declared Exception.
        Object obj=entityClass.newInstance();
        toBean(root, obj);
        return obj;
    }
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object toBean(Element e, Object obj) throws Exception {
        Field field = null;
        for (Iterator<Element> iterator = e.elementIterator(); iterator.hasNext(); ) {
            Element ele = iterator.next();
            String fieldName = ele.getName();
            field = ReflectUtil.getField(obj.getClass(), fieldName, true);
            field.setAccessible(true);
            // 值类型字段的元素所带属性设到当前对象上，其他类型的元素带属性时作为子对象
            boolean valueField = BeanUtil.isPrimitiveType(field.getType().getName()) || field.getType().isEnum();
            // A value field tolerates one attribute before it is read as an object, so for an int
            // age, <age unit="y">3</age> still takes the text path; any other field with an
            // attribute or a child element is built as a nested object or collection.
            if (ele.attributeCount() > (valueField ? 1 : 0) || ele.elements().size() > 0) {
               
                if (Collection.class.isAssignableFrom(field.getType())) {
                    Collection coll = getCollection(field.getType());
                    // The field must declare its element type, as in List<Item>; that first type
                    // argument is instantiated once per child element, whose own name is not
                    // checked.
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    Class<?> subClass = (Class<?>) genericType.getActualTypeArguments()[0];
                    for (Iterator it = ele.elementIterator(); it.hasNext(); ) {
                        Object subInstance = subClass.newInstance();
                        Element subEle = (Element) it.next();
                        toBean(subEle, subInstance);
                        coll.add(subInstance);
                    }
                    setValue(field, obj, coll);
                } else {
                    Object subInstance = field.getType().newInstance();
                    toBean(ele, subInstance);
                    setValue(field, obj, subInstance);
                }
            } else {
                // Attributes of a value element land on the parent object, found with
                // getDeclaredField, which sees only fields declared in obj's own class and throws
                // NoSuchFieldException for an unknown name.
                for (Iterator attitor = ele.attributeIterator(); attitor.hasNext(); ) {
                    Attribute attr = (Attribute) attitor.next();
                    String attrName = attr.getName();
                    String attrValue = attr.getValue();
                    // 仅设置属性值
                    Field subField = obj.getClass().getDeclaredField(attrName);
                    setValue(subField, obj, attrValue);
                }
                // Text is trimmed, and an empty element gives an empty string, which makes the
                // numeric conversions in setValue throw NumberFormatException.
                setValue(field, obj, ele.getTextTrim());
            }
        }

        // Runs after the children, so an attribute overwrites a child element that maps to the
        // same field name.
        for (Iterator attitor = e.attributeIterator(); attitor.hasNext(); ) {
            Attribute attr = (Attribute) attitor.next();
            String attrName = attr.getName();
            String attrValue = attr.getValue();
            // 仅设置属性值
            Field subField = obj.getClass().getDeclaredField(attrName);
            setValue(subField, obj, attrValue);
        }

        return obj;
    }


    /**
     * 把xml字符串转化为java对象列表
     *
     *
     * @param entityClass  实体类
     * @param xml  xml字符串
     * @return  java对象列表
     * @throws Exception 转化失败异常
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	public static List toList(Class<?> entityClass, String xml) throws Exception {
        Document doc = parseText(xml);
        Element root = doc.getRootElement();
        List list = new ArrayList();
        // The root's own attributes are never read here; each child, whatever its name, becomes
        // one entity.
        for (Iterator iterator= root.elementIterator(); iterator.hasNext(); ) {
            Element ele = (Element) iterator.next();
            Object obj = entityClass.newInstance();
            toBean(ele, obj);
            list.add(obj);
        }
        return list;
    }

    /**
     * 解析xml字符串,不允许DOCTYPE和外部实体
     */
    private static Document parseText(String xml) throws Exception {
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return reader.read(new StringReader(xml));
    }

    /**
     * 获取相应的集合类型
     *
     *
     * @param c        类的class
     * @return        集合对象
     * @throws Exception  不支持的集合类型
     */
    @SuppressWarnings("rawtypes")
	private static Collection getCollection(Class c) throws Exception {

        // List fields get an ArrayList and Set fields a LinkedHashSet, which keeps document order;
        // any other Collection type throws a bare Exception.
        if (List.class.isAssignableFrom(c)) {
            return ArrayList.class.newInstance();
        } else if (Set.class.isAssignableFrom(c)) {
            return LinkedHashSet.class.newInstance();
        } else {
            throw new Exception();
        }
    }


    /**
     * 设置对象的值
     *
     *
     * @param field    属性
     * @param obj    对象
     * @param value    值
     * @throws Exception 设置失败异常
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void setValue(Field field, Object obj, Object value) throws Exception {
        field.setAccessible(true);
        String fieldSimpleName = field.getType().getSimpleName();
        // Types are matched by simple name ignoring case, so int and Integer share a branch, as do
        // boolean and Boolean; Boolean.valueOf yields false for anything but true in any letter
        // case.
        if ("int".equalsIgnoreCase(fieldSimpleName) || "integer".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Integer.valueOf(value.toString()));
        } else if ("boolean".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Boolean.valueOf(value.toString()));
        } else if ("long".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Long.valueOf(value.toString()));
        } else if ("double".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Double.valueOf(value.toString()));
        } else if ("float".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Float.valueOf(value.toString()));
        } else if ("short".equalsIgnoreCase(fieldSimpleName)) {
            field.set(obj, Short.valueOf(value.toString()));
        } else if ("char".equalsIgnoreCase(fieldSimpleName) || "Character".equalsIgnoreCase(fieldSimpleName)) {
            // A char field takes the first character, and an empty value leaves the field
            // unchanged.
            if (value.toString().toCharArray().length > 0)
                field.set(obj, value.toString().toCharArray()[0]);
        } else if ("string".equalsIgnoreCase(fieldSimpleName)) {
            	field.set(obj, value.toString());
        } else if (field.getType().isEnum()) {
            // The text must equal a constant's name exactly, or Enum.valueOf throws
            // IllegalArgumentException.
            field.set(obj, Enum.valueOf((Class) field.getType(), value.toString()));
        }else if("".equalsIgnoreCase(fieldSimpleName)){
            System.out.println("______________________________________________________________");
        }else {
            // Nested objects and collections arrive here already built; a string for any other
            // type, such as a Date, makes field.set throw IllegalArgumentException.
            field.set(obj, value);
        }
    }
}
