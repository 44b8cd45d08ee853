/*
 * Walks the login path. MobileActivity checks the number's length locally, then the server's
 * answer chooses between the PIN screen for a registered customer and RegisterActivity for a lead
 * or an unknown number. Confirming the right PIN stores the login in prefs and opens HomeActivity.
 * A later MobileActivity that finds the stored login forwards straight to home.
 */
package com.bravelia.jewelkonnect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravelia.jewelkonnect.AppTest;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.MobileActivity.MobileActivity;
import com.bravelia.jewelkonnect.PinconfirmActivity.PinConfirmActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.RegisterActivity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** Types a number on the login screen, taps Login and returns the screen it opens. */
    private Intent typeMobile(String mobile) {
        // Builds a fresh login screen, types the number, taps Login and waits until the screen
        // finishes. It then pops started intents until one with a component appears, skipping
        // requests such as permission prompts.
        MobileActivity a = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_mobile)).setText(mobile);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(a).getNextStartedActivity();
        return next;
    }

    @Test
    public void registeredMobileLogsInWithItsPin() {
        MobileActivity m = Robolectric.buildActivity(MobileActivity.class).setup().get();
        EditText input = m.findViewById(R.id.input_mobile);
        input.setText("987654321");
        m.findViewById(R.id.btn_login).performClick();
        // A 9-digit number is refused by the field error before any request; the empty calls list
        // proves nothing reached the stub.
        assertEquals("Please Enter 10 Digit Mobile Number", input.getError().toString());
        assertTrue(stub.calls.isEmpty());

        Intent pinScreen = typeMobile("9876543210");
        assertEquals(PinConfirmActivity.class.getName(), pinScreen.getComponent().getClassName());
        PinConfirmActivity p = Robolectric.buildActivity(PinConfirmActivity.class, pinScreen).setup().get();
        EditText pin = p.findViewById(R.id.input_pin);
        // A wrong PIN only toasts; the null mobile shows no login was stored.
        pin.setText("9999");
        p.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs().getString("mobile", null));

        pin.setText("1234");
        p.findViewById(R.id.btn_confirm).performClick();
        waitUntil(p::isFinishing);
        Intent home = shadowOf(p).getNextStartedActivity();
        while (home.getComponent() == null) home = shadowOf(p).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(p.isFinishing());
        // The prefs now hold the customer's mobile, contact, city id, member id and admob flag
        // taken from the server record.
        assertEquals("9876543210", prefs().getString("mobile", null));
        assertEquals("Ramesh Soni", prefs().getString("contact", null));
        assertEquals("1", prefs().getString("cityid", null));
        assertEquals("101", prefs().getString("mem_id", null));
        assertEquals("0", prefs().getString("admob", null));

        // A stored login skips the screen.
        Activity again = Robolectric.buildActivity(MobileActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void leadGetsPrefilledRegistrationAndUnknownAnEmptyOne() {
        // A lead gets its firm, contact and city as extras. An unknown number gets only its
        // mobile, with no firmname extra at all.
        Intent lead = typeMobile("9000000002");
        assertEquals(RegisterActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("Verma Chains", lead.getStringExtra("firmname"));
        assertEquals("Sunil Verma", lead.getStringExtra("contact"));
        assertEquals("3", lead.getStringExtra("cityid"));
        assertEquals("9000000002", lead.getStringExtra("mobile"));

        Intent unknown = typeMobile("9000000009");
        assertEquals(RegisterActivity.class.getName(), unknown.getComponent().getClassName());
        assertEquals("9000000009", unknown.getStringExtra("mobile"));
        assertFalse(unknown.hasExtra("firmname"));
    }
}
