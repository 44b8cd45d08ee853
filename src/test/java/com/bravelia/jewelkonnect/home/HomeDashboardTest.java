/*
 * Drives the home screen under Robolectric for a customer login, an employee login and a config
 * that demands a newer app. It checks the drawer header, the software-id picker, the AMC refusal,
 * the target screen of each card and drawer item, and the exit dialog on back. Every test goes
 * through open, which logs in before HomeActivity is built. Launches are then read through
 * nextStarted, which drops permission requests so only screen starts are compared. Server answers
 * come from the inherited stub, whose tables and handlers a test can change, and whose calls list
 * lets a test assert which requests were sent.
 */
package com.bravelia.jewelkonnect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.Dealerpannel.DealerDashboard;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebActivity.WebActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



public class HomeDashboardTest extends AppTest {

    /**
     * Prefix joined to the short class names in the tables below, so "MemberPoint.MemberPoint" is
     * compared as com.bravelia.jewelkonnect.MemberPoint.MemberPoint.
     */
    private static final String PKG = "com.bravelia.jewelkonnect.";

    /**
     * The login is stored before the activity is built, so HomeActivity finds it during setup(),
     * which runs create, start and resume. The fresh screen is then handed to the inherited
     * started helper before the test acts on it.
     */
    private HomeActivity open(String mobile, String pin) {
        login(mobile, pin);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        started(a);
        return a;
    }

