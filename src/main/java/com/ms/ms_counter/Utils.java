/*
 * Shared helpers: preference keys, the backend URL builder, a short toast, and getSheet, which
 * decodes the Sheet JSON from "Pref" and filters it by game.
 */
package com.ms.ms_counter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_counter.Model.EntryPanelModel;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /** Keys of the "Pref" preferences (Games, Sheet) and of the Account preferences (Declare). */
    public static final String Games = "Games";
    public static final String Sheet = "Sheet";
    public static final String Account = "Account";
    public static final String Declare = "Declare";

    /** The backend's base URL: the system property "backend", else the real server. */
    public static String api(String page) {
        // page is appended as it is, so it may carry a query, as "Register.php?a=" does.
        return System.getProperty("backend", "https://counter-backend.example/API/") + page;
    }

    public static void setToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The saved entries of one game, or of every game when game is null. */
    public static ArrayList<EntryPanelModel> getSheet(Context context, String game) {
        // A new list on each call; changes to it are stored only if a caller writes the whole
        // sheet back, as EntryPanelActivity's save does.
        ArrayList<EntryPanelModel> list = new ArrayList<>();
        String response = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(Sheet, null);
        // No stored sheet yields an empty list rather than null.
        if (response != null) {
            List<EntryPanelModel> all = new Gson().fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            for (EntryPanelModel model : all) {
                // Game names must match exactly; a null game selects every entry.
                if (game == null || model.getClientGame().equals(game)) {
                    list.add(model);
                }
            }
        }
        return list;
    }
}
