/*
 * Converts objects to JSON strings and back, with a new Gson for each call, through the
 * NBSGsonInstrumentation wrappers.
 */
package com.pelvania.cctv5ultimate.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * json转换类
 * 
 */
public final class JsonUtils
{
    /**
     * 将对象转换为json结构的字符串
     * 
     * @param obj
     */
    public static String beanToJson(Object obj)
    {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, obj);
    }
    
    /**
     * json字符串转化为对象
     * 
     * @param <T>
     * 
     * @param jsonStr
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cls)
    {
        Gson gson = new Gson();
        
        // Returns an instance of cls built from jsonStr; this method catches no exceptions.
        return NBSGsonInstrumentation.fromJson(gson, jsonStr, cls);
    }
    
}
