/*
 * Each method maps to one HTTP route, with path and query arguments put into the URL and bodies
 * sent as given. Most methods return the raw reply as a String for the caller to parse.
 * getVouchersForUser_new, getHome and getDiscountsForVenue instead have the reply turned into
 * model objects by the Gson converter. NoFoodWastedApiManager creates the implementation and adds
 * Basic auth to every call except one that passes its own Authorization header.
 */
package com.sysavan.afgeprijsd.retrofit.api;

import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.data.models.Home;
import com.sysavan.afgeprijsd.data.models.VoucherList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST routes, relative to url_base + "/rest/". String bodies are sent as text by the
 * Scalars converter and hold JSON.
 */
public interface NoFoodWastedApi {

    @GET("config")
    Call<String> getConfiguration();

    @GET("orders/count/{uid}")
    Call<String> countActiveOrdersForUser(@Path("uid") String uid);

    @GET("announcements")
    Call<String> countNewAnnouncements(@Query("afterid") String afterId);

    /**
     * Sends the same request as countNewAnnouncements; the two differ only in name.
     */
    @GET("announcements")
    Call<String> getUnreadAnnouncements(@Query("afterid") String afterId);

    @GET("userclient/byname/{name}")
    Call<String> getUserClientByName(@Path("name") String name);

    @POST("user/register")
    Call<String> registerNewUser(@Body String json);

    @POST("user/login")
    Call<String> logUserIn(@Body String json);

    @POST("node")
    Call<String> createNewNode(@Body String json);

    /**
     * The nid placeholder is filled from id, and the JSON text goes as the PUT body.
     */
    @PUT("node/{nid}")
    Call<String> editVoucherById(@Path("nid") String id, @Body String json);

    @GET("wallet/{uid}")
    Call<String> getWalletForUser(@Path("uid") String uid);

    @POST("payment/session")
    Call<String> generatePaymentSession(@Body String json);

    @POST("payment/cancel")
    Call<String> cancelReservation(@Body String json);

    @POST("orders/{id}/pickup")
    Call<String> pickupTransaction(@Path("id") String id);

    @GET("orders/history/{uid}")
    Call<String> retrieveRestaurantOrderHistory(@Path("uid") String uid);

    /**
     * Same route as getVouchersForUser_new; this one keeps the reply as text.
     */
    @GET("vouchers/{uid}")
    Call<String> getVouchersForUser(@Path("uid") String uid);

    /**
     * Scalars converts only to String and primitives, so the VoucherList result falls through to
     * the Gson factory added after it.
     */
    @GET("vouchers/{uid}")
    Call<VoucherList> getVouchersForUser_new(@Path("uid") String uid);

    @GET("appinfo")
    Call<String> getAppInfoText();

    @POST("contact")
    Call<String> sendContactRequest(@Body String json);

    /**
     * The caller supplies the Authorization value, so the manager's interceptor passes the request
     * on untouched instead of adding the stored credentials.
     */
    @GET("venues/{id}/activediscounts")
    Call<String> getActiveDiscountsRestaurant(@Header("Authorization") String basic, @Path("id") String venueId);

    /**
     * All four values go out as query strings as given; Retrofit leaves out any parameter whose
     * argument is null.
     */
    @GET("home")
    Call<List<Home>> getHome(@Query("range") String range, @Query("lat") String lat, @Query("lon") String lon,
                             @Query("favorites") String favorites);

    /**
     * The int is written into the path as decimal text, e.g. 101 gives venues/101/discounts.
     */
    @GET("venues/{id}/discounts")
    Call<List<Discount>> getDiscountsForVenue(@Path("id") int id);

    @POST("userclient/email")
    Call<String> updateEmail(@Body String json);

    @POST("userclient/favorites")
    Call<String> updateFavorites(@Body String json);
}
