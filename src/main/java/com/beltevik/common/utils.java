/*
 * Wraps Gson's TypeToken to return a reflective Type for T.
 */
package com.beltevik.common;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class utils {
    public static <T> Type getType(){
        return new TypeToken<T>(){}.getType();
    }

}
