/*
 * Parses JSON with fastjson into the given class, setting private fields that have no setters.
 */
package com.evvenix.support.component.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public class JsonUtils {

    public static Object fromJson(String json, Class<?> clazz) {
        return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
    }
}
