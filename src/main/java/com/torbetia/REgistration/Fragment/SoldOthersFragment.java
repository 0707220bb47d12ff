/*
 * Shows the products a chosen user has sold as a two-column grid through OtherSoldAdapter, fetched
 * page by page with Volley POST requests to the server's sold-list endpoint. onCreateView clears
 * the rows, sets pageNumber back to 1 and calls GetSOLDlist. A successful response appends the
 * parsed rows, notifies the adapter and calls loadMore, whose scroll listener increments
 * pageNumber and calls GetSOLDlist again when the end of the grid is reached. The loading flag
 * keeps that listener to one request per page. Whenever the tab becomes visible, the fragment is
 * detached and reattached, so the whole sequence restarts.
 */
package com.torbetia.REgistration.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.OtherSoldAdapter;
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

public class SoldOthersFragment extends Fragment {
    View view;
    RecyclerView soldRecycle;
    OtherSoldAdapter myProfileCommonAdaptersold;
    /**
     * The list handed to OtherSoldAdapter in onCreateView. Responses only append to it, and
     * onCreateView only clears it, so the adapter keeps reading the same list across pages.
     */
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayListsold = new ArrayList<>();
    MyProfileCommonModel profileCommonModelsold;
    GridLayoutManager gridLayoutManager;
    /**
     * Filled from gridLayoutManager inside the scroll listener and used only there for the
     * end-of-list test.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * The scroll listener sets this to false when it asks for a page, and only a status 200
     * response sets it back to true.
     */
    private boolean loading = true;
    /**
     * 1-based page index sent as pageNo; raised by one before each scroll-triggered request.
     */
    private int pageNumber = 1;
    String userId;
    String MyuserId;
    String OtheruserId;
    String message;
    TextView commonlistMsg;
    RelativeLayout relativeLayout;
    SweetAlertDialog pDialog;
    String index = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the selling fragment, including the commonlistMsg view used for non-200
        // answers.
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        soldRecycle = view.findViewById(R.id.commonRecyclerview);
        relativeLayout = view.findViewById(R.id.relative_layout);
        commonlistMsg = view.findViewById(R.id.commonlistMsg);

        // Reset before fetching so a rebuilt view starts at page 1 with an empty list instead of
        // adding to the old rows. The earlier view's requests are cancelled, so their pages are not
        // added to it either.
        MyApplication.getRequestQueue(getActivity()).cancelAll(this);
        myProfileCommonModelArrayListsold.clear();
        pageNumber = 1;
        // The request is queued before myProfileCommonAdaptersold is assigned a few lines below;
        // the response handler notifies that adapter.
        GetSOLDlist();
        Prefrencess.setRefresh(getActivity(),"1");
        myProfileCommonAdaptersold = new OtherSoldAdapter(getActivity(), myProfileCommonModelArrayListsold);
        // Two columns; the scroll test in loadMore uses this manager's child count, item count and
        // first visible position.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        soldRecycle.setHasFixedSize(true);
        soldRecycle.setLayoutManager(gridLayoutManager);
        soldRecycle.setAdapter(myProfileCommonAdaptersold);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            index = "1";
            Prefrencess.setIndex(getContext(),index);
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }

    /**
     * Posts the current pageNumber and stored user id to the sold-list endpoint. A progress dialog
     * is shown first and closed by whichever listener runs. Without a connection, a toast is the
     * only effect.
     */
    private void GetSOLDlist() {
        if (Util.isConnectingToInternet(getActivity())) {
            Utility.showProgressDialog(getActivity());

            // Produces a body such as {"data":{"pageNo":"3","userId":<stored id>}} for the third
            // page.
            final Map<String, String> parmsHashMap = new HashMap<String, String>();
            Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
            // Fetched on each call, so a page uses whatever id preferences hold when it is
            // requested.
            userId = Prefrencess.getProductUserID(getActivity());
            parmsHashMap.put("pageNo", "" + pageNumber);
            parmsHashMap.put("userId", userId);
            param.put("data", parmsHashMap);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.marketplace.example:8080/api/user/getMySoldProductList", new JSONObject(param),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Skips the handler once the fragment is no longer attached, since
                            // getActivity and the views are needed below.
                            if (!isAdded()) {
                                return;
                            }
                            Utility.disMissProgressDialog(getActivity());

                            if (response != null) {
                                try {
                                    // JSONException from a missing or mistyped key goes to the
                                    // catch below, which prints it and skips notifying the adapter
                                    // and calling loadMore.
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    // Any status other than 200 adds no rows and shows
                                    // commonlistMsg instead.
                                    if (status == 200) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        // Hidden on every 200 response, so a message left by an
                                        // earlier failed load goes away once a page succeeds, even
                                        // a page with no rows.
                                        commonlistMsg.setVisibility(View.GONE);

                                        // One model per array entry, all fields read as strings;
                                        // an empty array adds nothing but still reopens the gate
                                        // below.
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
                                            // An entry without imageList throws here. An entry
                                            // with an empty array sets no image fields.
                                            JSONArray jsonArrayimages = jsonObject.getJSONArray("imageList");

                                            // Only the first image is used as the thumbnail
                                            if (jsonArrayimages.length() > 0) {
                                                for (int j = 0; j < jsonArrayimages.length(); j++) {
                                                    JSONObject firstImage = jsonArrayimages.getJSONObject(0);
                                                    profileCommonModelsold.setImageId(firstImage.getString("imageId"));
                                                    profileCommonModelsold.setImageName(firstImage.getString("imageName"));
                                                    break;
                                                }
                                            }

                                            // Added after earlier pages' rows, so page 3's items
                                            // follow pages 1 and 2.
                                            myProfileCommonModelArrayListsold.add(profileCommonModelsold);
                                        }

                                        myProfileCommonAdaptersold.notifyDataSetChanged();
                                        // Stores "1" here, where the selling fragment stores "2".
                                        Prefrencess.setDatasellingToDetil(getActivity(),"1");
                                        // Set only after a successful page, so the next
                                        // scroll-triggered request waits for this response.
                                        loading = true;
                                        loadMore();

                                    } else {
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
                    if (!isAdded()) {
                        return;
                    }
                    // Closes the dialog and shows a generic toast; the list and pageNumber are
                    // left as they are.
                    Utility.disMissProgressDialog(getActivity());

                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();

                    VolleyLog.e("Error: ", error.getMessage());

                }
            });
            // Matches the cancelAll(this) in onCreateView, which drops this fragment's pending
            // requests when its view is rebuilt.
            jsonObjReq.setTag(this);
            RequestQueue queue = MyApplication.getRequestQueue(getActivity());
            queue.add(jsonObjReq);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();

        }
    }

    // Requests the next page once the list is scrolled to its end. Called after every page, so it
    // replaces the listener the previous page added.
    private void loadMore() {
        soldRecycle.clearOnScrollListeners();
        soldRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls have dy < 0 and are ignored.
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Worked example: 8 rows loaded, first visible at position 4 and 4 item
                        // views attached gives 4 + 4 = 8 >= 8, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            pageNumber = pageNumber + 1;
                            // Cleared before GetSOLDlist so scroll events that follow skip this
                            // check until a response sets the flag again.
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
