/*
 * Lets the user set a new password for the account whose id arrives in the "userId" intent extra.
 * The submit button checks both fields locally, then forgetPassword posts the new password through
 * Volley while a progress dialog is shown. A status of 200 clears the stored login state and opens
 * LoginActivity; any other status shows the server's message in a snackbar. A network error or a
 * missing connection is reported without leaving the screen.
 */
package com.torbetia.REgistration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ForgetPassword extends Activity {

    String TAG = "ForgetPassword";
    private String userId;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);

        // get intent of userId
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // userId stays null when the activity starts without extras, and that null is the
            // value forgetPassword puts into the request.
            userId = (String) bd.get("userId");
        }

        initialization();
    }

    /**
     * initialization
     **/

    public void initialization() {

        TextView submitBtn = findViewById(R.id.submitBtn);
        final EditText password = findViewById(R.id.userPwd);
        final EditText confirm_password = findViewById(R.id.cnfrmPwd);
        linearLayout = findViewById(R.id.ll);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getPass = password.getText().toString();
                String getUserConfirmPassword = confirm_password.getText().toString();
                // Checks run in order and only the first failure is flagged: empty password, then
                // empty confirmation, then mismatch. The mismatch error is set on the password
                // field, not the confirmation. Values are compared untrimmed, so "abc" and "abc "
                // count as different.
                if (TextUtils.isEmpty(getPass)) {
                    password.setError(getString(R.string.empty_pass));
                } else if (TextUtils.isEmpty(getUserConfirmPassword)) {
                    confirm_password.setError(getString(R.string.empty_cnfrmpass));
                } else if (!getPass.equals(getUserConfirmPassword)) {
                    password.setError(getString(R.string.invalid_cnfrmpass));
                } else {
                    forgetPassword(getPass);
                }
            }
        });
    }

    /**
     * Sends the new password to the server and returns to login on success
     */
    public void forgetPassword(String password) {

        /**Check internet connection **/
        if (Util.isConnectingToInternet(this)) {

            /** Post connection call by volley**/
            /** Show Progress bar**/
            Utility.showProgressDialog(this);

            /** Hashmap class to insert parameter for post method api**/
            Map<String, Object> jsonParams = new HashMap<>();
            // The body nests both fields under "data", e.g.
            // {"data":{"userId":"42","password":"newpass"}}.
            Map<String, Object> jsonDataParams = new HashMap<>();
            jsonParams.put("userId", userId);
            jsonParams.put("password", password);
            jsonDataParams.put("data", jsonParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.shop.example:8080/api/user/updatePassword", new JSONObject(jsonDataParams),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("#" + response);
                            /**Dismiss progress dialog**/
                            Utility.disMissProgressDialog(ForgetPassword.this);

                            /**after getting the response data whatever it will come we will check here***/
                            if (response != null) {
                                // The dialog is already dismissed before parsing. A response
                                // without "status" or "Message" throws JSONException, which is
                                // only printed, and the user stays on this screen with no message.
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");

                                    if (status == 200) {
                                        Intent intent = new Intent(ForgetPassword.this, LoginActivity.class);
                                        // On success the stored user id is blanked through two
                                        // separate calls and is_login is set to false, so the next
                                        // screen starts logged out. LoginActivity receives
                                        // "filterActive" as "0" and "nearMeIntent" as "1".
                                        Prefrencess.savePreferencesString(ForgetPassword.this, "userId", "");
                                        intent.putExtra("filterActive", "0");
                                        intent.putExtra("nearMeIntent", "1");
                                        Prefrencess.savePreferencesBoolean(ForgetPassword.this, "is_login", false);
                                        Prefrencess.setuserID(getApplicationContext(), "");

                                        startActivity(intent);
                                        // Finishing removes this screen, so back from the login
                                        // screen does not return to the password form.
                                        finish();

                                    } else {

                                        /**show snackbar alert message**/
                                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // hide the progress dialog
                    Utility.disMissProgressDialog(ForgetPassword.this);
                    // Any Volley failure, including a non-2xx reply, ends here: the dialog is
                    // dismissed, a generic toast is shown and the form stays filled in for another
                    // try.
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());

                }
            });

            // The request runs asynchronously on the shared queue. Volley calls the listeners
            // above later on the main thread, so forgetPassword returns right after queuing.
            MyApplication.getRequestQueue(ForgetPassword.this).add(jsonObjReq);
        } else {

            /**show snackbar alert message**/
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
