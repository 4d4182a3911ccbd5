/*
 * Holds the app configuration as one process-wide instance, parsed once from the JSON text stored
 * under the "config" key in shared preferences. getInstance builds it on the first call and
 * afterwards returns the same object, ignoring the context passed. refresh builds a new instance
 * from the current stored text, so a caller still holding the old object keeps the old values
 * until it fetches again through getInstance. The two getters read string arrays from the
 * "general" object and return an empty array when the config did not parse or a key is absent.
 */
package com.sysavan.afgeprijsd.entities;

import android.content.Context;
import android.util.Log;

import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private static final String TAG = "AppConfig";
    
    private static AppConfig appConfig = null;
    
    private JSONObject configJson;
    private String configString;

    /**
     * Used only while the preferences are read and cleared right after, so the shared instance
     * does not keep the caller's context alive.
     */
    private WeakReference<Context> context;
    
    public static AppConfig getInstance(Context ctx) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.context = new WeakReference<>(ctx);

            appConfig.configString = OverstockSP.retrieveSharedPreferences(appConfig.context.get()).getString("config", "");

            try {
                // If the stored text is not a valid JSON object, configJson stays null and both
                // getters fall back to an empty array.
                appConfig.configJson = new JSONObject(appConfig.configString);
            } catch (JSONException e) {
                Log.e(TAG, "JSON error in app config");
            }

            appConfig.context.clear();
        }
        return appConfig;
    }

    public static void refresh(Context ctx) {
        AppConfig.appConfig = null;

        AppConfig.appConfig = new AppConfig();
        AppConfig.appConfig.context = new WeakReference<>(ctx);

        AppConfig.appConfig.configString = OverstockSP.retrieveSharedPreferences(AppConfig.appConfig.context.get()).getString("config", "");

        try {
            AppConfig.appConfig.configJson = new JSONObject(AppConfig.appConfig.configString);
        } catch (JSONException e) {
            Log.e(TAG, "JSON error in app config");
        }

        AppConfig.appConfig.context.clear();
    }

    private String[] toStringArray(JSONArray array){
        if(array==null)
            return null;

        String[] arr=new String[array.length()];
        for(int i=0; i<arr.length; i++){
            arr[i]=array.optString(i);
        }
        return arr;
    }

    public String [] getChainsOnOldBackend(){
        if(configJson != null){
            try{
                return toStringArray(configJson.getJSONObject("general").getJSONArray("chains_on_old"));
            } catch (JSONException e){
                Log.e(TAG, "JSON error in app config");
                e.printStackTrace();
            }
        }
        return new String [0];
    }


    public String [] getChainsOnNewBackend(){
        if(configJson != null){
            try{
                return toStringArray(configJson.getJSONObject("general").getJSONArray("chains_on_new"));
            } catch (JSONException e){
                Log.e(TAG, "JSON error in app config");
                e.printStackTrace();
            }
        }
        return new String [0];
    }

}
