/*
 * Supplies spinner rows from a list of strings, each shown in its own round_spinner_item view.
 * getItem returns null and every id is 0, so only the position identifies a label.
 */
package com.ms.ms_counter.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.ms_counter.R;

import java.util.ArrayList;

public class Round_Spiner_item extends BaseAdapter {

    Context context;
    ArrayList<String> labels;
    LayoutInflater inflter;

    public Round_Spiner_item(Context applicationContext, ArrayList<String> labels) {
        this.context = applicationContext;
        this.labels = labels;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh view is inflated on every call, ignoring the recycled one, and with no parent,
        // so the layout's root layout params are not applied.
        view = inflter.inflate(R.layout.round_spinner_item, null);
        if(labels.size()>0)
        {
            TextView textView=view.findViewById(R.id.tv_num);
            textView.setText(labels.get(i));
        }

        return view;
    }
}
