/*
 * Shows the signed-in user's products for sale in a two-column grid, loading them one page at a
 * time from a POST endpoint. When the tab becomes visible, the fragment detaches and reattaches
 * itself, and that runs onCreateView again. onCreateView resets the page and the list, cancels
 * requests tagged with this fragment and asks for page 1. Each 200 response appends its items to
 * the list given to the adapter, then installs a scroll listener that asks for the next page once
 * the grid's last item is on screen. The request callbacks and that listener share the loading
 * flag and pageNumber, so the listener asks for one page at a time.
 */
package com.torbetia.REgistration.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.MyProfileCommonAdapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.MyProfileCommonModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySelling_Frag extends Fragment {
    View view;
    RecyclerView sellingRecycle;
    MyProfileCommonAdapter myProfileCommonAdapterselling;
    MyProfileCommonModel profileCommonModelselling;
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayListselling = new ArrayList<>();
    LinearLayout rootLayout;
    GridLayoutManager gridLayoutManager;
    /**
     * index is set to "1" each time the tab becomes visible and is passed to Prefrencess.setIndex.
     */
    String index = "", message;
    String MyuserId, OtheruserId, userId;
    SweetAlertDialog pDialog1;
    /**
     * True while the scroll listener may ask for a page. Set false when it sends one.
     */
    private boolean loading = true;
    /**
     * These three counts are refilled from the grid layout on each downward scroll and read only
     * by the end-of-list test.
     */
    int pastVisiblesItems;
    int visibleItemCount;
    TextView commonlistMsg;
    int totalItemCount;
    /**
     * The page to ask for next: 1 for each new view, raised by the scroll listener before a
     * request and lowered again if that request fails.
     */
    private int pageNumber = 1;

    /**
     * When the tab becomes visible, stores index "1" and detaches then reattaches this fragment in
     * one transaction. That rebuilds its view, so onCreateView loads page 1 afresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            index = "1";
            Prefrencess.setIndex(getContext(), index);
            getFragmentManager().beginTransaction().detach(MySelling_Frag.this).attach(MySelling_Frag.this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        sellingRecycle = view.findViewById(R.id.commonRecyclerview);
        rootLayout = view.findViewById(R.id.ll);
        commonlistMsg = view.findViewById(R.id.commonlistMsg);
        // The fragment instance and its fields survive detach/attach, so the page and list are
        // reset here. Without the clear, a re-shown tab would append page 1 again after the old
        // items. A page the old view still waits for is cancelled, so it can't append either.
        pageNumber = 1;
        myProfileCommonModelArrayListselling.clear();
        MyApplication.getRequestQueue(getActivity()).cancelAll(MySelling_Frag.this);

        // Only queues the request. Volley posts the response to the main thread after onCreateView
        // returns, and by then the adapter below is set.
        GetSELLINGlist();
        Prefrencess.setRefresh(getActivity(), "1");
        // The adapter is given the list that the response handler fills.
        myProfileCommonAdapterselling = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListselling);
        // Two columns. The scroll listener reads this manager's counts to find the end of the
        // list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        sellingRecycle.setHasFixedSize(true);
        sellingRecycle.setLayoutManager(gridLayoutManager);
        sellingRecycle.setAdapter(myProfileCommonAdapterselling);
        return view;
    }

    /**
     * Posts one request for the current pageNumber with the body {"data": {"pageNo": "<page>",
     * "userId": <stored id>}}, where the page is sent as a string. With no connection only a toast
     * is shown and nothing is queued.
     */
    private void GetSELLINGlist() {
        if (Util.isConnectingToInternet(getActivity())) {
            Utility.showProgressDialog(getActivity());
            Map<String, String> data = new HashMap<>();
            Map<String, Map<String, String>> requestBody = new HashMap<>();
            data.put("pageNo", pageNumber + "");
            data.put("userId", Prefrencess.getuserID(getActivity()));
            requestBody.put("data", data);
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.shop-backend.example:8080/api/user/getMySellingProductList", new JSONObject(requestBody), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jResponse) {
                    // A reply that arrives after the fragment has left its activity is dropped
                    // before getActivity, getString or the views are used.
                    if (!isAdded()) {
                        return;
                    }
                    Utility.disMissProgressDialog(getActivity());
                    if (jResponse != null) {
                        try {
                            int status = jResponse.getInt("status");
                            // The value is not kept, but the call throws on a reply without a
                            // Message key, which sends control to the catch below.
                            jResponse.getString("Message");
                            if (status == 200) {
                                JSONArray jsonArray = jResponse.getJSONArray("data");

                                // Each element becomes one model with every field read as a
                                // string. getString throws if a key is missing, which sends
                                // control to the catch.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    MyProfileCommonModel profileCommonModelselling = new MyProfileCommonModel();

                                    profileCommonModelselling.setProduct_id(jsonObject.getString("product_id"));
                                    profileCommonModelselling.setProductTitle(jsonObject.getString("productTitle"));
                                    profileCommonModelselling.setProductDesc(jsonObject.getString("productDesc"));
                                    profileCommonModelselling.setProductPrice(jsonObject.getString("productPrice"));
                                    profileCommonModelselling.setCategoryId(jsonObject.getString("categoryId"));
                                    profileCommonModelselling.setSubCategoryId(jsonObject.getString("subCategoryId"));
                                    profileCommonModelselling.setUserId(jsonObject.getString("userId"));
                                    profileCommonModelselling.setProductLatitude(jsonObject.getString("productLatitude"));
                                    profileCommonModelselling.setProductLongitude(jsonObject.getString("productLongitude"));
                                    profileCommonModelselling.setProductLocation(jsonObject.getString("productLocation"));
                                    profileCommonModelselling.setModel(jsonObject.getString("model"));
                                    profileCommonModelselling.setProductStatus(jsonObject.getString("productStatus"));
                                    profileCommonModelselling.setYear(jsonObject.getString("year"));

                                    JSONArray imageList = jsonObject.getJSONArray("imageList");
                                    // Only the first image of a product is kept. A product with an
                                    // empty imageList keeps its image fields unset.
                                    if (imageList.length() > 0) {
                                        JSONObject jsonImage = imageList.getJSONObject(0);
                                        profileCommonModelselling.setImageId(jsonImage.getString("imageId"));
                                        profileCommonModelselling.setImageName(jsonImage.getString("imageName"));
                                    }
                                    myProfileCommonModelArrayListselling.add(profileCommonModelselling);
                                }
                                // Stores "2" after each selling page. The sold tab stores "1"
                                // under the same key.
                                Prefrencess.setDatasellingToDetil(getActivity(), "2");
                                myProfileCommonAdapterselling.notifyDataSetChanged();
                                Utility.disMissProgressDialog(getActivity());
                                // Paging is re-armed after a 200 response or a failed request. A
                                // non-200 or malformed response leaves loading false, so scrolling
                                // requests no further page.
                                loading = true;
                                loadMore();
                            } else {
                                Utility.disMissProgressDialog(getActivity());
                                // A status other than 200 shows the empty-list message, and the
                                // items already in the list stay.
                                commonlistMsg.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            // A parse error is only printed, and the adapter is not notified.
                            e.printStackTrace();
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    Utility.disMissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                    // The page asked for is not loaded: the next scroll to the end asks for it again.
                    pageNumber--;
                    loading = true;
                }
            });
            // The tag lets onCreateView cancel this request with cancelAll when the view is
            // rebuilt.
            jsonObjectRequest.setTag(MySelling_Frag.this);
            //adding our request to queue
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Installs the listener that asks for the next page. It is called after every 200 page, so
     * paging starts only once page 1 has arrived.
     */
    private void loadMore() {
        // Only one listener at a time: the one added with the page before is dropped.
        sellingRecycle.clearOnScrollListeners();
        sellingRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive only for downward scrolls, so scrolling up never asks for a page.
                if (dy > 0) //check for scroll down
                {
                    // Example: with 10 items, the first visible at position 6 and 4 children laid
                    // out, 6 + 4 = 10 >= 10, so the next page is asked for. With the first visible
                    // at position 4, the sum is 8, which is below 10, so nothing happens.
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // loading is false from the moment a page is asked for until its response or
                    // error, so scrolling in that time sends no second request.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Raised before the call because GetSELLINGlist reads pageNumber to
                            // build the request body.
                            pageNumber++;
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            GetSELLINGlist();
                        }
                    }
                }
            }
        });
    }
}
