/*
 * Shows a list of EntryPanelModel entries as numbered rows, each with a name, a total and a
 * checkbox, and keeps a parallel list of check flags that each row writes into when its checkbox
 * changes. The constructor sizes that flag list to the entry list. Binding then fills each row
 * differently, depending on which activity supplied the Context. Under MasterPanelActivity the
 * checkbox is restored from the flags, while under EntryPanelActivity and EntryPanelActivity2 it
 * starts unchecked. Holders are marked non-recyclable, so each keeps the listener made for its own
 * position.
 */
package com.ms.ms_counter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Model.EntryPanelModel;

import java.util.ArrayList;

public class ClientPanelAdapters extends RecyclerView.Adapter<ClientPanelAdapters.EntryViewHolder> {

    private LayoutInflater inflater;
    ArrayList<EntryPanelModel> entryList;
    Context context;
    String type = "";
    /**
     * One flag per row, 1 for checked and 0 for unchecked, indexed by adapter position. It must be
     * as long as entryList, since binding reads and writes it by position.
     */
    ArrayList<Integer> check_list = new ArrayList<>();

    /**
     * Every row starts flagged as checked: for three entries check_list becomes [1, 1, 1]. The
     * caller's list is kept by reference, so getItemCount follows later changes to it.
     */
    public ClientPanelAdapters(Context ctx, ArrayList<EntryPanelModel> entryList) {

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.entryList = entryList;
        check_list.clear();
        for (int i = 0; i < entryList.size(); i++) {
            check_list.add(1);
        }
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = inflater.inflate(R.layout.save_item, parent, false);

        EntryViewHolder holder = new EntryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EntryViewHolder holder, final int position) {

        // Keeps this holder from being reused for another position, so the position captured by
        // the listeners below keeps pointing at the row it was bound for.
        holder.setIsRecyclable(false);

        if (entryList.size() > 0) {
            // The hosting activity's type decides how the row is filled.
            if (context instanceof EntryPanelActivity) {
                final EntryPanelModel entryPanelModel = entryList.get(position);
                holder.tv_name.setText(entryPanelModel.getClientName() + "( " + entryPanelModel.getClientGame() + " )");
                // This replaces the text set on the line above, so under this activity the row
                // shows the client name without the game.
                holder.tv_name.setText(entryPanelModel.getClientName());

                holder.tv_amount.setText(entryPanelModel.getTotal());
                // Row numbers are 1-based: position 0 shows "1".
                holder.tv_row.setText((position + 1) + "");
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position, 1);
                        } else {
                            check_list.set(position, 0);
                        }
                    }
                });

            } else if (context instanceof MasterPanelActivity) {
                final EntryPanelModel entryPanelModel = entryList.get(position);
                holder.tv_name.setText(entryPanelModel.getClientName() + "( " + entryPanelModel.getClientGame() + " )");
                holder.tv_amount.setText(entryPanelModel.getTotal());
                holder.tv_row.setText((position + 1) + "");
                holder.checkBox.setVisibility(View.VISIBLE);
                // Restores the checkbox from the stored flag before the listener is attached, so a
                // rebound row shows its earlier choice; 0 means unchecked and any other value
                // means checked.
                if (check_list.get(position) == 0) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position, 1);
                        } else {
                            check_list.set(position, 0);
                        }
                    }
                });

            } else if (context instanceof EntryPanelActivity2) {
                final EntryPanelModel entryPanelModel = entryList.get(position);
                // The game follows the name in parentheses, so name N and game G show as "N( G )".
                holder.tv_name.setText(entryPanelModel.getClientName() + "( " + entryPanelModel.getClientGame() + " )");
                holder.tv_amount.setText(entryPanelModel.getTotal());
                holder.tv_row.setText((position + 1) + "");
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position, 1);
                        } else {
                            check_list.set(position, 0);
                        }
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from entryList, not from check_list.
        return entryList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding can reuse them.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row, tv_name, tv_amount;
        CheckBox checkBox;

        public EntryViewHolder(View itemView) {
            super(itemView);
            tv_row = itemView.findViewById(R.id.tv_row);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.check);
        }
    }
}
