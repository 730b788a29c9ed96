/*
 * Runs MainActivity1 under Robolectric with games and entries preloaded as JSON in the "Pref"
 * preferences. It checks list order, adding, deleting, the device check on launch, and the menu's
 * clean and logout. Every test goes through start(), which first registers this device with the
 * local backend so that the check finds a match. row() reads a text view from a laid-out list row,
 * and confirm() presses the latest dialog's positive button and drains the main looper so the
 * click's work is done before the assertions.
 */
package com.ms.ms_counter;

import static com.ms.ms_counter.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The games list behind the sign-in, started with the session that a sign-in saves. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Stored in ascending addDate order; the list is expected to show them reversed, with B first.
     */
    static final String GAMES = "[{\"name\":\"A\",\"addDate\":\"2026-01-02\",\"key\":\"2026-01-02\"},{\"name\":\"B\",\"addDate\":\"2026-03-04\",\"key\":\"2026-03-04\"}]";
    Context context = RuntimeEnvironment.getApplication();

    /** Starts the games list with these games and entries saved and the session of a sign-in on this device. */
    static MainActivity1 start(String games, String sheet) throws Exception {
        // Returns at once after its first call in the JVM, so the server and the devices it
        // remembers carry over between tests.
        StubBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The ANDROID_ID set here must match the c value sent to check.php on the next line.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "this-device");
        // Stores this device against the phone on the server; oneDeviceAnAccount shows that a
        // different stored device makes the activity sign out.
        StubBackend.get("check.php?a=9000000002&b=1&c=this-device");
        context.getSharedPreferences("label", 0).edit().putString("phone", "9000000002").putString("Logged", "true").commit();
        // A null sheet leaves Utils.Sheet unset, since putString with null removes the key.
        context.getSharedPreferences("Pref", 0).edit().putString(Utils.Games, games).putString(Utils.Sheet, sheet).commit();
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    /**
     * Throws NullPointerException for a row that is not laid out, as
     * findViewHolderForAdapterPosition then gives null.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedGamesNewestFirst() throws Exception {
        RecyclerView list = start(GAMES, null).findViewById(R.id.RecyclerView);
        assertEquals("B", row(list, 0, R.id.tv_game_name));
        // The stored year-month-day date is shown as day-month-year.
        assertEquals("04-03-2026", row(list, 0, R.id.tv_game_date));
        assertEquals("A", row(list, 1, R.id.tv_game_name));
    }

    @Test
    public void addsAGame() throws Exception {
        MainActivity1 main = start(GAMES, null);
        EditText name = main.findViewById(R.id.tv_game_name);
        main.findViewById(R.id.add).performClick();
        assertEquals("Enter Game Name First", ShadowToast.getTextOfLatestToast());
        name.setText("A");
        main.findViewById(R.id.add).performClick();
        assertEquals("Game Already Exits", ShadowToast.getTextOfLatestToast());
        name.setText("C");
        main.findViewById(R.id.add).performClick();
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        // Lays out the adapter change before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C", row(list, 0, R.id.tv_game_name));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(context.getSharedPreferences("Pref", 0).getString(Utils.Games, "").contains("\"C\""));
    }

    static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletesAGameWithItsEntriesOnly() throws Exception {
        // C has the latest addDate, so the list reads C, B, A; entries belong to games through
        // clientGame.
        MainActivity1 main = start(GAMES.replace("]", ",{\"name\":\"C\",\"addDate\":\"2026-05-06\"}]"),
                "[{\"clientName\":\"x\",\"clientGame\":\"A\",\"total\":\"1\"},{\"clientName\":\"y\",\"clientGame\":\"B\",\"total\":\"2\"},{\"clientName\":\"z\",\"clientGame\":\"C\",\"total\":\"3\"}]");
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        // Position 1 is B; the list then reads C, A, so the second press deletes A.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        confirm();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        confirm();
        String games = context.getSharedPreferences("Pref", 0).getString(Utils.Games, "");
        String sheet = context.getSharedPreferences("Pref", 0).getString(Utils.Sheet, "");
        assertTrue(games.contains("\"C\"") && !games.contains("\"A\"") && !games.contains("\"B\""));
        assertTrue(sheet.contains("\"z\"") && !sheet.contains("\"x\"") && !sheet.contains("\"y\""));
    }

    @Test
    public void deletesAGameWhenNoEntriesAreLeft() throws Exception {
        MainActivity1 main = start(GAMES, "[]");
        ((RecyclerView) main.findViewById(R.id.RecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(main.getString(R.string.Deleted_Successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("Pref", 0).getString(Utils.Games, "").contains("\"B\""));
    }

    @Test
    public void oneDeviceAnAccount() throws Exception {
        start(GAMES, null);
        // About one second of draining with short sleeps gives the launch check time to answer; no
        // dialog afterwards means the matching device stays signed in.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Replaces this device with another one for the same phone.
        StubBackend.get("check.php?a=9000000002&b=1&c=other-device");
        Robolectric.buildActivity(MainActivity1.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(context.getSharedPreferences("label", 0).getString("phone", null));
    }

    @Test
    public void menuLogoutAndClean() throws Exception {
        MainActivity1 main = start(GAMES, "[]");
        // Gives Declare a value so that its removal by clean can be seen.
        context.getSharedPreferences(Utils.Account, 0).edit().putString(Utils.Declare, "[]").commit();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.clean));
        confirm();
        assertNull(context.getSharedPreferences("Pref", 0).getString(Utils.Games, null));
        assertNull(context.getSharedPreferences("Pref", 0).getString(Utils.Sheet, null));
        assertNull(context.getSharedPreferences(Utils.Account, 0).getString(Utils.Declare, null));
        // Logout needs no confirmation.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        assertNull(context.getSharedPreferences("label", 0).getString("phone", null));
        assertEquals(Login_Screen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
