/*
 * Drives the complaint screen under Robolectric against the stub server and checks two things:
 * what the screen shows, and the rows and calls the stub records. Each test logs a user in and
 * seeds the shared preferences that the home screen would have written. It then builds the
 * activity and waits for its asynchronous loads before clicking anything. The helpers wrap the
 * steps that recur. open waits for both spinners to fill, and pickDate drives the date dialog and
 * waits for a fresh slot list. select and ok idle the main looper so that listeners run. started
 * reads the next launched intent. Dialog checks always read the latest dialog, so each one must
 * come right after the click that raised it.
 */
package com.bravelia.jewelkonnect.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.NewComplaint.ComplaintNo;
import com.bravelia.jewelkonnect.NewComplaint.NewComplaint;
import com.bravelia.jewelkonnect.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import jkstub.StubServer;

/**
 * Inherits login, prefs, text, waitUntil and the stub field from AppTest, and every test here
 * relies on them.
 */
public class ComplaintTest extends AppTest {

    /** Logs the owner in and stores what the home screen's get_swid.php stores for JK1001. */
    private void owner() {
        // The keys are seeded after login, so these values stand even if logging in writes the
        // same keys. swidmobile is a space-separated list that starts with the registered number.
        // The contact-update test expects this list to be rewritten.
        login("9876543210", "1234");
        prefs().edit().putString("swid", "JK1001").putString("swidreg", "9876543210")
                .putString("swidmobile", "9876543210 9820012345").putString("swidemail", "accounts@soni.example").apply();
        // Empties the queue of started activities, so later next-started-activity checks do not
        // pick up the screen queued by the login instead of the one the test itself launched.
        drain();
    }

    /** Forgets the screens started so far (the PIN screen opens home). */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * Builds NewComplaint through setup, which runs create, start and resume. It returns only once
     * the problem spinner holds seven entries and the slot spinner more than one. At that point
     * position 1 and above can be selected at once.
     */
    private NewComplaint open(Intent intent) {
        NewComplaint a = Robolectric.buildActivity(NewComplaint.class, intent).setup().get();
        Spinner problems = a.findViewById(R.id.sp1);
        Spinner slots = a.findViewById(R.id.txt_time);
        waitUntil(() -> problems.getCount() == 7 && slots.getCount() > 1);
        return a;
    }

    /**
     * Also waits for the last complaint's number to appear. The dealer path leaves that field
     * empty, so only the owner tests can use this overload; the dealer test calls open(intent)
     * instead.
     */
    private NewComplaint open() {
        NewComplaint a = open(new Intent());
        waitUntil(() -> text(a, R.id.fname).length() > 0);
        return a;
    }

    /** The message of the latest dialog (framework or appcompat). */
    private static String dialogText() {
        // Throws NullPointerException if no dialog has been shown yet, or if the latest one has no
        // message view.
        TextView t = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return t.getText().toString();
    }

