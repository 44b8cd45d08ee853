/*
 * Follows a new customer from the sign-up link through registration and PIN confirmation to home,
 * then logs in again with the new number. RegisterActivity loads its city list from the stub and
 * refuses to register without a picked city. After registering it shows the PIN layout and accepts
 * only the latest PIN the stub issued. The stored prefs and the later route to the PIN screen show
 * that the server now knows the number.
 */
package com.bravelia.jewelkonnect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

public class RegisterTest extends AppTest {

    private void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newCustomerRegistersConfirmsThePinAndIsKnownAfterwards() {
        MobileActivity m = Robolectric.buildActivity(MobileActivity.class).setup().get();
        m.findViewById(R.id.link_signup).performClick();
        Intent signUp = shadowOf(m).getNextStartedActivity();
        while (signUp.getComponent() == null) signUp = shadowOf(m).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), signUp.getComponent().getClassName());

        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
        AutoCompleteTextView city = a.findViewById(R.id.autoComplete_city);
        // The city list arrives asynchronously; registration is only tried once all four cities
        // are in the adapter.
        waitUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4);
        type(a, R.id.input_firmname, "Gupta Gems");
        type(a, R.id.input_contact, "Ravi Gupta");
        type(a, R.id.input_mobile, "9000000009");
        type(a, R.id.input_address, "3 Johari Bazar");
        a.findViewById(R.id.btn_register).performClick();
        // Without a picked city the field shows an error, and no register.php call was made.
        assertEquals("Please Select City", city.getError().toString());
        assertTrue(stub.calls.stream().noneMatch(c -> c.startsWith("register.php")));

        // Position 3 picks the fourth city, which is why the stored city id later reads "4".
        city.getOnItemClickListener().onItemClick(null, null, 3, 3);
        assertEquals("Jaipur", city.getText().toString());
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> a.findViewById(R.id.layout_pin).getVisibility() == View.VISIBLE);
        String first = stub.otp("9000000009");
        // Resend issues a new PIN, so the value is read from the stub again after the resend
        // toast.
        a.findViewById(R.id.txt_resend).performClick();
        waitUntil(() -> "PIN sent again".equals(ShadowToast.getTextOfLatestToast()));
        String pin = stub.otp("9000000009");

        // Types a PIN that cannot match the issued one: "1001" if the real PIN is "1000",
        // otherwise "1000".
        type(a, R.id.input_pin, pin.equals("1000") ? "1001" : "1000");
        a.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("mobile"));
        type(a, R.id.input_pin, pin);
        a.findViewById(R.id.btn_confirm).performClick();
        waitUntil(a::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9000000009", prefs().getString("mobile", null));
        assertEquals("Ravi Gupta", prefs().getString("contact", null));
        assertEquals("4", prefs().getString("cityid", null));
        assertEquals("104", prefs().getString("mem_id", null));

        // The number is now a customer: login asks for the PIN.
        prefs().edit().clear().commit();
        MobileActivity again = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.input_mobile)).setText("9000000009");
        again.findViewById(R.id.btn_login).performClick();
        waitUntil(again::isFinishing);
        Intent next = shadowOf(again).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(again).getNextStartedActivity();
        assertEquals(PinConfirmActivity.class.getName(), next.getComponent().getClassName());
    }
}
