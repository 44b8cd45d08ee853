/*
 * Creates and caches two Retrofit clients that convert JSON with Gson. One is rooted at the app
 * folder and one at the MCX folder. Each getter builds its client on the first call and returns
 * that same object afterwards, so the base URL is fixed at that moment.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit retrofit = null;
    // System property "jewelkonnect.server" points both clients at another host; unset, the URLs stay as written.
    public static String SERVER_URL =System.getProperty("jewelkonnect.server", "https://crm.vendor.example") + "/apps/jewelkonnect/";

    public static Retrofit getApiClient() {

        // Both URLs end in a slash, which Retrofit needs so that relative paths such as
        // get_memrates.php resolve inside the folder. Setting retrofit back to null makes the next
        // call rebuild the client.
        if (retrofit == null) {

            retrofit = new Retrofit.Builder().baseUrl(SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }


    /***************************** API call for MCX***************************************/
    public static Retrofit retrofit_M = null ;

    public static String SERVER_URL_M = System.getProperty("jewelkonnect.server", "https://crm.vendor.example") + "/apps/mcxapi/";
    public static Retrofit getApiClient_M() {

        if (retrofit_M == null) {

            retrofit_M = new Retrofit.Builder().baseUrl(SERVER_URL_M)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit_M;
    }

}
