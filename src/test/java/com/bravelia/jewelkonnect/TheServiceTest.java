/*
 * Tests TheService, which polls mcxapi_rate.php. The parsed rows must reach a local broadcast with
 * the action "GPSLocationUpdates", as an ArrayList stored under "ARRAYLIST" in the Bundle extra
 * "BUNDLE". The second test counts the rate calls in stub.calls. It checks that two start commands
 * still run only one poll per period and that destroy stops further polls.
 */
package com.bravelia.jewelkonnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.bravelia.jewelkonnect.Retrofit_Classes.Get_Rate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TheServiceTest extends AppTest {

    @Test
    public void pollsTheRateFeedAndBroadcastsTheRows() {
        // Collects the list from every broadcast; LocalBroadcastManager delivers them on the main
        // looper that waitUntil keeps idling.
        List<ArrayList<Get_Rate.Rate_Value>> received = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context c, Intent intent) {
                received.add((ArrayList<Get_Rate.Rate_Value>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
            }
        }, new IntentFilter("GPSLocationUpdates"));

        Robolectric.buildService(TheService.class).create().startCommand(0, 1);
        // Moves the main looper's clock ahead 5 s so that a delayed poll can run; waitUntil then
        // idles until the reply has been parsed and broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> !received.isEmpty());

        // Only the first broadcast is checked, against the rate rows the server holds after
        // reset().
        ArrayList<Get_Rate.Rate_Value> rows = received.get(0);
        assertEquals("gold", rows.get(0).getSymbol());
        assertEquals("72450", rows.get(0).getLTP());
        assertEquals("silver", rows.get(1).getSymbol());
        assertEquals("86200", rows.get(1).getLTP());
        assertEquals("2361.8", rows.get(2).getAsk());
        assertEquals("UP", rows.get(0).getAskStatus());
    }

    @Test
    public void aSecondStartKeepsOnePollAndDestroyingStopsIt() {
        // The second start command (startId 2) goes to the same instance and must not add a second
        // polling chain.
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one call after the first 5 s; two chains would give 2 here.
        waitUntil(() -> polls() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> polls() >= 2);
        service.destroy();
        // 30 s of looper time would run several more polls if any were still scheduled, and the
        // sleep gives a request already sent time to reach the server's call log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        assertEquals(2, polls());
    }

    private long polls() {
        return stub.calls.stream().filter(c -> c.startsWith("mcxapi_rate.php ")).count();
    }
}
