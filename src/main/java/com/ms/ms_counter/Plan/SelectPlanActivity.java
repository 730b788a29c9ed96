package com.ms.ms_counter.Plan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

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
import com.ms.ms_counter.Model.PlanModel;
import com.ms.ms_counter.R;
import com.ms.ms_counter.Utils;

import java.util.ArrayList;

/** Lists the plans from plans.php; choosing one starts its payment by UPI, outside the app. */
public class SelectPlanActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // Each queue serves a single request and stops once it finishes, so its worker threads do
        // not linger.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(new StringRequest(Request.Method.GET, Utils.api("plans.php"), new Response.Listener<String>() {
            public void onResponse(String response) {
                // The TypeToken keeps the element type so that Gson builds PlanModel objects
                // rather than maps.
                ArrayList<PlanModel> plans = new Gson().fromJson(response, new TypeToken<ArrayList<PlanModel>>() {
                }.getType());
                recyclerView.setAdapter(new AllPlansAdapters(SelectPlanActivity.this, plans));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        }));
    }

    public void Set_Plan(PlanModel model, int position) {
        // A missing id and a stored "null" string both end in the toast below.
        String upi = getSharedPreferences("label", MODE_PRIVATE).getString("upi", "null");
        if (upi.equals("null")) {
            Utils.setToast(this, "Company UPI id not found");
            return;
        }
        // Example: amount "99" and period "30" give am=99, cu=INR and tn "30 Days Subscription",
        // with each value percent-encoded by the builder.
        Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", upi).appendQueryParameter("am", model.getAmount())
                .appendQueryParameter("cu", "INR").appendQueryParameter("tn", model.getPeriod() + " Days Subscription").build();
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
