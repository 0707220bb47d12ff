/*
 * Lists the ratings and reviews received by the stored user, as one page of the profile pager.
 * onCreateView inflates a shared list layout, starts the fetch and sets up the RecyclerView with a
 * vertical layout and a drawn divider. When the tab becomes visible, setUserVisibleHint writes
 * index "1" and detaches and reattaches the fragment, so onCreateView runs again and the list is
 * fetched again. Rows are collected in a field that outlives the view and are skipped when their
 * id is already present.
 */
package com.torbetia.REgistration.Fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRating_frag extends Fragment {
    LinearLayout relativeLayout;
    View view;
    RecyclerView rateRecycle;
    RateAdapter rateAdapter;
    TextView commonlistMsg;
    ArrayList<RateModel> rateModels;
    RateModel rateModel;
    CircleImageView userImage_;
    LinearLayout linearLayout;
    String userId, message;
    /**
     * Belongs to the fragment instance, not its view, so it survives the detach/attach reload and
     * keeps earlier rows; containsTableId keeps each id in it only once.
     */
    ArrayList<RateModel> rateModelArrayList = new ArrayList<>();
    SweetAlertDialog pDialog1;
    String index = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        rateRecycle = (RecyclerView) view.findViewById(R.id.commonRecyclerview);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        commonlistMsg = (TextView) view.findViewById(R.id.commonlistMsg);
        relativeLayout = (LinearLayout) view.findViewById(R.id.ll);
        // The fetch starts before the layout manager is set; this works because the reply is
        // handled on the main thread only after onCreateView has returned.
        GETERATELIST();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Fixed size tells RecyclerView that content changes never resize the list view itself,
        // which saves layout passes.
        rateRecycle.setHasFixedSize(true);
        rateRecycle.setLayoutManager(linearLayoutManager);
        rateRecycle.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers the reload; becoming hidden does nothing.
        if (isVisibleToUser) {
            index = "1";
            Prefrencess.setIndex(getContext(), index);

            // re-create the view so the list is reloaded
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Linear scan by id, for example ids ["7","9"] with "9" returns true and with "3" returns
     * false; each row therefore costs time in proportion to the list size.
     */
    private static boolean containsTableId(ArrayList<RateModel> rateModelArrayList, String tableIdfg) {
        for (RateModel utility : rateModelArrayList) {
            if (utility.getId().equals( tableIdfg)) {
                return true;
            }
        }
        return false;
    }

    private void GETERATELIST() {
        if (Util.isConnectingToInternet(getActivity())) {
            Utility.showProgressDialog(getActivity());
            HashMap<String, String> map = new HashMap<>();
            Map<String, HashMap<String, String>> param = new HashMap<>();
            userId = Prefrencess.getuserID(getActivity());
            // Only page 1 is requested, as {"data": {"PageNo": "1", "userId": <stored id>}}.
            map.put("PageNo", "1");
            map.put("userId", userId);
            param.put("data", map);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.marketplace.example:8080/api/user/getRateReview",
                    new JSONObject(param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(getActivity());
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    response.getString("Message");
                                    Utility.disMissProgressDialog(getActivity());
                                    if (status == 200) {
                                        // A 200 always hides the empty message, even when the data
                                        // array is empty.
                                        commonlistMsg.setVisibility(View.GONE);
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            RateModel rateModel = new RateModel();
                                            rateModel.setId(jsonObject.getString("id"));
                                            // The id is read again as the duplicate key checked
                                            // against the accumulated list.
                                            String tableIdfg = jsonObject.getString("id");
                                            rateModel.setUserId(jsonObject.getString("userId"));
                                            rateModel.setUserName(jsonObject.getString("userName"));
                                            rateModel.setProfileImage(jsonObject.getString("profileImage"));
                                            rateModel.setRate(jsonObject.getString("rate"));
                                            rateModel.setCdnUpdate(jsonObject.getString("cdnUpdate"));
                                            rateModel.setUserId(jsonObject.getString("userId"));
                                            rateModel.setRateByUserId(jsonObject.getString("rateByUserId"));
                                            rateModel.setReview(jsonObject.getString("review"));

                                            // skip reviews already in the list
                                            if (!containsTableId(rateModelArrayList, tableIdfg )) {
                                                rateModelArrayList.add(rateModel);

                                            }
                                            // A new adapter is built over the whole accumulated
                                            // list after each row, so the last pass shows every
                                            // row kept so far.
                                            rateAdapter = new RateAdapter(getActivity(), rateModelArrayList);
                                            rateRecycle.setAdapter(rateAdapter);
                                            rateAdapter.notifyDataSetChanged();
                                            Utility.disMissProgressDialog(getActivity());
                                        }
                                    }
                                    else {
                                        Utility.disMissProgressDialog(getActivity());
                                        // Any status other than 200 shows the empty-list message.
                                        commonlistMsg.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Replies that arrive after the fragment is detached are ignored, so
                    // getActivity() and getString() are not used without an activity.
                    if (!isAdded()) {
                        return;
                    }
                    Utility.disMissProgressDialog(getActivity());
                    // The user only sees a generic message; the Volley error text goes to the log.
                    Toast.makeText(getActivity(), "" + getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
            requestQueue.add(jsonObjectRequest);
        } else {
            // Without a connection only a toast is shown and no request is made.
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws one horizontal divider under every visible row, after the rows are drawn, so the line
     * sits on top of the row content.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        public SimpleDividerItemDecoration(Context context) {
            // The divider drawable is loaded once, when the decoration is created, and reused for
            // every row.
            mDivider = context.getResources().getDrawable(R.drawable.recycler_horizontal_divider);
        }
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Left and right are inset by the list's padding, so the line spans the content width
            // only.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // draw the divider below each child
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For a row whose bottom is at 200 px with no bottom margin and a divider 1 px
                // high, the line covers 200 to 201 px.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);


            }
        }
    }

}
