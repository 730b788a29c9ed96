/*
 * Builds a per-entry settlement for one client. Each row takes a saved sheet entry, charges the
 * client's commission on its total, adds pair and in/out payouts for the result declared for that
 * game, then takes the client's patti share of what remains. The declared results are read as a
 * Gson ClientModel list under Utils.Declare in the Utils.Account preferences. Each row's sub-total
 * goes into the static sub_total_list at its position, and binding the last position calls
 * Set_Grand_Total on the hosting OneClientData_Activity, so the context must be that activity.
 */
package com.ms.ms_counter.Adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_counter.Fragments.OneClientData_Activity;
import com.ms.ms_counter.Model.ClientModel;
import com.ms.ms_counter.Model.EntryPanelModel;
import com.ms.ms_counter.R;
import com.ms.ms_counter.Utils;

import java.util.ArrayList;
import java.util.List;

public class OneAccountClientAdapters extends RecyclerView.Adapter<OneAccountClientAdapters.EntryViewHolder> {
    String type = "";
    private LayoutInflater inflater;
    Context context;
    ArrayList<EntryPanelModel> entryList;
    ClientModel Selected_Client;
    /**
     * The list is shared by every instance. The constructor empties it and adds one 0 per entry,
     * so positions line up with entryList and entries not yet bound count as 0.
     */
    public static ArrayList<Float> sub_total_list = new ArrayList<>();

