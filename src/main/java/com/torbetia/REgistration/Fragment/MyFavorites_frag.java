/*
 * Shows the signed-in user's favourite products in a two-column grid and loads more pages as the
 * user scrolls down. onCreateView resets the page to 1 and starts GetFavoratelist. That method
 * posts the page number and the stored user id with a bearer token through the shared Volley
 * queue. A successful reply appends new products to the list the adapter reads. loadMore then
 * installs a scroll listener that raises pageNumber and calls GetFavoratelist again once the last
 * row is on screen. The loading flag and pageNumber are shared between the reply handlers and that
 * listener, so a scroll cannot start a second page request while one is pending.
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

public class MyFavorites_frag extends Fragment {
    View view;
    RecyclerView favoriteRecycle;
    MyProfileCommonAdapter myProfileCommonAdapter;
    MyProfileCommonModel profileCommonModel;
    String userId;
    /**
     * Written only by the scroll listener in loadMore, on each downward scroll, and read nowhere
     * else.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Backs the adapter. Rows are only appended, never removed, in this class. As an instance
     * field it outlives each view rebuild, so rows from earlier loads stay, and the image id check
     * in the reply handler keeps reloads from adding them twice.
     */
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayList = new ArrayList<>();
    SweetAlertDialog pDialog1;
    LinearLayout ll,rootLayout;
    String message;
     TextView tvfav;

    /**
     * Overwritten for each product parsed. When a product has no images, imageId keeps the
     * previous product's value, but imageName is reset to empty first, so such a product is still
     * dropped.
     */
    String isFavourite, imageId, imageName;

    /**
     * Stored through Prefrencess.setIndex each time the fragment becomes visible while added.
     */
    String index="1";
    /**
     * When true, the next scroll to the end may request another page. It is set false while a page
     * request is pending and set true again after a successful page or a failed request.
     */
    private boolean loading = true;
    GridLayoutManager gridLayoutManager;
    /**
     * One-based page sent to the server. The scroll listener raises it, and it is lowered again
     * when that request fails.
     */
    private int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
         favoriteRecycle=view.findViewById(R.id.commonRecyclerview);
        rootLayout=view.findViewById(R.id.ll);
        tvfav=view.findViewById(R.id.commonlistMsg);
        pageNumber=1;
        // Volley hands the reply to the main thread, so it is handled only after this method
        // returns, when the adapter and layout manager below exist.
        GetFavoratelist();



        Prefrencess.setRefresh(getActivity(),"1");
        // The adapter holds this same list object, so rows appended in the reply handler appear
        // after notifyDataSetChanged without a new adapter.
        myProfileCommonAdapter=new MyProfileCommonAdapter(getActivity(),myProfileCommonModelArrayList);
        gridLayoutManager=new GridLayoutManager(getActivity(),2);
        favoriteRecycle.setHasFixedSize(true);
        favoriteRecycle.setLayoutManager(gridLayoutManager);
        favoriteRecycle.setAdapter(myProfileCommonAdapter);

        return view;
    }


    /**
     * Linear scan comparing each row's image id with equals, so each product parsed costs up to
     * one comparison per row already in the list.
     */
    private static boolean containsImageId(ArrayList<MyProfileCommonModel> myProfileCommonModelArrayList, String imageId) {
        for (MyProfileCommonModel item : myProfileCommonModelArrayList) {
            if (item.getImageId().equals(imageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detaching and reattaching destroys and rebuilds the view. onCreateView then runs again,
     * which resets the page to 1 and fetches the favourites again each time this tab is shown.
     * The pager's first call comes before the fragment is added (no context yet) and is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isAdded())
        {


            Prefrencess.setIndex(getContext(),index);

            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

    }
    /**
     * Requests the page in pageNumber, with pageNo and userId nested under data in the body.
     * Offline, only a toast is shown and pageNumber and loading keep whatever the caller left.
     * After a scroll-triggered call this means loading stays false.
     */
    private void GetFavoratelist() {

        if (Util.isConnectingToInternet(getActivity())) {

            Utility.showProgressDialog(getActivity());
            HashMap<String, Object> jsonParams = new HashMap<>();
            HashMap<String, Object> requestBody = new HashMap<>();
            userId = Prefrencess.getuserID(getActivity());


            // Sent as a string, e.g. page 3 becomes "3".
            jsonParams.put("pageNo", "" + pageNumber);
            jsonParams.put("userId", userId);


            requestBody.put("data", jsonParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.backend.example:8080/api/user/getMyFavouriteProduct", new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The fragment may have been detached while the request was in flight.
                            // Without an activity, the dialog, the views and getString below
                            // cannot be used.
                            if (!isAdded()) {
                                return;
                            }
                            Utility.disMissProgressDialog(getActivity());
                            if (response != null) {
                                try {

                                    // A missing status or Message key throws JSONException, which
                                    // is caught below after the dialog has already been dismissed.
                                    int status = response.getInt("status");
                                    String Message = response.getString("Message");

                                    Utility.disMissProgressDialog(getActivity());

                                    if (status == 200) {


                                        // Only a 200 status hides the empty-list message, and the
                                        // products arrive in the data array.
                                        JSONArray jsonArray = response.getJSONArray("data");

                                        tvfav.setVisibility(View.GONE);


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject datumObj = jsonArray.getJSONObject(i);

                                            MyProfileCommonModel profileCommonModel = new MyProfileCommonModel();
                                            profileCommonModel.setProduct_id(datumObj.getString("product_id"));
                                            profileCommonModel.setProductTitle(datumObj.getString("productTitle"));
                                            profileCommonModel.setProductDesc(datumObj.getString("productDesc"));


                                            profileCommonModel.setProductPrice(datumObj.getString("productPrice"));
                                            profileCommonModel.setCategoryId(datumObj.getString("categoryId"));
                                            profileCommonModel.setSubCategoryId(datumObj.getString("subCategoryId"));
                                            profileCommonModel.setUserId(datumObj.getString("userId"));
                                            profileCommonModel.setProductLatitude(datumObj.getString("productLatitude"));
                                            profileCommonModel.setProductLongitude(datumObj.getString("productLongitude"));
                                            profileCommonModel.setProductLocation(datumObj.getString("productLocation"));
                                            profileCommonModel.setModel(datumObj.getString("model"));
                                            profileCommonModel.setProductStatus(datumObj.getString("productStatus"));
                                            profileCommonModel.setYear(datumObj.getString("year"));

                                            isFavourite = datumObj.getString("isFavourite");


                                            JSONArray imageList = datumObj.getJSONArray("imageList");
                                            // Reset for each product, so a product without images
                                            // fails the filter below instead of inheriting the
                                            // last product's name.
                                            imageName = "";
                                            if(imageList.length()>0){
                                                JSONObject firstImage = imageList.getJSONObject(0);

                                                imageId=firstImage.getString("imageId");
                                                imageName=firstImage.getString("imageName");

                                                profileCommonModel.setImageId(firstImage.getString("imageId"));
                                                profileCommonModel.setImageName(firstImage.getString("imageName"));
                                            }
                                            // A product is dropped if it has no image, its image
                                            // name is empty or its image id is already in the
                                            // list. This is what stops the reload after reattach
                                            // from doubling the rows.
                                            if (!imageName.equals("") && !containsImageId(myProfileCommonModelArrayList, imageId)) {
                                                myProfileCommonModelArrayList.add(profileCommonModel);
                                            }

                                        }
                                        Prefrencess.setDatasellingToDetil(getActivity(),"0");
                                        myProfileCommonAdapter.notifyDataSetChanged();
                                        Utility.disMissProgressDialog(getActivity());
                                        // Paging is re-armed only after the new rows are in the
                                        // list and the adapter is told, so the next end-of-list
                                        // check counts them.
                                        loading = true;
                                        loadMore();
                                    }
                                    else {


                                        Utility.disMissProgressDialog(getActivity());

                                        // loading stays false here, so later scrolls request no
                                        // more pages until the view is rebuilt. Rows already
                                        // loaded stay in the grid.
                                        tvfav.setVisibility(View.VISIBLE);

                                    }
                                } catch (JSONException e) {
                                    // loading also stays false after a parse failure, and products
                                    // parsed before the bad item are already in the list.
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
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message),Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                    // The page asked for is not loaded: the next scroll to the end asks for it again.
                    pageNumber--;
                    loading = true;
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read from the stored preferences each time Volley asks for
                    // headers.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getActivity()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getActivity()).add(jsonObjReq);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }



    }

    private void loadMore() {
        // Only one listener at a time: the one added with the page before is dropped.
        favoriteRecycle.clearOnScrollListeners();
        favoriteRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so upward movement never fetches.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();


                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();


                    if (loading) {
                        // True when the last item is on screen. E.g. 6 children visible, starting
                        // at position 14 of 20 items, gives 6 + 14 = 20 >= 20, so pageNumber goes
                        // from 1 to 2 and that page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            pageNumber++;
                            loading = false;//pause the loadding far a while
                            Log.v("...", "Last Item Wow !");
                            GetFavoratelist();
                        }
                    }
                }
            }
        });

    }


}
