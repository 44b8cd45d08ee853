package com.bravelia.jewelkonnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The run command's host (README): starts the stand-in server, launches the launcher activity that
 * the manifest names, follows the activities it starts as a device would, prints the texts of the
 * screen it lands on and saves a screenshot to target/screen.png. Before that it starts the
 * services that the screens asked for and lets their first poll arrive. -Dlogin=MOBILE:PIN first
 * logs in through the app's PIN screen, so that the login is stored.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (System.getProperty("login") != null) {
            // The value must contain a colon, as in "9876543210:1234" (mobile, then PIN). Without
            // one, login[1] throws.
            String[] login = System.getProperty("login").split(":");
            login(login[0], login[1]);
        }
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        // A screen that finishes during setup hands on to the screen it started. The loop stops at
        // the first screen that stays open.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = launch(next);
        }
        // A device runs the services that the screens started; Robolectric only records them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // startCommand(0, 1) delivers a first start: flags 0, startId 1.
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                    .create().startCommand(0, 1);
        }
        // Moves Robolectric's clock on 5 s so that timers set by the screens and services, such as
        // a first poll, come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each round idles the looper once and sleeps 20 ms, giving replies about 3 s of real time
        // to arrive. The condition is always true, so waitUntil never fails here.
        for (int round = 0; round < 150; round++) {
            waitUntil(() -> true);
            Thread.sleep(20);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // setup() has laid the decor view out, so its size is the emulated screen's. A zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead.
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
