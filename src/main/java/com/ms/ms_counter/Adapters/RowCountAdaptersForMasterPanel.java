/*
 * Displays a list of integers as read-only square boxes from box_item1_square, one per value, with
 * no tap handling or selection.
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

public class RowCountAdaptersForMasterPanel extends RecyclerView.Adapter<RowCountAdaptersForMasterPanel.BoxViewHolder> {
    private LayoutInflater inflater;
    Context context;
    String type = "";
    ArrayList<Integer> integers;
    EntryPanelModel panelModel;

    public RowCountAdaptersForMasterPanel(Context context, ArrayList<Integer> integers) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.integers = integers;
    }

    @Override
    public BoxViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item1_square, parent, false);
        BoxViewHolder viewHolder = new BoxViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BoxViewHolder holder, int position) {
        // Holders are never recycled, so a box shrunk for a long number is not reused at that size
        // for a short one.
        holder.setIsRecyclable(false);
        if(integers.size()>0)
        {

            String str =""+ String.valueOf(integers.get(position));
            // Values longer than four characters, such as 12345, get 10.1 text. Shorter ones keep
            // the layout's size, since the size is never set back.
            if(str.length()>4)
            {
                holder.tv_row_total.setTextSize(10.1f);
            }

            holder.tv_row_total.setText(""+String.valueOf(integers.get(position)));

        }

    }

    @Override
    public int getItemCount() {
        return integers.size();
    }

    /**
     * Holds the single row_total text view, looked up once per created box.
     */
    class BoxViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_total;

        public BoxViewHolder(View itemView) {
            super(itemView);
            this.tv_row_total = itemView.findViewById(R.id.row_total);
        }

    }
}
