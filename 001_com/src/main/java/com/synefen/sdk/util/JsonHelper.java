/*
 * Converts between Java objects, JSON and maps with org.json. toJSON reads getters by reflection,
 * and toMap flattens one level of a JSON object.
 */
package com.synefen.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 与对象、Map 之间的转换
 */
public class JsonHelper {

    /**
     * Turns an object into a JSONObject through its public no-argument getters (getXxx, isXxx),
     * the class's own and inherited, private classes included. "getClass" is left out.
     */
    public static JSONObject toJSON(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        for (Method method : bean.getClass().getMethods()) {
            // Skips methods that take arguments, static methods, and those declared on Object such
            // as hashCode. getClass is declared on Object, which is how it drops out.
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String key;
            if (name.startsWith("get") && name.length() > 3) {
                key = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                key = name.substring(2);
            } else {
                continue;
            }
            // Only the first letter is lowercased, so getUserName gives "userName" and isVIP gives
            // "vIP".
            key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
            try {
                // setAccessible lets public getters on a non-public class be invoked; without it
                // the call throws IllegalAccessException.
                method.setAccessible(true);
                // wrap turns collections, maps and arrays into JSON types. A getter that throws is
                // logged, and its key is left out.
                json.put(key, JSONObject.wrap(method.invoke(bean)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * JSON 对象文本转为可修改的 Map，嵌套的对象和数组保留为 JSON 文本
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    // Nested values become their JSON text, so {"a":{"b":1}} maps "a" to the
                    // string {"b":1}.
                    value = value.toString();
                } else if (value == JSONObject.NULL) {
                    // JSONObject.NULL becomes a real null, so map.get cannot tell a JSON null from
                    // a missing key.
                    value = null;
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            // Unparsable or null input is logged and gives an empty map.
            e.printStackTrace();
        }
        return map;
    }
}
