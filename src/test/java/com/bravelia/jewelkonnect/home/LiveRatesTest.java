/*
 * Checks how live rates reach the home screen and the rate board under Robolectric. After login
 * the home screen fills from the stub. TheService is then started by hand to push changed stub
 * values, and the main looper is advanced with idleFor so delayed work runs. Text colours are
 * compared against fixed up and down colours. The rate board HomeMainActivity is built from the
 * intent the home screen's show-more tap starts. Further tests cover a destroyed home screen,
 * banner taps, a comma-decimal default locale, and a city without badla or ad.
 */
package com.bravelia.jewelkonnect.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.HomeMainActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.TheService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

public class LiveRatesTest extends AppTest {

    /**
     * Color.parseColor accepts #AARRGGBB and #RRGGBB, the latter read as opaque. Both results are
     * ARGB ints, comparable with getCurrentTextColor.
     */
    private static final int UP = Color.parseColor("#FF044927");
    private static final int DOWN = Color.parseColor("#F40000");

    private int colour(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** The home screen once the first rates and the city badla are in. */
    private HomeActivity home(String mobile, String pin) {
        login(mobile, pin);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> "72450".equals(text(a, R.id.txtmcxgold)) && prefs().contains("strspot_gold"));
        return a;
    }

    @Test
    public void theServiceFeedsTheHomeRatesColouredAgainstTheLastValue() {
        HomeActivity a = home("9876543210", "1234");
        // Gold rises from its first value and silver falls, so the new values must colour up and
        // down respectively.
        stub.row("rates", "symbol", "gold").put("LTP", "72500");
        stub.row("rates", "symbol", "silver").put("LTP", "86100");
        stub.row("rates", "symbol", "XAUUSD").put("Ask", "2365.0");
        stub.row("rates", "symbol", "XAGUSD").put("Ask", "28.10");
        // startCommand(0, 1) passes no flags and start id 1, running one command of the service
        // outside any real scheduling.
        Robolectric.buildService(TheService.class).create().startCommand(0, 1);
        // Advances main-looper time by five seconds so posted and delayed rate updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> "72500".equals(text(a, R.id.txtmcxgold)) && "28.10".equals(text(a, R.id.txtcomexsilver)));
        // Spot values follow their MCX values: MCX 72500 gives spot 72850 for gold, and MCX 86100
        // gives spot 86800 for silver.
        assertEquals("72850", text(a, R.id.txtspotgold));
        assertEquals("86100", text(a, R.id.txtmcxsilver));
        assertEquals("86800", text(a, R.id.txtspotsilver));
        assertEquals("2365.0", text(a, R.id.txtcomexgold));
        // Each colour reflects the direction against the value shown before; MCX gold 72450 moving
        // to 72500 is UP.
        assertEquals(UP, colour(a, R.id.txtmcxgold));
        assertEquals(UP, colour(a, R.id.txtspotgold));
        assertEquals(DOWN, colour(a, R.id.txtmcxsilver));
        assertEquals(DOWN, colour(a, R.id.txtspotsilver));
        assertEquals(UP, colour(a, R.id.txtcomexgold));
        assertEquals(DOWN, colour(a, R.id.txtcomexsilver));
        // Two seconds later the colours are reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Color.BLACK, colour(a, R.id.txtmcxgold));
    }

