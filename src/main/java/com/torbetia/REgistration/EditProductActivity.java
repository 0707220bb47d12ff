/*
 * Lets the owner change a product's title, description and price, posts them, then reopens the
 * product's detail screen. onCreate fills the fields from the launching intent's extras and keeps
 * the product id in a field. The save button checks the three fields in order and calls
 * EditProduct, which reads the current field texts, queues the request with the bearer token and
 * handles the status. Currency, category and image are only displayed and are never sent. The
 * product id is read once and reused both in the request body and in the reopened detail screen.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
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
 * Edits the caller's own product from the extras the detail screen passes: title, description
 * and price (in the product's currency) are sent with editProduct; photo and category are shown.
 */
public class EditProductActivity extends AppCompatActivity {
    LinearLayout linearLayout;
    EditText titleEd, descEd, priceEd;
    /**
     * Set once from the "product_id" extra; it is sent to the server and passed back to the detail
     * screen.
     */
    String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product);
        linearLayout = findViewById(R.id.linear_layout);
        titleEd = findViewById(R.id.titleEd);
        descEd = findViewById(R.id.descEd);
        priceEd = findViewById(R.id.priceEd);
        Button saveBtn = findViewById(R.id.saveBtn);

        Intent intent = getIntent();
        productId = intent.getStringExtra("product_id");
        titleEd.setText(intent.getStringExtra("prodTitle"));
        descEd.setText(intent.getStringExtra("prodDesc"));
        // The price is shown as the string extra as given; no formatting or parsing happens here.
        priceEd.setText(intent.getStringExtra("productAmount"));
        ((TextView) findViewById(R.id.currencyTv)).setText(intent.getStringExtra("CurrencyCode"));
        ((TextView) findViewById(R.id.categoryTv)).setText(intent.getStringExtra("catName"));
        // Glide loads the image from the extra's address asynchronously into the view.
        Glide.with(this).load(intent.getStringExtra("prodImageName")).into((ImageView) findViewById(R.id.productImage));

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown.
                if (TextUtils.isEmpty(titleEd.getText().toString())) {
                    titleEd.setError(getString(R.string.empty_title));
                } else if (TextUtils.isEmpty(descEd.getText().toString())) {
                    descEd.setError(getString(R.string.empty_description));
                } else if (TextUtils.isEmpty(priceEd.getText().toString())) {
                    priceEd.setError(getString(R.string.empty_price));
                } else {
                    EditProduct();
                }
            }
        });
    }

    /**
     * Posts {"data": {product_id, userId, productTitle, productDesc, productPrice}}. On 200 the
     * detail screen opens again over its old self (CLEAR_TOP), so it loads the saved values.
     */
    private void EditProduct() {
        // Without a connection only a Snackbar shows; nothing is queued and the edits stay in the
        // fields.
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> maindata = new HashMap<>();
            params.put("product_id", productId);
            params.put("userId", Prefrencess.getuserID(this));
            params.put("productTitle", titleEd.getText().toString());
            params.put("productDesc", descEd.getText().toString());
            // The price is sent as the raw text of the field, e.g. "12.50", not as a number.
            params.put("productPrice", priceEd.getText().toString());
            maindata.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/editProduct", new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Utility.disMissProgressDialog(EditProductActivity.this);
                    try {
                        int status = response.getInt("status");
                        String message = response.getString("Message");
                        if (status == 200) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // The detail picks the product by pIdd/userId or by the stored id,
                            // depending on where it was first opened from.
                            Intent intent = new Intent(EditProductActivity.this, DetailHome_Actvity.class);
                            // If no detail screen is in the task, CLEAR_TOP has nothing to clear
                            // and a new detail screen simply starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("product_id", productId);
                            intent.putExtra("pIdd", productId);
                            // The caller's own id, the same one sent as userId in the request
                            // body.
                            intent.putExtra("userId", Prefrencess.getuserID(getApplicationContext()));
                            startActivity(intent);
                            // finish also ends this screen in the case where CLEAR_TOP found no
                            // detail screen to clear.
                            finish();
                        } else if (status == 401) {
                            Utility.logoutSession(getApplicationContext(), message);
                        } else {
                            // Other statuses keep the edits on screen so the user can try again.
                            Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(EditProductActivity.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read when Volley sends the request; a rejected token leads to
                    // the 401 branch above.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(this).add(jsonObjReq);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
