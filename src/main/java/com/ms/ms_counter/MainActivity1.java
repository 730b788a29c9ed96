/*
 * Shows the user's games, which are stored as a Gson JSON array in the "Pref" preferences under
 * Utils.Games, newest first in a RecyclerView. Adding a game writes the list back and reloads it,
 * and Delete_Game is public so code outside this activity can remove a row. At start it asks the
 * server for the device id recorded for the logged-in phone and forces a logout when that differs
 * from this device's ANDROID_ID. The menu offers logout, which clears the "label" session and
 * returns to Login_Screen, and a wipe of all locally stored game, sheet, draw and account data.
 */
package com.ms.ms_counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_counter.Adapters.Game_Row_Adapter;
import com.ms.ms_counter.Model.ClientModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity1 extends AppCompatActivity {
    Activity activity;
    EditText tv_game_name;
    Button btn_add;
    RecyclerView recyclerView;
    Game_Row_Adapter game_row_adapter;
    /**
     * Holds the games in display order, the reverse of the stored order: the stored [A,B] is shown
     * as [B,A].
     */
    ArrayList<ClientModel> game_list = new ArrayList<>();
    String UserMobileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        activity = MainActivity1.this;

        UserMobileId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        tv_game_name = findViewById(R.id.tv_game_name);
        btn_add = findViewById(R.id.add);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        get_games();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = tv_game_name.getText().toString().trim();
                // The duplicate test is exact and case-sensitive against the trimmed name, and it
                // scans the whole list.
                if (!name.equals("")) {
                    boolean is = false;
                    for (int i = 0; i < game_list.size(); i++) {
                        if (game_list.get(i).getName().equals(name)){
                            is = true;
                        }
                    }
                    if (is){
                        Toast.makeText(activity,"Game Already Exits", Toast.LENGTH_SHORT).show();
                    }else {
                        Add_Game(name);
                    }

                } else {
                    Utils.setToast(activity, "Enter Game Name First");
                }
            }
        });


        GetLoginMobileId();
    }




    /**
     * Restores stored order, appends, saves and reloads. Example: shown [B,A] reverses to [A,B], C
     * is appended giving [A,B,C], which is saved, and get_games then shows [C,B,A].
     */
    private void Add_Game(String name) {
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The current date is passed for both date arguments.
        ClientModel clientModel = new ClientModel(name, current_date, current_date);
        Collections.reverse(game_list);
        game_list.add(clientModel);
        Gson gson = new Gson();
        String json = gson.toJson(game_list);
        activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Games, json).commit();
        Toast.makeText(activity, getString(R.string.Added_Successfully), Toast.LENGTH_SHORT).show();
        tv_game_name.setText("");
        get_games();
    }

    private void get_games() {
        game_list.clear();
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Games, null);
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            // When the stored list is absent or empty, no adapter is set and game_row_adapter
            // keeps its previous value, so the RecyclerView keeps whatever adapter it had.
            if (lstArrayList.size() != 0) {
                game_list.addAll(lstArrayList);
                Collections.reverse(game_list);
                game_row_adapter = new Game_Row_Adapter(activity, game_list);
                recyclerView.setAdapter(game_row_adapter);
            }
        }
    }

    /**
     * pos indexes the displayed list. The row is removed and the adapter notified, then a reversed
     * copy is saved so storage stays oldest first while game_list keeps display order.
     */
    public void Delete_Game(ClientModel model, int pos) {
        game_list.remove(pos);
        game_row_adapter.notifyItemRemoved(pos);
        ArrayList<ClientModel> stored = new ArrayList<>(game_list);
        Collections.reverse(stored);
        Gson gson = new Gson();
        String json = gson.toJson(stored);
        activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Games, json).commit();
    }

    private void GetLoginMobileId() {
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        String phone = mPrefs.getString("phone", "");
        // The phone comes from the login session and is appended unencoded; once the session is
        // cleared it is an empty string.
        String URL = Utils.api("mobileid.php?a=") + phone;
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.addRequestFinishedListener(request -> mRequestQueue.stop());

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            public void onResponse(final String response) {
                Log.e("JSON", "response :" + response);
                try {
                    JSONObject dataObj = new JSONObject(new JSONTokener(response));
                    String MID = dataObj.get("mobileID").toString();
                    // A mismatch forces logout; a reply without mobileID only prints the
                    // exception, and a network error only logs, so the user stays signed in in
                    // both cases.
                    if (!MID.equals(UserMobileId)) {
                        ShowLogOutDialoge();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    private void ShowLogOutDialoge() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        // The session is cleared before the user confirms. The dialog cannot be cancelled, and OK
        // closes this activity without opening Login_Screen.
        mPrefs.edit().clear().commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.Logout));
        builder.setMessage(getString(R.string.second_device_login_msg));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPrefs.edit().clear().commit();
                finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.del, menu);
        SpannableString s = new SpannableString(getString(R.string.Logout));
        // The red span covers the whole title text.
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        menu.findItem(R.id.logout).setTitle(s);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
            final SharedPreferences.Editor mEditor = mPrefs.edit();
            // Logout clears only the "label" session keys; the games in "Pref" survive for the
            // next login.
            mEditor.clear().commit();

            Intent intent = new Intent(activity, Login_Screen.class);
            startActivity(intent);
            finish();
        }
        if (item.getItemId() == R.id.clean) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.delete_draw_data));
            builder.setMessage(getString(R.string.delete_draw_data_confirm_msg));
            builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Writing a null string removes the key, so get_games afterwards finds no
                    // list.
                    activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Sheet, null).commit();
                    activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Games, null).commit();
                    activity.getSharedPreferences("PrefGraw", MODE_PRIVATE).edit().clear().commit();
                    getSharedPreferences(Utils.Account, MODE_PRIVATE).edit().clear().commit();

                    Utils.setToast(activity, getString(R.string.Deleted_Successfully));
                    dialog.dismiss();
                    // Relaunching this activity reloads the now-empty list; finish() then drops
                    // the old instance.
                    startActivity(new Intent(activity, MainActivity1.class));
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.show();
        }
        // The two item checks are independent, and the superclass result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }
}