    @Test
    public void aClosedHomeScreenTakesNoMoreRates() {
        login("9876543210", "1234");
        // The first screen is kept through its controller so it can be destroyed after its rates
        // are in. Its text is later checked to show it no longer changes.
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> "72450".equals(text(closed.get(), R.id.txtmcxgold)) && prefs().contains("strspot_gold"));
        closed.pause().stop().destroy();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> "72450".equals(text(a, R.id.txtmcxgold)));
        stub.row("rates", "symbol", "gold").put("LTP", "72500");
        Robolectric.buildService(TheService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> "72500".equals(text(a, R.id.txtmcxgold)));
        // The destroyed screen still shows 72450 while the live one moved to 72500.
        assertEquals("72450", text(closed.get(), R.id.txtmcxgold));
    }

    /** The rate board as "show more" opens it, once both badlas are in. */
    private ActivityController<HomeMainActivity> board(HomeActivity home) {
        // Waits for the silver badla too, then taps show-more and builds HomeMainActivity from the
        // intent that tap queued on the home screen.
        waitUntil(() -> prefs().contains("strspot_silver"));
        home.findViewById(R.id.txtshowmore).performClick();
        return Robolectric.buildActivity(HomeMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void showMoreOpensTheRateBoard() {
        ActivityController<HomeMainActivity> c = board(home("9876543210", "1234"));
        HomeMainActivity a = c.get();
        // Silver MMI high/low is awaited as the last field; the pairs below are shown as "bid /
        // ask" or "high / low".
        waitUntil(() -> !text(a, R.id.txt_high_low_mmi_silver).isEmpty());
        assertEquals("72440 / 72455", text(a, R.id.txt_mcx_bidask));
        assertEquals("72900 / 71980", text(a, R.id.txt_mcx_highlow));
        assertEquals("86180 / 86210", text(a, R.id.txt_mcx_bidask_silver));
        assertEquals("2361.2 / 2361.8", text(a, R.id.txtcomexgold_bidask));
        assertEquals("28.90 / 28.02", text(a, R.id.txt_comex_highlow));
        assertEquals("83.448 / 83.456", text(a, R.id.txt_inr_bidask));
        assertEquals("72790 / 72805", text(a, R.id.txt_goldmmi_bidask));
        assertEquals("73250 / 72330", text(a, R.id.txt_goldmmi_highlow));
        assertEquals("86880 / 86910", text(a, R.id.txt_bid_ask_mmi_silver));
        assertEquals(View.VISIBLE, a.findViewById(R.id.GifImageView).getVisibility());
        // The banner is a WebView; its last loaded URL is the ad page the stub serves.
        assertEquals("http://127.0.0.1/ad/1.html", shadowOf((WebView) a.findViewById(R.id.GifImageView)).getLastLoadedUrl());
        // The board asks for MMI rates with the logged-in city's id, 1 for this user.
        waitUntil(() -> stub.calls.contains("get_mmi_rate.php {cityid=1}"));
        c.pause();
    }

    @Test
    public void eachBannerTapOpensTheSiteOnceAndCountsOneClickOnTheBoardsQueue() {
        ActivityController<HomeMainActivity> c = board(home("9876543210", "1234"));
        HomeMainActivity a = c.get();
        // Calling started first clears earlier launches, so each tap below must start exactly one
        // screen.
        started(a);
        // The thread count is taken before tapping. Equal counts after three taps show that the
        // click requests opened no new threads of their own.
        long threads = volleyThreads();
        for (int n = 1; n <= 3; n++) {
            tap(a.findViewById(R.id.GifImageView));
            assertEquals(1, started(a));
            // Copied into a local because the lambda cannot capture the changing loop variable n.
            long clicks = n;
            waitUntil(() -> adClicks() >= clicks);
        }
        assertEquals(3, adClicks());
        assertEquals(threads, volleyThreads());
        c.pause();
    }

    @Test
    public void theRateBoardAddsTheInrRateUnderACommaDecimalLocale() {
        // The default locale is saved and restored in finally, so later tests run under the
        // original one. Under GERMANY the board prints 83.448 as 83,448.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<HomeMainActivity> c = board(home("9876543210", "1234"));
            HomeMainActivity a = c.get();
            waitUntil(() -> !text(a, R.id.txt_inr_bidask).isEmpty());
            assertEquals("83,448 / 83,456", text(a, R.id.txt_inr_bidask));
            c.pause();
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void cityWithoutBadlaOrAdShowsNoSpotRateAndNoBanner() {
        // This login's city has no badla: the stored gold spot is "0" and both spot fields show
        // N/A.
        HomeActivity home = home("9123456780", "4321");
        waitUntil(() -> "0".equals(prefs().getString("strspot_gold", null)));
        assertEquals("N/A", text(home, R.id.txtspotgold));
        assertEquals("N/A", text(home, R.id.txtspotsilver));
        ActivityController<HomeMainActivity> c = board(home);
        HomeMainActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.GifImageView).getVisibility());
        waitUntil(() -> "No rates for your city".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !text(a, R.id.txt_goldmmi_bidask).isEmpty());
        // With no badla the MMI bid/ask shows the MCX pair 72440 / 72455 unchanged.
        assertEquals("72440 / 72455", text(a, R.id.txt_goldmmi_bidask));
        c.pause();
    }
}
