/*
 * Lets the signed-in user report the user whose id the profile screen stored. Seven reason buttons
 * act as a single-choice group that records the chosen button's label. The report button sends
 * that label, the comment text and both user ids. On success the screen toasts and finishes; a 401
 * logs the user out, and any other status shows the server message.
 */
package com.torbetia.REgistration.OthersProfile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportuserActivity extends AppCompatActivity {
    Button btn_offensive,btn_slimmer,btn_suspicious,btn_inactive,btn_selling,btn_counterfeit,btn_other,btn_report;
    /**
     * Holds the currently highlighted reason button so its colors can be reset when another one is
     * chosen.
     */
    Button prev_view;
    TextView tv_comment;
    /**
     * ButtonsTextMsg stays null until a reason button is tapped; tvTextMsg is read from the
     * comment box each time report is tapped.
     */
    String tvTextMsg,message,ButtonsTextMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportuser);

        btn_offensive=findViewById(R.id.btn_offensive);
        btn_slimmer=findViewById(R.id.btn_slimmer);
        btn_suspicious=findViewById(R.id.btn_suspicious);
        btn_inactive=findViewById(R.id.btn_inactive);
        btn_selling=findViewById(R.id.btn_selling);
        btn_counterfeit=findViewById(R.id.btn_counterfeit);
        btn_other=findViewById(R.id.btn_other);
        tv_comment=findViewById(R.id.tv_comment);
        btn_report=findViewById(R.id.btn_report);

        btn_offensive.setOnClickListener(btnClickListener);
        btn_slimmer.setOnClickListener(btnClickListener);
        btn_suspicious.setOnClickListener(btnClickListener);
        btn_inactive.setOnClickListener(btnClickListener);
        btn_selling.setOnClickListener(btnClickListener);
        btn_counterfeit.setOnClickListener(btnClickListener);
        btn_other.setOnClickListener(btnClickListener);

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read when report is tapped, so edits made up to that moment are
                // sent.
                tvTextMsg = tv_comment.getText().toString();
                reportUser();
            }
        });

    }

    /**
     * Single-choice highlight shared by all seven reason buttons. Example: tap offensive and then
     * suspicious; offensive goes back to black on light gray, suspicious turns white on buttonbg,
     * and ButtonsTextMsg becomes suspicious's label. Tapping the selected button again resets it
     * and highlights it again, so it stays chosen.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (prev_view != null) {
                prev_view.setTextColor(getResources().getColor(R.color.black));
                prev_view.setBackgroundColor(getResources().getColor(R.color.light_gray));
            }

            ((Button) v).setTextColor(getResources().getColor(R.color.white));
            v.setBackgroundColor(getResources().getColor(R.color.buttonbg));

            ButtonsTextMsg = ((Button) v).getText().toString();
            prev_view = ((Button) v);
        }

    };
    /**
     * Sends the report and shows a progress dialog that both callbacks dismiss first. The reported
     * id comes from the product id preference, which OtherUserProfile sets only after a successful
     * profile reply.
     */
    private void  reportUser(){

        if (Util.isConnectingToInternet(getApplicationContext()))
        {
            Utility.showProgressDialog(ReportuserActivity.this);
            Map<String, String> params = new HashMap<> ();
            Map<String, Map<String, String>> paramObject = new HashMap<> ();
            // The comment is passed through Utility.StringFormatter.convertStringToUTF8 and
            // replaced with the result, so the converted text is what the server receives.
            tvTextMsg =  Utility.StringFormatter.convertStringToUTF8(tvTextMsg);
            params.put("complaineeId", Prefrencess.getuserID(getApplicationContext()));
            params.put("userReportedId", Prefrencess.getProductid(getApplicationContext()));
            // The report type sent is the visible label of the chosen button, so changing a
            // button's text changes the value the server gets.
            params.put("report_type", ButtonsTextMsg);
            params.put("comment", tvTextMsg);

            paramObject.put("data", params);
            String url = "https://api.example:8080/api/user/addUserReport";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(paramObject),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(ReportuserActivity.this);
                            if (response != null) {
                                try {
                                    int status_code = response.getInt("status");
                                    message = response.getString("Message");
                                    if (status_code == 200) {
                                        Toast.makeText(getApplicationContext(), R.string.Reportsubmittedsuccessfully, Toast.LENGTH_SHORT).show();
                                        // Finishing returns the user to the screen that started
                                        // this one.
                                        finish();
                                    } else if (status_code == 401) {
                                        Log.e("******>>>>", "message, :" + message);
                                        // The application context is passed here, unlike the
                                        // activity used in OtherUserProfile.
                                        Utility.logoutSession(getApplicationContext(), message);
                                    } else {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(ReportuserActivity.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The header is built when the request is sent, so it carries the token stored
                    // at that moment.
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjectRequest);

        } else Toast.makeText(getApplicationContext(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
