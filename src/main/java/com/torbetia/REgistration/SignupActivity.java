/*
 * Registers a new account for the phone number already held in preferences, then logs the user in
 * locally. initialize wires the form, the terms link, the login link and the referrer spinner, and
 * immediately requests the referrer list, whose response fills the spinner behind a placeholder
 * first entry. When every field check passes, doRegistrationProcess posts the name, number,
 * passwords and referrer id. A 200 reply stores the session token, user id and login flag, opens
 * HomeActivity, sends the Firebase token captured in onCreate, and finishes. All three requests
 * are Volley POSTs with their fields nested under "data".
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.ReferalCodeAdapter;
import com.torbetia.REgistration.Fragment.TermsAndConditionFragment;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.Login_model;
import com.torbetia.REgistration.Model.ReferalCode;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.pref.Config;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    /**
     * These three are copied from the form on each register tap and read later by
     * doRegistrationProcess.
     */
    String uName;
    /**
     * Read from preferences in initialize; doRegistrationProcess overwrites it with its dashes
     * removed.
     */
    String phoneNo;
    String passwrd;
    String cnfrmPasswd;
    LinearLayout linearLayout;
    CheckBox checkBox;
    /**
     * Firebase token read once in onCreate and passed to sendRegistrationToServer after a
     * successful registration.
     */
    String refreshedToken;
    List<Login_model> loginmodel_list = new ArrayList<>();
    String TAG = "SignupActivity";
    private ReferalCodeAdapter referalCodeAdapter;
    private Spinner spin_Refer;
    /**
     * Null until the referrer list arrives; after that, index 0 is the placeholder and each later
     * index matches a spinner position.
     */
    private ArrayList<ReferalCode.DataBean> codeArrayList;
    /**
     * Null until the spinner reports a selection, in which case "0" is sent as the referrer id.
     */
    private ReferalCode.DataBean referrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Below API 16 the window is made fullscreen through window flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // getToken can return null while the instance has no token yet; whatever it returns is
        // kept and sent later unchanged.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        initialize();
    }

    public void initialize() {
        TextView regBtn = findViewById(R.id.regBtn);
        TextView loginBtn = findViewById(R.id.loginBtn_sign);
        TextView phoneNoView = findViewById(R.id.phoneNo);
        checkBox = findViewById(R.id.checkboxSignUp);
        TextView termsLink = findViewById(R.id.term_conditionSignUp);


        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsAndConditionFragment bottomSheetDialog = new TermsAndConditionFragment();
                bottomSheetDialog.show(getSupportFragmentManager(), "");
            }
        });


        linearLayout = findViewById(R.id.ll);

        spin_Refer = findViewById(R.id.spin_Refer);

        final EditText userName = findViewById(R.id.usrName);
        final EditText password = findViewById(R.id.usrPWD);
        final EditText confirmPassword = findViewById(R.id.ConfirmPWD);

        // The number is not typed on this screen; it comes from preferences and is only displayed.
        phoneNo = Prefrencess.getPhoneNo(getApplicationContext());
        phoneNoView.setText(phoneNo);
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uName = userName.getText().toString();
                passwrd = password.getText().toString();
                cnfrmPasswd = confirmPassword.getText().toString();
                // Checks run in order and only the first failure is reported; for example, name
                // "Ann" with password "abc12" fails the length check (5 < 6), and the confirmation
                // is never examined.
                if (TextUtils.isEmpty(uName)) {
                    userName.setError(getString(R.string.empty_name));
                } else if (TextUtils.isEmpty(passwrd)) {
                    password.setError(getString(R.string.empty_pass));
                } else if (passwrd.length() < 6) {
                    password.setError(getString(R.string.invalid_pwd));
                } else if (TextUtils.isEmpty(cnfrmPasswd)) {
                    confirmPassword.setError(getString(R.string.empty_cnfrmpass));
                } else if (!passwrd.equals(cnfrmPasswd)) {
                    confirmPassword.setError(getString(R.string.invalid_cnfrmpass));
                } else if (!checkBox.isChecked()) {
                    Snackbar.make(v,
                            getString(R.string.terms_and_conditions),
                            Snackbar.LENGTH_LONG)
                            .setAction("ok", null).show();

                } else {
                    doRegistrationProcess();
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity without finishing, so pressing back returns to this form.
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });


        // The referral list is requested here, and its response installs the spinner adapter.
        // referrer is assigned only from the selection callback.
        getReferalCodes();
        // The adapter is installed only when the referrer response arrives, and codeArrayList is
        // assigned before that, so the list exists by the time a selection is reported.
        spin_Refer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from this same list, so a spinner position maps directly to
                // a list index, and position 0 yields the placeholder.
                referrer = codeArrayList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void doRegistrationProcess() {
        if (Util.isConnectingToInternet(SignupActivity.this)) {
            // For example, a stored "012-345-678" becomes "012345678"; because the field itself is
            // overwritten, a repeated tap starts from the dashless value.
            phoneNo = phoneNo.replace("-", "");

            Map<String, String> params = new HashMap<>();
            Map<String, Object> reqObj = new HashMap<>();

            // The number is sent without a leading zero; the stored field keeps it.
            String phn = phoneNo;

            // replaceFirst takes a regex, but "0" matches only that digit, so "012345678" is sent
            // as "12345678" and "0012" as "012"; a number without a leading 0 is sent unchanged.
            if (phn.charAt(0) == '0') {
                phn = phn.replaceFirst("0", "");
            }

            params.put("userName", uName);
            params.put("mobileNo", phn);
            params.put("password", passwrd);
            params.put("re_password", cnfrmPasswd);
            // The placeholder entry has id 0, so "0" is sent when no real referrer is chosen or
            // the referral list never came.
            params.put("referPersonId", referrer == null ? "0" : String.valueOf(referrer.getId()));
            reqObj.put("data", params);

            // None of the requests in this class add headers; the session token only exists once
            // this call succeeds.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.marketplace.example:8080/api/user/registration", new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("#" + response);
                            Utility.disMissProgressDialog(SignupActivity.this);
                            if (response != null) {
                                try {
                                    // A missing "status" or "Message" throws into the catch, so
                                    // nothing is stored and the user stays on the form.
                                    int status = response.getInt("status");

                                    String msg = response.getString("Message");
                                    if (status == 200) {
                                        Toast.makeText(SignupActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();

                                        // Each getString throws JSONException for an absent key,
                                        // which skips everything after it, including the stored
                                        // session and the navigation.
                                        JSONObject data = response.getJSONObject("data");
                                        Login_model login_model = new Login_model();
                                        login_model.setUserId(data.getString("userId"));
                                        login_model.setUserName(data.getString("userName"));
                                        login_model.setEmailId(data.getString("emailId"));
                                        login_model.setMobileNo(data.getString("mobileNo"));
                                        login_model.setPassword(data.getString("password"));
                                        login_model.setSessionId(data.getString("sessionId"));
                                        String sessionId = data.getString("sessionId");
                                        // Currency settings are applied only when "symbol" is
                                        // present; in that case CountryName, code and CountryId
                                        // must also be present, or the catch skips the rest of the
                                        // login.
                                        if (data.has("symbol")) {
                                            Config.setCurrency(data.getString("symbol"));
                                            Config.setDefaultCurrency(data.getString("CountryName"));
                                            Config.setCountryCode(data.getString("code"));
                                            Config.setCountryId(data.getString("CountryId"));
                                        }

                                        // The token is stored here so that later screens, such as
                                        // RateReview_Activity, can send it as their bearer token.
                                        Prefrencess.setSessionToken(getApplicationContext(), sessionId);
                                        loginmodel_list.add(login_model);

                                        // setuserID writes the value that getuserID reads back,
                                        // both in sendRegistrationToServer and in
                                        // RateReview_Activity as the review sender.
                                        Prefrencess.setuserID(SignupActivity.this, data.getString("userId"));

                                        // The id is also saved under the generic "userId" key,
                                        // separately from setuserID.
                                        Prefrencess.savePreferencesString(SignupActivity.this, "userId",
                                                data.getString("userId"));

                                        Prefrencess.savePreferencesBoolean(SignupActivity.this, "is_login", true);

                                        Intent intent = new Intent(SignupActivity.this, HomeActivity.class);
                                        intent.putExtra("filterActive","0");
                                        intent.putExtra("nearMeIntent", "1");
                                        startActivity(intent);

                                        // This runs after startActivity but before finish; its
                                        // queue and dialog calls use the application context.
                                        sendRegistrationToServer(refreshedToken);

                                        SignupActivity.this.finish();

                                    } else {
                                        // Any status other than 200 shows the server message and
                                        // leaves the form filled in for correction.
                                        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                                                .setAction("ok", null).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utility.disMissProgressDialog(SignupActivity.this);
                            // A Volley error with no message falls back to the generic string;
                            // otherwise the error's own text is shown.
                            if (TextUtils.isEmpty(error.getMessage())) {
                                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    });

            // Adding request to request queue
            MyApplication.getRequestQueue(SignupActivity.this).add(jsonObjReq);

        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }
    }

    //To getReferal Code
    private void getReferalCodes() {
        // If the device is offline at startup, the list is never requested and the spinner stays
        // empty, so referrer stays null; nothing here retries the request.
        if (Util.isConnectingToInternet(SignupActivity.this)) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> reqObj = new HashMap<>();
            // The body is {"data":{}} because the listing takes no parameters.
            reqObj.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.marketplace.example:8080/api/user/getreferpersonListing", new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("#" + response);
                            Utility.disMissProgressDialog(SignupActivity.this);
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");

                                    String msg = response.getString("Message");
                                    if (status == 200) {

                                        // Gson parses the full response text into ReferalCode, and
                                        // its data list is cast to ArrayList so the placeholder
                                        // can be inserted at the front.
                                        ReferalCode referrerListResponse = new Gson().fromJson(String.valueOf(response), ReferalCode.class);
                                        codeArrayList = (ArrayList<ReferalCode.DataBean>) referrerListResponse.getData();
                                        ReferalCode.DataBean noReferrer = new ReferalCode.DataBean();
                                        noReferrer.setId(0);
                                        noReferrer.setName(getResources().getString(R.string.ReferalCode));
                                        // Inserting at index 0 shifts every server entry up by
                                        // one, which keeps each spinner position equal to its list
                                        // index.
                                        codeArrayList.add(0, noReferrer);
                                        referalCodeAdapter = new ReferalCodeAdapter(SignupActivity.this, codeArrayList);
                                        spin_Refer.setAdapter(referalCodeAdapter);


                                    } else {
                                        // On a non-200 reply no adapter is set, so no selection
                                        // happens and the referrer id sent later is "0".
                                        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                                                .setAction("ok", null).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utility.disMissProgressDialog(SignupActivity.this);
                            if (TextUtils.isEmpty(error.getMessage())) {
                                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    });

            // Adding request to request queue
            MyApplication.getRequestQueue(SignupActivity.this).add(jsonObjReq);

        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }
    }


    private void sendRegistrationToServer(final String token) {
        // While offline the token is not sent, and nothing is shown to the user.
        if (Util.isConnectingToInternet(getApplicationContext())) {

            Utility.showProgressDialog(getApplicationContext());
            Map<String, String> params = new HashMap<>();
            Map<String, Object> reqObj = new HashMap<>();
            // The user id is read back from preferences, which is why doRegistrationProcess saves
            // it before calling this method.
            params.put("userId", Prefrencess.getuserID(getApplicationContext()));
            params.put("token", token);
            reqObj.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.marketplace.example:8080/api/user/updateFCMToken", new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    // The status and message are read but not acted on; the
                                    // dismiss call is reached only when both keys are present.
                                    response.getInt("status");
                                    response.getString("Message");
                                    Utility.disMissProgressDialog(getApplicationContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; by this point the user has already been
                            // sent to HomeActivity.
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    });
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);
        }

    }

}
