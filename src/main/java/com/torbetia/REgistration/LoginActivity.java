/*
 * The screen checks fields, then runs every call to the server through post, which shows the
 * shared progress dialog, wraps params as {"data": ...} and calls the given listener only on
 * status 200. A login stores the currency settings, session token, user id and login flag, then
 * replaces this screen with HomeActivity. Sign up goes straight to sendOtp. Forgot password first
 * looks up the user id by mobile number, so its two requests always run one after the other.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.pref.Config;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in screen: mobile number and password. Sign up and Forgot password take the mobile number typed here, send a
 * 4-digit code to it by SMS and open OTP_Verification (from "newuser" with the number stored for SignupActivity,
 * or "forgetPwd" with the user's id).
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The root layout, used as the anchor for every Snackbar message.
     */
    LinearLayout linearLayout;
    /**
     * Read on each click rather than cached, so the latest typed text is always sent.
     */
    EditText mobileNo, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialize();
    }

    public void initialize() {
        linearLayout = findViewById(R.id.ll);
        mobileNo = findViewById(R.id.mobileNo_login);
        password = findViewById(R.id.password_login);
        TextView loginBtn = findViewById(R.id.loginBtn);
        TextView signUp = findViewById(R.id.signUp_login);
        TextView forgotPwd = findViewById(R.id.forgotPwd_login);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked first, so with both fields empty only the mobile field
                // shows an error.
                if (TextUtils.isEmpty(mobileNo.getText())) {
                    mobileNo.setError(getString(R.string.empty_mobile));
                } else if (TextUtils.isEmpty(password.getText())) {
                    password.setError(getString(R.string.empty_pass));
                } else {
                    doLogin();
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobileNo.getText())) {
                    mobileNo.setError(getString(R.string.empty_mobile));
                } else {
                    // SignupActivity reads the number from here once the code is verified.
                    Prefrencess.setPhoneNo(getApplicationContext(), mobileNo.getText().toString());
                    sendOtp("newuser", "");
                }
            }
        });

        forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobileNo.getText())) {
                    mobileNo.setError(getString(R.string.empty_mobile));
                } else {
                    Map<String, String> params = new HashMap<>();
                    // It uses the same phone() form as login and sendOtp, so all three look up the
                    // same number.
                    params.put("mobileNo", phone());
                    post("getUserByMobile", params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject data) {
                            try {
                                // If "data" has no userId (or comes back as the empty object from
                                // post), getString throws, no code is sent and nothing is shown to
                                // the user.
                                sendOtp("forgetPwd", data.getString("userId"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The typed number as SignupActivity sends it: without dashes and without its first leading zero.
     */
    private String phone() {
        // For example, "0300-1234567" loses its dash to become "03001234567", then its leading
        // zero to become "3001234567". Only the first zero goes, so "00123" becomes "0123".
        String phn = mobileNo.getText().toString().replace("-", "");
        return phn.startsWith("0") ? phn.replaceFirst("0", "") : phn;
    }

    private void doLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", phone());
        params.put("password", password.getText().toString());
        // The current Firebase messaging token goes with the login.
        params.put("token", FirebaseInstanceId.getInstance().getToken());
        post("login", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                try {
                    // The session is stored as SignupActivity stores it after a registration.
                    if (data.has("symbol")) {
                        Config.setCurrency(data.getString("symbol"));
                        Config.setDefaultCurrency(data.getString("CountryName"));
                        Config.setCountryCode(data.getString("code"));
                        Config.setCountryId(data.getString("CountryId"));
                    }
                    // The token and id are stored before the flag, so anything that sees is_login
                    // true also finds them.
                    Prefrencess.setSessionToken(getApplicationContext(), data.getString("sessionId"));
                    Prefrencess.setuserID(LoginActivity.this, data.getString("userId"));
                    Prefrencess.savePreferencesBoolean(LoginActivity.this, "is_login", true);

                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.putExtra("filterActive", "0");
                    intent.putExtra("nearMeIntent", "1");
                    // CLEAR_TOP plus finish takes this screen off the stack, so back from
                    // HomeActivity does not return to the login form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has the SMS gateway send a new 4-digit code to the typed number, then opens OTP_Verification to check it.
     */
    private void sendOtp(final String from, final String userId) {
        // nextInt(9000) gives 0 to 8999, so the code always has four digits, from 1000 to 9999.
        final String randomNo = String.valueOf(1000 + new Random().nextInt(9000));
        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", phone());
        // The code goes out as the text of the SMS, and the same value is put on the intent below.
        params.put("message", randomNo);
        post("sendOtp", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                Intent intent = new Intent(LoginActivity.this, OTP_Verification.class);
                // OTP_Verification receives the expected code, which flow started it, and the user
                // id ("" for a new user).
                intent.putExtra("random_no", randomNo);
                intent.putExtra("from", from);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts {"data": params} to the endpoint and hands the answer's "data" (or an empty object) to onSuccess on
     * status 200; any other status shows its Message.
     */
    private void post(String endpoint, Map<String, String> params, final Response.Listener<JSONObject> onSuccess) {
        // Without a connection no request is sent and no dialog appears; only a Snackbar is shown.
        if (Util.isConnectingToInternet(LoginActivity.this)) {
            Utility.showProgressDialog(LoginActivity.this);
            Map<String, Object> reqObj = new HashMap<>();
            reqObj.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/" + endpoint, new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(LoginActivity.this);
                            try {
                                // A missing status or Message throws here after the dialog has
                                // already closed, so onSuccess does not run and the user sees no
                                // message.
                                int status = response.getInt("status");
                                String msg = response.getString("Message");
                                if (status == 200) {
                                    // Callers that read fields from the empty object hit a
                                    // JSONException in their own catch blocks.
                                    onSuccess.onResponse(response.has("data") ? response.getJSONObject("data") : new JSONObject());
                                } else {
                                    Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                                            .setAction("ok", null).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utility.disMissProgressDialog(LoginActivity.this);
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    });
            // The shared Volley queue runs the request off the main thread and delivers both
            // listeners back on the main thread.
            MyApplication.getRequestQueue(LoginActivity.this).add(jsonObjReq);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }
    }
}
