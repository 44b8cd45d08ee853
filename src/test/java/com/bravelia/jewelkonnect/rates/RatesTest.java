/*
 * Robolectric tests for the rate screens: the rate board and its setup, rate reminders, member
 * city rates and their firm details, today's high and low, city badla feeding the home spot rates,
 * and the ad banners. Each test logs in, waits in home() for the MCX rates and the rate-update
 * right to reach the preferences, then opens screens with open(...) or drawer(...), which go
 * through started(...) to build each activity from the intent the previous screen fired. Every
 * controller built that way is kept in opened, and pauseScreens pauses them all after the test.
 * calls(...) counts the stub's logged requests by path, and settle() waits until none arrives for
 * 400 ms. Most expected numbers are the stub's MCX rates plus a badla, scaled and rounded by the
 * board.
 */
package com.bravelia.jewelkonnect.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.CityRateActivity.CityRateActivity;
import com.android.volley.CacheDispatcher;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.MemratesActivity.AdapterMemrates;
import com.bravelia.jewelkonnect.MemratesActivity.MemRatesDetailsActivity;
import com.bravelia.jewelkonnect.MemratesActivity.MemratesActivity;
import com.bravelia.jewelkonnect.MemratesActivity.ModelMemrates;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.RatesReminderActivity.RatesReminderActivity;
import com.bravelia.jewelkonnect.ScreenSetupActivity.ScreenSetupActivity;
import com.bravelia.jewelkonnect.ShowRatesScreenActivity.ShowRatesScreenActivity;
import com.bravelia.jewelkonnect.TheService;
import com.bravelia.jewelkonnect.TodayHighLowActivity.TodayHighLowActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RatesTest extends AppTest {

    /** Ramesh (own board, city-rate right) logged in, on the home screen once its rates and rights are in. */
    private HomeActivity home() {
        login("9876543210", "1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The screen is returned only once all three preference values match, since the board and
        // city-rate checks rely on the MCX gold and silver rates and the rate-update right being
        // stored.
        waitUntil(() -> "72450".equals(prefs().getString("mcxgold", "")) && "86200".equals(prefs().getString("mcxsilver", ""))
                && "1".equals(prefs().getString("rateupdate", "")));
        return home;
    }

    private <T extends Activity> ActivityController<T> open(HomeActivity home, int card, Class<T> type) {
        // Taps the home card with that id and returns the controller of the screen it started.
        return open(home, home.findViewById(card), type);
    }

    /** The activity that tapping the view starts. */
    private <T extends Activity> ActivityController<T> open(Activity from, View tapped, Class<T> type) {
        tapped.performClick();
        return started(from, type);
    }

    private <T extends Activity> ActivityController<T> drawer(HomeActivity home, int item, Class<T> type) {
        // Calls the selection handler directly with the menu item instead of opening the drawer,
        // then expects that item's screen to start.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(item));
        return started(home, type);
    }

    private <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next one; if nothing was started, next is null and the line below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built with the real intent so its extras reach the activity, and set up through resume
        // so it is on screen.
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        // Recording the controller lets pauseScreens stop it after the test.
        opened.add(c);
        return c;
    }

    /**
     * Controllers built by started(...) or added directly by a test; only pauseScreens reads them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Pausing stops the screens' refresh timers, so that none runs on into the next test. */
    @After
    public void pauseScreens() {
        for (ActivityController<?> c : opened) c.pause();
    }

    /** Runs the looper until the stub has had no request for a while. */
    private void settle() {
        // seen[0] is the last request count and seen[1] the time it changed; an array is used
        // because the lambda can only capture effectively final locals, and -1 makes the first
        // check record the current count and time.
        final long[] seen = {-1, 0};
        waitUntil(() -> {
            if (stub.calls.size() != seen[0]) {
                seen[0] = stub.calls.size();
                seen[1] = System.currentTimeMillis();
            }
            // True once 400 ms pass with no new request; for example, requests at 0 and 300 ms end
            // the wait no earlier than 700 ms.
            return System.currentTimeMillis() - seen[1] > 400;
        });
    }

    private long calls(String path) {
        // Each logged call starts with its path and a space; the trailing space keeps a path from
        // matching a longer path that begins with it.
        return stub.calls.stream().filter(c -> c.startsWith(path + " ")).count();
    }

    /** Every row of the screen's list as the texts of ids, joined by " ". */
    private static List<String> rows(Activity a, int... ids) {
        RecyclerView rv = a.findViewById(R.id.recycle);
        List<String> out = new ArrayList<>();
        // Before the list has an adapter the result is empty, so waitUntil conditions compare
        // false instead of throwing.
        if (rv.getAdapter() == null) return out;
        // Iterates the adapter's item count, not the visible children, and fetches each row
        // through row(...).
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            StringBuilder line = new StringBuilder();
            // A space goes before every text but the first, so txt_metal and txt_rate give lines
            // like '22 Carat 66500'.
            for (int id : ids) line.append(line.length() == 0 ? "" : " ").append(text(row, id));
            out.add(line.toString());
        }
        return out;
    }

    private static String text(Dialog d, int id) {
        // Goes through the dialog's decor view so the view-based text helper can be reused.
        return text(d.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    private static List<String> board(Activity a) {
        return rows(a, R.id.txt_metal, R.id.txt_rate);
    }

    private static String alert() {
        // Throws if no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted before the test asserts on
        // it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateBoardShowsEachCaptionsRateAndSavesBhavAndBadla() {
        HomeActivity home = home();
        // The board reloads its own settings: a roundoff changed to 1 after the home screen loaded applies.
        stub.row("boards", "mobile", "9876543210").put("roundoff", "1");
        ShowRatesScreenActivity a = open(home, R.id.img_ratescreen, ShowRatesScreenActivity.class).get();
        // Server rates (rateby 2) 72450 / 86200 plus the board's badla 150 / 300, roundoff 1:
        // 22 Carat 91.6 % of 72600 = 66501.6 -> 66502; Silver 1 gm 86500 / 1000 = 86.
        waitUntil(() -> board(a).equals(List.of("22 Carat 66502", "Silver 1 gm 86")));
        // Waits out the board's startup requests so the toast and call checks below see only the
        // save.
        settle();
        assertEquals("Soni Rates", text(a, R.id.txt_heading));
        assertNotNull(a.findViewById(R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.l).getVisibility());

        // An empty gold badla must stop the save with a toast before any insert_badlarate.php
        // request is sent.
        type(a, R.id.txt_gbadla, "");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Gold Badla", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("insert_badlarate.php"));

        type(a, R.id.txt_gbadla, "200");
        type(a, R.id.txt_sbadla, "1300");
        // Typing the badla recomputes the board at once, without a save: 72450 + 200 = 72650, 91.6
        // % of it is 66547.4 shown as 66547, and (86200 + 1300) / 1000 = 87.5 shown as 87.
        assertEquals(List.of("22 Carat 66547", "Silver 1 gm 87"), board(a));
        a.findViewById(R.id.btn_save).performClick();
        // The saved board row keeps the MCX gold rate as goldbhav along with both typed badla
        // values.
        waitUntil(() -> "Rates Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", stub.row("boards", "mobile", "9876543210").get("goldbadla"));
        assertEquals("1300", stub.row("boards", "mobile", "9876543210").get("silverbadla"));
        assertEquals("72450", stub.row("boards", "mobile", "9876543210").get("goldbhav"));

        // A new board shows the saved badla.
        ShowRatesScreenActivity again = open(home, R.id.img_ratescreen, ShowRatesScreenActivity.class).get();
        waitUntil(() -> board(again).equals(List.of("22 Carat 66547", "Silver 1 gm 87")));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBoardLinksAnotherMobileAfterItsOtpAndUnlinksIt() {
        HomeActivity home = home();
        // The controller is kept so the test can pause and resume the board to trigger its
        // refresh.
        ActivityController<ShowRatesScreenActivity> c = open(home, R.id.img_ratescreen, ShowRatesScreenActivity.class);
        ShowRatesScreenActivity a = c.get();
        // The board's roundoff here is 10, so 91.6 % of 72600 = 66501.6 is shown as 66500.
        waitUntil(() -> board(a).equals(List.of("22 Carat 66500", "Silver 1 gm 86")));
        settle();
        // Under the sw600dp qualifier the board has no toolbar_title view, unlike the phone board
        // in the previous test.
        assertNull(a.findViewById(R.id.toolbar_title));

        shadowOf(a).clickMenuItem(R.id.action_item);
        Dialog pop = ShadowDialog.getLatestDialog();
        // No mobile is linked yet, so the linked-mobile line in the menu dialog is hidden.
        assertEquals(View.GONE, pop.findViewById(R.id.txt_mobile_setup).getVisibility());
        type(pop, R.id.txtmobile, "9988776655");
        pop.findViewById(R.id.btn_applycat).performClick();
        // The OTP dialog is recognised by its txt_pin field once it has become the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("9988776655", text(confirm, R.id.txt_number));
        type(confirm, R.id.txt_pin, "0000");
        confirm.findViewById(R.id.btn_apply).performClick();
        // A wrong OTP leaves the link unsaved, so ratemobile stays empty.
        assertEquals("Please Enter right otp", alert());
        assertEquals("", prefs().getString("ratemobile", ""));

        // The stub's OTP for that mobile is the one the screen must accept.
        type(confirm, R.id.txt_pin, stub.otp("9988776655"));
        confirm.findViewById(R.id.btn_apply).performClick();
        // Jain's own bhav (rateby 1) 72000 / 85000 plus badla 100 / 200.
        waitUntil(() -> board(a).equals(List.of("Fine Gold 72100", "Chandi 85200")));
        assertEquals("9988776655", prefs().getString("ratemobile", ""));
        assertEquals("Jain Rates", text(a, R.id.txt_heading));
        assertEquals(View.GONE, a.findViewById(R.id.l).getVisibility());
        // Linking must also check the linked board's setup with the server.
        waitUntil(() -> calls("check_screensetup.php") > 0);

        // Waits until requests stop so the refresh below starts from a quiet stub.
        settle();

        // The refresh re-checks the linked board and shows its new bhav and heading.
        stub.row("boards", "mobile", "9988776655").put("goldbhav", "72500");
        stub.row("boards", "mobile", "9988776655").put("heading", "Jain Live Rates");
        // Pausing and resuming restarts the refresh, which must fetch the linked board again:
        // 72500 + 100 = 72600.
        c.pause().resume();
        waitUntil(() -> board(a).equals(List.of("Fine Gold 72600", "Chandi 85200")) && "Jain Live Rates".equals(text(a, R.id.txt_heading)));
        settle();

        shadowOf(a).clickMenuItem(R.id.action_item);
        TextView linked = ShadowDialog.getLatestDialog().findViewById(R.id.txt_mobile_setup);
        assertEquals("Mobile - 9988776655", linked.getText().toString());
        // Tapping the linked mobile asks to unlink; the get_badla.php count is taken before
        // confirming so the wait below counts only new requests.
        linked.performClick();
        long badla = calls("get_badla.php");
        yes();
        // The null default makes this check pass only if an empty string is actually stored.
        assertEquals("", prefs().getString("ratemobile", null));
        // Unlinked: the own board, and the 30 s refresh runs again (a get_badla.php of its own).
        waitUntil(() -> calls("get_badla.php") >= badla + 2 && board(a).equals(List.of("22 Carat 66500", "Silver 1 gm 86")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.l).getVisibility());
    }

    @Test
    public void boardSetupAddsAndDeletesRowsAndTheBoardShowsThem() {
        HomeActivity home = home();
        // The setup screen lists each board row as caption, rate type and percent, and shows the
        // roundoff.
        ScreenSetupActivity a = drawer(home, R.id.nav_screensetup, ScreenSetupActivity.class).get();
        int[] cols = {R.id.txtcaption, R.id.txtratetype, R.id.txtpercent};
        waitUntil(() -> rows(a, cols).equals(List.of("22 Carat Gold 91.6", "Silver 1 gm Silver 100")));
        assertEquals("10", text(a, R.id.txt_roundoff));

        // A percent without a caption must not save; only the toast shows.
        type(a, R.id.txt_percent, "75");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter value before Save", ShadowToast.getTextOfLatestToast());

        type(a, R.id.txt_caption, "18 Carat");
        type(a, R.id.txt_Heading, "Soni Jewellers Rates");
        // Caption, heading and the percent 75 typed above now save a third row; the heading
        // reaches the board at the end of the test.
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> rows(a, cols).size() == 3);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        type(a, R.id.txt_caption, "Silver 10 gm");
        type(a, R.id.txt_percent, "100");
        type(a, R.id.txt_divide, "100");
        // Choosing rd_mobile with a divide of 100 must put metal=2, rateby=2, badlaby=1,
        // divide=100 and roundoff=10 into one insert request, which the check below looks for.
        a.findViewById(R.id.rd_mobile).performClick();
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> rows(a, cols).equals(List.of("22 Carat Gold 91.6", "Silver 1 gm Silver 100",
                "18 Carat Gold 75", "Silver 10 gm Silver 100")));
        assertTrue(stub.calls.stream().anyMatch(c -> c.startsWith("insert_screensetup.php") && c.contains("divide=100")
                && c.contains("metal=2") && c.contains("rateby=2") && c.contains("badlaby=1") && c.contains("roundoff=10")));

        // Deleting asks for confirmation first; the row count drops only after yes().
        row(a.findViewById(R.id.recycle), 0).findViewById(R.id.outId).performClick();
        assertEquals("Do You want delete?", alert());
        yes();
        waitUntil(() -> calls("delete_screenrate.php") == 1 && rows(a, cols).size() == 3);
        // The first row is gone and the remaining rows keep their order.
        assertEquals(List.of("Silver 1 gm Silver 100", "18 Carat Gold 75", "Silver 10 gm Silver 100"), rows(a, cols));

        // 18 Carat 75 % of 72450 + 150 = 54450; Silver 10 gm 86500 / 100 = 865.
        ShowRatesScreenActivity board = open(home, R.id.img_ratescreen, ShowRatesScreenActivity.class).get();
        waitUntil(() -> board(board).equals(List.of("Silver 1 gm 86", "18 Carat 54450", "Silver 10 gm 865"))
                && "Soni Jewellers Rates".equals(text(board, R.id.txt_heading)));
    }

    @Test
    public void rateRemindersAreSavedAndShownAgainWithTheirTime() {
        HomeActivity home = home();
        RatesReminderActivity a = open(home, R.id.img_ratesreminder, RatesReminderActivity.class).get();
        // The reminder screen makes one request; settle then lets its answer land before the
        // fields are read.
        waitUntil(() -> calls("get_rates_reminder.php") == 1);
        settle();
        // With no reminder saved, the current MCX rates fill the ask fields and the bid fields
        // stay empty.
        assertEquals("72450", text(a, R.id.txt_gask));
        assertEquals("86200", text(a, R.id.txt_sask));
        assertEquals("", text(a, R.id.txt_gbid));

        // With both bids empty the save stops at the toast and sends nothing.
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Enter Gold or silver Rate", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("insert_rates_reminder.php"));

        type(a, R.id.txt_gbid, "73500");
        type(a, R.id.txt_sbid, "88000");
        a.findViewById(R.id.btn_register).performClick();
        // A successful save finishes the screen and starts the home screen.
        waitUntil(a::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        RatesReminderActivity again = open(home, R.id.img_ratesreminder, RatesReminderActivity.class).get();
        // The reopened screen reloads the saved bids and shows the stored datetime of the reminder
        // row.
        waitUntil(() -> "73500".equals(text(again, R.id.txt_gbid)));
        assertEquals("88000", text(again, R.id.txt_sbid));
        assertEquals(stub.row("reminders", "mobileno", "9876543210").get("datetime"), text(again, R.id.txt_date));
        // The datetime must be non-empty so the equality above cannot be met by two empty strings.
        assertFalse(text(again, R.id.txt_date).isEmpty());
    }

    @Test
    public void memberCityRatesAddDeleteAndDetails() {
        HomeActivity home = home();
        MemratesActivity a = open(home, R.id.img_metalrate, MemratesActivity.class).get();
        // Each row is the city with its date, then the gold and silver rates, joined by rows(...).
        int[] cols = {R.id.city, R.id.txtgold, R.id.txtsbadla};
        // City badla over MCX: Mumbai 350 / 700, Ahmedabad none.
        waitUntil(() -> rows(a, cols).equals(List.of("Mumbai (12-12-2026 10:30 AM) 72800 86900", "Ahmedabad (-) 72450 86200")));
        settle();

        a.findViewById(R.id.fab).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        AutoCompleteTextView city = pop.findViewById(R.id.autoComplete_city1);
        // The city picker's adapter must load four cities from the server before the test types.
        waitUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4);
        // Applying with no city chosen from the list shows an alert and adds nothing.
        pop.findViewById(R.id.btn_applycat).performClick();
        assertEquals("Please select city from list", alert());

        // Typing 'del' must filter the picker down to one city.
        city.setText("del");
        waitUntil(() -> city.getAdapter().getCount() == 1);
        // Calls the picker's item listener at position 0, the one filtered match, which must fill
        // the field with Delhi.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Delhi", city.getText().toString());
        pop.findViewById(R.id.btn_applycat).performClick();
        waitUntil(() -> rows(a, cols).size() == 3);
        assertEquals("City Added", ShadowToast.getTextOfLatestToast());
        // A city without a badla shows '-' as its date and the plain MCX rates.
        assertEquals("Delhi (-) 72450 86200", rows(a, cols).get(2));

        // Tapping linear_1 on the second row deletes Ahmedabad once confirmed; afterwards the stub
        // holds two rows for this member.
        row(a.findViewById(R.id.recycle), 1).findViewById(R.id.linear_1).performClick();
        yes();
        waitUntil(() -> calls("delete_memrate.php") == 1 && rows(a, cols).size() == 2);
        assertEquals(List.of("Mumbai (12-12-2026 10:30 AM) 72800 86900", "Delhi (-) 72450 86200"), rows(a, cols));
        assertEquals(2, stub.rows("memrates", "mobile", "9876543210").size());

        // Tapping linear_2 on the Mumbai row opens that city's firm details, where each firm's
        // badla is added to MCX: 72450 + 150 = 72600 and 72450 + 100 = 72550.
        MemRatesDetailsActivity d = open(a, row(a.findViewById(R.id.recycle), 0).findViewById(R.id.linear_2),
                MemRatesDetailsActivity.class).get();
        // Each Mumbai firm's board badla over MCX.
        waitUntil(() -> rows(d, R.id.city, R.id.txtgold, R.id.txtsbadla).equals(
                List.of("Soni Jewellers 72600 86500", "Jain Ornaments 72550 86400")));
    }

    @Test
    public void todaysHighAndLowWithTheCityName() {
        login("9876543210", "1234");
        // Built directly rather than from home, after only logging in.
        TodayHighLowActivity a = Robolectric.buildActivity(TodayHighLowActivity.class).setup().get();
        // The city name and the high and low values come from the stub's rates table.
        waitUntil(() -> "Mumbai".equals(text(a, R.id.txtcityname)) && "72900".equals(text(a, R.id.txtcomexgold)));
        assertEquals("71980", text(a, R.id.txtmcxgold));
        assertEquals("86900", text(a, R.id.txtcomexsilver));
        assertEquals("85700", text(a, R.id.txtmcxsilver));

        // With the rates table emptied, a fresh screen must show the no-record toast.
        stub.table("rates").clear();
        Robolectric.buildActivity(TodayHighLowActivity.class).setup();
        waitUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cityRatesFeedTheHomeScreensSpotRates() {
        HomeActivity home = home();
        // The city-rate screen is opened only after the home screen has stored the city's gold
        // badla as strspot_gold.
        waitUntil(() -> "350".equals(prefs().getString("strspot_gold", "")));
        CityRateActivity a = drawer(home, R.id.nav_cityrates, CityRateActivity.class).get();
        assertEquals("350", text(a, R.id.txt_gbadla));
        assertEquals("700", text(a, R.id.txt_sbadla));

        // An empty silver badla stops the save with a toast and no request.
        type(a, R.id.txt_sbadla, "");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Silver Badla", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("insert_cityrate.php"));

        type(a, R.id.txt_gbadla, "400");
        type(a, R.id.txt_sbadla, "800");
        a.findViewById(R.id.btn_save).performClick();
        // Saving finishes the screen and starts a new home screen, which must reload the spot
        // badla.
        waitUntil(a::isFinishing);
        assertEquals("City Rates Updated", ShadowToast.getTextOfLatestToast());
        HomeActivity again = started(a, HomeActivity.class).get();
        waitUntil(() -> "400".equals(prefs().getString("strspot_gold", "")) && "800".equals(prefs().getString("strspot_silver", "")));
        // The next tick of the rate feed shows spot = MCX + the new city badla.
        Robolectric.buildService(TheService.class).create().startCommand(0, 1);
        // Advancing the main looper by 5 s lets the service's rate tick run: 72450 + 400 = 72850
        // and 86200 + 800 = 87000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> "72850".equals(text(again, R.id.txtspotgold)) && "87000".equals(text(again, R.id.txtspotsilver)));
    }

    @Test
    public void cityRatesAreOnlyForAMemberWithTheRateUpdateRight() {
        login("9988776655", "1111");
        // This member lacks the rate-update right, so home is built here and waits for rateupdate
        // '0' instead of going through home().
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> "0".equals(prefs().getString("rateupdate", "")));
        started(home);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.nav_cityrates));
        // Choosing city rates must start nothing and show the no-rights alert.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(alert().startsWith("Sorry! \nYou have no rights to feed badla."));
        assertEquals(0, calls("insert_cityrate.php"));
    }

    @Test
    public void oneTapOnTheAdOfEachScreenOpensTheWebsiteOnceAndCountsOneClick() {
        login("9876543210", "1234");
        // Each screen is built straight, without home, and its GifImageView banner is tapped once,
        // with the screen's simple name as the assertion message.
        for (Class<? extends Activity> type : List.of(RatesReminderActivity.class, TodayHighLowActivity.class, MemRatesDetailsActivity.class)) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            started(a);
            tap(a.findViewById(R.id.GifImageView));
            assertEquals(type.getSimpleName(), 1, started(a));
        }
        // The details screen opens the website only; the other two count the click.
        waitUntil(() -> "2".equals(stub.row("ads", "adid", "1").get("clicks")));
        settle();
        // Three taps give two clicks, so the click request must go out exactly twice, once per
        // counting screen.
        assertEquals(2, calls("insert_adclick.php"));
    }

    @Test
    public void aRateScreenWhoseServerAnswersAnErrorSaysSo() {
        HomeActivity home = home();
        // With each of these paths set to null in the stub, every screen below must report
        // 'Network Issues'.
        for (String path : new String[] {"get_memrates.php", "get_memratesdetails.php", "get_screensetup.php", "get_screensData.php"})
            stub.on(path, null);
        for (Class<? extends Activity> type : List.of(MemratesActivity.class, MemRatesDetailsActivity.class,
                ScreenSetupActivity.class, ShowRatesScreenActivity.class)) {
            // Toasts shown before this screen are counted so the wait sees only this screen's
            // toast.
            int toasts = ShadowToast.shownToastCount();
            // Added to opened so each screen, the board among them, is paused after the test.
            opened.add(Robolectric.buildActivity(type).setup());
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            settle();
            assertEquals(type.getSimpleName(), "Network Issues", ShadowToast.getTextOfLatestToast());
        }
        // The board asked for both its divides and its captions.
        assertEquals(1, calls("get_screensData.php"));
        // The setup screen in the loop and the board both come before this check, so more than one
        // request is expected.
        assertTrue(calls("get_screensetup.php") > 1);
    }

    @Test
    public void theBoardsRefreshesReuseOneQueueAndItsWatchersAndGoOnAfterAMobileWithoutABoard() {
        HomeActivity home = home();
        ActivityController<ShowRatesScreenActivity> c = open(home, R.id.img_ratescreen, ShowRatesScreenActivity.class);
        ShowRatesScreenActivity a = c.get();
        waitUntil(() -> board(a).equals(List.of("22 Carat 66500", "Silver 1 gm 86")));
        settle();
        // Volley starts a CacheDispatcher thread for each started request queue, so an unchanged
        // thread count after the refreshes shows no new queue was started.
        long queues = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
        // Likewise, the number of text watchers on the gold badla field must not grow with each
        // resume.
        int watchers = shadowOf((TextView) a.findViewById(R.id.txt_gbadla)).getWatchers().size();
        for (int i = 0; i < 3; i++) {
            long badla = calls("get_badla.php");
            // Each pause and resume must run one refresh, confirmed by a new get_badla.php call.
            c.pause().resume();
            waitUntil(() -> calls("get_badla.php") > badla);
            settle();
        }
        assertEquals(queues, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count());
        assertEquals(watchers, shadowOf((TextView) a.findViewById(R.id.txt_gbadla)).getWatchers().size());

        // 9123456780 has no board: nothing is linked, and the 30 s refresh, stopped by the menu, runs again.
        shadowOf(a).clickMenuItem(R.id.action_item);
        // This mobile has no board, so applying it must link nothing.
        type(ShadowDialog.getLatestDialog(), R.id.txtmobile, "9123456780");
        long badla = calls("get_badla.php");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_applycat).performClick();
        // Two new get_badla.php calls show that the refresh, stopped while the menu was open, runs
        // again.
        waitUntil(() -> calls("get_badla.php") >= badla + 2);
        assertEquals("", prefs().getString("ratemobile", ""));
    }

    @Test
    public void deletesConfirmedWhileAnotherIsUnderWayRemoveTheirOwnRows() {
        HomeActivity home = home();
        ScreenSetupActivity s = drawer(home, R.id.nav_screensetup, ScreenSetupActivity.class).get();
        waitUntil(() -> rows(s, R.id.txtcaption).equals(List.of("22 Carat", "Silver 1 gm")));
        View first = row(s.findViewById(R.id.recycle), 0), second = row(s.findViewById(R.id.recycle), 1);
        // The first delete is confirmed, then the second is tapped before the first one's row is
        // gone.
        first.findViewById(R.id.outId).performClick();
        yes();
        second.findViewById(R.id.outId).performClick();
        // The second confirmation comes only after the first row is removed, and each delete must
        // still remove its own row.
        waitUntil(() -> rows(s, R.id.txtcaption).size() == 1);
        yes();
        waitUntil(() -> calls("delete_screenrate.php") == 2 && rows(s, R.id.txtcaption).isEmpty());
        // Both deletes reach the server, leaving this member no board rows.
        assertTrue(stub.rows("screenrates", "mobile", "9876543210").isEmpty());

        // Ramesh's own city, Mumbai, comes last from the server and is shown first.
        stub.table("memrates").removeIf(r -> "1".equals(r.get("cityid")));
        // Inserted cityid 3 then cityid 1, so the server's order puts Mumbai last.
        stub.insert("memrates", "mobile", "9876543210", "memid", "101", "cityid", "3");
        stub.insert("memrates", "mobile", "9876543210", "memid", "101", "cityid", "1");
        MemratesActivity a = open(home, R.id.img_metalrate, MemratesActivity.class).get();
        waitUntil(() -> rows(a, R.id.city).size() == 3);
        settle();
        List<String> shown = List.of("Mumbai (12-12-2026 10:30 AM)", "Ahmedabad (-)", "Delhi (-)");
        assertEquals(shown, rows(a, R.id.city));
        // Read twice so the own-city-first order must hold on a repeated read, not only on the
        // first binding.
        assertEquals(shown, rows(a, R.id.city));

        first = row(a.findViewById(R.id.recycle), 0);
        second = row(a.findViewById(R.id.recycle), 1);
        // The same overlapping deletes on the city list: Mumbai and Ahmedabad go, Delhi stays.
        first.findViewById(R.id.linear_1).performClick();
        yes();
        second.findViewById(R.id.linear_1).performClick();
        waitUntil(() -> rows(a, R.id.city).size() == 2);
        yes();
        waitUntil(() -> calls("delete_memrate.php") == 2 && rows(a, R.id.city).size() == 1);
        assertEquals(List.of("Delhi (-)"), rows(a, R.id.city));
        // The stub's remaining row is cityid 3, the one shown as Delhi.
        assertEquals("3", stub.row("memrates", "mobile", "9876543210").get("cityid"));
    }

    @Test
    public void aFilteredCityListPairsEachCitysGoldWithItsSilver() {
        HomeActivity home = home();
        MemratesActivity a = open(home, R.id.img_metalrate, MemratesActivity.class).get();
        int[] cols = {R.id.city, R.id.txtgold, R.id.txtsbadla};
        waitUntil(() -> rows(a, cols).equals(List.of("Mumbai (12-12-2026 10:30 AM) 72800 86900", "Ahmedabad (-) 72450 86200")));
        settle();
        // The adapter is driven directly with gold rows built by gold(...).
        AdapterMemrates adapter = (AdapterMemrates) ((RecyclerView) a.findViewById(R.id.recycle)).getAdapter();
        // Filtering to Ahmedabad alone must pair it with its own silver, not the silver of the
        // list's first row.
        adapter.setFilter(gold("{\"cityid\":\"2\",\"city\":\"Ahmedabad\",\"firmname\":\"\",\"datetime\":\"-\",\"pbadla\":\"0\"}"));
        assertEquals(List.of("Ahmedabad (-) 72450 86200"), rows(a, cols));
        // With both cities, Mumbai's gold is 72450 + 350 = 72800 and its silver stays 86900, while
        // its date shows the '-' of the filtered row.
        adapter.setFilter(gold("{\"cityid\":\"1\",\"city\":\"Mumbai\",\"firmname\":\"\",\"datetime\":\"-\",\"pbadla\":\"350\"},"
                + "{\"cityid\":\"2\",\"city\":\"Ahmedabad\",\"firmname\":\"\",\"datetime\":\"-\",\"pbadla\":\"0\"}"));
        assertEquals(List.of("Mumbai (-) 72800 86900", "Ahmedabad (-) 72450 86200"), rows(a, cols));
    }

    /** Gold rows of a city list as the server sends them. */
    private static ArrayList<ModelMemrates.Ledger_Value> gold(String rows) {
        // Wraps the rows in a citylist1 array, lets Gson fill a ModelMemrates from it, and returns
        // that model's item list.
        return new Gson().fromJson("{\"citylist1\":[" + rows + "]}", ModelMemrates.class).item;
    }
}
