/*
 * Robolectric tests that drive the member screens of the app end to end: logging in, opening a
 * screen from a home tile or the navigation drawer, acting on its widgets and dialogs, then
 * checking both the views and the rows held by the inherited stub server. The private helpers
 * share one piece of state, the home field, which home() replaces with a freshly built screen on
 * every call and which tap and drawerExecutives then hand to next. Each test calls login before
 * any helper that builds the home screen, and seeds or overrides stub data before the screen that
 * reads it is created.
 */
package com.bravelia.jewelkonnect.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.AssociationsActivity.AssociationsActivity;
import com.bravelia.jewelkonnect.AttachmentActivity.AdapterAttachment;
import com.bravelia.jewelkonnect.AttachmentActivity.AttachmentActivity;
import com.bravelia.jewelkonnect.AttachmentActivity.ModelAttachment;
import com.bravelia.jewelkonnect.ExecutiveActivity.ExecutiveActivity;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.MemberActivity.MemberActivity;
import com.bravelia.jewelkonnect.MemberPoint.MemberPoint;
import com.bravelia.jewelkonnect.Memberlist.MemberListActivity;
import com.bravelia.jewelkonnect.Memberlist.ModelMemberlist;
import com.bravelia.jewelkonnect.MobileActivity.MobileActivity;
import com.bravelia.jewelkonnect.ProfileActivity.EditProfileActivity;
import com.bravelia.jewelkonnect.ProfileActivity.ProfileActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.SendMsgActivity.SendMsgActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Issue 8: members, attaching members, group messages, executives, associations, member list, profile. */
public class MembersTest extends AppTest {

    /**
     * The most recent home screen built by home(); tap and drawerExecutives read it after the
     * click so next looks for the activity started from that same instance, and the no-group test
     * reuses it to reach the drawer without building another screen.
     */
    private HomeActivity home;

    /** The home screen once it has stored the user's group (get_grpid.php). */
    private HomeActivity home() {
        // A new HomeActivity is created and taken through setup on each call, so two helper calls
        // in one test never share a home screen.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The no-group member in aMemberOfNoGroupIsRefusedMembersAndExecutives also passes through
        // this wait, so both keys are expected to be stored even when the user belongs to no
        // group.
        waitUntil(() -> prefs().contains("grpid") && prefs().contains("admob"));
        // started is called here before any click, as in the ad test, where a later call after one
        // tap must return exactly 1.
        started(home);
        return home;
    }

    /**
     * Clicks a home tile and returns the screen of the given type started from it; for example
     * tap(R.id.img_member, MemberActivity.class) yields the member list screen.
     */
    private <T extends Activity> T tap(int tile, Class<T> type) {
        home().findViewById(tile).performClick();
        return next(home, type);
    }

    /**
     * Executives are reached through the drawer menu item nav_executive rather than a tile, by
     * firing its action directly with no flags.
     */
    private ExecutiveActivity drawerExecutives() {
        ((NavigationView) home().findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.nav_executive, 0);
        return next(home, ExecutiveActivity.class);
    }

    /** Types into the screen's toolbar search; null closes the search. */
    private void search(Activity a, String query) {
        // The toolbar menu holding the search item may not be there right after setup, so the item
        // is looked up only once the wait sees it.
        waitUntil(() -> ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search) != null);
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Collapsing the action view clears the filter: after search(members, null) the member
        // list is back to its full two rows.
        if (query == null) {
            item.collapseActionView();
            return;
        }
        // The view is expanded before the query is set, and submit is false, so the tests rely on
        // filtering happening as the text changes, with counts checked right after this call.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /**
     * Sets the text directly, without key events, so only listeners on the text itself see the
     * change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only android.app.AlertDialog instances are found here; the profile deletion test reads its
     * androidx dialogs through ShadowDialog instead.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Logs in with the given credentials, opens the member screen from the home tile and waits
     * until its list shows expected rows, two in every caller here.
     */
    private MemberActivity members(String mobile, String pin, int expected) {
        login(mobile, pin);
        MemberActivity members = tap(R.id.img_member, MemberActivity.class);
        waitUntil(() -> count(members.findViewById(R.id.recycle)) == expected);
        return members;
    }

