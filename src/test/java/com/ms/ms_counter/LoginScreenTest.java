/*
 * Drives Login_Screen against the local backend through refused and invalid sign-ins, a contact
 * number fetched on start, and the password eye. start() starts the server before building the
 * screen, so requests made at creation reach it. signIn fills both fields and clicks; the answers
 * arrive on the main looper, which waitFor drains.
 */
package com.ms.ms_counter;

import static com.ms.ms_counter.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    Login_Screen screen;

    @Before
    public void start() throws Exception {
        StubBackend.start();
        screen = Robolectric.buildActivity(Login_Screen.class).setup().get();
    }

    void signIn(String phone, String password) {
        ((EditText) screen.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tv_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInIsRefusedByTheSubscriptionCheck() throws Exception {
        // Login.php on the local server always answers status false, so the app shows a generic
        // error and opens nothing.
        signIn("9000000001", "secret");
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signInErrors() throws Exception {
        // Both fields are checked before any request is made, so no dialog opens.
        signIn("", "");
        assertNotNull(((EditText) screen.findViewById(R.id.tv_phone)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.tv_password)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        // A true status whose validity date is long past is still refused.
        StubBackend.answering("{\"status\":\"true\",\"validity\":\"2000-01-01\",\"userid\":\"1\",\"username\":\"a\",\"password\":\"b\",\"phone\":\"1\"}", () -> {
            signIn("1", "b");
            waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(screen).getNextStartedActivity());
            return null;
        });
        // A page that is not JSON gives an alert dialog instead of a toast.
        StubBackend.answering("<html>down</html>", () -> {
            signIn("1", "b");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            return null;
        });
    }

    @Test
    public void companyContactOpensWhatsApp() throws Exception {
        TextView number = screen.findViewById(R.id.w_num);
        waitFor(() -> number.getText().length() > 0);
        // The shown number has a space after the country code, which the chat link opened on click
        // drops.
        assertEquals("+91 9876543210", number.getText().toString());
        number.performClick();
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=hi", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        EditText password = screen.findViewById(R.id.tv_password);
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            // An ACTION_UP one pixel inside the right edge lands on the end drawable: the first
            // tap shows the password with the open eye, and the second hides it again.
            password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.getRight() - 1, 1, 0));
            assertEquals(i == 0 ? R.drawable.ic_red_eye_24 : R.drawable.ic_visibility_off_24, shadowOf(password.getCompoundDrawables()[2]).getCreatedFromResId());
            assertEquals(i == 0 ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        }
    }
}
