/*
 * Robolectric tests that open the news room, events, tutorials and web pages from the home screen,
 * then check what each screen shows and what it starts next. Each test logs in through the shared
 * base class, builds a fresh home screen with home(), taps a tile or drawer item, and follows the
 * started intent into the next screen with next(...). The network answers come from the base
 * class's stub, so the expected titles, counts and URLs are those stub rows. home() stores its
 * screen in the field home, which tap() and the drawer test then pass to next(...), so home() must
 * run before either reads it.
 */
package com.bravelia.jewelkonnect.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.EventActivity.EventActivity;
import com.bravelia.jewelkonnect.Events.Event_Desc;
import com.bravelia.jewelkonnect.Events.FullScreenViewActivity;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.News_Room.NewsDetailsActivity;
import com.bravelia.jewelkonnect.News_Room.News_Room;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.TutorialActivity.TutorialActivity;
import com.bravelia.jewelkonnect.WebActivity.WebActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: news room, events, tutorials and the web pages, each opened from the home screen. */
public class NewsTest extends AppTest {

    /**
     * Set by home() and read by tap() and the drawer test when they look for the intent the home
     * screen started; each call to home() replaces it.
     */
    private HomeActivity home;

    /** The home screen as a logged-in user sees it, once it has looked up the software. */
    private HomeActivity home() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tiles are tapped only after the preferences hold a 'version' key, so a test does not
        // race the screen's startup lookup.
        waitUntil(() -> prefs().contains("version"));
        started(home);
        return home;
    }

    /** Taps a home tile and opens the screen it starts. */
    private <T extends Activity> T tap(int tile, Class<T> type) {
        // Each tap builds a new home screen through home(), so a test that taps twice works with
        // two separate home screens.
        home().findViewById(tile).performClick();
        return next(home, type);
    }

    @Test
    public void theNewsRoomListsTheStoriesAndOpensOne() {
        login("9876543210", "1234");
        News_Room news = tap(R.id.img_newsroom, News_Room.class);
        RecyclerView list = news.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so rows are read only once both stub stories are counted.
        waitUntil(() -> count(list) == 2);

        View first = shownRow(list, 0);
        assertEquals("Annual jewellery expo in January", text(first, R.id.txt_newsname));
        assertEquals("08-12-2026", text(first, R.id.txt_rem1));
        // The first story carries no second remark, so its field is hidden rather than shown
        // empty; the second story, checked just below, shows it.
        assertEquals(View.GONE, first.findViewById(R.id.txt_rem2).getVisibility());
        View second = shownRow(list, 1);
        assertEquals("Gold hallmarking deadline extended", text(second, R.id.txt_newsname));
        assertEquals("Hallmarking", text(second, R.id.txt_rem2));
        assertEquals(View.VISIBLE, second.findViewById(R.id.txt_rem2).getVisibility());

        // Tapping the second row's card must open that story and not the first, which the title
        // check below confirms.
        second.findViewById(R.id.card_view).performClick();
        // The details screen is read through its decor view so the same text helper works on it.
        View details = next(news, NewsDetailsActivity.class).getWindow().getDecorView();
        assertEquals("Gold hallmarking deadline extended", text(details, R.id.txt_title));
        assertEquals("10-12-2026", text(details, R.id.txt_rem1));
        assertEquals("The deadline for HUID hallmarking of old stock has been extended by three months.",
                text(details, R.id.txt_stroy));
        assertEquals("Association Desk", text(details, R.id.post_user));
    }

    @Test
    public void aNewsRoomBannerTapOpensTheSiteOnceAndCountsOneClick() {
        login("9876543210", "1234");
        News_Room news = tap(R.id.img_newsroom, News_Room.class);
        // The shared helper taps the news room's banner; the expectation is one opened site and
        // one counted click.
        tapAdOnce(news);
    }

    @Test
    public void theGroupsEventsOpenTheirPhotosAndAPhotoOpensFullScreen() {
        login("9876543210", "1234");
        EventActivity events = tap(R.id.img_event, EventActivity.class);
        RecyclerView list = events.findViewById(R.id.recycler_view);
        waitUntil(() -> count(list) == 2);

        View first = shownRow(list, 0);
        assertEquals("Diwali Milan", text(first, R.id.event_name));
        assertEquals("02-11-2026", text(first, R.id.event_date));
        assertEquals("07:00 PM", text(first, R.id.event_time));
        assertEquals("Hotel Sahara Star", text(first, R.id.venue));
        assertEquals("Association Hall, Zaveri Bazar", text(shownRow(list, 1), R.id.venue));

        // The second row's more button starts a screen whose intent carries the event id as
        // 'ev_id'; only the extra is checked, and that screen is never built.
        shownRow(list, 1).findViewById(R.id.more).performClick();
        assertEquals("12", shadowOf(events).getNextStartedActivity().getStringExtra("ev_id"));
        // getNextStartedActivity above already took the more intent off the queue, so the card tap
        // here is what next(...) finds.
        shownRow(list, 0).findViewById(R.id.card_view).performClick();
        Event_Desc desc = next(events, Event_Desc.class);
        RecyclerView grid = desc.findViewById(R.id.recycler_view);
        waitUntil(() -> count(grid) == 3);

        // Tapping the third photo (index 2) must open the pager on that same photo, so both the
        // page count 3 and current item 2 are asserted.
        shownRow(grid, 2).findViewById(R.id.event_photo).performClick();
        FullScreenViewActivity full = next(desc, FullScreenViewActivity.class);
        ViewPager pager = full.findViewById(R.id.pager);
        // The pager's adapter is set after startup, so its count is read only once it exists.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aUserWithoutAGroupIsToldThereAreNoEvents() {
        // This login is a member with no group, so the event list stays empty and only the toast
        // tells the user.
        login("9123456780", "4321");
        EventActivity events = tap(R.id.img_event, EventActivity.class);
        waitUntil(() -> "No Event Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(events.findViewById(R.id.recycler_view)));
    }

    @Test
    public void theTutorialsOfTheSoftwareVersionOpenTheirVideos() {
        login("9876543210", "1234");
        TutorialActivity tutorials = tap(R.id.img_tutorial, TutorialActivity.class);
        RecyclerView list = tutorials.findViewById(R.id.tutorial_recycler);
        waitUntil(() -> count(list) == 2);
        assertEquals("Sales", text(shownRow(list, 0), R.id.text_class));
        assertEquals("2", text(shownRow(list, 1), R.id.count_txt));
        assertEquals("Stock", text(shownRow(list, 1), R.id.text_class));

        // Tapping a class opens a dialog listing that class's videos rather than a new activity,
        // so the list is taken from the latest dialog.
        shownRow(list, 0).findViewById(R.id.card_view1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView videos = dialog.findViewById(R.id.video_tutorial_recycler);
        assertEquals(2, count(videos));
        assertEquals("Sales return", text(shownRow(videos, 1), R.id.desc_txt));
        // A video with a URL opens it in the in-app web view, and the loaded address must be
        // exactly that video's URL.
        shownRow(videos, 1).findViewById(R.id.yt_btn).performClick();
        WebActivity web = next(tutorials, WebActivity.class);
        assertEquals("http://127.0.0.1:1/tutorials/sales-return",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The back button must dismiss the video dialog so the next class tap opens a fresh one.
        dialog.findViewById(R.id.back_btn).performClick();
        assertFalse(dialog.isShowing());

        // The Stock class has one video whose button must start no screen and only show the toast.
        shownRow(list, 1).findViewById(R.id.card_view1).performClick();
        RecyclerView stock = ShadowDialog.getLatestDialog().findViewById(R.id.video_tutorial_recycler);
        assertEquals(1, count(stock));
        shownRow(stock, 0).findViewById(R.id.yt_btn).performClick();
        assertEquals("No Url Attached with this Tutorial", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tutorials).getNextStartedActivity());
    }

    @Test
    public void aTutorialWithoutAUrlSaysSo() {
        login("9876543210", "1234");
        // Drops the url field from the stub's tutorial row with ttid 3 before the screen loads, so
        // the same toast is checked for a row that has no url at all.
        stub.row("tutorials", "ttid", "3").remove("url");
        TutorialActivity tutorials = tap(R.id.img_tutorial, TutorialActivity.class);
        RecyclerView list = tutorials.findViewById(R.id.tutorial_recycler);
        waitUntil(() -> count(list) == 2);
        shownRow(list, 1).findViewById(R.id.card_view1).performClick();
        RecyclerView stock = ShadowDialog.getLatestDialog().findViewById(R.id.video_tutorial_recycler);
        shownRow(stock, 0).findViewById(R.id.yt_btn).performClick();
        assertEquals("No Url Attached with this Tutorial", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tutorials).getNextStartedActivity());
    }

    @Test
    public void theDrawerPagesOpenInTheWebView() {
        login("9988776655", "1111");
        Menu drawer = ((NavigationView) home().findViewById(R.id.nv)).getMenu();
        // With activity checking on, starting an intent that no declared activity handles throws,
        // so each drawer item must resolve to a real screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] items = {R.id.nav_about, R.id.nav_privacy, R.id.nav_term, R.id.nav_refund, R.id.nav_contact, R.id.nav_greview};
        String[] urls = {"http://www.vendor-site.example/about-us", "http://www.vendor-site.example/privacy-policy.php",
                "http://www.vendor-site.example/terms-conditions.php",
                "http://www.vendor-site.example/refund-cancellation-policy.php",
                "http://www.vendor-site.example/contact-us", "http://www.vendor-site.example"};
        // items[i] is paired with urls[i], so both arrays must keep the same length and order.
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            WebActivity web = next(home, WebActivity.class);
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the drawer item must show the toast and start nothing, which the
        // null next intent proves.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer.performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
