/*
 * Fetches page 1 of the reviews about another user and shows them in a vertical list. When the
 * server reports anything but success, a message view is shown instead. The target user id comes
 * from Prefrencess, not from the fragment's arguments, so it must be stored before this tab is
 * created. Each row is parsed into a RateModel and held in a single list that RateAdapter reads
 * directly.
 */
package com.torbetia.REgistration.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.RateAdapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.RateModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reviews tab of another user's profile: the ratings written about the user stored as ProductUserID,
 * loaded like MyRating_frag loads the current user's.
 */
public class Reviews_Frag extends Fragment {
    View view;
    RecyclerView rateRecycle;
    TextView commonlistMsg;
    /**
     * RateAdapter holds this list by reference. It is cleared and refilled, never replaced, so the
     * adapter always sees the current rows.
     */
    ArrayList<RateModel> rateModelArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        rateRecycle = (RecyclerView) view.findViewById(R.id.commonRecyclerview);
        // commonlistMsg keeps the visibility set in the layout until the first reply changes it.
        commonlistMsg = (TextView) view.findViewById(R.id.commonlistMsg);
        rateRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rateRecycle.setAdapter(new RateAdapter(getActivity(), rateModelArrayList));
        // Called every time the view is created, so returning to this tab reloads page 1.
        GetReviewList();
        return view;
    }

    /**
     * Posts {"data":{"PageNo":"1","userId":"<other user>"}}. A 200 status replaces the list, any
     * other status shows the empty-list message.
     */
    private void GetReviewList() {
        if (Util.isConnectingToInternet(getActivity())) {
            // The dialog is dismissed in both the success callback and the error callback.
            Utility.showProgressDialog(getActivity());
            Map<String, String> map = new HashMap<>();
            Map<String, Map<String, String>> param = new HashMap<>();
            // Only page 1 is ever requested here.
            map.put("PageNo", "1");
            // This is the user whose reviews are wanted, not necessarily the signed-in user.
            map.put("userId", Prefrencess.getProductUserID(getActivity()));
            param.put("data", map);
            // This request has no getHeaders override, so unlike the notification calls it sends
            // no authorization header.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.marketplace.example:8080/api/user/getRateReview",
                    new JSONObject(param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(getActivity());
                            try {
                                int status = response.getInt("status");
                                // Message is read only so that its absence throws. A reply without
                                // it changes nothing on screen.
                                response.getString("Message");
                                if (status == 200) {
                                    // The message view is hidden on any 200, even when data is an
                                    // empty array. A 200 with no reviews therefore shows a blank
                                    // list.
                                    commonlistMsg.setVisibility(View.GONE);
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // The list is cleared only after getJSONArray succeeds, so a
                                    // reply without data keeps the earlier rows.
                                    rateModelArrayList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        RateModel rateModel = new RateModel();
                                        // Every field must be present. getString turns numeric
                                        // values into strings, so a rate of 4 becomes "4".
                                        rateModel.setId(jsonObject.getString("id"));
                                        rateModel.setUserId(jsonObject.getString("userId"));
                                        rateModel.setUserName(jsonObject.getString("userName"));
                                        rateModel.setProfileImage(jsonObject.getString("profileImage"));
                                        rateModel.setRate(jsonObject.getString("rate"));
                                        rateModel.setCdnUpdate(jsonObject.getString("cdnUpdate"));
                                        rateModel.setRateByUserId(jsonObject.getString("rateByUserId"));
                                        rateModel.setReview(jsonObject.getString("review"));
                                        rateModelArrayList.add(rateModel);
                                    }
                                    // The adapter is taken from the view rather than from a field.
                                    // It is the RateAdapter set in onCreateView.
                                    rateRecycle.getAdapter().notifyDataSetChanged();
                                } else {
                                    // The list is not cleared here, so the old rows stay behind
                                    // the message.
                                    commonlistMsg.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors show a generic toast and leave the message view and the list as they
                    // were.
                    Utility.disMissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        } else {
            // When offline, only a toast is shown. No request is made and the list is unchanged.
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
