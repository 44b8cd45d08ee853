/*
 * Retrofit service with one call: a form-encoded POST to generateChecksum.php, relative to the
 * client's base URL, that sends eight order and merchant fields and delivers the parsed
 * CallbackChecksum through an RxJava Single.
 */
package com.bravelia.jewelkonnect.Licenceinfo.network;

import com.bravelia.jewelkonnect.Licenceinfo.network.callback.CallbackChecksum;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface API {

    @POST("generateChecksum.php")
    @FormUrlEncoded
    Single<CallbackChecksum> generateChecksum(@Field("MID") String mId,
                                              @Field("ORDER_ID") String orderId,
                                              @Field("CUST_ID") String custId,
                                              @Field("CHANNEL_ID") String channelId,
                                              @Field("TXN_AMOUNT") String txnAmount,
                                              @Field("WEBSITE") String website,
                                              @Field("CALLBACK_URL") String callbackUrl,
                                              @Field("INDUSTRY_TYPE_ID") String indTypeId);
}
