/*
 * Builds one client's account across all games. The client name comes from the "client" extra. The
 * add click reads four integer rates, collects the client's entries from every game into entries
 * and hands them with the rates to OneAccountClientAdapters. Set_Grand_Total then pairs each
 * entry's total with the value OneAccountClientAdapters.sub_total_list holds at the same index, so
 * that list and entries must stay in the same order and length.
 */
package com.ms.ms_counter.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Adapters.OneAccountClientAdapters;
import com.ms.ms_counter.Model.ClientModel;
import com.ms.ms_counter.Model.EntryPanelModel;
import com.ms.ms_counter.R;
import com.ms.ms_counter.Utils;

import java.util.ArrayList;

/** One client's account over its saved entries of every game, at the rates typed here. */
public class OneClientData_Activity extends AppCompatActivity {
    Activity activity;
    String client;
    /**
     * Rate fields in the order setRates takes its arguments.
     */
    EditText[] rates = new EditText[4];
    TextView tv_grand_total;
    RecyclerView recyclerView;
    /**
     * Rebuilt on each add click and read by Set_Grand_Total; the adapter receives this same list
     * object.
     */
    ArrayList<EntryPanelModel> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_client_data);
        activity = OneClientData_Activity.this;
        client = getIntent().getStringExtra("client");
        ((TextView) findViewById(R.id.tv_name)).setText(client);
        rates[0] = findViewById(R.id.tv_com);
        rates[1] = findViewById(R.id.tv_jodt_rate);
        rates[2] = findViewById(R.id.tv_in_out_num);
        rates[3] = findViewById(R.id.tv_patti_rate);
        tv_grand_total = findViewById(R.id.final_amount);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] r = new int[4];
                for (int i = 0; i < 4; i++) {
                    String s = rates[i].getText().toString().trim();
                    // Any empty field ends the click before entries or the adapter change, so a
                    // list already shown stays as it was.
                    if (s.isEmpty()) {
                        Utils.setToast(activity, "Enter All Rates First");
                        return;
                    }
                    r[i] = Integer.parseInt(s);
                }
                // Only carries the client name and the rates to the adapter; addDate and key stay
                // null.
                ClientModel selected = new ClientModel(client, null, null);
                selected.setRates(r[0], r[1], r[2], r[3]);
                entries.clear();
                for (EntryPanelModel model : Utils.getSheet(activity, null)) {
                    // Exact, case-sensitive match against the trimmed name the entry panel passed.
                    if (model.getClientName().equals(client)) {
                        entries.add(model);
                    }
                }
                recyclerView.setAdapter(new OneAccountClientAdapters(activity, entries, selected));
            }
        });
    }

    /** The grand total: the sum over the rows of total less sub total. */
    public void Set_Grand_Total() {
        float grand = 0;
        for (int i = 0; i < entries.size(); i++) {
            // Example: totals 18 and 100 with sub totals 102.55 and 14.5 give -84.55 + 85.5 =
            // 0.95.
            grand += Integer.parseInt(entries.get(i).getTotal()) - OneAccountClientAdapters.sub_total_list.get(i);
        }
        tv_grand_total.setText("Grand Total : " + grand);
    }
}
