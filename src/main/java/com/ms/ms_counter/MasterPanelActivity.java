/*
 * Shows a game's saved entries with a check per row and sums the boxes of the checked rows into
 * three ten-column grids: jodi, bahar and andar. It also records a declared number for the game
 * for today. Totals are computed on open and again on each total click. They read
 * clientPanelAdapters.check_list by row index, so entries and that adapter must describe the same
 * list. Declare rewrites the Declare list in the Account preferences, keeping at most one result
 * per game and day.
 */
package com.ms.ms_counter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_counter.Adapters.Laddi_Andar_Bahar_Adapter;
import com.ms.ms_counter.Adapters.Round_Spiner_item;
import com.ms.ms_counter.Adapters.RowCountAdaptersForMasterPanel;
import com.ms.ms_counter.Model.ClientModel;
import com.ms.ms_counter.Model.EntryPanelModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Totals of a game's checked entries per number, and the declaration of today's result. */
public class MasterPanelActivity extends AppCompatActivity {
    Activity activity;
    ClientModel gameModel;
    ArrayList<EntryPanelModel> entries;
    /**
     * Kept so set_totals can read which rows are checked.
     */
    ClientPanelAdapters clientPanelAdapters;
    RecyclerView jodi, bahar, andar;
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_panel);
        activity = MasterPanelActivity.this;
        gameModel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        ((TextView) findViewById(R.id.tv_game_name)).setText(gameModel.getName());
        // Loaded once on create; entries saved later are not seen until the screen opens again.
        entries = Utils.getSheet(activity, gameModel.getName());
        clientPanelAdapters = new ClientPanelAdapters(activity, entries);
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(clientPanelAdapters);
        jodi = findViewById(R.id.jodi);
        bahar = findViewById(R.id.bahar);
        andar = findViewById(R.id.andar);
        jodi.setLayoutManager(new GridLayoutManager(activity, 10));
        bahar.setLayoutManager(new GridLayoutManager(activity, 10));
        andar.setLayoutManager(new GridLayoutManager(activity, 10));
        set_totals();
        spinner = findViewById(R.id.spinner);
        // Only the 100 jodi labels, so a position maps to its number by (position + 1) % 100.
        spinner.setAdapter(new Round_Spiner_item(activity, EntryPanelActivity.numbers(100)));

        findViewById(R.id.total).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_totals();
            }
        });
        findViewById(R.id.declare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: position 46 declares 47, position 99 declares 0.
                Declare((spinner.getSelectedItemPosition() + 1) % 100);
            }
        });
    }

    /** Sums the boxes of the checked entries: jodi 0-99, bahar 100-109, andar 110-119. */
    private void set_totals() {
        // Fresh zeros each time, so repeated total clicks do not add onto earlier sums.
        ArrayList<Integer> sum = new ArrayList<>(Collections.nCopies(120, 0));
        for (int i = 0; i < entries.size(); i++) {
            // Only rows whose check_list value is 1 count; the tests show every row starts counted
            // and that clearing a row's checkbox drops it from the next total.
            if (clientPanelAdapters.check_list.get(i) == 1) {
                // Every saved box must hold 120 amounts, as the entry panel writes them. Example:
                // boxes with 10 and 5 at index 0 and 3 and 4 at index 100 give jodi 01 a total of
                // 15 and bahar 1 a total of 7.
                for (int k = 0; k < 120; k++) {
                    sum.set(k, sum.get(k) + entries.get(i).getBox().get(k));
                }
            }
        }
        // Each slice is copied into its own list, because subList is only a view backed by sum.
        jodi.setAdapter(new RowCountAdaptersForMasterPanel(activity, new ArrayList<>(sum.subList(0, 100))));
        bahar.setAdapter(new Laddi_Andar_Bahar_Adapter(activity, new ArrayList<>(sum.subList(100, 110))));
        andar.setAdapter(new Laddi_Andar_Bahar_Adapter(activity, new ArrayList<>(sum.subList(110, 120))));
    }

    /** Stores today's result for this game in place of an earlier one of the same day. */
    private void Declare(int number) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<ClientModel> list = new ArrayList<>();
        // null when nothing has been declared yet, which leaves the list empty.
        String response = getSharedPreferences(Utils.Account, MODE_PRIVATE).getString(Utils.Declare, null);
        if (response != null) {
            list = new Gson().fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
        }
        // Walks backwards so that removing an item does not skip the one after it; any earlier
        // result for this game and today is dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(gameModel.getName()) && list.get(i).getKey().equals(today)) {
                list.remove(i);
            }
        }
        // key holds today's date, which the loop above matches on the next declaration of the same
        // day.
        ClientModel result = new ClientModel(gameModel.getName(), today, today);
        result.setDeclare(number);
        list.add(result);
        getSharedPreferences(Utils.Account, MODE_PRIVATE).edit().putString(Utils.Declare, new Gson().toJson(list)).commit();
        // %02d shows 0 as 00 and 7 as 07.
        Utils.setToast(activity, "Declared " + String.format("%02d", number));
    }
}
