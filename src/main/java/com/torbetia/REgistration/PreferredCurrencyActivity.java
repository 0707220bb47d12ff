/*
 * Shows the currencies the server returns for the stored user and country, and lets the user pick
 * one as preferred. The activity is its own click listener for both the back arrow and the list
 * rows; the rows get that listener through the adapter. A row tap marks the row preferred in the
 * shared list, redraws the list, and posts the choice to the server. When the server confirms, the
 * symbol, country name, code and id are stored in Config. Both requests carry the session token as
 * a bearer header.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.PreferedCurrencyAdapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.models.CountryListModel;
import com.torbetia.REgistration.models.PreferedCurrencyModel;
import com.torbetia.REgistration.pref.Config;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferredCurrencyActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backArrowSetting;
    private PreferedCurrencyAdapter preferedCurrencyAdapter;
    private RecyclerView recy_currencyList;
    private LinearLayoutManager listlayoutmanager;
    /**
     * Holds this activity as a listener so the adapter can route row clicks back into onClick.
     */
    private View.OnClickListener onClickListener;
    /**
     * Filled only after the first successful list response; the row branch of onClick indexes into
     * it, so rows exist only once it is set.
     */
    private ArrayList<CountryListModel.DataBean> currencyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred_currency);
        onClickListener=PreferredCurrencyActivity.this;

        initView();
    }

    /**
     * Sets up a vertical, fixed-size list and then starts the fetch, so the adapter is attached
     * later from the response callback.
     */
    private void initView() {
        backArrowSetting=findViewById(R.id.backArrowSetting);
        recy_currencyList=findViewById(R.id.recy_currencyList);

        backArrowSetting.setOnClickListener(this);
        listlayoutmanager= new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recy_currencyList.setHasFixedSize(true);
        recy_currencyList.setLayoutManager(listlayoutmanager);

        getPreferedCurrency();
    }

    /**
     * Sends a body shaped like {"data":{"userId":…, "CountryId":…}}, with the country taken from
     * Config; without connectivity, only a snackbar is shown.
     */
    private void getPreferedCurrency() {
        if (Util.isConnectingToInternet(getApplicationContext())) {

            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> statement = new HashMap<>();
            data.put("userId", Prefrencess.getuserID(getApplicationContext()));
            data.put("CountryId", Config.getCountry());
            statement.put("data", data);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/GetCurrencyList", new JSONObject(statement), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Only status 200 builds the list; any other status leaves the screen empty
                    // with no feedback.
                    if (response != null) {
                        try {
                            int status_code = response.getInt("status");
                            String message = response.getString("Message");
                            if (status_code == 200) {
                                // Gson maps the whole response onto CountryListModel; Gson builds
                                // List fields as ArrayList by default, which the cast below relies
                                // on.
                                CountryListModel currencyListResponse=new Gson().fromJson(response.toString(),CountryListModel.class);

                                currencyList = (ArrayList<CountryListModel.DataBean>) currencyListResponse.getData();
                                // The adapter gets the same list object that onClick changes, so
                                // notifyDataSetChanged later shows those in-place edits.
                                preferedCurrencyAdapter=new PreferedCurrencyAdapter(PreferredCurrencyActivity.this,onClickListener,currencyList);

                                recy_currencyList.setAdapter(preferedCurrencyAdapter);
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


                            // error in getting json
                            VolleyLog.e("Error: ", error.getMessage());

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Every request sends the header authorization: Bearer followed by the session
                    // token stored in Prefrencess.
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return params;
                }
            };

            // Adding request to request queue
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjectRequest);

        } else {
            Snackbar.make(recy_currencyList, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so rows and the back arrow share one listener.
        switch (v.getId()){
            case R.id.backArrowSetting:
                onBackPressed();

                break;

            case R.id.lin_preferedCureency:
                // The row's tag is read as an int index into currencyList, e.g. tapping the third
                // row gives 2.
                int index=(int)v.getTag();

                // Every flag is reset before one is set, so exactly one row is marked preferred
                // locally; e.g. with index 2, every item gets 0 and item 2 gets 1.
                for(int i=0;i<currencyList.size();i++){
                    currencyList.get(i).setIsPrefered(0);
                }
                currencyList.get(index).setIsPrefered(1);

                preferedCurrencyAdapter.notifyDataSetChanged();
                // The server update sends the chosen row's country id; the local mark is set first
                // and is not undone if the request fails.
                setpreferedCurrency(currencyList.get(index).getCountryId());
                break;

        }
    }

    /**
     * Posts the chosen country as a string in the same {"data":{…}} shape used by the list
     * request.
     */
    private void setpreferedCurrency(int countryId) {
        if (Util.isConnectingToInternet(getApplicationContext())) {

            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> statement = new HashMap<>();
            data.put("userId", Prefrencess.getuserID(getApplicationContext()));
            data.put("CountryId", String.valueOf(countryId));

            statement.put("data", data);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/SetUserCurrencyPerefered", new JSONObject(statement), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            int status_code = response.getInt("status");
                            String message = response.getString("Message");
                            // On success the server's message is shown, and the four Config values
                            // come from the response data rather than from the tapped row.
                            if (status_code == 200) {
                                PreferedCurrencyModel preferedCurrencyModel=new Gson().fromJson(response.toString(),PreferedCurrencyModel.class);
                                Snackbar.make(recy_currencyList, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                Config.setCurrency(preferedCurrencyModel.getData().getSymbol());
                                Config.setDefaultCurrency(preferedCurrencyModel.getData().getCountryName());
                                Config.setCountryCode(preferedCurrencyModel.getData().getCode());
                                Config.setCountryId(String.valueOf(preferedCurrencyModel.getData().getCountryId()));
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
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjectRequest);

        } else {
            Snackbar.make(recy_currencyList, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
    /**
     * Only delegates to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
