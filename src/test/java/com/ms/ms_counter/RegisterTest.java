/*
 * Clicks Register on a Login_Screen, starts the captured intent through StubBackend.next, and
 * fills the form with register(). The tests check validation, the refusal of a phone that is
 * already registered, and the plan list with its UPI payment intent. The server keeps accounts in
 * memory for the whole JVM, so each run makes its phones from System.nanoTime.
 */
package com.ms.ms_counter;

import static com.ms.ms_counter.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Plan.SelectPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Registering and choosing a plan, from the sign-in screen's Register button. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static Register_Screen open(Login_Screen login) {
        login.findViewById(R.id.btn_register).performClick();
        // Each click queues a new intent, so the same login screen can open the form twice.
        return StubBackend.next(login, Register_Screen.class);
    }

    static void register(Register_Screen screen, String name, String phone, String password) {
        ((EditText) screen.findViewById(R.id.tv_name)).setText(name);
        ((EditText) screen.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tv_password)).setText(password);
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registers() throws Exception {
        StubBackend.start();
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        Register_Screen screen = open(login);
        register(screen, "", "", "pw");
        assertNotNull(((EditText) screen.findViewById(R.id.tv_name)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.tv_phone)).getError());
        // The password is not flagged, so "pw" passes.
        assertNull(((EditText) screen.findViewById(R.id.tv_password)).getError());
        // "8" followed by the remainder of nanoTime by a billion; for example, remainder 123456789
        // gives 8123456789 and remainder 4567 gives 84567.
        String phone = "8" + System.nanoTime() % 1000000000;
        register(screen, "Ram", phone, "pw");
        // peek leaves the intent in place for getNext on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SelectPlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Register_Screen again = open(login);
        // Register.php keeps the first entry for a phone and answers status false with a message
        // containing "already", which the app shows as a toast.
        register(again, "Ram", phone, "pw");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void choosesAPlan() throws Exception {
        StubBackend.start();
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        // The login screen saves the company UPI id into "label", where the plan screen reads it
        // when paying.
        waitFor(() -> login.getSharedPreferences("label", 0).contains("upi"));
        Register_Screen screen = open(login);
        register(screen, "Sam", "7" + System.nanoTime() % 1000000000, "pw");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        SelectPlanActivity plans = StubBackend.next(screen, SelectPlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.RecyclerView);
        // Plans arrive asynchronously from plans.php.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Arrays.asList("30 Days Subscription", "\u20b9 499"), Arrays.asList(GamesTest.row(list, 0, R.id.tv_month), GamesTest.row(list, 0, R.id.tv_amount)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        Intent pay = shadowOf(plans).getNextStartedActivity();
        Uri uri = pay.getData();
        // The pay intent views a upi: URI whose pa carries the company id and whose am carries the
        // plan's amount.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "upi", "mscounter@upi", "499"), Arrays.asList(pay.getAction(), uri.getScheme(), uri.getQueryParameter("pa"), uri.getQueryParameter("am")));
        // Without a saved id, the same click only shows a toast.
        login.getSharedPreferences("label", 0).edit().remove("upi").commit();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        assertEquals("Company UPI id not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plans).getNextStartedActivity());
    }
}
