/*
 * Shows a grid of integers as boxes from laddi_box_item, and each box toggles between a selected
 * and an unselected look when tapped. The selection lives only in each box's view tag ("u" or "c")
 * and its colours; the adapter keeps no record of which positions are chosen.
 */
package com.ms.ms_counter.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Model.EntryPanelModel;
import com.ms.ms_counter.R;

import java.util.ArrayList;

public class Laddi_Andar_Bahar_Adapter extends RecyclerView.Adapter<Laddi_Andar_Bahar_Adapter.BoxViewHolder> {
    private LayoutInflater inflater;
    Context context;
    String type = "";
    ArrayList<Integer> integers;
    EntryPanelModel panelModel;

    public Laddi_Andar_Bahar_Adapter(Context context, ArrayList<Integer> integers) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.integers = integers;
    }

    @Override
    public BoxViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.laddi_box_item, parent, false);
        BoxViewHolder viewHolder = new BoxViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BoxViewHolder holder, int position) {
        // Holders are never recycled, so a box's tag and colours stay with its own position
        // instead of passing to another number when the list scrolls.
        holder.setIsRecyclable(false);
        if(integers.size()>0)
        {

            String str =""+ String.valueOf(integers.get(position));
            // Values longer than four characters, such as 12345 or -1234, get smaller 12.1 text so
            // they fit the box.
            if(str.length()>4)
            {
                holder.tv_row_total.setTextSize(12.1f);
            }

            holder.tv_row_total.setText(""+String.valueOf(integers.get(position)));
            // Every bind starts the box as unselected, whatever it showed before.
            holder.tv_row_total.setTag("u");
            holder.tv_row_total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag decides the next state: "c" goes back to the unselected drawable
                    // with teal text, and anything else becomes "c" with white text on the
                    // selected drawable.
                    if(holder.tv_row_total.getTag().equals("c"))
                    {
                        holder.tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_unselect_laddi));
                        holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.teal_700));
                        holder.tv_row_total.setTag("u");
                    }else
                    {
                        holder.tv_row_total.setTag("c");
                        holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_select_ab));
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return integers.size();
    }

    class BoxViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_total;

        public BoxViewHolder(View itemView) {
            super(itemView);
            this.tv_row_total = itemView.findViewById(R.id.row_total);
        }

    }
}
