/*
 * Fetches the app owner's bank accounts once in onCreate and inflates one row per account into
 * bankList. The request is sent only when Util reports a connection, and the progress dialog
 * opened before it is closed in both the success and the error listener. A non-200 status shows
 * the server's Message in a Snackbar anchored on linearLayout, while a JSON parse failure only
 * prints the stack trace. comingFrom, read from the launching intent, decides in onBackPressed
 * whether home is reopened after the screen closes.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.AccDetailBankOwnerModel;
import com.torbetia.REgistration.Utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the app owner's bank accounts (getAppOwnerBankDetails), where a seller pays the
 * commission. "comingFrom" names the caller: after rating the buyer of a sale
 * ("RateReview_Activity") back returns home, from SettingProfile it just closes.
 */
public class AccountDetailAppOwnerActivity extends AppCompatActivity {
    /**
     * linearLayout anchors every Snackbar, and bankList is the container that addBankRow appends
     * to, one child per account.
     */
    LinearLayout linearLayout, bankList;
    /**
     * Null when the caller passed no extra; onBackPressed calls equals on the constant, so null
     * simply means no redirect to home.
     */
    String comingFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail_app_owner);
        linearLayout = findViewById(R.id.linear_layout);
        bankList = findViewById(R.id.bankList);
        comingFrom = getIntent().getStringExtra("comingFrom");
        // Called last, so both views already exist when the response listener writes into them.
        GetOwnerBankDetails();
    }

    private void GetOwnerBankDetails() {
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example:8080/api/user/getAppOwnerBankDetails", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Utility.disMissProgressDialog(AccountDetailAppOwnerActivity.this);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Status and Message are read before the branch, so the message is there
                        // for the Snackbar; a missing key throws JSONException and the catch below
                        // ends the parsing.
                        int status = object.getInt("status");
                        String message = object.getString("Message");
                        if (status == 200) {
                            JSONArray data = object.getJSONArray("data");
                            // Rows are appended in the server's order, and an empty data array
                            // leaves bankList with no rows and no notice. If a getString below
                            // throws partway through, the rows added before stay and the rest are
                            // skipped.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jobj = data.getJSONObject(i);
                                // addBankRow shows only the bank name, account number, IBAN,
                                // holder name and image; the other fields are set on the model but
                                // not read on this screen.
                                AccDetailBankOwnerModel model = new AccDetailBankOwnerModel();
                                model.setIdOwner(jobj.getString("id"));
                                model.setBankNameOwner(jobj.getString("bankName"));
                                model.setAccountNumberOwner(jobj.getString("accountNumber"));
                                model.setIBAN_numberOwner(jobj.getString("IBAN_number"));
                                model.setUser_nameOwner(jobj.getString("user_name"));
                                model.setCreate_onOwner(jobj.getString("create_on"));
                                model.setImageOwner(jobj.getString("image"));
                                model.setUrlOwner(jobj.getString("url"));
                                model.setDeletedOwner(jobj.getString("deleted"));
                                addBankRow(model);
                            }
                        } else {
                            Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(AccountDetailAppOwnerActivity.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getRequestQueue(this).add(stringRequest);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }

    private void addBankRow(AccDetailBankOwnerModel model) {
        // Passing false gives the row bankList's layout params without attaching it, so the call
        // returns the row itself; the addView below is the only place it is added.
        View row = getLayoutInflater().inflate(R.layout.item_owner_bank, bankList, false);
        ((TextView) row.findViewById(R.id.bankName)).setText(model.getBankNameOwner());
        ((TextView) row.findViewById(R.id.accountNumber)).setText(getString(R.string.owner_account_number, model.getAccountNumberOwner()));
        ((TextView) row.findViewById(R.id.ibanNumber)).setText(getString(R.string.owner_iban, model.getIBAN_numberOwner()));
        ((TextView) row.findViewById(R.id.accountHolder)).setText(getString(R.string.owner_account_holder, model.getUser_nameOwner()));
        Glide.with(this).load(model.getImageOwner()).into((ImageView) row.findViewById(R.id.bankImage));
        bankList.addView(row);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, so the home intent below is started afterwards and the
        // user lands on home instead of the screen underneath.
        super.onBackPressed();
        if ("RateReview_Activity".equals(comingFrom)) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity forward and drops what is above it;
            // filterActive "0" and nearMeIntent "1" are the same extras Add_Product sends on its
            // way home.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("filterActive", "0");
            intent.putExtra("nearMeIntent", "1");
            startActivity(intent);
        }
    }
}
