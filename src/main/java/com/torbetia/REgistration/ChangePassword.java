/*
 * Validates three password fields and posts the old and new password with the stored bearer token.
 * The click listener checks the fields in order and calls changePassword only when all checks
 * pass. changePassword builds the JSON body, queues it on the shared request queue and handles the
 * status code. A 200 answer clears the login flag and the stored user id, then replaces this
 * screen with LoginActivity so the user must sign in again. Network failures and non-200 answers
 * keep the screen open for another try.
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
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the session's user (SettingProfile has already cleared the stored user id): the old
 * password, the new one twice. On success the user logs in again with the new one, as after ForgetPassword.
 */
public class ChangePassword extends AppCompatActivity {
    /**
     * Anchor for the Snackbars shown on server errors and on a missing connection; it is set in
     * onCreate before any click can reach changePassword.
     */
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        linearLayout = findViewById(R.id.ll);
        final EditText oldPassword = findViewById(R.id.oldPwd);
        final EditText password = findViewById(R.id.userPwd);
        final EditText confirmPassword = findViewById(R.id.cnfrmPwd);
        TextView submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once, so the length check and the equality check compare the same string.
                String newPass = password.getText().toString();
                // The same checks as at sign-up, first failure only.
                if (TextUtils.isEmpty(oldPassword.getText())) {
                    oldPassword.setError(getString(R.string.empty_pass));
                } else if (TextUtils.isEmpty(newPass)) {
                    password.setError(getString(R.string.empty_pass));
                } else if (newPass.length() < 6) {
                    password.setError(getString(R.string.invalid_pwd));
                } else if (TextUtils.isEmpty(confirmPassword.getText())) {
                    confirmPassword.setError(getString(R.string.empty_cnfrmpass));
                } else if (!newPass.equals(confirmPassword.getText().toString())) {
                    confirmPassword.setError(getString(R.string.invalid_cnfrmpass));
                } else {
                    // Here the old password is only checked for being non-empty; whether it is
                    // correct is decided by the server's answer.
                    changePassword(oldPassword.getText().toString(), newPass);
                }
            }
        });
    }

    private void changePassword(String oldPass, String newPass) {
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            Map<String, Object> reqObj = new HashMap<>();
            params.put("oldPassword", oldPass);
            params.put("newPassword", newPass);
            // The server reads both fields from inside the "data" wrapper.
            reqObj.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/changePassword", new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(ChangePassword.this);
                            try {
                                int status = response.getInt("status");
                                String message = response.getString("Message");
                                if (status == 200) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    // The flag and the user id are both cleared before
                                    // LoginActivity starts, so the app no longer counts the user
                                    // as signed in.
                                    Prefrencess.savePreferencesBoolean(ChangePassword.this, "is_login", false);
                                    Prefrencess.setuserID(getApplicationContext(), "");
                                    Intent intent = new Intent(ChangePassword.this, LoginActivity.class);
                                    // Fixed extras handed to LoginActivity after every successful
                                    // change.
                                    intent.putExtra("filterActive", "0");
                                    intent.putExtra("nearMeIntent", "1");
                                    startActivity(intent);
                                    // finish removes this screen, so Back from the login screen
                                    // does not return to it.
                                    finish();
                                } else if (status == 401) {
                                    Utility.logoutSession(getApplicationContext(), message);
                                } else {
                                    // Any other status shows the server message and keeps the
                                    // typed fields for another try.
                                    Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(ChangePassword.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read when Volley sends the request; a rejected token comes back
                    // as the 401 branch above.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(this).add(jsonObjReq);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }
    }
}
