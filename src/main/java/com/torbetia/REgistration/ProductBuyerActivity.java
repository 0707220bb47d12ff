/*
 * Loads the list of users linked to the stored product and user ids from the server, and shows
 * them in a vertical list. A progress dialog is shown before the request and is dismissed in both
 * the success and the error callbacks. Status 200 builds one ProductBuyerModel per array entry and
 * attaches a new adapter, 401 ends the session with the server's message, and any other status
 * shows that message in a dialog. The "activity" extra is passed through to the adapter.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.ProductBuyer_Adapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.ProductBuyerModel;
import com.torbetia.REgistration.Utils.Util;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuyerActivity extends AppCompatActivity {
    RecyclerView buyerRecycleview;
    LinearLayout linearLayout;
    String activity;
/**
 * The list only grows; it is filled once per activity instance because GetBuyerList runs only from
 * onCreate, and a second call would append duplicate rows.
 */
ArrayList<ProductBuyerModel> productBuyerModelArrayList=new ArrayList<>();
 /**
  * Reused for each parsed entry; after the loop it holds the last user built.
  */
 ProductBuyerModel productBuyerModel;
ProductBuyer_Adapter product_Adapter;

/**
 * product_id and user_id are read from Prefrencess when the request is built, not from the intent;
 * other_profileId comes from the "other_prouctId" extra.
 */
String user_id, product_id, other_profileId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_buyer);
        linearLayout=findViewById(R.id.linear_layout);
        buyerRecycleview =findViewById(R.id.buyerRecycleview);

        LinearLayoutManager layoutManger=new LinearLayoutManager(ProductBuyerActivity.this, LinearLayoutManager.VERTICAL,false);
        buyerRecycleview.setHasFixedSize(true);
        buyerRecycleview.setLayoutManager(layoutManger);


        // Both extras are optional; activity stays null when the bundle is missing and is passed
        // to the adapter as is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activity = (String) bundle.get("activity");
            other_profileId = (String) bundle.get("other_prouctId");
        }


        GetBuyerList();
    }
    /**
     * Sends {"data":{"product_id":…, "userId":…}} only when connected; the progress dialog is
     * shown only in that branch.
     */
    private void GetBuyerList() {
        if (Util.isConnectingToInternet(ProductBuyerActivity.this)) {
            Utility.showProgressDialog(ProductBuyerActivity.this);
            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> statement = new HashMap<>();
            product_id = Prefrencess.getProductid(ProductBuyerActivity.this);
            user_id = Prefrencess.getuserID(ProductBuyerActivity.this);
            data.put("product_id", product_id);
            data.put("userId", user_id);
            statement.put("data", data);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/getChatUserList", new JSONObject(statement), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("#"+response);
                    // The dialog is dismissed before the response is inspected, so it closes
                    // whatever the status and even if parsing fails.
                    Utility.disMissProgressDialog(ProductBuyerActivity.this);

                    if (response != null) {
                        try {
                            int status_code = response.getInt("status");
                            String message = response.getString("Message");
                            if (status_code == 200) {

                                    // Every entry must carry all five string keys; a missing key
                                    // throws JSONException, which ends the loop, keeps the entries
                                    // already added, and skips attaching the adapter.
                                    JSONArray data = response.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject jobj = data.getJSONObject(i);


                                        productBuyerModel = new ProductBuyerModel();
                                        productBuyerModel.setUserId(jobj.getString("userId"));
                                        productBuyerModel.setUserName(jobj.getString("userName"));
                                        productBuyerModel.setProduct_id(jobj.getString("product_id"));
                                        productBuyerModel.setCdnUpdate(jobj.getString("cdnUpdate"));
                                        productBuyerModel.setProfileImage(jobj.getString("profileImage"));

                                        productBuyerModelArrayList.add(productBuyerModel);

                                    }

                                // The adapter is built only after the loop, with the full list and
                                // the extra, and setActivity gives it a reference to this screen.
                                product_Adapter =new ProductBuyer_Adapter(ProductBuyerActivity.this,productBuyerModelArrayList,activity);
                                product_Adapter.setActivity(ProductBuyerActivity.this);
                                buyerRecycleview.setAdapter(product_Adapter);
                                product_Adapter.notifyDataSetChanged();


                            } else if (status_code == 401) {
                                // Status 401 is passed to Utility.logoutSession along with the
                                // server's message.
                                Log.e("******>>>>", "message, :" + message);
                                Utility.logoutSession(getApplicationContext(), message);

                            } else {
                                // Any status other than 200 or 401 shows the server's message as
                                // the dialog title.
                                new SweetAlertDialog(ProductBuyerActivity.this)
                                        .setTitleText(message)
                                        .show();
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
                            Utility.disMissProgressDialog(ProductBuyerActivity.this);
                            // A null or empty error message falls back to the generic string
                            // resource; otherwise the raw error text is shown.
                            if (error.getMessage() == null || error.getMessage().equals(""))
                                Toast.makeText(ProductBuyerActivity.this, getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(ProductBuyerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // error in getting json
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return params;
                }
            };

            // Adding request to request queue
            MyApplication.getRequestQueue(ProductBuyerActivity.this).add(jsonObjectRequest);

        } else {
            // Offline, only a snackbar on the root layout appears, and no dialog needs dismissing
            // because none was shown.
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }


}