    /**
     * Casts to the appcompat AlertDialog, so it works only for dialogs of that kind. The idle lets
     * the click's posted handler run before the caller asserts.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives today plus the given number of days as dd-MM-yyyy, the same form the confirmation
     * message uses. For example, plus 1 gives tomorrow. Calendar.add rolls over months and years,
     * so adding one day to the last day of a month gives the first of the next.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /** Picks today + plus days in the screen's date picker and waits for that day's slots. */
    private void pickDate(NewComplaint a, int plus) {
        Spinner slots = a.findViewById(R.id.txt_time);
        // Keeps the current adapter so the wait below can tell when the screen has swapped in the
        // slots for the new date. Without it, the old list would satisfy the wait.
        Object before = slots.getAdapter();
        a.findViewById(R.id.txt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        // Calendar.MONTH is zero-based, and DatePicker.updateDate also takes a zero-based month,
        // so the value passes through unchanged.
        picker.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requires both a new adapter and more than one entry, so the caller can select a real
        // slot straight after this returns.
        waitUntil(() -> slots.getAdapter() != before && slots.getAdapter().getCount() > 1);
    }

    private static void select(Activity a, int id, int position) {
        Spinner sp = a.findViewById(id);
        // setSelection alone only records the change. Idling the main looper delivers
        // onItemSelected, so the screen reacts before the next assertion.
        sp.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Activity a, Class<?> type) {
        // Waits because the next screen is launched after an asynchronous save. The peek leaves
        // the intent queued until the following get consumes it. A different target class fails
        // the test.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registerComplaintOpensComplaintNoWhichReturnsHome() {
        owner();
        NewComplaint a = open();
        // The expected strings include the screen's prefixes and padding exactly, so any change to
        // that formatting breaks these checks.
        assertEquals("JK1001", text(a, R.id.swid_txt));
        assertEquals("->       5002", text(a, R.id.fname));
        assertEquals("->      Delivered", text(a, R.id.lname));
        assertEquals("->      Mahesh", text(a, R.id.email));
        assertEquals("->      13:31 - 14:00", text(a, R.id.slot));
        assertEquals("022-23456789", text(a, R.id.txt_lline));
        assertEquals("9876543210", text(a, R.id.rd_regmobile));
        assertEquals("9820012345", text(a, R.id.rd_mobile3));
        // Only one extra mobile number is seeded besides the registered one. The third choice
        // therefore shows it and the fourth stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rd_mobile4).getVisibility());
        assertEquals("Printer not working", ((Spinner) a.findViewById(R.id.sp1)).getItemAtPosition(2));

        // Save is pressed with nothing chosen, then with only a problem and a contact chosen. This
        // shows the order of the checks: the problem is checked before the time slot.
        a.findViewById(R.id.btn_complaint).performClick();
        assertEquals("Please select a Problem", dialogText());
        select(a, R.id.sp1, 2);
        // This radio is the choice that the saved complaint later carries as its contact.
        a.findViewById(R.id.rd_mobile3).performClick();
        a.findViewById(R.id.btn_complaint).performClick();
        assertEquals("Please Select Time Slot", dialogText());
        ok();

        // Tomorrow is picked so that no slot of the list can already have ended today. The next
        // test shows that a slot from today which has already ended is refused.
        pickDate(a, 1);
        select(a, R.id.txt_time, 1);
        ((EditText) a.findViewById(R.id.txt_remark)).setText("Bill not printing");
        a.findViewById(R.id.btn_complaint).performClick();
        Intent done = started(a, ComplaintNo.class);
        // The number is one above the last complaint shown earlier. The message joins the picked
        // date with the caption of slot position 1.
        assertEquals("Your Complaint No. is 5003 for " + day(1) + " 08:00 - 08:30", done.getStringExtra("message"));
        Map<String, String> row = stub.row("complaints", "comp", "5003");
        assertEquals("Printer not working", row.get("problem"));
        assertEquals("9820012345", row.get("contact"));
        // Position 1 of the slot list is stored with a csid of 1.0 in the saved row.
        assertEquals("1.0", row.get("csid"));
        // The complaint screen finishes itself once it has launched ComplaintNo.
        assertTrue(a.isFinishing());

        // ComplaintNo is built from the same intent. The test checks that it shows the passed
        // message and that its button returns home and finishes.
        ComplaintNo no = Robolectric.buildActivity(ComplaintNo.class, done).setup().get();
        assertEquals(done.getStringExtra("message"), text(no, R.id.text));
        no.findViewById(R.id.button1).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());

        // The complaint is now the last one: a second is refused while it waits for its slot.
        NewComplaint again = open();
        // The new complaint is now the last one, so the status line reads UnAttended instead of
        // the earlier Delivered.
        assertEquals("->      UnAttended", text(again, R.id.lname));
        again.findViewById(R.id.btn_complaint).performClick();
        assertEquals("We have already a Complaint in Slot - 08:00 - 08:30.  Please wait for some time or Call on 5550100100", dialogText());
    }

