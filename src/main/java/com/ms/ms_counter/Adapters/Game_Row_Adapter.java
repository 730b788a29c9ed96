/*
 * Lists saved games in a RecyclerView, each row showing a game name and its stored add-date with
 * the dash-separated parts reversed. Tapping a row starts EntryPanelActivity with the ClientModel
 * under "gameModel" and the type "ms". The delete icon opens a Yes/No dialog. Yes rewrites the
 * sheet list, kept as Gson JSON under Utils.Sheet in the "Pref" preferences, without that game's
 * entries, then hands the game and its adapter position to MainActivity1.Delete_Game. The adapter
 * binds straight from the caller's game_list, so both share one list.
 */
package com.ms.ms_counter.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_counter.EntryPanelActivity;
import com.ms.ms_counter.MainActivity1;
import com.ms.ms_counter.Model.ClientModel;
import com.ms.ms_counter.Model.EntryPanelModel;
import com.ms.ms_counter.R;
import com.ms.ms_counter.Utils;

import java.util.ArrayList;
import java.util.List;

public class Game_Row_Adapter extends RecyclerView.Adapter<Game_Row_Adapter.GameViewHolder> {
    private LayoutInflater inflater;
    Context context;
    String type = "";
    /**
     * This is the caller's list itself, not a copy, so getItemCount and every bind read whatever
     * the caller has placed in it at that moment.
     */
    ArrayList<ClientModel> game_list;

    public Game_Row_Adapter(Context context, ArrayList<ClientModel> game_list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.game_list = game_list;
    }

    @Override
    public GameViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.game_row_item1, parent, false);
        GameViewHolder viewHolder = new GameViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GameViewHolder holder, int position) {
        if (game_list.size() > 0) {
            final ClientModel model = game_list.get(position);
            holder.tv_game_name.setText("" + game_list.get(position).getName());
            // The four names listed and every other name get the same treatment. The add-date must
            // have at least three '-'-separated parts, or indexing d[2] throws
            // ArrayIndexOutOfBoundsException, and x-y-z is shown as z-y-x.
            if (model.getName().equals("FD") || model.getName().equals("GB") || model.getName().equals("GL") || model.getName().equals("DS")) {
                String[] d = model.getAddDate().split("-");
                String s = d[2] + "-" + d[1] + "-" + d[0];
                holder.tv_game_date.setText("" + s);
            } else {
                String[] d = model.getAddDate().split("-");
                String s = d[2] + "-" + d[1] + "-" + d[0];
                holder.tv_game_date.setText("" + s);
            }
            holder.tv_game_name.setText("" + game_list.get(position).getName());
            // The listeners capture model, the entry bound at this moment, so a tap acts on the
            // game this row showed when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ClientModel goes in as an extra, which Intent only accepts for Serializable
                    // or Parcelable values.
                    context.startActivity(new Intent(context, EntryPanelActivity.class).putExtra("gameModel", model).putExtra("type", "ms"));
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to MainActivity1 after deletion, so this adapter only
                    // works when hosted by MainActivity1.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.Delete_Sheet));
                    builder.setMessage(context.getString(R.string.confrm_delete_sheet));
                    builder.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
                            Gson gson = new Gson();
                            // A null string means no sheet list was ever saved; the game is then
                            // removed from the host without touching preferences.
                            String response = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(Utils.Sheet, null);
                            if (response != null) {
                                ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
                                }.getType());
                                // The copy is edited while the parsed list is read, so index i
                                // still points at the same entry in both lists; an empty list
                                // ("[]") still lets the game go.
                                panelModels_Sheet.addAll(lstArrayList);
                                    // iterate backwards so removals don't shift the indices still to be checked
                                    for (int i = lstArrayList.size() - 1; i >= 0; i--) {
                                        // Names are compared after trimming, so a sheet saved for
                                        // "X " still matches a game named "X", and every matching
                                        // entry is dropped, not just the first.
                                        if (lstArrayList.get(i).getClientGame().trim().equals(model.getName().trim())) {
                                            panelModels_Sheet.remove(i);
                                        }
                                    }
                                    String json = gson.toJson(panelModels_Sheet);
                                    // commit() writes synchronously on the calling thread, so the
                                    // reduced sheet list is stored before the toast is shown and
                                    // the host removes the row.
                                    context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Sheet, json).commit();
                                    Toast.makeText(context, context.getString(R.string.Deleted_Successfully), Toast.LENGTH_SHORT).show();
                                    ((MainActivity1) context).Delete_Game(model, holder.getAdapterPosition());
                            } else {
                                ((MainActivity1) context).Delete_Game(model, holder.getAdapterPosition());
                            }

                            // The dialog is dismissed after either branch, so it closes once the
                            // game has been handed to the host.
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return game_list.size();
    }

    /**
     * Caches the name, date and delete views found in game_row_item1, so each bind only sets text
     * and listeners.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name, tv_game_date;
        ImageView delete;

        public GameViewHolder(View itemView) {
            super(itemView);
            this.tv_game_name = itemView.findViewById(R.id.tv_game_name);
            this.tv_game_date = itemView.findViewById(R.id.tv_game_date);
            this.delete = itemView.findViewById(R.id.delete);
        }

    }
}
