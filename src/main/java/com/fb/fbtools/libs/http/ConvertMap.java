/*
 * Turns an object into a map from its own declared field names to their values by reflection, and
 * sorts a map's entries by key; JSONNetData.getSign uses sortMap to fix the order of parameters
 * before hashing.
 */
package com.fb.fbtools.libs.http;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertMap {
	
	/**
	 * Returns null for a null object; otherwise it reads only the fields declared on the runtime
	 * class, static ones included and inherited ones not, and a field that fails to read is
	 * printed and left out.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, Object> ConvertObjToMap (Object obj) {
		Map<String, Object> reMap = new HashMap<String, Object>();
		if (obj == null){
			return null;}
		
		Field[] fields = obj.getClass().getDeclaredFields();
	    //遍历所有属性
	    //Field类封装了关于成员变量操作
        try {
			for(int j=0;j<fields.length;j++){
				try {
		            Field f = obj.getClass().getDeclaredField(fields[j].getName());
		            f.setAccessible(true); //设置些属性是可以访问的
		            Object val = f.get(obj);//得到此属性的值
		            reMap.put(fields[j].getName(), val);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return reMap;
	}
	
	/**
	 * Copies the entries into a new list sorted by String.compareTo on the keys, so "Time" comes
	 * before "a"; the map itself is not reordered.
	 */
	public static List<Map.Entry<String, Object> > sortMap(Map<String, Object> map){
		List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(map.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() { 
	        public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {      
	        return (o1.getKey().toString().compareTo(o2.getKey()));  
	        }
	    });  
		return infoIds;
	}
	

}