    @Test
    public void slotRules() {
        owner();
        // A slot of today that has already ended is refused and the screen starts again.
        Calendar now = Calendar.getInstance();
        // Minutes since midnight minus one give a caption that ended a minute ago. For example, at
        // 10:15 this is 614, formatted as 10:14. Math.max keeps the value from going below zero in
        // the first minute of the day.
        int ended = Math.max(0, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 1);
        // The slot is inserted at index 0 with csid 0.5, and selecting position 1 right after
        // reaches it. No date is picked, so the screen keeps its first list.
        stub.table("slots").add(0, new java.util.LinkedHashMap<>(Map.of("csid", "0.5", "capacity", "2",
                "caption", String.format(Locale.US, "00:00 - %02d:%02d", ended / 60, ended % 60))));
        NewComplaint a = open();
        select(a, R.id.txt_time, 1);
        assertEquals("Slot Not Available Please Select Another", dialogText());
        ok();
        assertTrue(a.isFinishing());
        // After the refusal is acknowledged, the screen restarts itself by launching a fresh
        // NewComplaint.
        assertEquals(NewComplaint.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A slot chosen for one day is dropped when another day is picked: Save asks for a slot again.
        NewComplaint b = open();
        select(b, R.id.sp1, 1);
        b.findViewById(R.id.rd_regmobile).performClick();
        pickDate(b, 1);
        select(b, R.id.txt_time, 2);
        // Picking a second date after choosing a slot drops that slot. The check below then
        // confirms that no save request reached the stub.
        pickDate(b, 2);
        b.findViewById(R.id.btn_complaint).performClick();
        assertEquals("Please Select Time Slot", dialogText());
        assertFalse(stub.calls.stream().anyMatch(x -> x.startsWith("save_complaint_copy.php")));
    }

    @Test
    public void contactUpdateChangesNumbersAndDetails() {
        owner();
        NewComplaint a = open();
        // The number field is enabled for the owner. The dealer test shows it disabled when the
        // screen is opened with a typed ID.
        assertTrue(a.findViewById(R.id.txt_number).isEnabled());
        a.findViewById(R.id.txt_number).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("9876543210", ((TextView) popup.findViewById(R.id.txt_mobile1)).getText().toString());
        assertEquals("9820012345", ((EditText) popup.findViewById(R.id.txt_mobile2)).getText().toString());
        assertEquals("Kalbadevi", ((EditText) popup.findViewById(R.id.txt_add2)).getText().toString());
        // Clicking the registered number raises a warning instead of letting it be edited. The
        // popup reference is kept, so later steps do not depend on which dialog is the latest.
        popup.findViewById(R.id.txt_mobile1).performClick();
        assertEquals("Register mobile number can't be change",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) popup.findViewById(R.id.txt_mobile3)).setText("9833300000");
        ((EditText) popup.findViewById(R.id.txt_email)).setText("new@soni.example");
        ((EditText) popup.findViewById(R.id.txt_add2)).setText("Bhuleshwar");
        popup.findViewById(R.id.btn_apply).performClick();
        // After Apply, the screen reveals the fourth radio for the newly added number, and the
        // test waits for that.
        waitUntil(() -> a.findViewById(R.id.rd_mobile4).getVisibility() == View.VISIBLE);
        assertEquals("9833300000", text(a, R.id.rd_mobile4));
        assertEquals("new@soni.example", text(a, R.id.txt_emailid));
        // The stored preference starts with a space and leaves out the registered number. The
        // server row keeps the registered number first. Both forms are asserted as they are.
        assertEquals(" 9820012345 9833300000", prefs().getString("swidmobile", ""));
        assertEquals("9876543210 9820012345 9833300000", stub.row("software", "swid", "JK1001").get("mobileno"));
        assertEquals("Bhuleshwar", stub.row("swcontact", "swid", "JK1001").get("add2"));

        // The popup opened again shows what was saved.
        a.findViewById(R.id.txt_number).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Bhuleshwar", ((EditText) again.findViewById(R.id.txt_add2)).getText().toString());
        assertEquals("9833300000", ((EditText) again.findViewById(R.id.txt_mobile3)).getText().toString());
    }

