package com.bravelia.jewelkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import com.bravelia.jewelkonnect.PinconfirmActivity.PinConfirmActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import jkstub.StubServer;

/**
 * Base of the app's tests: starts the stand-in server, resets its data before each test, and
 * waits for the app's network replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResourceNames.class)
public abstract class AppTest {

    static {
        // As on a device: Retrofit then delivers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        // reset() runs before every test, so each test starts from the stub's initial data
        // whatever an earlier test changed.
        stub = StubServer.start();
        stub.reset();
    }

    /** Runs the main looper until condition holds; fails after 1500 rounds (30 s at the least). */
    protected void waitUntil(BooleanSupplier condition) {
        // Counted in rounds: Robolectric's clock does not move while the looper idles.
        for (int round = 0; round < 1500; round++) {
            // Delivers the replies already queued on the main thread before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // Replies come from other threads, so real time has to pass. Idling the fake clock
                // alone would never let them in.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    protected SharedPreferences prefs() {
        // This is the store the login fills. Tests read and write the app's saved login through
        // it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Logs in through the app's own PIN screen against the stub, so that MyPref holds what a
     * logged-in user has (mobile, contact, cityid, mem_id, ads, grpid ...).
     */
    protected void login(String mobile, String pin) {
        PinConfirmActivity a = Robolectric.buildActivity(PinConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PinConfirmActivity.class).putExtra("mobile", mobile))
                .setup().get();
        ((EditText) a.findViewById(R.id.input_pin)).setText(pin);
        // The PIN is checked against the stub. On success the app stores the mobile, which ends
        // the wait below.
        a.findViewById(R.id.btn_confirm).performClick();
        // A wrong PIN never stores the mobile, so this wait fails after its rounds.
        waitUntil(() -> mobile.equals(prefs().getString("mobile", null)));
    }

    /** The text of the TextView id under v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows of the list's adapter, -1 before it has one. */
    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row at pos, made and bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Every row is made with view type 0, so this suits only adapters that have a single row
        // type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** Lays the list out and returns row i as shown, attached to the list. */
    protected static View shownRow(RecyclerView list, int i) {
        // An exact 1080 × 6000 px gives room for many rows. A row past that height is not laid
        // out, and findViewHolderForAdapterPosition then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** One tap on view as a finger makes it: down, a move, up. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // All three events share one time and the point (1, 1) inside the view. The move does not
        // travel, so it is not taken as a scroll.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** How many screens a started since this was last asked; forgets them. */
    protected static int started(Activity a) {
        int n = 0;
        while (shadowOf(a).getNextStartedActivity() != null) n++;
        return n;
    }

    /** The ad clicks that the app has posted to the stub. */
    protected long adClicks() {
        return stub.calls.stream().filter(c -> c.startsWith("insert_adclick.php")).count();
    }

    /** Taps a's ad banner once: it must open one screen and post one ad click. */
    protected void tapAdOnce(Activity a) {
        // Empties the queue first, so that only the screen this tap opens is counted.
        started(a);
        long clicks = adClicks();
        tap(a.findViewById(R.id.GifImageView));
        assertEquals(1, started(a));
        // The click is posted asynchronously, so wait for it, then check that exactly one was
        // added.
        waitUntil(() -> adClicks() > clicks);
        assertEquals(clicks + 1, adClicks());
    }

    /** Volley's network threads now alive: each request queue starts four and never ends them. */
    protected static long volleyThreads() {
        // Counts live NetworkDispatcher threads: a growth of 4 means one new request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Opens the screen that from started last, checking that it is a type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
