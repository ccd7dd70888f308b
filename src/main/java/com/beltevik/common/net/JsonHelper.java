/*
 * Builds a new Gson with default settings on every call.
 */
package com.beltevik.common.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {

    public static Gson createJson() {
        return new GsonBuilder().create();
    }
}
