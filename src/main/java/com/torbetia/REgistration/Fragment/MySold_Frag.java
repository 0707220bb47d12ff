/*
 * Lists the signed-in user's sold products in a two-column grid, fetched page by page from a POST
 * endpoint. Becoming the visible tab makes the fragment detach and reattach itself, so
 * onCreateView runs again. There the page and list are reset, pending requests tagged with this
 * fragment are cancelled, and page 1 is asked for. A 200 response hides the empty message, appends
 * the parsed items and installs a scroll listener. That listener asks for the following page when
 * the last grid item comes into view, guarded by the loading flag that the callbacks set back to
 * true.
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

public class MySold_Frag extends Fragment {
    View view;
    RecyclerView soldRecycle;
    MyProfileCommonAdapter myProfileCommonAdaptersold;
    MyProfileCommonModel profileCommonModelsold;
    /**
     * The list handed to the adapter. Responses append to it, and onCreateView clears it.
     */
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayListsold = new ArrayList<>();
    LinearLayout rootLayout;
    GridLayoutManager gridLayoutManager;
    String index = "", message;
    String MyuserId, OtheruserId, userId;
    SweetAlertDialog pDialog;
    /**
     * Cleared by the scroll listener as it sends a request, so no second request goes out before
     * the first one ends.
     */
    private boolean loading = true;
    /**
     * These counts are read from the grid layout on each downward scroll and used only to decide
     * whether the end is in view.
     */
    int pastVisiblesItems;
    int visibleItemCount;
    TextView commonlistMsg;
    int totalItemCount;
    /**
     * Next page to fetch: reset to 1 per view, incremented by the scroll listener before a request
     * and decremented when that request errors.
     */
    private int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        soldRecycle = view.findViewById(R.id.commonRecyclerview);
        rootLayout = view.findViewById(R.id.ll);
        commonlistMsg = view.findViewById(R.id.commonlistMsg);
        // The fragment instance survives detach/attach, so page and list are reset here. Without
        // the clear, a re-shown tab would append page 1 again after the old items. A page the old
        // view still waits for is cancelled, so it can't append either.
        pageNumber = 1;
        myProfileCommonModelArrayListsold.clear();
        MyApplication.getRequestQueue(getActivity()).cancelAll(MySold_Frag.this);
        // Queued before the adapter exists. Volley posts the response to the main thread after
        // onCreateView returns, so the adapter is set by then.
        GetSOLDlist();
        Prefrencess.setRefresh(getActivity(), "1");
        myProfileCommonAdaptersold = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListsold);
        // Two columns. loadMore reads this manager's child count, item count and first visible
        // position.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        soldRecycle.setHasFixedSize(true);
        soldRecycle.setLayoutManager(gridLayoutManager);
        soldRecycle.setAdapter(myProfileCommonAdaptersold);
        return view;
    }

    /**
     * Each time the tab is shown, stores index "1" and detaches and reattaches this fragment in
     * one transaction. The view is then built again through onCreateView, which starts from page
     * 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            index = "1";
            Prefrencess.setIndex(getContext(), index);
            getFragmentManager().beginTransaction().detach(MySold_Frag.this).attach(MySold_Frag.this).commit();
        }
    }

    /**
     * Sends one POST for pageNumber with the body {"data": {"pageNo": "<page>", "userId": <stored
     * id>}}, where pageNo is a string. When offline it shows a toast and queues nothing.
     */
    private void GetSOLDlist() {
        if (Util.isConnectingToInternet(getActivity())) {
            // The progress dialog is closed in the success and error listeners.
            Utility.showProgressDialog(getActivity());
            Map<String, String> data = new HashMap<>();
            Map<String, Map<String, String>> requestBody = new HashMap<>();
            data.put("pageNo", pageNumber + "");
            data.put("userId", Prefrencess.getuserID(getActivity()));
            requestBody.put("data", data);
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://admin.shop-backend.example:8080/api/user/getMySoldProductList", new JSONObject(requestBody), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jResponse) {
                    // Ignores a reply that arrives once the fragment is no longer added, before
                    // getActivity, getString or the views are touched.
                    if (!isAdded()) {
                        return;
                    }
                    Utility.disMissProgressDialog(getActivity());
                    if (jResponse != null) {
                        try {
                            int status = jResponse.getInt("status");
                            // The result is discarded. The call only makes a reply lacking Message
                            // throw into the catch.
                            jResponse.getString("Message");
                            if (status == 200) {
                                JSONArray jsonArray = jResponse.getJSONArray("data");
                                // Hidden on each 200 reply, so the message from an earlier non-200
                                // reply goes away once items arrive.
                                commonlistMsg.setVisibility(View.GONE);
                                // Each element maps to one model with all fields read as strings.
                                // A missing key makes getString throw, which ends the loop in the
                                // catch.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    MyProfileCommonModel profileCommonModelsold = new MyProfileCommonModel();

                                    profileCommonModelsold.setProduct_id(jsonObject.getString("product_id"));
                                    profileCommonModelsold.setProductTitle(jsonObject.getString("productTitle"));
                                    profileCommonModelsold.setProductDesc(jsonObject.getString("productDesc"));
                                    profileCommonModelsold.setProductPrice(jsonObject.getString("productPrice"));
                                    profileCommonModelsold.setCategoryId(jsonObject.getString("categoryId"));
                                    profileCommonModelsold.setSubCategoryId(jsonObject.getString("subCategoryId"));
                                    profileCommonModelsold.setUserId(jsonObject.getString("userId"));
                                    profileCommonModelsold.setProductLatitude(jsonObject.getString("productLatitude"));
                                    profileCommonModelsold.setProductLongitude(jsonObject.getString("productLongitude"));
                                    profileCommonModelsold.setProductLocation(jsonObject.getString("productLocation"));
                                    profileCommonModelsold.setModel(jsonObject.getString("model"));
                                    profileCommonModelsold.setProductStatus(jsonObject.getString("productStatus"));
                                    profileCommonModelsold.setYear(jsonObject.getString("year"));

                                    JSONArray imageList = jsonObject.getJSONArray("imageList");
                                    // Only the first entry of imageList is used. With an empty
                                    // list the image fields stay unset.
                                    if (imageList.length() > 0) {
                                        JSONObject jsonImage = imageList.getJSONObject(0);
                                        profileCommonModelsold.setImageId(jsonImage.getString("imageId"));
                                        profileCommonModelsold.setImageName(jsonImage.getString("imageName"));
                                    }
                                    myProfileCommonModelArrayListsold.add(profileCommonModelsold);
                                }
                                // Paging is re-armed after a 200 response or a failed request. Any
                                // other outcome leaves loading false, so scrolling fetches nothing
                                // more.
                                loading = true;

                                myProfileCommonAdaptersold.notifyDataSetChanged();
                                // Stores "1" under the key that the selling tab sets to "2".
                                Prefrencess.setDatasellingToDetil(getActivity(), "1");
                                loadMore();
                            } else {
                                // Non-200 status: the empty-list message is shown and any items
                                // already listed stay.
                                commonlistMsg.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // The exception is only printed. Neither the adapter nor the paging
                            // listener is touched.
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
            // Tagging with this fragment lets onCreateView drop the request through cancelAll when
            // the view is rebuilt.
            jsonObjectRequest.setTag(MySold_Frag.this);
            //adding our request to queue
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Replaces the scroll listener after each 200 page, so no page beyond the first is asked for
     * until page 1 has loaded.
     */
    private void loadMore() {
        // Only one listener at a time: the one added with the page before is dropped.
        soldRecycle.clearOnScrollListeners();
        soldRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means a downward scroll. Upward scrolls never fetch.
                if (dy > 0) //check for scroll down
                {
                    // Example: with 20 items, the first visible at position 14 and 6 children, 14
                    // + 6 = 20 >= 20, so page 2 is requested. With the first visible at position
                    // 10, the sum 16 is below 20 and nothing is sent.
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // While a request is in flight loading is false, so further scrolling cannot
                    // send a duplicate.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Incremented first because GetSOLDlist reads pageNumber when it
                            // builds the body.
                            pageNumber++;
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            GetSOLDlist();
                        }
                    }
                }
            }
        });
    }
}
