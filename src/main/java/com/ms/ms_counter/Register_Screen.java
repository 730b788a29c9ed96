/*
 * Checks that three fields are filled, then sends phone, password and name as query parameters a,
 * b and c of a POST to Register.php. The reply's message is shown in every case. Only a status of
 * true moves on to the plan screen and closes this one, so back does not return here.
 */
package com.ms.ms_counter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ms.ms_counter.Plan.SelectPlanActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers a new account with Register.php, then opens the plans. */
public class Register_Screen extends AppCompatActivity {
    Activity activity;
    EditText tv_name, tv_phone, tv_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        activity = Register_Screen.this;
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The non-short-circuit | runs all three checks, so every empty field gets its
                // error mark at once instead of only the first.
                if (!check(tv_name, "Enter your name") | !check(tv_phone, getString(R.string.number_error)) | !check(tv_password, getString(R.string.pw_error))) {
                    return;
                }
                Register();
            }
        });
    }

    private boolean check(EditText field, String error) {
        boolean filled = !field.getText().toString().isEmpty();
        // Passing null clears an error mark left by an earlier attempt.
        field.setError(filled ? null : error);
        return filled;
    }

    private void Register() {
        // Each value is trimmed and passed through Uri.encode, so spaces, & or = inside it cannot
        // break the query.
        String URL = Utils.api("Register.php?a=") + Uri.encode(tv_phone.getText().toString().trim()) + "&b=" + Uri.encode(tv_password.getText().toString().trim()) + "&c=" + Uri.encode(tv_name.getText().toString().trim());
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // One request per queue; the queue stops when that request finishes.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Utils.setToast(activity, jsonObject.optString("message"));
                    // get throws JSONException when status is missing, which lands in the catch
                    // and shows the raw reply; a reply that is not a JSON object does the same.
                    if (jsonObject.get("status").toString().equals("true")) {
                        startActivity(new Intent(activity, SelectPlanActivity.class));
                        // finish removes the registration screen from the back stack.
                        finish();
                    }
                } catch (JSONException e) {
                    Utils.setToast(activity, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                Utils.setToast(activity, error.toString());
            }
        }));
    }
}