    @Test
    public void satisfiedAndUnsatisfiedReviews() {
        owner();
        NewComplaint a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_satiesfied).getVisibility());
        // Satisfied closes the last complaint and reports its number in the ComplaintNo message.
        a.findViewById(R.id.btn_satiesfied).performClick();
        assertEquals("Thank you! Complaint No. 5002 is closed.", started(a, ComplaintNo.class).getStringExtra("message"));
        assertEquals("Closed", stub.row("complaints", "comp", "5002").get("status"));

        // Delivered ten minutes ago: re-complaint, report and the reviews replace Save.
        Map<String, String> c = stub.row("complaints", "comp", "5002");
        c.put("status", "Delivered");
        c.put("delivered", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                .format(System.currentTimeMillis() - 10 * 60000));
        NewComplaint b = open();
        // A recent delivery swaps Save for re-complaint, report and the two review buttons.
        assertEquals(View.GONE, b.findViewById(R.id.btn_complaint).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_recomplaint).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_report).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_unsatiesfied).getVisibility());
        // A date and slot position 3 are set before Unsatisfied. The reopened complaint takes this
        // slot, as its message and its csid of 3.0 show.
        pickDate(b, 1);
        select(b, R.id.txt_time, 3);
        b.findViewById(R.id.rd_regmobile).performClick();
        b.findViewById(R.id.btn_unsatiesfied).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        EditText remark = review.findViewById(R.id.edt_remark);
        // Apply with an empty remark puts an error on the field and leaves the dialog open, so the
        // same button can be clicked again after typing.
        review.findViewById(R.id.btn_apply).performClick();
        assertEquals("Please Enter Remarks", remark.getError().toString());
        remark.setText("Backup still fails");
        review.findViewById(R.id.btn_apply).performClick();
        assertEquals("Complaint No. 5002 is open again for 09:01 - 09:30",
                started(b, ComplaintNo.class).getStringExtra("message"));
        // The same row is reopened with a new status and slot, rather than a new complaint number
        // being made.
        assertEquals("ReUnAttended", c.get("status"));
        assertEquals("3.0", c.get("csid"));
        // A log row records the remark together with the slot caption.
        assertNotNull(stub.row("complog", "problem", "Unsatisfied: Backup still fails (09:01 - 09:30)"));
    }

    /** Clicks a save button while its request fails and waits for the progress dialog to close. */
    private void saveFailing(NewComplaint a, int button) {
        // The dialog shown right after the click is taken to be the progress dialog, so nothing
        // else may open a dialog first.
        a.findViewById(button).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
    }

    @Test
    public void aFailedSaveClosesItsProgressAndSaysSo() {
        owner();
        NewComplaint a = open();
        select(a, R.id.sp1, 2);
        a.findViewById(R.id.rd_regmobile).performClick();
        pickDate(a, 1);
        select(a, R.id.txt_time, 1);
        // An error status, then a reply that is not JSON.
        for (StubServer.Endpoint broken : new StubServer.Endpoint[]{null, f -> "not json"}) {
            // Resetting makes the assertion see only the toast from this attempt.
            ShadowToast.reset();
            stub.on("save_complaint_copy.php", broken);
            saveFailing(a, R.id.btn_complaint);
            assertEquals("Network Issues", ShadowToast.getTextOfLatestToast());
            // After the failure the Save button is enabled again, which allows a retry.
            assertTrue(a.findViewById(R.id.btn_complaint).isEnabled());

            ShadowToast.reset();
            stub.on("review_copy.php", broken);
            // The satisfied button posts to the review endpoint and is checked against the same
            // two failures.
            saveFailing(a, R.id.btn_satiesfied);
            assertEquals("Network Issues", ShadowToast.getTextOfLatestToast());
        }
        // A refused complaint: after its warning the button works again.
        stub.on("save_complaint_copy.php", f -> StubServer.reply("success", "0", "message", "Slot not available"));
        saveFailing(a, R.id.btn_complaint);
        assertEquals("Slot not available", dialogText());
        ok();
        assertTrue(a.findViewById(R.id.btn_complaint).isEnabled());
        // The screen stays open after a refusal instead of finishing.
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutTheProblemListSaveAsksForAProblem() {
        owner();
        // The problem list is made to fail. That spinner never reaches seven entries, so open()
        // would never return, and the activity is built directly instead.
        stub.on("get_problem.php", null);
        NewComplaint a = Robolectric.buildActivity(NewComplaint.class).setup().get();
        waitUntil(() -> text(a, R.id.fname).length() > 0);
        a.findViewById(R.id.rd_regmobile).performClick();
        pickDate(a, 1);
        select(a, R.id.txt_time, 1);
        a.findViewById(R.id.btn_complaint).performClick();
        // Even with a contact, date and slot set, Save is refused while no problem is chosen.
        assertEquals("Please select a Problem", dialogText());
    }

    @Test
    public void aFailedSoftwareIdLookupSaysSo() {
        // Dealer login with no software-ID prefs seeded. The ID is passed as the swid_dp extra
        // instead.
        login("9123456780", "4321");
        drain();
        Robolectric.buildActivity(NewComplaint.class, new Intent().putExtra("swid_dp", "JK9999")).setup();
        // An ID that the stub does not know produces this toast.
        waitUntil(() -> "No Software ID found".equals(ShadowToast.getTextOfLatestToast()));
        // A failing lookup endpoint gives the network toast instead.
        stub.on("get_swid.php", null);
        Robolectric.buildActivity(NewComplaint.class, new Intent().putExtra("swid_dp", "JK1002")).setup();
        waitUntil(() -> "Network Issues".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dealerPanelOpensTheTypedSoftwareId() {
        login("9123456780", "4321");
        drain();
        NewComplaint a = open(new Intent().putExtra("swid_dp", "JK1002"));
        // Waits until the detail request for the typed ID has gone out; the stub records each
        // request together with its parameters.
        waitUntil(() -> stub.calls.stream().anyMatch(x -> x.startsWith("get_compdetail_copy.php {swid=JK1002}")));
        assertEquals("JK1002", text(a, R.id.swid_txt));
        assertEquals("9876543210", text(a, R.id.rd_regmobile));
        assertEquals("shop@soni.example", text(a, R.id.txt_emailid));
        // On this path contact editing is disabled and no last complaint is shown.
        assertFalse(a.findViewById(R.id.txt_number).isEnabled());
        assertEquals("", text(a, R.id.fname));
    }
}
