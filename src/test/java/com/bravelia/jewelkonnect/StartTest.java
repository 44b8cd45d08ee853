/*
 * Checks the app's entry point. The launch intent from the package manager must name
 * MobileActivity. With no stored mobile, that screen shows its login form. Once MyPref holds a
 * mobile, it finishes at once and starts HomeActivity.
 */
package com.bravelia.jewelkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.bravelia.jewelkonnect.MobileActivity.MobileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    private MobileActivity launchApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checking the launcher class first makes the tests fail here if the manifest names
        // another activity.
        assertEquals(MobileActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MobileActivity.class, launch).setup().get();
    }

    @Test
    public void aNewUserSeesTheLoginScreen() {
        MobileActivity activity = launchApp();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.input_mobile));
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aStoredMobileGoesOnToTheHomeScreen() {
        // A value under "mobile" in MyPref is all this test provides as a stored login.
        prefs().edit().putString("mobile", "9876543210").commit();
        MobileActivity activity = launchApp();
        // setup() runs the activity through resume, so it has already finished and recorded the
        // HomeActivity start by this point.
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
