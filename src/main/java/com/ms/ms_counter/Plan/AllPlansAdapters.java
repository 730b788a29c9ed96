/*
 * Shows subscription plans in a RecyclerView, one plan_row_item row per PlanModel, and passes a
 * tap on a row's action text to the hosting activity. The adapter reads the list it was given at
 * construction, and the context must be a SelectPlanActivity for the click handler's cast to
 * succeed.
 */
package com.ms.ms_counter.Plan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_counter.Model.PlanModel;
import com.ms.ms_counter.R;

import java.util.ArrayList;

public class AllPlansAdapters extends RecyclerView.Adapter<AllPlansAdapters.PlanViewHolder> {
    private LayoutInflater inflater;
    ArrayList<PlanModel> plan_list;
    Context context;
    String type="";

    /**
     * The list is stored as given, so the adapter shows whatever it holds when rows are bound.
     */
    public AllPlansAdapters(Context context, ArrayList<PlanModel> plan_list) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.plan_list = plan_list;

    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.plan_row_item, parent, false);
        PlanViewHolder viewHolder = new PlanViewHolder(view);
        return viewHolder;

    }

    /**
     * Resolves the color resource id through the view's context and tints each non-null compound
     * drawable (left, top, right, bottom) with SRC_IN, which keeps the drawable's shape but
     * replaces its colors.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, final int position) {

        if (plan_list.size() > 0) {

            final PlanModel model = plan_list.get(position);
            // For a plan with period 30 and amount 499 this shows "30 Days Subscription" and "₹
            // 499".
            holder.tv_month.setText(model.getPeriod() + " Days Subscription");
            holder.tv_amount.setText("\u20b9 " + model.getAmount());
            // The model and position are captured when the row is bound and are passed to Set_Plan
            // on the click.
            holder.tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectPlanActivity) context).Set_Plan(model, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return plan_list.size();
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount;
        TextView tv_action;
        TextView tv_month;

        public PlanViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in plan_row_item, since the inflated row is the view searched.
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_month = itemView.findViewById(R.id.tv_month);
        }
    }
}
