/*
 * Checks the dealer side of the app under Robolectric. This covers the home screen's dealer card
 * leading to the dashboard and its three screens, the complaint lookup by software ID with its
 * admin OTP, and the demo-enquiry list with search, history log and update popup. Each test first
 * runs employee(), which logs in, seeds the employee preferences and empties the started-activity
 * queue. It then builds a screen and waits for the stub server's replies. Assertions read the
 * requests recorded in stub.calls and the list rows through the inherited count and row helpers.
 * Failure paths set stub endpoints to null, so that error toasts and validation can be seen.
 */
package com.bravelia.jewelkonnect.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.Dealerpannel.Buttonlog;
import com.bravelia.jewelkonnect.Dealerpannel.Compaints;
import com.bravelia.jewelkonnect.Dealerpannel.DealerDashboard;
import com.bravelia.jewelkonnect.Dealerpannel.DemoUpdate;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.NewComplaint.NewComplaint;
import com.bravelia.jewelkonnect.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DealerTest extends AppTest {

    /** Logs the employee in and stores what the home screen's get_grpid.php stores for him. */
    private void employee() {
        login("9123456780", "4321");
        // empid 7 is sent as the employee id in update requests, and empname appears in the
        // history log rows.
        prefs().edit().putString("empid", "7").putString("exectype", "1").putString("empname", "priya").apply();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the PIN screen's home
    }

    /**
     * Resolves the intent's target class so tests compare classes. An unknown class fails the test
     * as an AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeDealerCardOpensTheDashboardWhichOpensTheDealerScreens() {
        // Owner login first. After get_grpid.php has run and stored grpid 1, the dealer card stays
        // hidden.
        login("9876543210", "1234");
        HomeActivity owner = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> stub.calls.stream().anyMatch(c -> c.startsWith("get_grpid.php")) && "1".equals(prefs().getString("grpid", "")));
        assertTrue(owner.findViewById(R.id.img_dealer).getVisibility() != View.VISIBLE);

        // The employee login replaces the prefs, and a new home screen then shows the dealer card.
        employee();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View card = home.findViewById(R.id.img_dealer);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        // The dashboard is built from the very intent the card started, so any extras it carries
        // are kept.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DealerDashboard.class, classOf(intent));

        DealerDashboard d = Robolectric.buildActivity(DealerDashboard.class, intent).setup().get();
        // Each card click is followed at once by reading its intent, so the queue holds one entry
        // at a time.
        d.findViewById(R.id.card_complaints).performClick();
        assertEquals(Compaints.class, classOf(shadowOf(d).getNextStartedActivity()));
        d.findViewById(R.id.card_demoupdate).performClick();
        assertEquals(DemoUpdate.class, classOf(shadowOf(d).getNextStartedActivity()));
        d.findViewById(R.id.card_buttonlog).performClick();
        assertEquals(Buttonlog.class, classOf(shadowOf(d).getNextStartedActivity()));
    }

    @Test
    public void complaintsOfATypedSoftwareIdWithItsAdminOtp() {
        employee();
        Compaints a = Robolectric.buildActivity(Compaints.class).setup().get();
        EditText swid = a.findViewById(R.id.txt_swid);
        TextView otp = a.findViewById(R.id.txt_otp);
        RecyclerView rv = a.findViewById(R.id.recyclerView);

        // With the ID field empty, search gives the no-record toast. The complaint button marks
        // the field with an error and starts nothing.
        a.findViewById(R.id.btn_search).performClick();
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.complaint_btn).performClick();
        assertEquals("Please enter SWID !!", swid.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        swid.setText("JK1001");
        a.findViewById(R.id.btn_search).performClick();
        // Waits for both the two rows and the OTP text before reading anything.
        waitUntil(() -> count(rv) == 2 && otp.getText().length() > 0);
        View first = row(rv, 0);
        assertEquals("ramesh", text(first, R.id.txt_login));
        assertEquals("02-12-2026 11:20", text(first, R.id.txt_time));
        assertEquals("Rate board not updating", text(first, R.id.txt_remark));
        assertEquals("Pending", text(first, R.id.txt_status));
        assertEquals("Solved", text(row(rv, 1), R.id.txt_status));
        // The OTP must equal the value the stub generates for the admin key built from the ID and
        // the employee name.
        assertEquals(stub.otp("admin JK1001 priya"), otp.getText().toString());

        swid.setText("JK1002");
        a.findViewById(R.id.btn_search).performClick();
        // The wait checks the new OTP value as well as the row count, so the previous search's
        // result cannot satisfy it.
        waitUntil(() -> count(rv) == 1 && otp.getText().toString().equals(stub.otp("admin JK1002 priya")));
        assertEquals("Backup fails", text(row(rv, 0), R.id.txt_remark));

        swid.setText("JK9999");
        a.findViewById(R.id.btn_search).performClick();
        // An unknown ID empties the list and puts a notice in the OTP field in place of a code.
        waitUntil(() -> count(rv) == 0 && "Invalid SWID".contentEquals(otp.getText()));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        // Leading and trailing spaces are trimmed before the ID is passed to NewComplaint as
        // swid_dp.
        swid.setText(" JK1002 ");
        a.findViewById(R.id.complaint_btn).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(NewComplaint.class, classOf(intent));
        assertEquals("JK1002", intent.getStringExtra("swid_dp"));
    }

    @Test
    public void demoUpdatesSearchLogAndUpdate() {
        employee();
        DemoUpdate a = Robolectric.buildActivity(DemoUpdate.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 3);
        View first = row(rv, 0);
        assertEquals("Mehta Jewellers", text(first, R.id.txt_name));
        assertEquals("JewelSoft Gold", text(first, R.id.txt_Item));
        assertEquals("9825011111", text(first, R.id.txt_mobile));
        assertEquals("Ahmedabad", text(first, R.id.txt_location));
        assertEquals("Medium", text(first, R.id.txt_priority));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The search item exists only once the options menu has been built, so the test waits for
        // it.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Filtering happens without a wait. An upper-case name matches, as does part of a mobile
        // number, and an empty query brings back all three rows.
        search.setQuery("PATEL", false);
        assertEquals(1, count(rv));
        assertEquals("Patel Ornaments", text(row(rv, 0), R.id.txt_name));
        search.setQuery("98980", false);
        assertEquals(1, count(rv));
        assertEquals("Kothari Gems", text(row(rv, 0), R.id.txt_name));
        search.setQuery("", false);
        assertEquals(3, count(rv));

        row(rv, 0).findViewById(R.id.btn_log).performClick();
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView history = log.findViewById(R.id.rech_meterdet);
        // The history loads asynchronously. Its close button dismisses the log before any update
        // popup is opened.
        waitUntil(() -> count(history) == 2);
        assertEquals("Called, demo to fix", text(row(history, 1), R.id.txt_unit));
        log.findViewById(R.id.btn_No).performClick();

        // No status picked: refused, nothing saved.
        AlertDialog popup = updatePopup(rv, 0);
        // Update with no status picked shows an alert, and no update_enq.php request is sent.
        popup.findViewById(R.id.btn_update).performClick();
        assertEquals("Please select status", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(stub.calls.stream().anyMatch(c -> c.startsWith("update_enq.php")));

        AlertDialog popup2 = updatePopup(rv, 0);
        Spinner status2 = popup2.findViewById(R.id.sp_status);
        // Status position 2 is the demo-fixed entry, and the request later sends estatid 2 for it.
        assertEquals("Demo Fixed", status2.getAdapter().getItem(2));
        ((Spinner) popup2.findViewById(R.id.sp_demogiven)).setSelection(1);
        ((Spinner) popup2.findViewById(R.id.sp_priority)).setSelection(0);
        pick(status2, 2);
        EditText due = popup2.findViewById(R.id.txt_duedate);
        due.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so month 11 fills the field as month 12 in dd-MM-yyyy form.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "24-12-2026".contentEquals(due.getText()));
        ((EditText) popup2.findViewById(R.id.txt_remarks)).setText("Demo on Monday");
        popup2.findViewById(R.id.btn_update).performClick();

        // After the save, the list reloads with the changed priority and the screen stays open.
        waitUntil(() -> "Enquiry Updated".equals(ShadowToast.getTextOfLatestToast()) && count(rv) == 3
                && "High".equals(text(row(rv, 0), R.id.txt_priority)));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Each choice is sent as a code. Priority position 0 goes as 1, and demo position 1 goes
        // as 1. The next test shows priority position 2 sent as 3 and a demo left at position 0
        // sent as 0.
        assertTrue(stub.calls.contains("update_enq.php {enqid=31, demo_given=1, priority=1, estatid=2, "
                + "duedate=24-12-2026, remarks=Demo on Monday, empid=7}"));

        row(rv, 0).findViewById(R.id.btn_log).performClick();
        RecyclerView history2 = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rech_meterdet);
        // The new entry is appended last. It joins the status name and the remark, and shows the
        // employee name.
        waitUntil(() -> count(history2) == 3);
        View last = row(history2, 2);
        assertEquals("Demo Fixed - Demo on Monday", text(last, R.id.txt_unit));
        assertEquals("priya", text(last, R.id.txt_login));
    }

    /** Opens the update popup of the list's row i, once its status list is in. */
    private AlertDialog updatePopup(RecyclerView rv, int i) {
        row(rv, i).findViewById(R.id.btn_update).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        Spinner status = popup.findViewById(R.id.sp_status);
        // Four entries mean the status list has loaded. Positions 2 and 3 are the ones the tests
        // pick.
        waitUntil(() -> status.getAdapter() != null && status.getAdapter().getCount() == 4);
        return popup;
    }

    /** Selects a spinner item the way a tap does, so its listener runs. */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Passes the position as the id too. This throws if the screen has set no listener.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void updateSendsTheCodesOfTheOtherChoices() {
        employee();
        DemoUpdate a = Robolectric.buildActivity(DemoUpdate.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 3);
        AlertDialog popup = updatePopup(rv, 1);
        Spinner status = popup.findViewById(R.id.sp_status);
        ((Spinner) popup.findViewById(R.id.sp_priority)).setSelection(2);
        pick(status, 3);
        popup.findViewById(R.id.btn_update).performClick();
        // Low is the row's label for priority code 3.
        waitUntil(() -> "Low".equals(text(row(rv, 1), R.id.txt_priority)));
        assertTrue(stub.calls.contains("update_enq.php {enqid=32, demo_given=0, priority=3, estatid=3, "
                + "duedate=, remarks=, empid=7}"));
    }

    @Test
    public void searchingWithoutALoadedListKeepsTheScreen() {
        employee();
        // The enquiry list fails, so it is never filled. A search then shows the network toast and
        // the screen stays up.
        stub.on("get_dgiven.php", null);
        DemoUpdate a = Robolectric.buildActivity(DemoUpdate.class).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("PATEL", false);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network issue"));
        search.setQuery("98980", false);
        // The inherited count reports -1 for this list, which was never filled.
        assertEquals(-1, count(a.findViewById(R.id.recyclerView)));
    }

    @Test
    public void aFailedSaveSaysSoAndALaterPopupSavesNoEarlierStatus() {
        employee();
        DemoUpdate a = Robolectric.buildActivity(DemoUpdate.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 3);
        AlertDialog popup = updatePopup(rv, 0);
        Spinner status = popup.findViewById(R.id.sp_status);
        pick(status, 2);
        // The save request fails after a status has been picked.
        stub.on("update_enq.php", null);
        popup.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> "Network Issues".equals(ShadowToast.getTextOfLatestToast()));

        // The next popup's status list fails, so no status is chosen there.
        stub.on("get_estatus.php", null);
        // The toast count is recorded so the wait below sees the status list's failure toast and
        // not the earlier one.
        int toasts = ShadowToast.shownToastCount();
        row(rv, 1).findViewById(R.id.btn_update).performClick();
        AlertDialog popup2 = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts); // the status list's error
        // The second popup got no status list, and it sends nothing. The single update_enq.php
        // call is the earlier failed one.
        popup2.findViewById(R.id.btn_update).performClick();
        assertEquals("Please select status", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(1, stub.calls.stream().filter(c -> c.startsWith("update_enq.php")).count());
    }

    @Test
    public void buttonLogShowsItsToolbar() {
        employee();
        // Built without an intent. The card's intent then opens Buttonlog.
        DealerDashboard d = Robolectric.buildActivity(DealerDashboard.class).setup().get();
        d.findViewById(R.id.card_buttonlog).performClick();
        Buttonlog b = Robolectric.buildActivity(Buttonlog.class, shadowOf(d).getNextStartedActivity()).setup().get();
        Toolbar toolbar = b.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getLogo());
        // The toolbar carries a logo while the title display flag is off.
        assertEquals(0, b.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }
}
