/*
 * Started service that polls the mcxapi_rate.php endpoint every five seconds through Retrofit and
 * rebroadcasts each rate list locally under the action "GPSLocationUpdates". Each timer starts the
 * next one when it finishes, so polling continues until onDestroy cancels the current timer.
 */
package com.bravelia.jewelkonnect;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Get_Rate;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TheService extends Service {
    ArrayList<Get_Rate.Rate_Value> myList;

    private APiInterface aPiInterface, aPiInterface_M;
    public int counter = 5;
    CountDownTimer countDownTimer;

    @Override
    public void onCreate() {

    }


    @Override
    public void onStart(Intent intent, int startId) {

        // The null check keeps a repeated start command from launching a second timer chain; the
        // field is never set back to null, so it stays set after the first start.
        if (countDownTimer == null) timer_On();
    }

    private void sendMessageToActivity(ArrayList myList) {
        Intent intent = new Intent("GPSLocationUpdates");
        // You can also include some extra data.

        intent.putExtra("Status", myList);

        // The list is attached twice, directly under "Status" and inside a Bundle under
        // "ARRAYLIST", so a receiver can read either key.
        Bundle args = new Bundle();
        args.putSerializable("ARRAYLIST", myList);
        intent.putExtra("BUNDLE", args);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void timer_On() {
        countDownTimer = new CountDownTimer(5000, 1000) {  //5000 = 5 seconds

            public void onTick(long millisUntilFinished) {
                counter--;
            }

            public void onFinish() {

                counter = 5;
                // The next timer starts before the request, so the cycle continues even if the
                // call fails or throws.
                timer_On();
                CurrentrateAPI();

            }
        }.start();
    }

    private void CurrentrateAPI() {


        myList = new ArrayList<>();
        try {
            aPiInterface_M = APIClient.getApiClient_M().create(APiInterface.class);
            Call<Get_Rate> ratecall = aPiInterface_M.getUsers("mcxapi_rate.php");
            ratecall.enqueue(new Callback<Get_Rate>() {


                @Override
                public void onResponse(Call<Get_Rate> call, Response<Get_Rate> response) {
                    // body() is null on a non-2xx response, so rates.item throws and the empty
                    // catch drops that update.
                    Get_Rate rates = response.body();
                    try {
                        myList = rates.item;
                        sendMessageToActivity(myList);


                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<Get_Rate> call, Throwable t) {


                }

            });
        } catch (Exception ignored) {

        }
    }


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public void onDestroy() {
        // Cancelling stops the pending onFinish, which would otherwise start the next timer and
        // request.
        if (countDownTimer != null) countDownTimer.cancel();
    }


}
