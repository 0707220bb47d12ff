/*
 * Loads the user's bank details on open and saves edits, both through bankDetail with a different
 * endpoint name. Each call wraps the fields in a data object with the user's id, sends the session
 * token as a bearer header, and on status 200 writes the returned account back into the four
 * fields. After saveBankDetail it shows the server's message and closes; a 401 logs the session
 * out, and any other status shows its message in a Snackbar.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own bank account: shows the saved details (getBankDetail) and saves the edited ones (saveBankDetail).
 */
public class BankAccDetail extends AppCompatActivity {
    ImageView backArrow;
    /**
     * The four fields serve both as the form and as the display of the server's answer.
     */
    EditText bankName_, accountNumber_, ibanNumber_, accountHolder_;
    Button saveBtn;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_acc_detail);

        backArrow = findViewById(R.id.backArrowBank);
        bankName_ = findViewById(R.id.bankNameEd);
        accountNumber_ = findViewById(R.id.accountNumberEd);
        ibanNumber_ = findViewById(R.id.ibanNumberEd);
        accountHolder_ = findViewById(R.id.accountHolderEd);
        saveBtn = findViewById(R.id.saveBankDetail);
        linearLayout = findViewById(R.id.ll);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order bank name, account number, IBAN, holder; the
                // first empty one gets the error and return stops the save. E.g. with only the
                // IBAN empty, just the IBAN field is marked and nothing is sent.
                for (EditText field : new EditText[]{bankName_, accountNumber_, ibanNumber_, accountHolder_}) {
                    if (TextUtils.isEmpty(field.getText().toString())) {
                        field.setError(getString(R.string.empty_field));
                        return;
                    }
                }
                // The keys match those the response is read with, so the saved account comes back
                // into the same fields.
                HashMap<String, String> subParams = new HashMap<String, String>();
                subParams.put("bankName", bankName_.getText().toString());
                subParams.put("accountNumber", accountNumber_.getText().toString());
                subParams.put("IBAN_number", ibanNumber_.getText().toString());
                subParams.put("user_name", accountHolder_.getText().toString());
                bankDetail("saveBankDetail", subParams);
            }
        });
        // The load sends an empty map, which bankDetail fills with the user id only.
        bankDetail("getBankDetail", new HashMap<String, String>());
    }

    /**
     * Both endpoints answer the account; the fields show it, and after a save the screen closes.
     */
    private void bankDetail(final String endpoint, HashMap<String, String> subParams) {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(BankAccDetail.this);
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            // The user id goes into the caller's map, so for a save it travels next to the bank
            // fields inside data, e.g. {"data":{"bankName":"…","userId":"…"}}.
            subParams.put("userId", Prefrencess.getuserID(getApplicationContext()));
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/" + endpoint, new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(BankAccDetail.this);
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    if (status == 200) {
                                        // A missing data object or key throws JSONException, which
                                        // is printed; the fields keep what they had and, after a
                                        // save, the screen stays open.
                                        JSONObject dataObject = response.getJSONObject("data");
                                        bankName_.setText(dataObject.getString("bankName"));
                                        accountNumber_.setText(dataObject.getString("accountNumber"));
                                        ibanNumber_.setText(dataObject.getString("IBAN_number"));
                                        accountHolder_.setText(dataObject.getString("user_name"));
                                        // endpoint is final so the listener can read it; a load
                                        // only fills the fields, while a save also shows the
                                        // message and closes.
                                        if (endpoint.equals("saveBankDetail")) {
                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    } else if (status == 401) {
                                        // The message is logged before the session is ended
                                        // through Utility.logoutSession.
                                        Log.e("******>>>>", "message, :" + message);
                                        Utility.logoutSession(getApplicationContext(), message);
                                    } else {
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
                    Utility.disMissProgressDialog(BankAccDetail.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The session token from preferences is read when the request builds its
                    // headers and sent as a bearer token.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        } else {
            // Without a connection nothing is sent, so on open the fields stay as the layout left
            // them.
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
