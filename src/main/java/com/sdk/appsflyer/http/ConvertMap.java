/*
 * Turns an object's own declared fields into a name-to-value map through reflection, and turns a
 * map into a list of its entries sorted by key; JSONNetData uses that sorted list to build its
 * signature string.
 */
package com.sdk.appsflyer.http;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象转换map
 */
public class ConvertMap {
    /**
     * 对象转换map
     */
    public static Map<String, Object> ConvertObjToMap(Object obj){
        Map<String, Object> reMap = new HashMap<String, Object>();
        // A null input gives null rather than an empty map.
        if (obj == null) {
            return null;
        }
        // Only fields declared by the runtime class are read, static ones included; inherited
        // fields are left out.
        Field[] fields = obj.getClass().getDeclaredFields();
        try {
            for (int i =0; i < fields.length; i++) {
                try {
                    // A field that cannot be read is printed and skipped, so the map may hold
                    // fewer entries than there are fields.
                    Field f = obj.getClass().getDeclaredField(fields[i].getName());
                    f.setAccessible(true);
                    Object o = f.get(obj);
                    reMap.put(fields[i].getName(), o);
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
	 * 对map<String,Object>进行排序
	 */
    public static List<Map.Entry<String, Object>> sortMap(Map<String, Object> parammap){
 	   List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(parammap.entrySet());
        Collections.sort(list,new Comparator<Map.Entry<String, Object>>() {

            @Override
            public int compare(Map.Entry<String, Object> o1,
                               Map.Entry<String, Object> o2) {

                // Keys order by String.compareTo, so uppercase sorts before lowercase: "Z" comes
                // before "a".
                return (o1.getKey().toString()).compareTo(o2.getKey());
            }

        });
        return list;
    }


}