    public OneAccountClientAdapters(Context context, ArrayList<EntryPanelModel> entryList, ClientModel selected_Client) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.entryList = entryList;
        Selected_Client = selected_Client;
        sub_total_list.clear();
        for (int i = 0; i < entryList.size(); i++) {
            sub_total_list.add(0f);
        }

    }

    @Override
    public EntryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.one_client_data_row_item, parent, false);
        EntryViewHolder viewHolder = new EntryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EntryViewHolder holder, int position) {

        // Rows are never recycled, so views filled for one entry are never reused to show another.
        holder.setIsRecyclable(false);
        if(entryList.size()>0)
        {
            float sub_total=0;
            EntryPanelModel model=entryList.get(position);
            String []date_arr1 = model.getLastModified().split("-");
            // Reverses the last-modified parts, so x-y-z becomes z-y-x; fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String date1 = date_arr1[2] +'-'+ date_arr1[1]+'-'+ date_arr1[0];
            holder.tv_detail.setText(model.getClientGame()+" "+context.getString(R.string.Entry_Total)+" : "+model.getTotal()+" ( "+date1+" )");
            int t=Integer.parseInt(model.getTotal());
            int com1=Selected_Client.getPair_comissio();
            // Integer arithmetic truncates: 10% of a total of 155 gives 1550/100 = 15. A
            // non-numeric total makes parseInt throw NumberFormatException.
            int com_p=com1*t/100;
            sub_total=sub_total+com_p;
            holder.tv_com.setText(com1+"%");
            holder.tv_com_amount.setText(""+com_p);


            holder.tv_in_out_num.setText(""+Selected_Client.getIn_out_rate());
            holder.tv_jodi_num.setText(""+Selected_Client.getPair_rate());
            // The pair amount stays 0 unless a declared result below matches this entry.
            holder.tv_jodi_amount.setText("0");
            holder.tv_patti_rate.setText(Selected_Client.getPatti()+"%");
            Gson gson = new Gson();
            String response = context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE).getString(Utils.Declare, null);
            if (response != null) {
                ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
                }.getType());
                if (lstArrayList.size() != 0) {
                    for (int i=0;i<lstArrayList.size();i++) {
                        String  []date_arr = model.getLastModified().split("-");
                        String date = date_arr[2] +'-'+ date_arr[1]+'-'+ date_arr[0];
                        // A declaration applies only when its name equals the entry's game and its
                        // key equals the entry's key2. Each match adds its payouts again.
                        if(lstArrayList.get(i).getName().equals(model.getClientGame())&& model.getKey2().equals(lstArrayList.get(i).getKey()))
                        {
                            int dec_box_no_int=lstArrayList.get(i).getDeclare();
                            String decl_box=String.valueOf(dec_box_no_int);
                            // One-digit results are padded, so 7 becomes "07" and 0 becomes "00",
                            // giving an andar and a bahar digit below.
                            if(decl_box.length()==1)
                            {
                                decl_box="0"+decl_box;
                            }
                            // Results 1 to 99 read box index result-1, so 45 reads index 44;
                            // result 0 reads index 99. The pair amount is pair rate times that
                            // box, e.g. 90 × 2 = 180.
                            if(dec_box_no_int!=0)
                            {
                                int box_value= model.getBox().get(dec_box_no_int-1);
                                int pair_am=Selected_Client.getPair_rate()*box_value;
                                sub_total=sub_total+pair_am;
                                holder.tv_jodi_amount.setText(""+pair_am);
                                holder.tv_jodi_num.setText(Selected_Client.getPair_rate()+"( "+decl_box+"/"+box_value+")");
                            }else {
                                int box_value= model.getBox().get(99);
                                int pair_am=Selected_Client.getPair_rate()*box_value;
                                sub_total=sub_total+pair_am;
                                holder.tv_jodi_amount.setText(""+pair_am);
                                holder.tv_jodi_num.setText(Selected_Client.getPair_rate()+"( "+decl_box+"/"+box_value+")");
                            }
                            // All digits but the last form the andar digit and the last forms the
                            // bahar digit: "45" gives 4 and 5, and "07" gives 0 and 7.
                            int in=Integer.parseInt(decl_box.substring(0,decl_box.length()-1));
                            int out=Integer.parseInt(decl_box.substring(decl_box.length()-1,decl_box.length()));
                            Log.e("mytag",in+"/"+out);
                            // for andar
                            int in_box_value=0,out_box_value=0;

                            // Andar digits 1 to 9 read indices 110 to 118 and andar 0 reads 119,
                            // so the box list must hold at least 120 values.
                            if (in==0){
                                in_box_value=model.getBox().get(119);
                                Log.e("mytag","ander "+in+String.valueOf(model.getBox().get(109)));
                            }else
                            {
                                for (int k=1;k<10;k++)
                                {
                                    Log.e("mytag","ander else"+(k+100)+String.valueOf(model.getBox().get((k+100))));
                                    if (in==k){
                                        in_box_value=model.getBox().get((k+110)-1);

                                    }
                                }

                            }
                            // Bahar digits 1 to 9 read indices 100 to 108, and bahar 0 reads 109.
                            if (out==0){
                                out_box_value=model.getBox().get(109);
                                Log.e("mytag","bahir "+in+String.valueOf(model.getBox().get(119)));
                            }else
                            {
                                for (int k=1;k<10;k++)
                                {
                                    Log.e("mytag","bahir else"+(k+100)+String.valueOf(model.getBox().get((k+100))));
                                    if (out==k){
                                        out_box_value=model.getBox().get((k+100)-1);
                                    }
                                }

                            }

                            holder.tv_in_out_num.setText(Selected_Client.getIn_out_rate()+"("+in+"/"+in_box_value+","+out+"/"+out_box_value+")");
                            // Both digit boxes are summed before the in/out rate is applied: boxes
                            // 5 and 3 at rate 9 give 72.0.
                            float t_in_out=Float.parseFloat(""+(in_box_value+out_box_value))*Selected_Client.getIn_out_rate();
                            sub_total=sub_total+t_in_out;
                            holder.tv_in_out_amount.setText(""+t_in_out);
                        }

                    }

                }
            }



            // Patti is charged on the total minus everything paid so far. With total 1000,
            // commission 100, pair 180 and in/out 72, the remainder 648 at 5% gives 32.4, a
            // sub-total of 384.4 and a final amount of 615.6.
            float patti_remaing_amount=t-sub_total;
            int patti_rate_int= Selected_Client.getPatti();
            float patti_amount=patti_rate_int*patti_remaing_amount/100;
            holder.tv_patti_amount.setText(""+patti_amount);
            sub_total=sub_total+patti_amount;
            // set needs a position below the list size fixed in the constructor, so entryList must
            // not grow after the adapter is built.
            sub_total_list.set(position,sub_total);
            holder.tv_sub_total.setText(""+sub_total);
            // A negative final amount is shown in red, otherwise in white.
            if (t-sub_total<0){
                holder.tv_final_amount.setText(Html.fromHtml(context.getString(R.string.Final_Amount)+" : ( "+t+" - "+sub_total+" ) = <font color='red'><b>"+(t-sub_total)+"</b></font>"));

            }else
            {
                holder.tv_final_amount.setText(Html.fromHtml(context.getString(R.string.Final_Amount)+" : ( "+t+" - "+sub_total+" ) = <font color='#ffffff'><b>"+(t-sub_total)+"</b></font>"));

            }
            // The sub-total is stored before this call, so the grand total sees the last row's
            // value.
            if(position==getItemCount()-1){
                ((OneClientData_Activity)context).Set_Grand_Total();
            }


        }
    }


    @Override
    public int getItemCount() {
        return entryList.size();
    }


    class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_detail, tv_com, tv_com_amount, tv_jodi_num, tv_jodi_amount, tv_in_out_num, tv_in_out_amount, tv_sub_total, tv_final_amount, tv_patti_rate, tv_patti_amount;

        public EntryViewHolder(View itemView) {
            super(itemView);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_com = itemView.findViewById(R.id.tv_com);
            tv_com_amount = itemView.findViewById(R.id.tv_com_amount);
            tv_jodi_num = itemView.findViewById(R.id.tv_jodt_rate);
            tv_jodi_amount = itemView.findViewById(R.id.tv_jodi_amount);
            tv_in_out_num = itemView.findViewById(R.id.tv_in_out_num);
            tv_in_out_amount = itemView.findViewById(R.id.tv_in_out_amount);
            tv_sub_total = itemView.findViewById(R.id.sub_total);
            tv_final_amount = itemView.findViewById(R.id.final_amount);
            tv_patti_rate = itemView.findViewById(R.id.tv_patti_rate);
            tv_patti_amount = itemView.findViewById(R.id.tv_patti_amount);
        }
    }


}
