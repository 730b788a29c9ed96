/*
 * Drives the entry, master and all-entries screens through their real buttons, starting from a
 * games list with the single game G dated today. entry builds saved entries directly, and open
 * stores them before the games list starts. add picks a spinner position and an amount and clicks
 * add. Each test then reads back the stored JSON or the rows shown.
 */
package com.ms.ms_counter;

import static com.ms.ms_counter.GamesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ms.ms_counter.Model.EntryPanelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** A game's entry panel, master panel and all entries, each opened from a game row. */
@RunWith(RobolectricTestRunner.class)
public class EntryPanelTest {
    /**
     * Same pattern as the app uses, so entries and declarations built here fall on the app's
     * today.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    Context context = RuntimeEnvironment.getApplication();

    /** An entry whose box holds the given amounts at the given indices (index, amount, …). */
    static EntryPanelModel entry(String client, String game, String day, int... amounts) {
        ArrayList<Integer> box = new ArrayList<>(Collections.nCopies(120, 0));
        int total = 0;
        // amounts holds index and amount pairs, so it needs an even length; a later pair on the
        // same index replaces the earlier amount, but both still add to total.
        for (int i = 0; i < amounts.length; i += 2) {
            box.set(amounts[i], amounts[i + 1]);
            total += amounts[i + 1];
        }
        // The day fills both lastModified and key2, as a save in the app does.
        return new EntryPanelModel(client, game, "" + total, day, day, box);
    }

    /** Opens game G's entry panel from its row in the games list, with these entries saved. */
    static EntryPanelActivity open(EntryPanelModel... entries) throws Exception {
        // Entries go in as Gson JSON, or null when none are given, so entryErrors can expect no
        // stored sheet; clicking the first game row then opens G's entry panel.
        MainActivity1 main = GamesTest.start("[{\"name\":\"G\",\"addDate\":\"" + TODAY + "\",\"key\":\"" + TODAY + "\"}]",
                entries.length == 0 ? null : new Gson().toJson(Arrays.asList(entries)));
        ((RecyclerView) main.findViewById(R.id.RecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return StubBackend.next(main, EntryPanelActivity.class);
    }

    /**
     * The position is the box index: 46 is number 47 and 105 is B6.
     */
    static void add(EntryPanelActivity panel, int number, String amount) {
        ((Spinner) panel.findViewById(R.id.spinner)).setSelection(number);
        ((EditText) panel.findViewById(R.id.tv_amount)).setText(amount);
        panel.findViewById(R.id.add).performClick();
    }

    @Test
    public void booksAnEntry() throws Exception {
        EntryPanelActivity panel = open();
        ((EditText) panel.findViewById(R.id.tv_client)).setText("Ram");
        // 10 on 47 and 5 on B6 make the total 15.
        add(panel, 46, "10");
        add(panel, 105, "5");
        assertEquals("Total : 15", ((TextView) panel.findViewById(R.id.tv_total)).getText().toString());
        panel.findViewById(R.id.save).performClick();
        // Lets the reloaded list lay out its row before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        EntryPanelModel saved = Utils.getSheet(context, "G").get(0);
        assertEquals(Arrays.asList("Ram", "15", TODAY, 10, 5), Arrays.asList(saved.getClientName(), saved.getTotal(), saved.getKey2(), saved.getBox().get(46), saved.getBox().get(105)));
        RecyclerView list = panel.findViewById(R.id.RecyclerView);
        // Row number, client and total of the one saved entry.
        assertEquals(Arrays.asList("1", "Ram", "15"), Arrays.asList(row(list, 0, R.id.tv_row), row(list, 0, R.id.tv_name), row(list, 0, R.id.tv_amount)));
        assertEquals("", ((EditText) panel.findViewById(R.id.tv_client)).getText().toString());
    }

    @Test
    public void entryErrors() throws Exception {
        EntryPanelActivity panel = open();
        // Without a client name the amount is refused.
        add(panel, 0, "10");
        assertEquals("Enter Client Name First", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.tv_client)).setText("Ram");
        add(panel, 0, "");
        assertEquals("Enter Amount First", ShadowToast.getTextOfLatestToast());
        // total is still 0, because neither add was accepted.
        panel.findViewById(R.id.save).performClick();
        assertEquals("Add an Amount First", ShadowToast.getTextOfLatestToast());
        // Nothing was written to the sheet.
        assertNull(context.getSharedPreferences("Pref", 0).getString(Utils.Sheet, null));
    }

    @Test
    public void masterPanelTotalsCheckedEntries() throws Exception {
        // Entries a and b belong to G; c belongs to game H and must stay out of G's totals.
        EntryPanelActivity panel = open(entry("a", "G", TODAY, 0, 10, 100, 3), entry("b", "G", TODAY, 0, 5, 100, 4), entry("c", "H", TODAY, 0, 7));
        panel.findViewById(R.id.master).performClick();
        MasterPanelActivity master = StubBackend.next(panel, MasterPanelActivity.class);
        RecyclerView jodi = master.findViewById(R.id.jodi), bahar = master.findViewById(R.id.bahar);
        // Jodi 01 is 10 + 5 and bahar 1 is 3 + 4.
        assertEquals(Arrays.asList("15", "7"), Arrays.asList(row(jodi, 0, R.id.row_total), row(bahar, 0, R.id.row_total)));
        RecyclerView entries = master.findViewById(R.id.RecyclerView);
        ((CheckBox) entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check)).setChecked(false);
        // With a unchecked only b counts, so the sums become 5 and 4.
        master.findViewById(R.id.total).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("5", "4"), Arrays.asList(row(jodi, 0, R.id.row_total), row(bahar, 0, R.id.row_total)));
        TextView box = bahar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_total);
        // Successive clicks on a bahar cell switch its tag from "c" to "u".
        box.performClick();
        assertEquals("c", box.getTag());
        box.performClick();
        assertEquals("u", box.getTag());
    }

    @Test
    public void declaresTodaysResult() throws Exception {
        EntryPanelActivity panel = open();
        panel.findViewById(R.id.master).performClick();
        MasterPanelActivity master = StubBackend.next(panel, MasterPanelActivity.class);
        Spinner spinner = master.findViewById(R.id.spinner);
        // Position 46 declares 47, then position 99 declares 0 on the same day.
        spinner.setSelection(46);
        master.findViewById(R.id.declare).performClick();
        spinner.setSelection(99);
        master.findViewById(R.id.declare).performClick();
        // A single record remains, holding the later 0; Gson writes the unset rates as 0 too.
        assertEquals("[{\"name\":\"G\",\"addDate\":\"" + TODAY + "\",\"key\":\"" + TODAY + "\",\"declare\":0,\"pair_comissio\":0,\"pair_rate\":0,\"in_out_rate\":0,\"patti\":0}]",
                context.getSharedPreferences(Utils.Account, 0).getString(Utils.Declare, null));
    }

    @Test
    public void listsAllEntries() throws Exception {
        EntryPanelActivity panel = open(entry("a", "G", TODAY, 0, 1), entry("b", "H", TODAY, 0, 2));
        panel.findViewById(R.id.all).performClick();
        RecyclerView list = StubBackend.next(panel, EntryPanelActivity2.class).findViewById(R.id.RecyclerView);
        // Entries from both games, each name shown with its game in parentheses.
        assertEquals(Arrays.asList("a( G )", "b( H )"), Arrays.asList(row(list, 0, R.id.tv_name), row(list, 1, R.id.tv_name)));
    }
}
