/*
 * Collects one client's amounts for a single game and saves them as one entry. Each add click puts
 * the typed amount into box at the spinner's position and adds it to total. Save appends box and
 * total as a new entry to the JSON sheet stored under "Pref", resets both and reloads the game's
 * list. The game arrives as the serializable "gameModel" extra and is passed on unchanged to the
 * master panel, while the account button passes only the typed client name. box and total are
 * shared by the add and save handlers, and only save clears them.
 */
package com.ms.ms_counter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ms.ms_counter.Adapters.Round_Spiner_item;
import com.ms.ms_counter.Fragments.OneClientData_Activity;
import com.ms.ms_counter.Model.ClientModel;
import com.ms.ms_counter.Model.EntryPanelModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** Books a client's amounts per number for one game and lists the game's saved entries. */
public class EntryPanelActivity extends AppCompatActivity {
    Activity activity;
    ClientModel gameModel;
    EditText tv_client, tv_amount;
    Spinner spinner;
    TextView tv_total;
    RecyclerView recyclerView;
    /**
     * One running amount per spinner position, 120 in all, in the layout EntryPanelModel
     * documents: index 46 holds number 47, index 99 holds 00 and index 105 holds B6.
     */
    ArrayList<Integer> box = new ArrayList<>(Collections.nCopies(120, 0));
    /**
     * Sum of every amount added since the last save; save refuses to run while it is 0.
     */
    int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_panel);
        activity = EntryPanelActivity.this;
        // The title, every sheet lookup and the intents to the master panel all use this game, so
        // the extra must be present.
        gameModel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        ((TextView) findViewById(R.id.tv_game_name)).setText(gameModel.getName());
        tv_client = findViewById(R.id.tv_client);
        tv_amount = findViewById(R.id.tv_amount);
        tv_total = findViewById(R.id.tv_total);
        spinner = findViewById(R.id.spinner);
        // 120 labels, so spinner positions line up one to one with box indices.
        spinner.setAdapter(new Round_Spiner_item(activity, numbers(120)));
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        get_entries();

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = tv_amount.getText().toString().trim();
                if (tv_client.getText().toString().trim().isEmpty()) {
                    Utils.setToast(activity, "Enter Client Name First");
                } else if (amount.isEmpty()) {
                    Utils.setToast(activity, "Enter Amount First");
                } else {
                    // The spinner position is used directly as the box index; with 120 labels it
                    // stays inside the 120 slots.
                    int pos = spinner.getSelectedItemPosition();
                    // Amounts accumulate, so adding 10 twice on the same number leaves 20 there
                    // and raises total by 20.
                    box.set(pos, box.get(pos) + Integer.parseInt(amount));
                    total += Integer.parseInt(amount);
                    tv_total.setText("Total : " + total);
                    // Only the amount is cleared, so the client name stays for the next number.
                    tv_amount.setText("");
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String client = tv_client.getText().toString().trim();
                if (client.isEmpty()) {
                    Utils.setToast(activity, "Enter Client Name First");
                } else if (total == 0) {
                    Utils.setToast(activity, "Add an Amount First");
                } else {
                    // Today's date becomes both lastModified and key2 of the entry.
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    // Loads every game's entries, not only this one's, because the whole sheet is
                    // rewritten below; loading one game here would drop the others from storage.
                    ArrayList<EntryPanelModel> sheet = Utils.getSheet(activity, null);
                    sheet.add(new EntryPanelModel(client, gameModel.getName(), "" + total, today, today, box));
                    // commit finishes writing before get_entries reads the sheet again, so the new
                    // entry shows in the list.
                    getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Sheet, new Gson().toJson(sheet)).commit();
                    // A fresh list for the next entry; the saved entry keeps the list it was
                    // given.
                    box = new ArrayList<>(Collections.nCopies(120, 0));
                    total = 0;
                    tv_client.setText("");
                    // Clears the display; the next add writes "Total : n" again.
                    tv_total.setText("");
                    get_entries();
                }
            }
        });
        findViewById(R.id.master).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MasterPanelActivity.class).putExtra("gameModel", gameModel));
            }
        });
        findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String client = tv_client.getText().toString().trim();
                if (client.isEmpty()) {
                    Utils.setToast(activity, "Enter Client Name First");
                } else {
                    startActivity(new Intent(activity, OneClientData_Activity.class).putExtra("client", client));
                }
            }
        });
        findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, EntryPanelActivity2.class));
            }
        });
    }

    /**
     * Builds a new adapter from the stored entries of this game only, so the list shows exactly
     * what was last saved.
     */
    private void get_entries() {
        recyclerView.setAdapter(new ClientPanelAdapters(activity, Utils.getSheet(activity, gameModel.getName())));
    }

    /** The first n box labels: 01…99, 00, then B1…B9, B0, then A1…A9, A0. */
    static ArrayList<String> numbers(int n) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Example: i 46 gives "47", i 99 gives "00" because 100 % 100 is 0, i 100 gives "B1",
            // i 109 "B0", i 110 "A1"; the master panel calls numbers(100) to get only the first
            // hundred labels.
            list.add(i < 100 ? String.format("%02d", (i + 1) % 100) : (i < 110 ? "B" : "A") + (i + 1) % 10);
        }
        return list;
    }
}
