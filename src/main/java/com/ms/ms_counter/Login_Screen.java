/*
 * Runs the login screen: it checks that both fields are filled, sends the phone and password to
 * the login endpoint, and on a successful, unexpired reply stores the profile in the "label"
 * preferences and opens MainActivity1. On creation it also fetches company contact and app details
 * from a second endpoint, caches them in the same preferences and shows the contact number, which
 * a tap opens as a chat link. After a good login it fires two follow-up requests, Set_Login and
 * updateStatus, and leaves the screen without waiting for them. Every network call builds its own
 * Volley queue that stops itself once its one request finishes.
 */
package com.ms.ms_counter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login_Screen extends AppCompatActivity {
    Activity activity;
    Button btn_login, btn_register;
    TextView w_num;
    LinearLayout login_layout, sign_up_layout;
    EditText tv_phone, tv_password;
    TextView tv_terms;
    ImageView cardView;
    CardView w_cardView;
    /**
     * Created in onCreate after Set_Admin has started its request, but Volley delivers callbacks
     * on the main thread after onCreate returns, so every error listener below finds this field
     * set.
     */
    ProgressDialog progressDialog;
    /**
     * Filled with this device's ANDROID_ID in onCreate and sent as parameter c in Set_Login;
     * MainActivity1 later compares the server's stored id against the same value.
     */
    String UserMobileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        activity = Login_Screen.this;
        getSupportActionBar().hide();
        tv_terms = findViewById(R.id.tv_terms);
        tv_terms.setText(Html.fromHtml("By login you are accepting our terms &amp; conditions. <font color='#2AD181'>Click here</font>"));
        in_it();
        // Starts the company-info request; its reply writes the "label" keys that the w_num tap
        // reads.
        Set_Admin();

        UserMobileId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        w_num = findViewById(R.id.w_num);
        progressDialog = new ProgressDialog(activity);

        w_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "null" default works as a sentinel: a tap does nothing while Set_Admin has
                // stored no number, after its failure, or after a failed login has cleared the
                // preferences. A JSON null stored by Set_Admin also reads back as the text "null".
                SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                String num = mPrefs.getString("comp_whatsapp", "null");
                if (!num.equals("null")) {
                    // Builds a chat link for the cached number with a fixed greeting, then hands
                    // it to any app that handles ACTION_VIEW.
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" + num + "&text=" + "hi";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private void in_it() {
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        w_num = findViewById(R.id.w_num);
        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignIn_with_Phone();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, Register_Screen.class));
            }
        });
        // Toggles password visibility when a tap lands on the field's right-hand icon.
        tv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable, which the layout must
                    // supply. The tap counts as on the icon when its raw screen X lies within the
                    // icon's width of the field's right edge. getRight is measured from the
                    // parent, so the two agree when the parent starts at the screen's left.
                    if (motionEvent.getRawX() >= tv_password.getRight() - tv_password.getCompoundDrawables()[2].getBounds().width()) {
                        // The transformation method tells the current state: masked text switches
                        // to plain with the open-eye icon, anything else switches back to masked
                        // with the crossed-out icon.
                        if (tv_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {

                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_eye_24, 0);
                            //Show Password
                            tv_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off_24, 0);
                            //Hide Password
                            tv_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });
    }

    private void SignIn_with_Phone() {
//calling the procedure then methods can be called one after one
        if (!check_login_phone() | !check_login_pw()) {
            return;
        }

        // The checks tested the untrimmed text, so a field holding only spaces passes them and is
        // sent here as an empty value.
        String userName = tv_phone.getText().toString().trim();
        String pw = tv_password.getText().toString().trim();

        progressDialog.setTitle(getString(R.string.Login_Your_Account));
        progressDialog.setMessage(getString(R.string.login_waiting_msg));
        // Touching outside only closes the dialog; the request keeps running, and its reply can
        // still open MainActivity1.
        progressDialog.setCanceledOnTouchOutside(true);

        progressDialog.show();

        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();

        // Phone and password are URL-encoded as query parameters a and b after the path returned
        // by Utils.api.
        String URL = Utils.api("Login.php?a=") + Uri.encode(userName) + "&b=" + Uri.encode(pw);
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // Stopping the queue once its request finishes limits each queue to that single request; a
        // new queue is built on every tap.
        mRequestQueue.addRequestFinishedListener(request -> mRequestQueue.stop());

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            public void onResponse(final String response) {
                // Posts the handling to the UI thread, where the toasts, dialog and startActivity
                // must run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Formatting today and parsing it back yields midnight today, so the
                            // comparison below is by calendar day only.
                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                            // Status is compared as text, so both a JSON true and the string
                            // "true" pass.
                            if (jsonObject.get("status").toString().equals("true")) {

                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                                String validity = jsonObject.get("validity").toString();
                                Date date1 = f.parse(validity);
                                Date date2 = f.parse(current_date);

                                // Validity is inclusive: if it is today, equals holds and login
                                // proceeds; if it was yesterday, both tests fail and the generic
                                // toast shows.
                                if (date2.before(date1) || date2.equals(date1)) {
                                    mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                                    mEditor.putString("username", jsonObject.get("username").toString()).apply();
                                    // Only the server's profile fields are kept; any stored
                                    // password key is removed rather than written.
                                    mEditor.remove("password").apply();
                                    mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                                    mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                                    mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                    Toast.makeText(getApplicationContext(), getString(R.string.Welcome_Back) + jsonObject.get("username").toString(), Toast.LENGTH_SHORT).show();
                                    mEditor.putString("Logged", "true").apply();
                                    // Set_Login and updateStatus run unawaited; finish() follows
                                    // at once, and their replies are only logged.
                                    Set_Login(userName, pw);
                                    updateStatus(userName);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity1.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        } catch (Throwable t) {
                            // Any failure lands here: unparsable JSON, a missing key, or a
                            // validity that is not yyyy-MM-dd. The user sees the raw exception
                            // text plus the invalid phone or password dialog.
                            Log.e("JSON", t.toString());
                            Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                            new AlertDialog.Builder(activity).setTitle(getString(R.string.InValid)).setMessage(getString(R.string.invalived_ph_pw)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                            // Clearing wipes every "label" key, including the company details
                            // cached by Set_Admin, so the w_num tap does nothing until the screen
                            // is created again.
                            mEditor.clear().commit();
                            progressDialog.dismiss();

                        }
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the dialog; the user gets no message.
                Log.e("JSON", "Error :" + error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    private void updateStatus(String userName) {
        // Sends the phone as a and the fixed value Y as b; the parameters travel in the URL query
        // and the POST body is empty.
        String URL = Utils.api("deactive.php?a=") + Uri.encode(userName) + "&b=Y";
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.addRequestFinishedListener(request -> mRequestQueue.stop());

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(final String response) {
                Log.e("JSON", "response :" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                // Dismisses the shared dialog, which the login reply has already closed by the
                // time this can run.
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches company details into the "label" preferences and shows the contact number.
     */
    private void Set_Admin() {
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        String URL = Utils.api("company.php");
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.addRequestFinishedListener(request -> mRequestQueue.stop());

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("JSON", "response :" + response);
                Log.e("JSON", "response :" + response);
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(response));

                    // Each key is committed in turn, so a missing key throws at that point:
                    // earlier keys stay written, later ones are skipped, and w_num keeps its old
                    // text.
                    mEditor.putString("comp_whatsapp", jsonObject.get("comp_whatsapp").toString()).commit();
                    mEditor.putString("compUrl", jsonObject.get("compUrl").toString()).commit();
                    mEditor.putString("upi", jsonObject.get("upi").toString()).commit();
                    mEditor.putString("appVersion", jsonObject.get("appVersion").toString()).commit();
                    mEditor.putString("downloadUrl", jsonObject.get("downloadUrl").toString()).commit();
                    w_num.setText("+91 " + jsonObject.get("comp_whatsapp").toString());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    private void Set_Login(String userName, String pw) {
        // Sends the phone, the fixed value 1 and this device's ANDROID_ID; the id is appended
        // without encoding, and only the reply's log line is used.
        String URL = Utils.api("check.php?a=") + Uri.encode(userName) + "&b=" + 1 + "&c=" + UserMobileId;
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.addRequestFinishedListener(request -> mRequestQueue.stop());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(final String response) {
                Log.e("JSON", "response :" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Only an empty string counts as missing; setError(null) clears an error left by an earlier
     * attempt.
     */
    public boolean check_login_phone() {
        String phone = tv_phone.getText().toString();
        if (phone.isEmpty()) {
            tv_phone.setError(getString(R.string.number_error));
            return false;
        } else {
            tv_phone.setError(null);
            return true;
        }
    }

    /**
     * Same rule as the phone check: any non-empty text passes, spaces included.
     */
    public boolean check_login_pw() {
        String pw = tv_password.getText().toString();
        if (pw.isEmpty()) {
            tv_password.setError(getString(R.string.pw_error));
            return false;
        } else {
            tv_password.setError(null);
            return true;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
