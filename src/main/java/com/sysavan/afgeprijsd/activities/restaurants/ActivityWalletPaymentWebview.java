/*
 * Pays an order from the wallet inside a WebView. onCreate reads the buy list, the integer amount
 * and the seller store from the extras, and an email from shared preferences. It sends that email
 * with the user id through the Retrofit updateEmail call, then posts the order as JSON to the
 * server's wallet payment endpoint; loadData shows the HTML reply. The two requests are enqueued
 * back to back, and neither waits for the other. When a navigation URL contains the payment-return
 * marker, finishPayment adds only the authorisation result to jsonToSend and returns it as the
 * "data" extra, with RESULT_OK only for an authorised payment.
 */
package com.sysavan.afgeprijsd.activities.restaurants;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ActivityWalletPaymentWebview extends Activity {
    private static final String TAG = "ActivityWalletPaymentWe";
    /**
     * Request logs use this shared tag, while the update and payment response logs use TAG.
     */
    private static final String LOGTAG = "ActivityPaymentWebview";

    private WebView payWeb;
    private int amount = 0;
    String buyList;
    String sellerStore = "";
    private JSONObject jsonToSend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_payment);

        TextView titleView = findViewById(R.id.tv_supermarket_title);
        Typeface neutrafont = Typeface.createFromAsset(getAssets(), "fonts/neutradisp_titling.otf");
        titleView.setTypeface(neutrafont);

        // Missing extras leave amount at 0 and buyList null; a null buyList is then left out of
        // the payload by put.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            buyList = extras.getString("buylist");
            amount = extras.getInt("amount");
            sellerStore = extras.getString("sellerstore");
        }

        try {
            payWeb = findViewById(R.id.payment_webview);
            payWeb.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.d(LOGTAG, "shouldOverrideUrlLoading: Url is " + url);

                    // Every URL, including a return URL already passed to finishPayment, is then
                    // loaded in this WebView, and false is returned.
                    if (url.contains("adyenpayment")) {
                        Log.e(LOGTAG, "shouldOverrideUrlLoading: Found url: " + url);
                        finishPayment(url);
                    }


                    view.loadUrl(url);
                    return false;
                }
            });

            payWeb.getSettings().setJavaScriptEnabled(true);
            payWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            payWeb.getSettings().setBuiltInZoomControls(true);
            payWeb.getSettings().setDisplayZoomControls(false);
            payWeb.getSettings().setSavePassword(true);
            payWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            payWeb.getSettings().setSaveFormData(true);
            payWeb.getSettings().setDomStorageEnabled(true);
            // setAppCacheEnabled(true) is gone from WebSettings (API 33+); the app cache no longer exists.
            payWeb.getSettings().setJavaScriptEnabled(true);
            payWeb.setWebChromeClient(new WebChromeClient() {
                // Shows the page's alert text in a dialog but confirms it immediately, so the page
                // never blocks on the OK button.
                public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle(R.string.watch_out)
                            .setMessage(message)
                            .setPositiveButton(R.string.oke, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                    result.confirm();
                    return true;
                }
            });


            final MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");


            // The instance is kept because it also supplies the Retrofit API used for the email
            // update.
            NoFoodWastedApiManager nfwm = NoFoodWastedApiManager.getInstance(this);
            OkHttpClient mClient = NoFoodWastedApiManager.getHttpClient();

           String reference = "Random item " + new Random().nextInt(23453);
            User currentUser = CurrentUser.getInstance().getUser(this);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nid", Integer.valueOf(currentUser.getUnique_id()));
            // Email comes from the "buylist_email" preference, or an empty string when absent; the
            // same value is read again for the payment payload.
            jsonObject.put("email", OverstockSP.retrieveSharedPreferences(this).getString("buylist_email", ""));
            // Only the response body is logged, and failures are dropped. The payment request
            // below is enqueued without waiting, so the server may receive the two in either
            // order.
            nfwm.getNoFoodWastedApi().updateEmail(jsonObject.toString()).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                    Log.i(TAG, "onResponse: Response for update is " + response.body());
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {

                }
            });

            // 1250 becomes 12.5f after division and stays 12.5 after rounding.
            float totalPrice = round(amount / 100f, 2);

            jsonToSend = new JSONObject();
            jsonToSend.put("email", OverstockSP.retrieveSharedPreferences(this).getString("buylist_email", ""));
            jsonToSend.put("reference", reference);
            // Both values go out as strings: amount 1250 becomes "1250.0" through round, and
            // totalPrice becomes "12.5".
            jsonToSend.put("amount", "" + round(amount, 2));
            jsonToSend.put("totalPrice", "" + totalPrice);
            jsonToSend.put("buyList", buyList);
            jsonToSend.put("sellerShop", sellerStore);
            // Integer.valueOf throws for a non-numeric id, and the outer catch then skips both
            // remaining steps: no payment request is sent and no page is loaded.
            jsonToSend.put("userclient", Integer.valueOf(currentUser.getUnique_id()));

                Log.d(LOGTAG, "onCreate: json string is " + jsonToSend.toString());

                final RequestBody body = RequestBody.create(JSON, jsonToSend.toString());
                okhttp3.Call c = mClient.newCall(new Request.Builder()
                        .url(getString(R.string.base_url_new) + "/files/WalletPayment.php")
                        .post(body)
                        .build());
                // The OkHttp types are fully qualified because Retrofit's Call and Callback are
                // also in use in this method. Callbacks run off the main thread.
                FirebasePerfOkHttpClient.enqueue(c, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // Only logged; the WebView stays empty.
                        Log.e(LOGTAG, "onFailure: response fail is ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        String res = response.body().string();

                        Log.d(TAG, "onResponse: res = " + res);

                        loadData(res);

                    }
                });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The lambda posts the load to the UI thread because onResponse arrives on a worker thread.
     */
    private void loadData(String res) {

        runOnUiThread(() -> {
            // Without an encoding the data is read as URL-encoded: "%" and "#" must be escaped
            payWeb.loadData(res.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        });
    }

    /**
     * Rounds half-up via Float.toString, so 2.675f gives 2.68, the decimal result; its exact
     * binary value would not round up.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd=new BigDecimal(Float.toString(d));
        bd=bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Any parsing error is printed, and then no result is set and the activity keeps running.
     */
    private void finishPayment(String url) {

        try {

            Log.d(LOGTAG, "finishPayment: Finishing payment since we got the right url");
            // turn the app's payment scheme into an http url so java.net.URL can parse the query
            url = url.replace("nofoodwasted-adyenpayment://", "http://www.shop.example/");
            // Only authResult is read from the query. A missing key gives null, which put drops
            // from the JSON and which equalsIgnoreCase treats as not authorised.
            String authResult = splitQuery(new URL(url)).get("authResult");

            Intent intent = new Intent();

            jsonToSend.put("authResult", authResult);

            intent.putExtra("data", jsonToSend.toString());
            // only an authorised payment is a success for the caller
            setResult("AUTHORISED".equalsIgnoreCase(authResult) ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No decoding. "a=b=c" yields "b", and a parameter with no value throws on index [1].
     */
    public static Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    /**
     * Splits each pair at its first "=" and URL-decodes both sides, keeping query order; the last
     * duplicate key wins. A URL with no query makes split throw on null.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

}
