package com.sysavan.afgeprijsd.retrofit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the backend's REST routes (url_base + "/rest/"). Requests without
 * their own Authorization header get Basic auth from the stored username and password.
 *
 * Reads the base URL and the credentials through the application (NoFoodWastedApp.instance), so
 * the no-arg constructor of the view-models, which have no Context, works as well.
 */
public class NoFoodWastedApiManager {

    private static NoFoodWastedApiManager instance;
    private static OkHttpClient httpClient;

    private final NoFoodWastedApi api;

    public NoFoodWastedApiManager() {
        OkHttpClient client = getHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.header("Authorization") != null) {
                        return chain.proceed(request);
                    }
                    return chain.proceed(request.newBuilder()
                            .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(NoFoodWastedApp.Companion.getInstance()))
                            .build());
                })
                .build();

        api = new Retrofit.Builder()
                .baseUrl(NoFoodWastedApp.Companion.getInstance().getString(R.string.url_base) + "/rest/")
                .client(client)
                // callbacks touch views: deliver them on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NoFoodWastedApi.class);
    }

    public static synchronized NoFoodWastedApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoFoodWastedApiManager();
        }
        return instance;
    }

    /**
     * One shared OkHttp client, also used for the hand-built requests.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public NoFoodWastedApi getApi() {
        return api;
    }

    public NoFoodWastedApi getNoFoodWastedApi() {
        return api;
    }
}
