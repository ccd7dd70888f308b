/*
 * Caches a radio player kind string in the private preferences file RadioPlayerKind.
 * getWebRadioPlayerKind fetches the value asynchronously and writes it through the shared editor,
 * while getLocalRadioPlayerKind reads the last stored value, so a read before the callback runs
 * still sees the older value or the default.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRadioPlayerType {

    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public GetRadioPlayerType(Context context){
        this.context = context;
        sp = context.getSharedPreferences("RadioPlayerKind", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getLocalRadioPlayerKind(){
        // Default 3 applies until a value has been stored.
        return sp.getString("RadioPlayerKind","3");
    }

    public void getWebRadioPlayerKind(){
        Net.post("http://api.radio-service.example//system/radio_type",new RequestParams().add("act", "gettype"), new NoParser(), new Net.Callback<String>(){
            @Override
            public void callback(Result<String> result) {
                // A null result commits without putting anything, so the stored kind is unchanged.
                if(result==null){
                    editor.commit();
                }else if(result.getStatus()==1){
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        // getString throws JSONException when type is absent; the catch leaves the
                        // stored kind as it was.
                        String radioKind = jsonObject.getString("type");
                        editor.putString("RadioPlayerKind",radioKind);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any status other than 1 overwrites the stored kind with the default 3.
                    editor.putString("RadioPlayerKind","3");
                    editor.commit();
                }
            }
        }, "WebRadioPlayerKind");
    }
}
