/*
 * Downloads one URL to a file on an AsyncTask worker thread and reports back through
 * getfilecallback. doInBackground streams the body into a sibling ".tmp" file and moves it to the
 * target name only after the whole body is read. As a result, this task never leaves a partial
 * download at the target path. onPostExecute then receives the 0 or -1 result, clears the URL from
 * NetFile's in-progress list and calls OnResult with the stored error text.
 */
package com.beltevik.common.net;

import android.os.AsyncTask;

import com.beltevik.common.UrlParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetFileAsynctask extends AsyncTask<Object,Integer,Integer> {

    File file;
    String urlstring;
    getfilecallback callback ;
    Object state ;
    /**
     * Set from the failure in doInBackground and read by onPostExecute; it stays null on success.
     */
    String exception = null;
    public NetFileAsynctask(File file,String urlstring, Object state, getfilecallback callback)
    {
        super();
        this.file = file;
        this.urlstring = urlstring;
        this.state = state;
        this.callback = callback;
    }
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(Object... params) {
        try
        {
            // A failure to create the directory is ignored here; opening the temporary file then
            // fails, and the task takes the -1 path.
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
        }
        catch (Exception ex)
        {}
        File tmpfile = new File(file.getPath()+".tmp");
        try
        {
            if(tmpfile.exists())
                tmpfile.delete();
        }
        catch (Exception ex)
        {}
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // The URL is passed through UrlParse.parseAndEncodeUri before the connection is
            // opened.
            URL url = new URL(UrlParse.parseAndEncodeUri(urlstring,null));
            URLConnection con = url.openConnection();
            int contentLength = con.getContentLength();

            is = con.getInputStream();
            byte[] b = new byte[1024*10];
            int len = 0;
            float mProgress = 0;
            os = new FileOutputStream(tmpfile);
            // read returns -1 at end of stream; zero-length reads write nothing and report no
            // progress.
            while ((len = is.read(b, 0, b.length)) > -1)
            {
                if (len > 0)
                {
                    os.write(b, 0, len);
                    mProgress += len;
                    try{
                        if(callback!=null) {
                            // Fraction of contentLength, e.g. 5120 of 20480 bytes gives 0.25. It
                            // stays 1 when the length is 0 or unknown. Runs on the background thread.
                            float per = 1;
                            if(contentLength>0)
                                per = mProgress / contentLength;
                            callback.OnProcess(per,state);
                        }
                    }
                    catch (Exception ex)
                    {}
                }
            }
            os.close();
            is.close();
            // The temporary file is moved to the target name only after both streams are closed.
            tmpfile.renameTo(file);
            return 0;
        }

        catch (Exception ex) {

            // On any failure, each stream that was opened is closed, the partial temporary file is
            // deleted and the result is -1.
            try { if (os != null) os.close(); } catch (Exception e) {}
            try { if (is != null) is.close(); } catch (Exception e) {}
            try
            {
                 tmpfile.delete();
            }
            catch (Exception e)
            {}
            exception = ex.toString();
            return -1;
        }
    }
    @Override
    protected void onProgressUpdate(Integer... progresses) {

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread. The URL is cleared before the callback, so the callback can
        // request the same URL again and start a new download.
        NetFile.removedownloading(this.urlstring);
        if(callback!=null) {
            try {
                // Exceptions thrown by the callback are caught and only recorded in exception.
                callback.OnResult(result, exception, file, state);
            }
            catch (Exception ex)
            {
                exception = ex.toString();
            }
        }
    }

    @Override
    protected void onCancelled() {

    }
}