    /** The screen the last start opened, skipping system requests without a component. */
    private Intent nextStarted(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns from the queue and
        // gives null once the queue is empty. Permission requests also land in this queue with
        // ACTION_REQUEST_PERMISSIONS, and they are skipped here. The result is null when nothing
        // but such requests was started, and assertNull relies on that.
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))
            next = shadowOf(a).getNextStartedActivity();
        return next;
    }

    private Intent waitStarted(Activity a) {
        // A one-slot array is used because the lambda can only capture effectively final locals.
        // The condition stores the intent it popped, so the caller receives that same intent;
        // calling nextStarted again would have lost it, since each call consumes one.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    private String startedClass(Activity a) {
        // Throws NullPointerException when no screen was started, so a missing launch fails the
        // test instead of comparing against null.
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * Runs the menu item's selection handling as if it were tapped, without opening the drawer;
     * the flag 0 asks for no extra menu behaviour.
     */
    private void drawer(HomeActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nv)).getMenu().performIdentifierAction(item, 0);
    }

    private String alert() {
        // Reads only android.app.AlertDialog instances tracked by ShadowAlertDialog, and throws if
        // none has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private boolean complaintIcon(HomeActivity a, int drawable) {
        // The cast assumes the icon holds a BitmapDrawable. sameAs compares size, config and every
        // pixel with the decoded resource, so the check only passes once the screen has swapped in
        // that exact image.
        ImageView icon = a.findViewById(R.id.img_compl);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(a.getResources(), drawable));
    }

    @Test
    public void softwareCustomerDashboard() {
        HomeActivity a = open("9876543210", "1234");
        View header = ((NavigationView) a.findViewById(R.id.nv)).getHeaderView(0);
        assertEquals("Ramesh Soni", ((TextView) header.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.txt_phone)).getText().toString());
        TextView group = a.findViewById(R.id.txtgroupname);
        // Both conditions are awaited because the software list and the group name reach the
        // screen asynchronously. The group text is asserted only after they are in.
        waitUntil(() -> a.findViewById(R.id.l_soft1).getVisibility() == View.VISIBLE
                && "Mumbai Jewellers Association".equals(prefs().getString("groupname", null)));
        assertEquals("JK1001", group.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_licenceinfo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_soft3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_dealer).getVisibility());
        assertEquals("1", prefs().getString("rateupdate", null));
        // c_version 1.3.3 is not newer than the app: the promo image shows.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.img_top) != null));

        // The Google review is recorded for the software id shown, then the review page opens.
        a.findViewById(R.id.txt_greview).performClick();
        // The review page opens only after the asynchronous save returns, so the intent is awaited
        // rather than read at once. The stub's greviews table then shows which software id was
        // sent.
        Intent review = waitStarted(a);
        assertEquals("https://g.co/kgs/4ToqHV", review.getDataString());
        assertEquals("JK1001", stub.table("greviews").get(0).get("swid"));

        // The AMC check refuses: complaint and surrender show the due message.
        waitUntil(() -> complaintIcon(a, R.drawable.amc));
        // Both taps must show the AMC alert, and the null check afterwards proves that neither tap
        // opened a screen.
        a.findViewById(R.id.img_surrendar).performClick();
        assertTrue(alert().startsWith("Your AMC"));
        a.findViewById(R.id.img_complaint).performClick();
        assertTrue(alert().startsWith("Your AMC"));
        assertNull(nextStarted(a));

        // Picking the second software id stores it and re-runs the AMC check for it.
        group.performClick();
        // The picker is an androidx AlertDialog, which does not extend android.app.AlertDialog, so
        // it is fetched through ShadowDialog rather than with the alert helper.
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Position 1 with id 1 picks the second of the two software ids, and its id and item name
        // are written to prefs.
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("JK1002", group.getText().toString());
        assertEquals("JK1002", prefs().getString("swid", null));
        assertEquals("JewelSoft Silver", prefs().getString("itemname", null));
        // The complaint tap is repeated on every poll, because the AMC answer for the new id
        // arrives asynchronously. The check passes on the first tap whose alert names the new id.
        waitUntil(() -> {
            a.findViewById(R.id.img_complaint).performClick();
            return alert().contains("JK1002");
        });
        // The stub records each call as "script {params}", so this confirms the AMC check was
        // re-run for the picked id.
        assertTrue(stub.calls.contains("today_date.php {swid=JK1002}"));
    }

    @Test
    public void aFailedReviewSaveClosesItsWaitAndSaysSo() {
        HomeActivity a = open("9876543210", "1234");
        waitUntil(() -> a.findViewById(R.id.l_soft1).getVisibility() == View.VISIBLE);
        // Replaces the stub's answer for the review save with a body that is not JSON, so the
        // screen's parsing of the reply fails.
        stub.on("insert_greview.php", f -> "not json");
        // The toast count is taken before the tap, so only a toast shown by the failed save raises
        // it.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.txt_greview).performClick();
        // The latest dialog right after the tap is the wait dialog the save opens; the test waits
        // for it to close.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertNull(nextStarted(a));
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() {
        HomeActivity a = open("9876543210", "1234");
        // Waiting for the rate-update flag lets the screen's start-up loading reach that point
        // before any card is tapped.
        waitUntil(() -> "1".equals(prefs().getString("rateupdate", null)));
        // Pairs of view id and class name relative to PKG, so each loop below steps by 2.
        Object[] cards = {R.id.img_licenceinfo, "Licenceinfo.LicenceinfoActivity", R.id.img_history, "HistoryActivity.HistoryCom",
                R.id.img_reference, "ReferenceActivity.ReferenceList", R.id.img_memberpoints, "MemberPoint.MemberPoint",
                R.id.img_acct, "NeedAcct.need_acct", R.id.img_tutorial, "TutorialActivity.TutorialActivity",
                R.id.img_metalrate, "MemratesActivity.MemratesActivity", R.id.img_ratescreen, "ShowRatesScreenActivity.ShowRatesScreenActivity",
                R.id.img_member, "MemberActivity.MemberActivity", R.id.img_newsroom, "News_Room.News_Room",
                R.id.img_event, "EventActivity.EventActivity", R.id.img_citywiseassociation, "AssociationsActivity.AssociationsActivity",
                R.id.img_ratesreminder, "RatesReminderActivity.RatesReminderActivity", R.id.img_executive, "ExecutiveActivity.ExecutiveActivity",
                R.id.img_suggestion, "SuggestionActivity.SuggestionActivity", R.id.img_profile, "ProfileActivity.ProfileActivity",
                R.id.txtshowmore, "HomeMainActivity"};
        for (int i = 0; i < cards.length; i += 2) {
            a.findViewById((Integer) cards[i]).performClick();
            // startedClass pops each launch, so every click is matched against its own intent and
            // not against one left over from an earlier click.
            assertEquals(PKG + cards[i + 1], startedClass(a));
        }
        Object[] items = {R.id.nav_editprofile, "ProfileActivity.ProfileActivity", R.id.nav_cityrates, "CityRateActivity.CityRateActivity",
                R.id.nav_rates_reminder, "RatesReminderActivity.RatesReminderActivity", R.id.nav_screensetup, "ScreenSetupActivity.ScreenSetupActivity",
                R.id.nav_executive, "ExecutiveActivity.ExecutiveActivity", R.id.nav_suggestion, "SuggestionActivity.SuggestionActivity"};
        for (int i = 0; i < items.length; i += 2) {
            drawer(a, (Integer) items[i]);
            assertEquals(PKG + items[i + 1], startedClass(a));
        }
        // Pairs of drawer item and the ending of the URL that WebActivity receives in its
        // "bravelia" extra.
        Object[] pages = {R.id.nav_about, "about-us", R.id.nav_privacy, "privacy-policy.php", R.id.nav_term,
                "terms-conditions.php", R.id.nav_refund, "refund-cancellation-policy.php", R.id.nav_contact, "contact-us"};
        for (int i = 0; i < pages.length; i += 2) {
            drawer(a, (Integer) pages[i]);
            Intent web = nextStarted(a);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("bravelia").endsWith((String) pages[i + 1]));
        }
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        drawer(a, R.id.nav_share);
        Intent share = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Download JEWEL KONNECT"));

        // Back asks before leaving; a second back within two seconds leaves without asking again.
        a.onBackPressed();
        // The first back shows the exit dialog. The second back finishes the activity, and
        // assertSame shows that no second dialog was created.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertSame(exit, ShadowDialog.getLatestDialog());
    }

    @Test
    public void employeeWithoutGroupIsRefusedMembersAndRates() {
        // This employee login has no software ids, so the software block stays hidden while the
        // dealer card appears.
        HomeActivity a = open("9123456780", "4321");
        waitUntil(() -> a.findViewById(R.id.img_dealer).getVisibility() == View.VISIBLE);
        assertEquals("7", prefs().getString("empid", null));
        assertEquals(View.GONE, a.findViewById(R.id.l_soft1).getVisibility());
        a.findViewById(R.id.img_dealer).performClick();
        // startedClass consumes the dealer launch, which is why the final assertNull sees no later
        // screen.
        assertEquals(DealerDashboard.class.getName(), startedClass(a));
        a.findViewById(R.id.img_member).performClick();
        // Members and executives are refused with the same committee message, and city rates with
        // the badla-rights message. None of the three opens a screen.
        assertTrue(alert().startsWith("Sorry! your mobile number is not associated with any committee"));
        drawer(a, R.id.nav_executive);
        assertTrue(alert().startsWith("Sorry! your mobile number is not associated with any committee"));
        drawer(a, R.id.nav_cityrates);
        assertTrue(alert().contains("You have no rights to feed badla."));
        assertNull(nextStarted(a));
    }

    @Test
    public void newerAppVersionForcesTheUpdate() {
        // The config row is changed before the screen opens, so the version check at start-up
        // already sees the higher version.
        stub.table("config").get(0).put("c_version", "1.3.4");
        HomeActivity a = open("9876543210", "1234");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Update Come ... Please Update JewelKonnect App", alert());
        // The update dialog cannot be cancelled, and no shown dialog carries the promo image while
        // an update is due.
        assertFalse(shadowOf(update).isCancelable());
        assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(d -> d.findViewById(R.id.img_top) == null));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posts, so the store intent and the
        // finish have happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStarted(a).getDataString().endsWith("details?id=com.bravelia.jewelkonnect"));
        assertTrue(a.isFinishing());
    }
}
