/*
 * Wraps Gson to turn objects into JSON text and to read objects back from strings, local files or
 * app assets, and to write JSON to files. Each call builds a fresh Gson with default settings, so
 * no state is shared between calls. The file and asset readers fetch the text through FileManager
 * and then pass it to the matching getObject overload. Most methods swallow failures and return
 * null; getObjectJson and the File overload of saveToFile behave differently.
 */
package com.beltevik.common.json;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltevik.common.FileManager;
import com.beltevik.main.InCarApplication;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Json数据应用实现类
 */
public class JsonApi {
    /**
     * 转换成Json数据
     */
    public static String getJson(Object obj) {
    	String str = null;
    	// A null input and any Gson failure both yield null, so callers cannot tell the two apart.
    	try {
    		if(obj!=null){
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                str = gson.toJson(obj);
    		}
    	} catch (Exception e) {

		}
        return str;
    }
    /**
     * 从json字串中获取指定的对象,只支持简单的对象
     */
    public static <T> T getObject(String json, Class<T> cls) {
    	T m = null;
    	try {
    		// Malformed JSON, or JSON that doesn't fit cls, is caught and gives null.
    		if (json != null) {
    			GsonBuilder builder = new GsonBuilder();
    			Gson gson = builder.create();
                m = gson.fromJson(json, cls);
    		}
    	} catch (Exception e) {
		}
        return m;
    }
    /**
     * 从json字串中获取指定的对象
     */
    public static <T> T getObject(String json, Type type) {
    	T m = null;
    	try {
    		// The Type overload is needed for generic targets such as a List of a class, which a
    		// plain Class cannot describe.
    		if (json != null) {
    			GsonBuilder builder = new GsonBuilder();
    			Gson gson = builder.create();
                m = gson.fromJson(json, type);
    		}
    	} catch (Exception e) {
		}
        return m;
    }
    
    /**
     * 从文件中获取指定的对象 ,只支持简单的对象
     */
    public static <T> T getFileObject(String fileName,  Class<T> cls) {
    	return getFileObject(new File(fileName), cls);
    }
    /**
     * 从文件中获取指定的对象 ,只支持简单的对象
     */
    public static <T> T getFileObject(File file,  Class<T> cls) {
    	T m = null;
    	try {
    		// A read failure inside FileManager is caught here too, so a missing file and bad
    		// content both end as null.
    		String json = FileManager.getFileContent(file);
    		m = getObject(json, cls);
    	} catch (Exception e) {
		}
    	return m;
    }
    
    /**
     * 从文件中获取指定的对象
     */
    public static <T> T getFileObject(String fileName,  Type type) {
    	return getFileObject(new File(fileName), type);
    }
    
    /**
     * 从文件中获取指定的对象
     */
    public static <T> T getFileObject(File file,  Type type) {
    	T m = null;
    	try {
    		String json = FileManager.getFileContent(file);
    		m = getObject(json, type);
    	} catch (Exception e) {
		}
    	return m;
    }
    
    
    /**
     * 从assets中获取指定的对象 ,只支持简单的对象
     */
    public static <T> T getAssetsObject(Context context, String fileName,  Class<T> cls) {
    	T m = null;
    	try {
    		// Assets are read through the given Context; if the asset is absent, the exception is
    		// swallowed and null is returned.
    		String json = FileManager.getFromAssets(context, fileName);
    		m = getObject(json, cls);
    	} catch (Exception e) {
		}
    	return m;
    }
    
    /**
     * 从assets中获取指定的对象
     */
    public static <T> T getAssetsObject(Context context, String fileName,  Type type) {
    	T m = null;
    	try {
    		String json = FileManager.getFromAssets(context, fileName);
    		m = getObject(json, type);
    	} catch (Exception e) {
		}
    	return m;
    }
    
    /**
     * 转换对象成JSON串
     */
    public static String getObjectJson(Object obj) {
    	// Unlike getJson, nothing is caught here, so a Gson exception reaches the caller.
    	GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.toJson(obj);
    }
    /**
     * 保存对象到文件（需有写外部存储权限）
     */
    public static void saveToFile(String fileName, Object obj) {
        // Without the external-storage write permission, this returns silently and writes nothing;
        // the check uses the application instance as Context.
        if (ActivityCompat.checkSelfPermission(InCarApplication.getInstance(),Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            saveToFile(new File(fileName),obj);
        }
    }
    public static void saveToFile(File file, Object obj) {
    	try {
    		// Serialization and write errors are only printed, so the caller never learns that the
    		// save failed.
    		String json = getObjectJson(obj);
    		FileManager.SaveFileContent(json,file);
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
}
