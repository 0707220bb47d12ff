/*
 * Dialog that loads the terms text each time its view is created and puts it into a text view. A
 * close button dismisses the dialog. The request posts an empty data object with no headers.
 * Toasts and the request queue use an application context captured when the request is built, so
 * the callbacks do not go through the fragment's activity.
 */
package com.torbetia.REgistration.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog showing the app's terms and conditions (getTermsAndConditions, no session: sign-up shows it too).
 */
public class TermsAndConditionFragment extends DialogFragment {
    TextView termsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        termsText = view.findViewById(R.id.tv_termsConditions);
        view.findViewById(R.id.closeTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getTermsAndConditions();
        return view;
    }

    private void getTermsAndConditions() {
        // getActivity is called once here, so the fragment must be attached when this runs, as it
        // is when called from onCreateView.
        final Context context = getActivity().getApplicationContext();
        if (Util.isConnectingToInternet(context)) {
            Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
            // The empty inner map serializes as an empty object, giving a body of {"data":{}}.
            params.put("data", new HashMap<String, String>());

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/getTermsAndConditions", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // A null response is ignored and no message is shown.
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    if (status == 200) {
                                        // Only data.description is used, and its text replaces
                                        // whatever the view showed before.
                                        termsText.setText(response.getJSONObject("data").getString("description"));
                                    } else {
                                        // Non-200 statuses toast the server's own Message text.
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors show the generic string resource instead of a server message.
                    Toast.makeText(context, context.getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            MyApplication.getRequestQueue(context).add(jsonObjReq);

        } else {
            Toast.makeText(context, context.getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
