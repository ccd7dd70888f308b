/*
 * Resolves a remote file to a local path, and starts a background download when the file is not
 * already on disk. The URL-only GetFile builds a cache path from the URL and hands it to the
 * path-based GetFile. That method either reports an existing file at once or passes the work to
 * NetFileAsynctask. The static downloading list is shared with that task: a URL is added before
 * the task starts and removed when it finishes, so repeated requests in the meantime start no
 * second download. getFileName separately asks the server for a file name.
 */
package com.beltevik.common.net;

import com.beltevik.common.FileManager;
import com.beltevik.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetFile {
    /**
     * Holds exact URL strings; GetFile adds one only when it is absent, and NetFileAsynctask
     * removes it in onPostExecute.
     */
    public static ArrayList<String> downloading = new ArrayList<String>();
    public static boolean isdownloading(String urlstring)
    {
        return downloading.contains(urlstring);
    }
    public static boolean setdownloading(String urlstring)
    {
        return  downloading.add(urlstring);
    }
    public static boolean removedownloading(String urlstring)
    {
        return  downloading.remove(urlstring);
    }
    /**
     * Returns what the path-based overload returns, or null if building the path throws. Example:
     * ".../img/cover.jpg" becomes CacheFilesDir + "cover", because the last four characters are
     * cut whenever the name contains .jpg or .png.
     */
    public static String GetFile(String urlstring, Object state, getfilecallback callback)
    {
        String s = null;
        try {
            String filename = urlstring.substring(urlstring.lastIndexOf("/")+1);
            if(filename.contains(".jpg")|| filename.contains(".png"))
                filename = urlstring.substring(urlstring.lastIndexOf("/")+1,urlstring.length()-4);
            String newFilename = FileManager.CacheFilesDir + filename;
            s = NetFile.GetFile(newFilename,urlstring, state,callback);
        }
        catch (Exception ex)
        {}
        return s;
    }
    /**
     * Returns the path when the file already exists, an empty string when the URL is already being
     * fetched, and null when a download was just started or setup failed; in those last cases the
     * callback reports later.
     */
    public static String GetFile(String localFile, String urlstring, Object state, getfilecallback callback)
    {
        String s = null;
        try
        {
            File file = new File(localFile);
            if(file.exists()) {
                if(callback!=null)
                {
                    try {
                        // Result code 0 with no error text, delivered on the caller's own thread;
                        // callback exceptions are swallowed so the path is still returned.
                        callback.OnResult(0, null, file, state);
                    }
                    catch (Exception ex)
                    {}
                }
                s = file.getPath();
            }
            else {
                //开始下载
                if(isdownloading(urlstring))
                    s = "";
                else {
                    // Marked before execute, so a second call that arrives before the task
                    // finishes sees the URL as downloading and gets "".
                    setdownloading(urlstring);
                    NetFileAsynctask net = new NetFileAsynctask(file, urlstring, state, callback);
                    net.execute();
                }
            }
        }
        catch (Exception ex)
        {
            if(callback!=null)
                callback.OnResult(-1,ex.toString(),null,state);
        }
        return s;
    }

    /**
     * Makes a blocking request on the calling thread; reading the header fields is what sends it.
     */
    public static String getFileName(String url) {
        String filename = "";
        boolean isok = false;
        URLConnection conn = null;
        try {
            URL myURL = new URL(url);
            conn = myURL.openConnection();
            if (conn == null) {
                return null;
            }
            Map<String, List<String>> hf = conn.getHeaderFields();
            if (hf == null) {
                return null;
            }
            Set<String> key = hf.keySet();
            if (key == null) {
                return null;
            }

            for (String skey : key) {
                List<String> values = hf.get(skey);
                for (String value : values) {

                    try {
                        // Re-reads the raw bytes of each header value as GBK before searching it.
                        String result = new String(value.getBytes("ISO-8859-1"), "GBK");
                        int location = result.indexOf("filename");
                        if (location >= 0) {
                            result = result.substring(location + "filename".length());
                            // Keeps everything after the first '=' that follows the word, quotes
                            // included: 'attachment; filename="a.mp3"' yields '"a.mp3"'. A later
                            // matching value under the same key overwrites it.
                            filename = result.substring(result.indexOf("=") + 1);
                            isok =true;
                        }
                    }
                    catch (UnsupportedEncodingException e) {
                        Log.printStackTrace(e);
                    }
                }
                // Stops only after every value of the matching header key has been scanned.
                if(isok)
                    break;
            }

        } catch (MalformedURLException e) {
        } catch(IOException e) {
        } finally {
            if (conn instanceof HttpURLConnection)
                ((HttpURLConnection) conn).disconnect();
        }
        // Fallback when nothing matched or any step failed: the text after the last '/' of the
        // URL.
        if(filename==null||"".equals(filename))
            filename = url.substring(url.lastIndexOf("/")+1);
        return filename;
    }
}