    @Test
    public void theAdminSeesTheGroupsMembersSearchesThemAndMakesOneAnExecutive() {
        MemberActivity members = members("9876543210", "1234", 2);
        RecyclerView list = members.findViewById(R.id.recycle);
        // The title carries leading spaces before the count, and the assertion compares them
        // exactly.
        assertEquals("       2 Members", text(members, R.id.toolbar_title));
        assertEquals("Soni Jewellers", text(shownRow(list, 0), R.id.txt_firmname));
        assertEquals("Amit Jain", text(shownRow(list, 1), R.id.txt_contactname));
        assertEquals("9988776655", text(shownRow(list, 1), R.id.txt_mobile));
        assertEquals("7 Kalbadevi Road", text(shownRow(list, 1), R.id.txt_post));

        // An upper-case query still finds Jain Ornaments, so the filter ignores case; the other
        // row drops out and the one left moves to position 0.
        search(members, "JAIN");
        assertEquals(1, count(list));
        assertEquals("Jain Ornaments", text(shownRow(list, 0), R.id.txt_firmname));

        // The first confirm is pressed with the post field empty, which must show the toast; the
        // dialog is then reopened for the real entry.
        shownRow(list, 0).findViewById(R.id.permission).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Please enter post".equals(ShadowToast.getTextOfLatestToast()));
        shownRow(list, 0).findViewById(R.id.permission).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Secretary");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Amit Jain is now Secretary".equals(ShadowToast.getTextOfLatestToast()));
        // Member id 103 is Amit Jain of Jain Ornaments, the same id the executives test seeds as
        // Treasurer; the new row must carry the typed post and the admin's group id 1.
        Map<String, String> made = stub.row("executives", "mem_id", "103");
        assertEquals("Secretary", made.get("post"));
        assertEquals("1", made.get("grpid"));

