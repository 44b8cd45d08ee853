/*
 * Drives the complaint screens against the server data that is reset before each test, logged in
 * as the owner of swid JK1001. HistoryCom groups complaints by status and opens History with that
 * status and count. History lists the complaints, shows each complaint's log in a dialog and saves
 * a rating and review after a confirm dialog. StatusActivity shows the latest complaint. Each test
 * calls owner first, because the screens depend on that login and stored swid. Rows are read
 * through each list's own adapter, and dialogs through ShadowAlertDialog's latest one.
 */
package com.bravelia.jewelkonnect.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.HistoryActivity.History;
import com.bravelia.jewelkonnect.HistoryActivity.HistoryCom;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Status.StatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ComplaintHistoryTest extends AppTest {

    /** Logs the owner in and stores the swid the home screen's get_swid.php stores for him. */
    private void owner(String swid) {
        // Returns only once MyPref holds this mobile.
        login("9876543210", "1234");
        // The loop after this line drains the application's queue of started activities, so
        // screens started during login are not taken for ones the test opens.
        prefs().edit().putString("swid", swid).apply();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    @Test
    public void historyCountsComplaintsPerStatusAndOpensTheStatus() {
        owner("JK1001");
        HistoryCom a = Robolectric.buildActivity(HistoryCom.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // count is -1 until the adapter is set, so this waits for the reply that yields the two
        // status groups.
        waitUntil(() -> count(list) == 2);
        View closed = row(list, 0);
        // The row shows the status name, two spaces, and the number of complaints in parentheses:
        // Closed has 2.
        assertEquals("Closed  (2)", text(closed, R.id.txt_del));
        assertEquals("Delivered  (1)", text(row(list, 1), R.id.txt_del));
        closed.findViewById(R.id.btn_showlog).performClick();
        // The chosen group reaches History as the String extras "status" and "count".
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(History.class.getName(), open.getComponent().getClassName());
        assertEquals("Closed", open.getStringExtra("status"));
        assertEquals("2", open.getStringExtra("count"));
    }

    @Test
    public void complaintLogShowsRowsTheirLogAndTheSavedRating() {
        owner("JK1001");
        // Carries the same extras HistoryCom sends, so History can be opened directly.
        Intent closed = new Intent().putExtra("status", "Closed").putExtra("count", "2");
        History h = Robolectric.buildActivity(History.class, closed).setup().get();
        RecyclerView list = h.findViewById(R.id.list);
        waitUntil(() -> count(list) == 2);
        View first = row(list, 0);
        assertEquals("5001", text(first, R.id.complaint));
        assertEquals("Suresh", text(first, R.id.executive));
        assertEquals("Printer not working", text(first, R.id.problem));
        assertEquals("Bill not printing", text(first, R.id.remark));
        // The second row is complaint 5000, the one rated further down.
        assertEquals("5000", text(row(list, 1), R.id.complaint));

        first.findViewById(R.id.btn_showlog).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView log = popup.findViewById(R.id.rech_meterdet);
        // The log loads after the dialog opens and fills the dialog's own list; row 1 is the
        // middle of its three entries.
        waitUntil(() -> count(log) == 3);
        View entry = row(log, 1);
        assertEquals("Printer driver reinstalled", text(entry, R.id.txt_unit));
        assertEquals("Suresh", text(entry, R.id.txt_login));
        assertEquals("10-11-2026 11:05", text(entry, R.id.txt_tdate));
        popup.findViewById(R.id.btn_No).performClick();
        // btn_No closes the log popup.
        assertTrue(!popup.isShowing());

        // Rating 5000, which has no review yet.
        row(list, 1).findViewById(R.id.btn_rating).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // The earlier-review contact line stays hidden while the complaint has no saved review.
        assertEquals(View.GONE, rating.findViewById(R.id.txt_oldcontact).getVisibility());
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4.5f);
        ((EditText) rating.findViewById(R.id.txt_review)).setText("Solved on the first visit");
        rating.findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // btn_save only asks for confirmation; the positive button is what sends the rating.
        assertEquals("Do You want Save?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before the server row is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> saved = stub.row("complaints", "comp", "5000");
        waitUntil(() -> "4.5".equals(saved.get("rating")));
        assertEquals("Solved on the first visit", saved.get("review"));
        // revcontact is the mobile of the user who was logged in when the review was saved.
        assertEquals("9876543210", saved.get("revcontact"));

        // The history then shows the review, and so does the list loaded again.
        for (History screen : new History[]{h, Robolectric.buildActivity(History.class, closed).setup().get()}) {
            // The first screen must show the review it has just saved, and the newly built second
            // screen must show it after loading from the server.
            RecyclerView rows = screen.findViewById(R.id.list);
            waitUntil(() -> count(rows) == 2);
            row(rows, 1).findViewById(R.id.btn_rating).performClick();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            // findViewById returns the view itself when its own id matches, so text() reads the
            // review field directly.
            assertEquals("Solved on the first visit", text(again.findViewById(R.id.txt_review), R.id.txt_review));
            assertEquals(4.5f, ((RatingBar) again.findViewById(R.id.ratingbar)).getRating(), 0.01f);
            assertEquals(View.VISIBLE, again.findViewById(R.id.txt_oldcontact).getVisibility());
            // Only the start is fixed, so the line may carry more text after the mobile.
            assertTrue(text(again.findViewById(R.id.txt_oldcontact), R.id.txt_oldcontact).startsWith("Review Contact : 9876543210"));
            again.dismiss();
        }

        // A status without complaints.
        Robolectric.buildActivity(History.class, new Intent().putExtra("status", "Working").putExtra("count", "0")).setup();
        // With a count of "0", History must toast "No Record Found" rather than show rows.
        waitUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBannerTapOpensTheSiteOnceAndCountsOneClick() {
        owner("JK1001");
        Activity history = Robolectric.buildActivity(History.class,
                new Intent().putExtra("status", "Closed").putExtra("count", "2")).setup().get();
        Activity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // Baseline of live Volley network threads before any banner tap.
        long threads = volleyThreads();
        // History gets three taps and StatusActivity one. Each tap must open one screen and post
        // one ad click. With one queue per screen, at most 2 × 4 = 8 new threads may appear, while
        // a queue per tap would add 16.
        for (Activity a : new Activity[]{history, status, history, history}) {
            tapAdOnce(a);
        }
        // One queue per screen for its clicks, however often the banner is tapped.
        assertTrue(volleyThreads() - threads <= 2 * 4);
    }

    @Test
    public void aReviewThatFailsToSaveSaysSo() {
        owner("JK1001");
        // With save_reviewrating.php set to null on the server, the save is expected to fail. The
        // screen must then toast "Network Issues" and leave the rating unchanged.
        stub.on("save_reviewrating.php", null);
        History h = Robolectric.buildActivity(History.class,
                new Intent().putExtra("status", "Closed").putExtra("count", "2")).setup().get();
        RecyclerView list = h.findViewById(R.id.list);
        waitUntil(() -> count(list) == 2);
        row(list, 1).findViewById(R.id.btn_rating).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4f);
        rating.findViewById(R.id.btn_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Network Issues".equals(ShadowToast.getTextOfLatestToast()));
        // The stored rating stays the empty string when the save fails.
        assertEquals("", stub.row("complaints", "comp", "5000").get("rating"));
    }

    @Test
    public void statusShowsTheLatestComplaintOrNoPreviousData() {
        owner("JK1001");
        StatusActivity s = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // fname stays empty until the reply arrives, so this waits for the screen to be filled.
        waitUntil(() -> !text(s, R.id.fname).isEmpty());
        // Each field has an arrow and spaces before its value; 5002 is the latest complaint of
        // JK1001.
        assertEquals("->       5002", text(s, R.id.fname));
        assertEquals("->      Delivered", text(s, R.id.lname));
        assertEquals("->      02-12-2026", text(s, R.id.uname));
        assertEquals("->      Mahesh", text(s, R.id.email));

        // JK1002 has no complaints, so each of the four fields falls back to the same no-data
        // text.
        prefs().edit().putString("swid", "JK1002").apply();
        StatusActivity none = Robolectric.buildActivity(StatusActivity.class).setup().get();
        waitUntil(() -> !text(none, R.id.fname).isEmpty());
        for (int id : new int[]{R.id.fname, R.id.lname, R.id.uname, R.id.email})
            assertEquals("->       No Previos Data", text(none, id));
    }
}
