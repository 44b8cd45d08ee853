/*
 * Exercises the licence-related screens against the stub server: licence info, surrender with OTP
 * confirmation, suggestions, accountant requests, member points, references, ad banners and
 * payment status. Most tests log in with signIn, which also empties the application's queue of
 * started activities. They then put the software id the screens read into prefs and build the
 * screen with open. Stub tables record what each screen saved, and tests read them back to check
 * the fields sent and server-side effects, such as a new referral raising the point total.
 */
package com.bravelia.jewelkonnect.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.ConfirmOTP.ConfirmOTP;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.Licenceinfo.LicenceinfoActivity;
import com.bravelia.jewelkonnect.Licenceinfo.PayStatusActivity;
import com.bravelia.jewelkonnect.MemberPoint.MemberPoint;
import com.bravelia.jewelkonnect.NeedAcct.need_acct;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.ReferenceActivity.ReferenceList;
import com.bravelia.jewelkonnect.SuggestionActivity.SuggestionActivity;
import com.bravelia.jewelkonnect.SurrenderActivity.SurrenderActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LicenceTest extends AppTest {

    /**
     * Throws NullPointerException for an intent without a component, which fails the test on a
     * missing launch.
     */
    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Taps item index in the spinner's drop-down (the list leaves out the shown item). */
    private static void pick(MaterialSpinner sp, int index) {
        // Items after the shown one move up by one in the drop-down. With index 0 shown, picking
        // index 3 taps list position 2, while an index below the shown one keeps its position.
        int p = index > sp.getSelectedIndex() ? index - 1 : index;
        sp.getListView().performItemClick(null, p, p);
    }

    /** Logs in and forgets the screens the log in started. */
    private void signIn(String mobile, String pin) {
        login(mobile, pin);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Logs in and opens the home screen, which stores the first software id of the user. */
    private HomeActivity home(String mobile, String pin) {
        signIn(mobile, pin);
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the get_swid.php call and a non-empty stored swid, because the screens opened
        // later read the id from prefs.
        waitUntil(() -> stub.calls.stream().anyMatch(c -> c.startsWith("get_swid.php")) && !prefs().getString("swid", "").isEmpty());
        return h;
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass overwrites the component, so an intent started for another screen, or a blank
        // one, launches the class c.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    @Test
    public void licenceCardShowsTheStoredSoftwareLicence() {
        HomeActivity h = home("9876543210", "1234");
        assertEquals("JK1001", prefs().getString("swid", ""));
        h.findViewById(R.id.img_licenceinfo).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(LicenceinfoActivity.class.getName(), cls(i));
        LicenceinfoActivity a = open(LicenceinfoActivity.class, i);
        waitUntil(() -> text(a, R.id.fname).contains("JK1001"));
        assertTrue(text(a, R.id.lname).endsWith("13"));
        assertTrue(text(a, R.id.email).endsWith("15-04-2019"));
        assertTrue(text(a, R.id.uname).endsWith("31-03-2026"));
        assertTrue(text(a, R.id.kitty).endsWith("Enable"));      // tagging 1
        assertTrue(text(a, R.id.export).endsWith("Disable"));    // dlfeed 0
        assertTrue(text(a, R.id.user).endsWith("Enable"));       // 5 users
        assertTrue(text(a, R.id.allowed).endsWith("2"));
        assertTrue(text(a, R.id.spoint).endsWith("500"));

        // A blank intent with only the pref changed shows that the licence screen reads the
        // software id from prefs, not from its extras.
        prefs().edit().putString("swid", "JK1002").apply();
        LicenceinfoActivity b = open(LicenceinfoActivity.class, new Intent());
        waitUntil(() -> text(b, R.id.fname).contains("JK1002"));
        assertTrue(text(b, R.id.lname).endsWith("05"));
        assertTrue(text(b, R.id.kitty).endsWith("Disable"));
        assertTrue(text(b, R.id.branch).endsWith("Enable"));     // kitty 1
        assertTrue(text(b, R.id.user).endsWith("Disable"));      // 1 user
        assertTrue(text(b, R.id.spoint).endsWith("0"));

        // For an id the stub does not know, a toast appears and the first field stays empty.
        prefs().edit().putString("swid", "JK9999").apply();
        LicenceinfoActivity c = open(LicenceinfoActivity.class, new Intent());
        waitUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(c, R.id.fname));
    }

    private Intent software(String spoint, String version, String verD) {
        // Builds the extras the surrender screen reads: points, version and the daily flag, with
        // the product fixed to "1".
        return new Intent().putExtra("spoint", spoint).putExtra("version", version).putExtra("ver_d", verD).putExtra("product", "1");
    }

    @Test
    public void surrenderOffersTheDataTypesAndConfirmsWithTheOtp() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        SurrenderActivity s = open(SurrenderActivity.class, software("500", "13", "D"));
        Spinner sp = s.findViewById(R.id.spinner);
        // Four options for this software; choosing Book at position 2 is later sent as comtype 3.
        assertEquals(4, sp.getCount());                            // General, Daily, Book, SPoint
        assertEquals("Book", sp.getItemAtPosition(2));
        sp.setSelection(2);
        // Idling lets the spinner's selection listener run before the surrender button reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        s.findViewById(R.id.btn_surrender).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek waits without consuming the intent, so the next get still returns it.
        waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ConfirmOTP.class.getName(), cls(i));
        assertEquals("3", i.getStringExtra("comtype"));
        assertTrue(s.isFinishing());

        ConfirmOTP c = open(ConfirmOTP.class, i);
        EditText otp = c.findViewById(R.id.txt_otp);
        // An empty OTP is refused locally with a field error.
        c.findViewById(R.id.btn_confirm).performClick();           // nothing typed
        assertEquals("Please Enter OTP", otp.getError().toString());
        String sent = stub.otp("JK1001");
        // Types an OTP that cannot match the one sent: "4321" if the real one is "1234", otherwise
        // "1234".
        otp.setText(sent.equals("1234") ? "4321" : "1234");
        c.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP saves nothing; the surrenders table stays empty until the right code is
        // given.
        assertTrue(stub.table("surrenders").isEmpty());
        c.findViewById(R.id.txt_resend).performClick();
        waitUntil(() -> "OTP sent again".equals(ShadowToast.getTextOfLatestToast()));
        // After a resend the stub holds a new OTP, so the field is filled with the latest one.
        otp.setText(stub.otp("JK1001"));
        c.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "Surrender request saved".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> row = stub.table("surrenders").get(0);
        assertEquals("JK1001", row.get("swid"));
        assertEquals("3", row.get("comtype"));
        assertEquals(HomeActivity.class.getName(), cls(shadowOf(c).getNextStartedActivity()));

        // The second software offers General only: the OTP goes at once, for comtype 1.
        prefs().edit().putString("swid", "JK1002").apply();
        // With no points, version 05 and no daily flag, the spinner is hidden and the OTP is
        // requested at once with comtype 1.
        SurrenderActivity g = open(SurrenderActivity.class, software("0", "05", ""));
        assertEquals(View.GONE, g.findViewById(R.id.spinner).getVisibility());
        waitUntil(() -> shadowOf(g).peekNextStartedActivity() != null);
        assertEquals("1", shadowOf(g).getNextStartedActivity().getStringExtra("comtype"));
        assertTrue(stub.otp("JK1002") != null);
    }

    @Test
    public void surrenderOptionsFollowVersionDailyAndPoints() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        // With no points and no daily flag, version 09 offers two options. Version 10 with the
        // daily flag also offers two. With 50 points, version 10 and no daily flag, SPoint is the
        // second option.
        assertEquals(2, ((Spinner) open(SurrenderActivity.class, software("0", "09", "")).findViewById(R.id.spinner)).getCount());
        assertEquals(1 + 1, ((Spinner) open(SurrenderActivity.class, software("0", "10", "D")).findViewById(R.id.spinner)).getCount());
        assertEquals("SPoint", ((Spinner) open(SurrenderActivity.class, software("50", "10", "")).findViewById(R.id.spinner)).getItemAtPosition(1));
        // An id the server does not know: its refusal is shown and no OTP screen opens.
        prefs().edit().putString("swid", "JK9999").apply();
        // Even without a spinner the id is checked with the server; the refusal toast appears and
        // no OTP screen starts.
        SurrenderActivity u = open(SurrenderActivity.class, software("0", "05", ""));
        waitUntil(() -> "Software ID not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(u).getNextStartedActivity());
    }

    @Test
    public void suggestionIsSentWithMobileAndSoftwareId() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        SuggestionActivity a = open(SuggestionActivity.class, new Intent());
        EditText t = a.findViewById(R.id.txt_feedback);
        a.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("Please Enter Feedback", t.getError().toString());
        t.setText("Please add a hallmark report");
        a.findViewById(R.id.btn_feedback_send).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        signIn("9123456780", "4321");
        // An empty swid stands for a user without software, and the feedback row then ends with an
        // empty id.
        prefs().edit().putString("swid", "").apply();              // no software: home stores ""
        SuggestionActivity b = open(SuggestionActivity.class, new Intent());
        ((EditText) b.findViewById(R.id.txt_feedback)).setText("Rates screen is great");
        b.findViewById(R.id.btn_feedback_send).performClick();
        waitUntil(() -> stub.table("feedback").size() == 2);
        assertEquals("Please add a hallmark report|9876543210|JK1001", line(stub.table("feedback").get(0)));
        assertEquals("Rates screen is great|9123456780|", line(stub.table("feedback").get(1)));
    }

    /**
     * Joins text, mobile and software id with "|", so one assert checks all three fields of a
     * feedback row.
     */
    private static String line(Map<String, String> f) {
        return f.get("narr") + "|" + f.get("mobile") + "|" + f.get("swid");
    }

    @Test
    public void needAccountantPostsRequestsAndListsThem() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        need_acct a = Robolectric.buildActivity(need_acct.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_acct);
        // The stub already holds one request for this id, so the list starts with one row.
        waitUntil(() -> count(rv) == 1);
        assertEquals("Full Time", text(row(rv, 0), R.id.job_type));
        assertEquals("Pending", text(row(rv, 0), R.id.status));

        // The popup pre-fills the logged-in mobile. Save checks experience first and job type
        // second, toasting for the first one missing.
        a.findViewById(R.id.add_acct).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("9876543210", ((EditText) d.findViewById(R.id.mobile)).getText().toString());
        ((EditText) d.findViewById(R.id.exp_salary)).setText("15000");
        d.findViewById(R.id.save).performClick();
        assertEquals("Please Select Experience", ShadowToast.getTextOfLatestToast());
        // Index 3 of the experience list is "3 Year" and index 1 of the job types is "Part Time",
        // as the saved row below shows.
        pick(d.findViewById(R.id.experience), 3);                  // 3 Year
        d.findViewById(R.id.save).performClick();
        assertEquals("Please Select Job Type", ShadowToast.getTextOfLatestToast());
        pick(d.findViewById(R.id.job_type), 1);                    // Part Time
        ((EditText) d.findViewById(R.id.remark)).setText("Mornings");
        d.findViewById(R.id.save).performClick();
        waitUntil(() -> count(rv) == 2);
        View r = row(rv, 1);
        assertEquals("3 Year", text(r, R.id.exp));
        assertEquals("15000", text(r, R.id.exp_salary));
        assertEquals("Part Time", text(r, R.id.job_type));
        assertEquals("Pending", text(r, R.id.status));

        // A new popup starts unpicked: the last picks are not posted again.
        a.findViewById(R.id.add_acct).performClick();
        Dialog e = ShadowDialog.getLatestDialog();
        ((EditText) e.findViewById(R.id.exp_salary)).setText("25000");
        e.findViewById(R.id.save).performClick();
        assertEquals("Please Select Experience", ShadowToast.getTextOfLatestToast());
        pick(e.findViewById(R.id.experience), 5);
        // Index 2 of the job types is "Full Time", which the third row shows.
        pick(e.findViewById(R.id.job_type), 2);
        e.findViewById(R.id.save).performClick();
        waitUntil(() -> count(rv) == 3);
        assertEquals("5 Year", text(row(rv, 2), R.id.exp));
        assertEquals("Full Time", text(row(rv, 2), R.id.job_type));
        assertEquals(3, stub.rows("accountants", "swid", "JK1001").size());
    }

    @Test
    public void aRecycledAccountantRowShowsOnlyItsOwnLabels() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        // This row carries job type 3 and status 1, values for which the list shows no label.
        stub.insert("accountants", "acid", "2", "swid", "JK1001", "experience", "1 Year", "exp_salary", "9000",
                "mobile", "9876543210", "job_type", "3", "remark", "", "status", "1");
        need_acct a = Robolectric.buildActivity(need_acct.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_acct);
        waitUntil(() -> count(rv) == 2);
        @SuppressWarnings("rawtypes") RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder bound first to a labelled row and then to this row shows that the labels set
        // for the first row are cleared, not carried over.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);                         // Full Time, Pending
        adapter.bindViewHolder(holder, 1);                         // job type 3, status 1: no labels
        assertEquals("1 Year", text(holder.itemView, R.id.exp));
        assertEquals("", text(holder.itemView, R.id.job_type));
        assertEquals("", text(holder.itemView, R.id.status));
    }

    @Test
    public void aBannerTapOpensTheSiteOnceAndCountsOneClick() {
        signIn("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").apply();
        // Both screens carry the banner, and each gets the same single-tap check.
        for (Activity a : new Activity[] {open(LicenceinfoActivity.class, new Intent()), open(SuggestionActivity.class, new Intent())}) {
            tapAdOnce(a);
        }
    }

    @Test
    public void memberPointsTotalSearchAndNoneOffersReferences() {
        HomeActivity h = home("9876543210", "1234");
        h.findViewById(R.id.img_memberpoints).performClick();
        MemberPoint a = open(MemberPoint.class, shadowOf(h).getNextStartedActivity());
        RecyclerView rv = a.findViewById(R.id.recycle);
        waitUntil(() -> count(rv) == 2);
        // The title carries the points total, and each row shows name, mobile, date and points.
        assertEquals("Total Points : 1000", text(a, R.id.toolbar_title));
        View r = row(rv, 0);
        assertEquals("Kiran Mehta", text(r, R.id.txt_cname));
        assertEquals("9811111111", text(r, R.id.txt_mobile));
        assertEquals("12-01-2026", text(r, R.id.txt_dated));
        assertEquals("500", text(r, R.id.txt_points));

        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView sv = (SearchView) item.getActionView();
        // An upper-case query still matches a name, digits match part of a mobile, and a date
        // fragment matches the dated column. Collapsing the search brings back both rows.
        sv.setQuery("NILESH", false);
        assertEquals(1, count(rv));
        assertEquals("Nilesh Patel", text(row(rv, 0), R.id.txt_cname));
        sv.setQuery("98111", false);
        assertEquals("Kiran Mehta", text(row(rv, 0), R.id.txt_cname));
        sv.setQuery("02-2026", false);
        assertEquals("Nilesh Patel", text(row(rv, 0), R.id.txt_cname));
        item.collapseActionView();
        assertEquals(2, count(rv));

        // This user has no referrals, so the screen offers references in a dialog; its positive
        // button opens ReferenceList with the user's mobile.
        signIn("9988776655", "1111");                               // no referrals
        MemberPoint b = open(MemberPoint.class, new Intent().putExtra("strmobile", "9988776655"));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Earn 500 cashback on every software installation referred by you", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(ReferenceList.class.getName(), cls(i));
        assertEquals("9988776655", i.getStringExtra("strmobile"));
    }

    @Test
    public void referenceListShowsAndSavesReferralsWhichEarnPoints() {
        HomeActivity h = home("9876543210", "1234");
        h.findViewById(R.id.img_reference).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        // The reference card passes the logged-in mobile as strmobile.
        assertEquals("9876543210", i.getStringExtra("strmobile"));
        ReferenceList a = open(ReferenceList.class, i);
        RecyclerView rv = a.findViewById(R.id.recycle);
        waitUntil(() -> count(rv) == 3);
        assertEquals("Rahul Gupta", text(row(rv, 2), R.id.txt_firmname));
        assertEquals("9833333333", text(row(rv, 2), R.id.txt_contactname));

        a.findViewById(R.id.add_reference).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Save checks the name first, then the mobile's length. A number already referred is
        // refused by the server with a toast, and the popup stays open.
        EditText name = d.findViewById(R.id.txt_name), mobile = d.findViewById(R.id.txt_mobile);
        mobile.setText("9000000002");
        d.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Name", name.getError().toString());
        name.setText("Sunil Verma");
        mobile.setText("900000000");
        d.findViewById(R.id.btn_save).performClick();
        assertTrue(mobile.getError() != null);
        mobile.setText("9811111111");                              // already referred: refused
        d.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "9811111111 is already referred".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        mobile.setText("9000000002");
        d.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> count(rv) == 4);
        assertEquals("Sunil Verma", text(row(rv, 3), R.id.txt_firmname));
        // The saved reference row records the referrer's mobile alongside the referred one.
        assertEquals("9876543210", stub.row("references", "mobile1", "9000000002").get("mobile"));

        // Sunil's software install now earns the referrer points.
        MemberPoint p = open(MemberPoint.class, new Intent());
        // The points screen now lists three rows and a total of 1500 instead of 1000.
        waitUntil(() -> text(p, R.id.toolbar_title).equals("Total Points : 1500"));
        assertEquals(3, count(p.findViewById(R.id.recycle)));
    }

    @Test
    public void payStatusShowsTheExtrasAndGoesHome() {
        // Each extra is shown as given; only the software id gets a "SWID - " prefix.
        PayStatusActivity a = open(PayStatusActivity.class, new Intent().putExtra("swid", "JK1001")
                .putExtra("txn_id", "T123").putExtra("banktxnid", "B456").putExtra("status", "TXN_SUCCESS")
                .putExtra("txn_amount", "12000.00").putExtra("txn_date", "01-04-2026 10:15"));
        assertEquals("SWID - JK1001", text(a, R.id.txtswid));
        assertEquals("T123", text(a, R.id.txt_id));
        assertEquals("B456", text(a, R.id.txt_bank_id));
        assertEquals("TXN_SUCCESS", text(a, R.id.txt_status));
        assertEquals("12000.00", text(a, R.id.txt_amount));
        assertEquals("01-04-2026 10:15", text(a, R.id.txt_datetime));
        a.findViewById(R.id.btn_home).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), cls(i));
        // The home button starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