        search(members, null);
        assertEquals(2, count(list));
        // With the filter cleared, row 1 is Jain Ornaments again; opening another member's profile
        // hides the frame that the admin's own profile shows as visible in the profile test.
        shownRow(list, 1).findViewById(R.id.ll).performClick();
        ProfileActivity profile = next(members, ProfileActivity.class);
        waitUntil(() -> "Jain Ornaments".equals(text(profile, R.id.mem_firmname)));
        assertEquals(View.GONE, profile.findViewById(R.id.frame).getVisibility());
    }

    @Test
    public void theAdminAttachesAMemberOfNoGroupAndRegistersANewOne() {
        MemberActivity members = members("9876543210", "1234", 2);
        members.findViewById(R.id.fab).performClick();
        AttachmentActivity attach = next(members, AttachmentActivity.class);

        // A nine-digit number is refused with a field error on the mobile field.
        type(attach, R.id.mobileEdit, "912345678");
        attach.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter 10 digit mobile number", ((EditText) attach.findViewById(R.id.mobileEdit)).getError().toString());

        // This ten-digit number belongs to a registered member of no group, so the result card
        // appears with the save button usable.
        type(attach, R.id.mobileEdit, "9123456780");
        attach.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> attach.findViewById(R.id.containeraa).getVisibility() == View.VISIBLE);
        assertEquals("Shah Gold", text(attach, R.id.txt_firmname));
        assertEquals("Not in any group", text(attach, R.id.txt_grpname));
        attach.findViewById(R.id.btn_save).performClick();
        // Saving finishes the attachment screen and starts a fresh member screen, whose list grows
        // from two to three with the new member at position 1.
        waitUntil(attach::isFinishing);
        assertEquals("Member added to the group", ShadowToast.getTextOfLatestToast());
        MemberActivity after = next(attach, MemberActivity.class);
        waitUntil(() -> count(after.findViewById(R.id.recycle)) == 3);
        assertEquals("Priya Shah", text(shownRow(after.findViewById(R.id.recycle), 1), R.id.txt_contactname));

        after.findViewById(R.id.fab).performClick();
        AttachmentActivity again = next(after, AttachmentActivity.class);
        // An unregistered number instead opens the registration form with the searched number
        // copied into the mobile field; saving name and firm name adds a fourth row, shown last at
        // position 3.
        type(again, R.id.mobileEdit, "9000000077");
        again.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> again.findViewById(R.id.container_save).getVisibility() == View.VISIBLE);
        assertEquals("9000000077", text(again, R.id.mem_mobile));
        type(again, R.id.mem_name, "Kavita Rao");
        type(again, R.id.mem_firmname, "Rao Bullion");
        again.findViewById(R.id.btn_save_details).performClick();
        waitUntil(again::isFinishing);
        MemberActivity last = next(again, MemberActivity.class);
        waitUntil(() -> count(last.findViewById(R.id.recycle)) == 4);
        assertEquals("Rao Bullion", text(shownRow(last.findViewById(R.id.recycle), 3), R.id.txt_firmname));
    }

    @Test
    public void attachingRefusesAMemberOfAGroupAndANewMemberWithoutAName() {
        MemberActivity members = members("9876543210", "1234", 2);
        members.findViewById(R.id.fab).performClick();
        AttachmentActivity attach = next(members, AttachmentActivity.class);
        // Amit Jain's number already belongs to a group, so the card names that group and hides
        // the save button.
        type(attach, R.id.mobileEdit, "9988776655");
        attach.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> attach.findViewById(R.id.containeraa).getVisibility() == View.VISIBLE);
        assertEquals("already in Mumbai Jewellers Association", text(attach, R.id.txt_grpname));
        assertEquals(View.GONE, attach.findViewById(R.id.btn_save).getVisibility());

        // Searching an unknown number in the same screen hides the earlier result card and shows
        // the empty registration form.
        type(attach, R.id.mobileEdit, "9000000077");
        attach.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> attach.findViewById(R.id.container_save).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, attach.findViewById(R.id.containeraa).getVisibility());
        // Saving without name and firm name keeps the screen open and writes no customer row for
        // the number.
        attach.findViewById(R.id.btn_save_details).performClick();
        waitUntil(() -> "Please enter name and firm name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(attach.isFinishing());
        assertNull(stub.row("customers", "mobile", "9000000077"));
    }

    @Test
    public void theAdminsMessageReachesEachMemberOfTheGroup() {
        MemberActivity members = members("9876543210", "1234", 2);
        members.findViewById(R.id.fab_msg).performClick();
        SendMsgActivity send = next(members, SendMsgActivity.class);
        // Sending an empty message sets a field error and stores nothing.
        send.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("Please enter message", ((EditText) send.findViewById(R.id.txt_feedback)).getError().toString());
        assertTrue(stub.table("messages").isEmpty());

        type(send, R.id.txt_feedback, "Meeting on Sunday at 11");
        send.findViewById(R.id.btn_feedback_send).performClick();
        waitUntil(send::isFinishing);
        // One message row is written per group member, the sending admin included, so the toast
        // reports 2 and the table holds exactly two rows; the screen then returns to HomeActivity.
        assertEquals("Message sent to 2 members", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Meeting on Sunday at 11", stub.row("messages", "mobile", "9876543210").get("msg"));
        assertEquals("Meeting on Sunday at 11", stub.row("messages", "mobile", "9988776655").get("msg"));
        assertEquals(2, stub.table("messages").size());
    }

    @Test
    public void theAdminListsSearchesAndDeletesTheGroupsExecutives() {
        // A second executive, member 103 as Treasurer, is seeded next to the existing President so
        // the list starts with two rows.
        stub.insert("executives", "wcid", "2", "grpid", "1", "mem_id", "103", "post", "Treasurer");
        login("9876543210", "1234");
        ExecutiveActivity executives = drawerExecutives();
        RecyclerView list = executives.findViewById(R.id.recycle);
        waitUntil(() -> count(list) == 2);
        assertEquals("Ramesh Soni", text(shownRow(list, 0), R.id.txt_contactname));
        assertEquals("President", text(shownRow(list, 0), R.id.txt_post));
        assertEquals("Treasurer", text(shownRow(list, 1), R.id.txt_post));

        // The lower-case query matches only the Jain row.
        search(executives, "jain");
        assertEquals(1, count(list));
        shownRow(list, 0).findViewById(R.id.remove).performClick();
        // Cancelling the confirm dialog must close it and leave both executive rows in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !dialog().isShowing());
        assertEquals(2, stub.table("executives").size());
        shownRow(list, 0).findViewById(R.id.remove).performClick();
        // Confirming removes the row; the filtered list, still showing only Jain matches, drops to
        // zero and wcid 2 is gone from the table.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(list) == 0);
        assertEquals("Executive removed", ShadowToast.getTextOfLatestToast());
        assertNull(stub.row("executives", "wcid", "2"));

        // Clearing the filter leaves just the President's row, and the add button opens the member
        // screen.
        search(executives, null);
        assertEquals(1, count(list));
        assertEquals("Soni Jewellers", text(shownRow(list, 0), R.id.txt_firmname));
        executives.findViewById(R.id.fab).performClick();
        assertEquals(MemberActivity.class.getName(), shadowOf(executives).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberOfNoGroupIsRefusedMembersAndExecutives() {
        // This number is registered but in no group.
        login("9123456780", "4321");
        home().findViewById(R.id.img_member).performClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Sorry! your mobile number is not associated"));
        // Dismissing the first dialog lets the drawer check below show its own refusal; the home
        // field is used instead of home() so the drawer belongs to the screen already refused.
        dialog().dismiss();
        ((NavigationView) home.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.nav_executive, 0);
        assertTrue(dialog().isShowing());
        // No activity was started from the home screen by either action.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aMemberWhoIsNotAdminGetsNoAdminActions() {
        // A plain member sees the same two members, but neither the add nor the message button,
        // and no permission button on the rows.
        MemberActivity members = members("9988776655", "1111", 2);
        assertEquals(View.GONE, members.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, members.findViewById(R.id.fab_msg).getVisibility());
        assertEquals(View.GONE, shownRow(members.findViewById(R.id.recycle), 0).findViewById(R.id.permission).getVisibility());

        ExecutiveActivity executives = drawerExecutives();
        RecyclerView list = executives.findViewById(R.id.recycle);
        // Only the seeded President is listed, with the add button and each row's remove button
        // hidden.
        waitUntil(() -> count(list) == 1);
        assertEquals(View.GONE, executives.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, shownRow(list, 0).findViewById(R.id.remove).getVisibility());
    }

    @Test
    public void theAssociationsOfTheUsersCityAreListedAndSearched() {
        login("9876543210", "1234");
        AssociationsActivity associations = tap(R.id.img_citywiseassociation, AssociationsActivity.class);
        RecyclerView list = associations.findViewById(R.id.recycle);
        waitUntil(() -> count(list) == 2);
        assertEquals("Mumbai Jewellers Association", text(shownRow(list, 0), R.id.txt_firmname));
        assertEquals("Zaveri bazar bullion dealers association", text(shownRow(list, 1), R.id.txt_firmname));
        assertEquals("Kishore Mehta", text(shownRow(list, 1), R.id.txt_contactname));
        assertEquals("Secretary", text(shownRow(list, 1), R.id.txt_mobile));
        assertEquals("9820098200", text(shownRow(list, 1), R.id.txt_post));

        // The query matches part of a mobile number, leaving only Kishore Mehta's association; a
        // city with no association leaves the list empty.
        search(associations, "98200");
        assertEquals(1, count(list));
        assertEquals("Kishore Mehta", text(shownRow(list, 0), R.id.txt_contactname));
        search(associations, "surat");
        assertEquals(0, count(list));
    }

    @Test
    public void theMemberListShowsEveryGroupsMembersWithTheUserFirst() {
        login("9988776655", "1111");
        MemberListActivity a = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The list holds two entries: the user's own and Ramesh Soni's.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Positions 0,1,0,1 are bound first, each into a new view, so the colours checked next
        // come after repeated bindings and must still follow the row's member: the user's own row
        // gets #8388a4, the other row white.
        for (int i = 0; i < 4; i++) list.getAdapter().getView(i % 2, null, list);
        View own = list.getAdapter().getView(0, null, list);
        assertEquals("Jain Ornaments", text(own, R.id.txt_firmname));
        assertEquals(Color.parseColor("#8388a4"), ((ColorDrawable) own.findViewById(R.id.card_view1).getBackground()).getColor());
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Ramesh Soni", text(other, R.id.txt_contactname));
        assertEquals(Color.WHITE, ((ColorDrawable) other.findViewById(R.id.card_view1).getBackground()).getColor());

        // Clearing the active network makes checkConnection report no internet by toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.checkConnection();
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileShowsItsFlagsAndAnEditIsSavedAndShown() {
        login("9876543210", "1234");
        ProfileActivity profile = tap(R.id.img_profile, ProfileActivity.class);
        waitUntil(() -> "Soni Jewellers".equals(text(profile, R.id.mem_firmname)));
        // Flags are shown as YES or NO: gold jewellery and wholesale on, kundan polki off; on the
        // admin's own profile the frame hidden for other members is visible.
        assertEquals("YES", text(profile, R.id.mem_goldjewel));
        assertEquals("NO", text(profile, R.id.mem_kundanpolki));
        assertEquals("YES", text(profile, R.id.mem_wholesale));
        assertEquals("27ABCDE1234F1Z5", text(profile, R.id.mem_gstin));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.frame).getVisibility());

        profile.findViewById(R.id.fb).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        // The edit screen starts with its checkboxes set from the same flags.
        assertTrue(((CheckBox) edit.findViewById(R.id.chk_goldjew)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.chk_kundan)).isChecked());
        // An empty name is refused with a field error and the screen stays open.
        type(edit, R.id.edit_name, "");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("Please enter name", ((EditText) edit.findViewById(R.id.edit_name)).getError().toString());
        // Name, two flags and residential address change; the firm name field is left alone and
        // must come back unchanged.
        type(edit, R.id.edit_name, "Ramesh K Soni");
        ((CheckBox) edit.findViewById(R.id.chk_kundan)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.chk_wholesale)).setChecked(false);
        type(edit, R.id.edit_resaddress, "5 Nepean Sea Road, Mumbai");
        edit.findViewById(R.id.btn_update).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());

        // Finishing the edit starts a new profile screen, which must show the stored values:
        // kundan now YES, wholesale NO, gold still YES.
        ProfileActivity shown = next(edit, ProfileActivity.class);
        waitUntil(() -> "Ramesh K Soni".equals(text(shown, R.id.mem_name)));
        assertEquals("YES", text(shown, R.id.mem_kundanpolki));
        assertEquals("NO", text(shown, R.id.mem_wholesale));
        assertEquals("YES", text(shown, R.id.mem_goldjewel));
        assertEquals("5 Nepean Sea Road, Mumbai", text(shown, R.id.mem_resaddress));
        assertEquals("Soni Jewellers", text(shown, R.id.mem_firmname));
    }

    @Test
    public void deletingTheProfileClearsTheLoginAndOpensTheMobileScreen() {
        login("9876543210", "1234");
        ProfileActivity profile = tap(R.id.img_profile, ProfileActivity.class);
        waitUntil(() -> "Soni Jewellers".equals(text(profile, R.id.mem_firmname)));
        profile.findViewById(R.id.btn_deleteprofile).performClick();
        // Deletion uses androidx dialogs, so they are read through ShadowDialog; the first asks
        // for confirmation.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second dialog follows the confirm; waiting for a dialog other than ask ensures the
        // notice is read, not the question.
        waitUntil(() -> ShadowDialog.getLatestDialog() != ask);
        androidx.appcompat.app.AlertDialog told = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) told.findViewById(android.R.id.message)).getText().toString().startsWith("Your account will be deleted"));
        // Accepting the notice removes the stored mobile and sends the user to MobileActivity.
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !prefs().contains("mobile"));
        assertEquals(MobileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs().getString("mobile", null));
    }

    @Test
    public void oneTapOnTheAdOfEachScreenOpensTheWebsiteOnceAndCountsOneClick() {
        login("9876543210", "1234");
        // Four screens that each show the ad view GifImageView.
        List<Class<? extends Activity>> screens = List.of(AssociationsActivity.class, AttachmentActivity.class,
                ExecutiveActivity.class, MemberPoint.class);
        for (Class<? extends Activity> type : screens) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            started(a);
            // A single tap must start exactly one activity from each screen, with the screen's
            // name reported if that fails.
            tap(a.findViewById(R.id.GifImageView));
            assertEquals(type.getSimpleName(), 1, started(a));
        }
        // Each tap counts once for ad 1, so after four screens its stored clicks reach 4.
        waitUntil(() -> "4".equals(stub.row("ads", "adid", "1").get("clicks")));
        assertEquals(4, adClicks());
    }

    @Test
    public void aListScreenWhoseServerAnswersAnErrorSaysSoAndItsSearchDoesNoHarm() {
        login("9876543210", "1234");
        // Each list endpoint of the four screens is set to answer null before any screen is built.
        for (String path : new String[] {"get_association.php", "get_memberlist.php", "get_executive.php", "get_memberpoint.php"})
            stub.on(path, null);
        for (Class<? extends Activity> type : List.of(AssociationsActivity.class, MemberActivity.class,
                ExecutiveActivity.class, MemberPoint.class)) {
            // The toast count is taken before building the screen so the wait needs a new toast
            // from this screen, not one left by the previous one.
            int toasts = ShadowToast.shownToastCount();
            Activity a = Robolectric.buildActivity(type).setup().get();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Network Issues", ShadowToast.getTextOfLatestToast());
            // After the error no dialog remains showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Searching and clearing on a screen that loaded nothing must not fail, and the list
            // still reports -1 from count afterwards.
            search(a, "soni");
            search(a, null);
            assertEquals(-1, count(a.findViewById(R.id.recycle)));
        }
    }

    @Test
    public void anAttachmentRowShowsAnEmptyOrAbsentFirmNameAsItIs() {
        login("9876543210", "1234");
        AttachmentActivity a = Robolectric.buildActivity(AttachmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // Three members: an empty firm name, no firm name at all, and a lower-case one.
        list.setAdapter(new AdapterAttachment(new Gson().fromJson("{\"memberlist\":[{\"firmname\":\"\",\"mobile\":\"9000000001\"},"
                + "{\"mobile\":\"9000000002\"},{\"firmname\":\"shah gold\"}]}", ModelAttachment.class).item, a));
        // An empty name stays empty, and a missing one is shown as empty text too.
        assertEquals("", text(row(list, 0), R.id.txt_firmname));
        assertEquals("9000000001", text(row(list, 0), R.id.txt_mobile));
        assertEquals("", text(row(list, 1), R.id.txt_firmname));
        // Only the first letter is raised: shah gold becomes Shah gold.
        assertEquals("Shah gold", text(row(list, 2), R.id.txt_firmname));
    }

    @Test
    public void theMemberListIsLaidOutWithTheUserFirstAndARecycledRowDropsItsPhoto() {
        login("9988776655", "1111");
        MemberListActivity a = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // Here the rows are laid out by the list itself, so the check counts its children rather
        // than adapter items.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Jain Ornaments", text(list.getChildAt(0), R.id.txt_firmname));
        assertEquals("Soni Jewellers", text(list.getChildAt(1), R.id.txt_firmname));
        // Adapter item 0 is the logged-in user's own record, confirming the ordering by data and
        // not only by the drawn rows.
        assertEquals("9988776655", ((ModelMemberlist) list.getAdapter().getItem(0)).getMobile());

        View row = list.getChildAt(1);
        ImageView photo = row.findViewById(R.id.thumbnail);
        photo.setImageDrawable(new ColorDrawable(Color.RED));       // the photo of the member the row showed
        // Rebinding the recycled row for position 0 must clear the old photo rather than leave the
        // previous member's image.
        list.getAdapter().getView(0, row, list);
        assertNull(photo.getDrawable());
    }
}
