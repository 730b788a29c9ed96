/*
 * Checks account rows and the grand total against entries saved through EntryPanelTest.open and a
 * result declared on the master panel. It also checks which entries a declaration affects and how
 * empty input is refused. The account helper drives the real buttons: it types the client on the
 * entry panel, opens the account screen, fills the four rates and clicks add.
 */
package com.ms.ms_counter;

import static com.ms.ms_counter.EntryPanelTest.TODAY;
import static com.ms.ms_counter.EntryPanelTest.entry;
import static com.ms.ms_counter.GamesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Fragments.OneClientData_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A client's account, opened from the entry panel's account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static OneClientData_Activity account(EntryPanelActivity panel, String client, String... rates) {
        ((EditText) panel.findViewById(R.id.tv_client)).setText(client);
        panel.findViewById(R.id.account).performClick();
        OneClientData_Activity account = StubBackend.next(panel, OneClientData_Activity.class);
        // Same order in which the activity reads its rate fields into setRates.
        int[] ids = {R.id.tv_com, R.id.tv_jodt_rate, R.id.tv_in_out_num, R.id.tv_patti_rate};
        for (int i = 0; i < 4; i++) {
            ((EditText) account.findViewById(ids[i])).setText(rates[i]);
        }
        account.findViewById(R.id.add).performClick();
        // Runs pending main-thread work so the list's rows are laid out before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    @Test
    public void showsAClientsAccount() throws Exception {
        // Ram has 18 on game G (10 on index 46, 5 on 113, 3 on 106) and 100 on game H; Sam's entry
        // must not appear in Ram's account.
        EntryPanelActivity panel = EntryPanelTest.open(entry("Ram", "G", TODAY, 46, 10, 113, 5, 106, 3), entry("Sam", "G", TODAY, 46, 50), entry("Ram", "H", TODAY, 0, 100));
        panel.findViewById(R.id.master).performClick();
        MasterPanelActivity master = StubBackend.next(panel, MasterPanelActivity.class);
        ((Spinner) master.findViewById(R.id.spinner)).setSelection(46);
        // Spinner position 46 declares 47, the number on which Ram's index 46 amount sits.
        master.findViewById(R.id.declare).performClick();

        OneClientData_Activity account = account(panel, "Ram", "10", "9", "2", "5");
        RecyclerView list = account.findViewById(R.id.RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        int[] ids = {R.id.tv_com_amount, R.id.tv_jodi_amount, R.id.tv_in_out_amount, R.id.tv_patti_amount, R.id.sub_total};
        // Row 0's jodi of 90 matches Ram's 10 on 47 at jodi rate 9; row 1 is game H, which has
        // nothing declared, so its jodi is 0.
        String[] row0 = {"1", "90", "16.0", "-4.45", "102.55"}, row1 = {"10", "0", "", "4.5", "14.5"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(row0[i], row(list, 0, ids[i]));
            assertEquals(row1[i], row(list, 1, ids[i]));
        }
        Spanned final0 = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.final_amount)).getText();
        // Row 0's sub total of 102.55 exceeds its total of 18, and its final amount is expected in
        // red.
        assertEquals(Color.RED, final0.getSpans(0, final0.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        String grand = ((TextView) account.findViewById(R.id.final_amount)).getText().toString();
        // Total less sub total per row, summed: 18 - 102.55 + 100 - 14.5 = 0.95.
        assertEquals(18 - 102.55 + 100 - 14.5, Float.parseFloat(grand.substring(grand.indexOf(':') + 1)), 0.01);
    }

    @Test
    public void accountRules() throws Exception {
        // Declares 0 for game G today directly in the Account preferences, without opening the
        // master panel.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.Account, 0).edit()
                .putString(Utils.Declare, "[{\"name\":\"G\",\"key\":\"" + TODAY + "\",\"declare\":0}]").commit();
        // Three entries for Ram on index 99, which is jodi 00: game G today, game G on an earlier
        // day, and game H today.
        EntryPanelActivity panel = EntryPanelTest.open(entry("Ram", "G", TODAY, 99, 7, 119, 3, 109, 2), entry("Ram", "G", "2000-01-01", 99, 8), entry("Ram", "H", TODAY, 99, 9));
        RecyclerView list = account(panel, "Ram", "0", "2", "1", "0").findViewById(R.id.RecyclerView);
        // Only the first row meets the declared 0, giving 7 at rate 2 = 14; the earlier day and
        // the other game both give 0.
        assertEquals(Arrays.asList("14", "1(0/3,0/2)", "0", "0"),
                Arrays.asList(row(list, 0, R.id.tv_jodi_amount), row(list, 0, R.id.tv_in_out_num), row(list, 1, R.id.tv_jodi_amount), row(list, 2, R.id.tv_jodi_amount)));

        // An empty jodi rate must stop the click before any adapter is set.
        RecyclerView empty = account(panel, "Ram", "1", "", "1", "1").findViewById(R.id.RecyclerView);
        assertEquals("Enter All Rates First", ShadowToast.getTextOfLatestToast());
        assertNull(empty.getAdapter());
        ((EditText) panel.findViewById(R.id.tv_client)).setText("");
        panel.findViewById(R.id.account).performClick();
        assertEquals("Enter Client Name First", ShadowToast.getTextOfLatestToast());
        // An empty client name must start no activity.
        assertNull(shadowOf(panel).getNextStartedActivity());
    }
}
