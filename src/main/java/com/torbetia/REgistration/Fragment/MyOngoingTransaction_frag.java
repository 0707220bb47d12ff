/*
 * Shows the user's ongoing transactions as products in a two-column grid. onCreateView sets up the
 * view and calls GETONGOING, which posts the stored user id with page 1 through the shared Volley
 * queue. A 200 reply clears the list and refills it from the data array, and any other status
 * shows the empty-list message. Each time the tab becomes visible, the view is detached and
 * reattached, so onCreateView runs again and the list is fetched afresh. There is no paging: only
 * the first page is ever requested.
 */
package com.torbetia.REgistration.Fragment;

import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOngoingTransaction_frag extends Fragment {
    RecyclerView ongoingRecycle;
    View view;
    MyProfileCommonAdapter myProfileCommonOngoing;
    MyProfileCommonModel profileCommonModelOngoing;
    /**
     * This list lives in the fragment and outlives view rebuilds. The adapter reads it, and each
     * 200 reply clears and refills it.
     */
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayListOngoing = new ArrayList<>();
    SweetAlertDialog pDialog1;
    TextView commonlistMsg;
    LinearLayout rootLayout;
    String userId;
    String message;
    /**
     * Set to "1" and stored through Prefrencess.setIndex whenever this tab becomes visible.
     */
    String index ="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        ongoingRecycle = view.findViewById(R.id.commonRecyclerview);
        rootLayout=view.findViewById(R.id.ll);
        commonlistMsg = view.findViewById(R.id.commonlistMsg);
        // The reply is handled on the main thread after this method returns, so the adapter set up
        // below is in place before the handler clears the list and notifies it.
        GETONGOING();
        myProfileCommonOngoing = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListOngoing);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        ongoingRecycle.setHasFixedSize(true);
        ongoingRecycle.setLayoutManager(gridLayoutManager);
        ongoingRecycle.setAdapter(myProfileCommonOngoing);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call with true stores the index and rebuilds the view. The rebuild reruns
        // onCreateView and so refetches the list.
        if (isVisibleToUser) {
            index = "1";

            Prefrencess.setIndex(getContext(),index);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();


        }
    }

    /**
     * Posts the user id nested under data, using JsonObjectRequest with no extra headers. Offline,
     * only a toast is shown.
     */
    private void GETONGOING() {
        if (Util.isConnectingToInternet(getActivity())) {

            Utility.showProgressDialog(getActivity());
            HashMap<String, Object> jsonParams = new HashMap<>();
            HashMap<String, Object> requestBody = new HashMap<>();
            userId = Prefrencess.getuserID(getActivity());
            // The page value is fixed at "1", so each call fetches one page only.
            jsonParams.put("PageNo", "1");
            jsonParams.put("userId", userId);


            requestBody.put("data", jsonParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.backend.example:8080/api/user/getOngoingTransactionList", new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Skips the reply when the fragment has left its activity, because
                            // getActivity and getString below need it attached.
                            if (!isAdded()) {
                                return;
                            }
                            Utility.disMissProgressDialog(getActivity());
                            if (response != null) {
                                try {

                                    // A missing status or Message key throws JSONException, which
                                    // is caught below.
                                    int status = response.getInt("status");

                                    String Message = response.getString("Message");
                                    if (status == 200) {
                                        commonlistMsg.setVisibility(View.GONE);
                                        JSONArray jsonArray = response.getJSONArray("data");

                                        // Clearing before filling makes each successful load
                                        // replace the list. Because of this, the refetch on every
                                        // reattach shows no duplicated rows without any id check.
                                        // The grid is told at once, so an empty answer empties it.
                                        myProfileCommonModelArrayListOngoing.clear();
                                        myProfileCommonOngoing.notifyDataSetChanged();


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject datumObj = jsonArray.getJSONObject(i);

                                            MyProfileCommonModel profileCommonModelOngoing = new MyProfileCommonModel();
                                            profileCommonModelOngoing.setProduct_id(datumObj.getString("product_id"));
                                            profileCommonModelOngoing.setProductTitle(datumObj.getString("productTitle"));
                                            profileCommonModelOngoing.setProductDesc(datumObj.getString("productDesc"));
                                            profileCommonModelOngoing.setProductPrice(datumObj.getString("productPrice"));
                                            profileCommonModelOngoing.setCategoryId(datumObj.getString("categoryId"));
                                            profileCommonModelOngoing.setSubCategoryId(datumObj.getString("subCategoryId"));
                                            profileCommonModelOngoing.setUserId(datumObj.getString("userId"));
                                            profileCommonModelOngoing.setProductLatitude(datumObj.getString("productLatitude"));
                                            profileCommonModelOngoing.setProductLongitude(datumObj.getString("productLongitude"));
                                            profileCommonModelOngoing.setProductLocation(datumObj.getString("productLocation"));
                                            profileCommonModelOngoing.setModel(datumObj.getString("model"));
                                            profileCommonModelOngoing.setProductStatus(datumObj.getString("productStatus"));
                                            profileCommonModelOngoing.setYear(datumObj.getString("year"));


                                            JSONArray imageList = datumObj.getJSONArray("imageList");
                                            // Without images, the product's image id and name are
                                            // left unset, but the product is still added.
                                            if(imageList.length()>0){
                                                JSONObject firstImage = imageList.getJSONObject(0);

                                                profileCommonModelOngoing.setImageId(firstImage.getString("imageId"));
                                                profileCommonModelOngoing.setImageName(firstImage.getString("imageName"));
                                            }

                                            // Every parsed product is added, with no filter on
                                            // images or duplicates. The clear above is what
                                            // prevents repeats.
                                            myProfileCommonModelArrayListOngoing.add(profileCommonModelOngoing);


                                            // Each pass makes a new adapter over the same list and
                                            // attaches it, so n products make n adapters and the
                                            // field ends holding the last one. An empty data array
                                            // skips this, which leaves the existing adapter on the
                                            // now empty list.
                                            myProfileCommonOngoing = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListOngoing);
                                            ongoingRecycle.setAdapter(myProfileCommonOngoing);
                                            myProfileCommonOngoing.notifyDataSetChanged();
                                            // Written only when the data array has at least one
                                            // product.
                                            Prefrencess.setDatasellingToDetil(getActivity(),"6");

                                            Utility.disMissProgressDialog(getActivity());
                                        }
                                    } else {

                                        Utility.disMissProgressDialog(getActivity());
                                        // The list keeps whatever the last successful load put in
                                        // it, and only the message becomes visible.
                                        commonlistMsg.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    // A bad item stops the loop. Products before it stay in the
                                    // list and are already shown.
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
                    // A failure leaves the list as it was, and no retry is scheduled.
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });

            MyApplication.getRequestQueue(getActivity()).add(jsonObjReq);
        } else {

            // Nothing is requested, so the grid keeps its current rows.
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }


}
