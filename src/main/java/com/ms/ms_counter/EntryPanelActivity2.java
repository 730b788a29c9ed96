/*
 * Shows every saved entry of every game in one list, read once when the screen is created, so
 * entries saved later appear only when it is opened again.
 */
package com.ms.ms_counter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Every game's saved entries. */
public class EntryPanelActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ClientPanelAdapters(this, Utils.getSheet(this, null)));
    }
}
