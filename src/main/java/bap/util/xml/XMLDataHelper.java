package bap.util.xml;

import java.util.List;

/**
 * 依赖于:freemarker 
 *  
 *
 */
public class XMLDataHelper {

    
    /**根据freemarker模板转化对象 为xml
     *
     * @param location 模板位置
     * @param object   对象
     * @return 生成的xml字符串
     */
    public static String objectToXml(String location,Object object){
        
        return Data2XmlUtils.objectToXml(location,object);
     
    }

    
    /**转化list为xml
     *
     * @param location 模板位置
     * @param list 列表
     * @return 生成的xml字符串
     */
    public static String listToXml(String location,List<?> list) {
        
        return Data2XmlUtils.listToXml(location, list);
    }
    
    /**xml转化为指定对象
     * 
     * @param source 内容	 xml
     * @param entityClass 实体类
     * @return 转化后的对象,失败时为null
     */
    @SuppressWarnings("unchecked")
    public static  <T>  T  xmlToObject( Class<T> entityClass, String source) {
        T t =null;
        try {
        	 t  = (T) Xml2DataUtils.toBean(entityClass, source);
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        return t;
    
    }
 
    

    
    /**xml转化为指定对象列表
     * 
     * @param source xml内容
     * @param entityClass 实体类
     * @return 转化后的对象列表,失败时为null
     */
    @SuppressWarnings("unchecked")
    public static  <T> List<T>   xmlToList(Class<T> entityClass,String source) {
        List<T> list=null;
        try {
        	list = Xml2DataUtils.toList(entityClass, source);
        } catch (Exception e) {
          
            e.printStackTrace();
        }
        return list;
       
    }
    
}
