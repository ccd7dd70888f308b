/*
 * Server reply carrying a status, a version number and a string-to-string map that DoUpdateUrlMap
 * passes to UrlParse.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.HashMap;

public class system_geturlmap implements Serializable {
    public status status;
    public int  ver;
    public HashMap<String, String> data;
}
