/*
 * Shows the signed-in user's completed transactions in a two-column grid. onCreateView inflates
 * the layout, starts the network fetch and attaches an adapter to the shared list.
 * GetCompleteTransactionlist posts the user id and page number with Volley. It turns each returned
 * item into a MyProfileCommonModel, refills the shared list and rebinds the grid. A status other
 * than 200 shows the empty-list message instead. Each time the page becomes visible,
 * setUserVisibleHint stores an index and rebuilds the view, which runs the fetch again.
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

public class MyCompleteTransaction_frag extends Fragment {
    View view;
    RecyclerView completeRecycle;
    /**
     * One list per fragment instance. It is shared by every adapter built here and by the response
     * handler. It outlives the view rebuilds that setUserVisibleHint causes, which is why the
     * handler clears it before refilling.
     */
    ArrayList<MyProfileCommonModel> myProfileCommonModelArrayListComplete = new ArrayList<>();
    MyProfileCommonModel profileCommonModelComplete;
    MyProfileCommonAdapter myProfileCommonAdapterComplete;
    SweetAlertDialog pDialog1;
    String userId, message;
    LinearLayout rootLayout;
    /**
     * Set to "1" and saved to preferences whenever this page becomes visible.
     */
    String index = "";
    TextView commonlistMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.myprofilecommon_layout, container, false);
        completeRecycle = view.findViewById(R.id.commonRecyclerview);
        rootLayout = view.findViewById(R.id.ll);
        commonlistMsg = view.findViewById(R.id.commonlistMsg);
        // This only queues the request. Volley delivers the answer later on the main thread, after
        // the adapter below has been created and attached.
        GetCompleteTransactionlist();

        myProfileCommonAdapterComplete = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListComplete);
        // The grid has two columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        completeRecycle.setHasFixedSize(true);
        completeRecycle.setLayoutManager(mLayoutManager);
        completeRecycle.setAdapter(myProfileCommonAdapterComplete);
        return view;


    }

    /**
     * Detaching and reattaching destroys and recreates this fragment's view, so onCreateView runs
     * again and fetches a fresh list each time the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            index = "1";
            Prefrencess.setIndex(getContext(), index);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

    }

    private void GetCompleteTransactionlist() {
        if (Util.isConnectingToInternet(getActivity()))
        {
            Utility.showProgressDialog(getActivity());
            HashMap<String,String> data=new HashMap<>();
            HashMap<String,Object> requestBody=new HashMap<>();
            userId=Prefrencess.getuserID(getActivity());
            // Only page 1 is requested. The body sent is {"data": {"PageNo": "1", "userId": id}}.
            data.put("PageNo","1");
            data.put("userId",userId);
            requestBody.put("data",data);
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://admin.marketplace.example:8080/api/user/getCompleteTransactionList", new JSONObject(requestBody), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The answer can arrive after the fragment has left its activity. getActivity
                    // and getString need an attached fragment, so the handler stops here.
                    if (!isAdded()) {
                        return;
                    }
                    if (response!=null)
                    {
                        try {
                            int status = response.getInt("status");
                            // The reply must contain a "Message" key; if it is missing, getString
                            // throws and the catch skips the rest of the handling.
                            response.getString("Message");
                            Utility.disMissProgressDialog(getActivity());
                            if (status == 200) {
                                // Hides the empty-list message whenever status is 200, even if the
                                // data array turns out to be empty.
                                commonlistMsg.setVisibility(View.GONE);

                                JSONArray parentData=response.getJSONArray("data");
                                // The list is cleared before refilling so that a reload does not
                                // duplicate entries; the grid is told at once, so an empty answer
                                // empties it.
                                myProfileCommonModelArrayListComplete.clear();
                                myProfileCommonAdapterComplete.notifyDataSetChanged();
                                // Each item must carry every key read below, or getString throws
                                // and the loop stops. For example, with three items where the
                                // second lacks "year", only the first item reaches the list and
                                // the grid.
                                for (int i = 0; i <parentData.length(); i++) {
                                    JSONObject dataObject= parentData.getJSONObject(i);
                                    MyProfileCommonModel profileCommonModelComplete=new MyProfileCommonModel();

                                    profileCommonModelComplete.setProduct_id(dataObject.getString("product_id"));
                                    profileCommonModelComplete.setProductTitle(dataObject.getString("productTitle"));
                                    profileCommonModelComplete.setProductDesc(dataObject.getString("productDesc"));
                                    profileCommonModelComplete.setProductPrice(dataObject.getString("productPrice"));
                                    profileCommonModelComplete.setCategoryId(dataObject.getString("categoryId"));
                                    profileCommonModelComplete.setSubCategoryId(dataObject.getString("subCategoryId"));
                                    profileCommonModelComplete.setUserId(dataObject.getString("userId"));
                                    profileCommonModelComplete.setProductLatitude(dataObject.getString("productLatitude"));
                                    profileCommonModelComplete.setProductLongitude(dataObject.getString("productLongitude"));
                                    profileCommonModelComplete.setProductLocation(dataObject.getString("productLocation"));
                                    profileCommonModelComplete.setModel(dataObject.getString("model"));
                                    profileCommonModelComplete.setProductStatus(dataObject.getString("productStatus"));
                                    profileCommonModelComplete.setYear(dataObject.getString("year"));

                                    // Only the first image is kept. An empty imageList leaves the
                                    // image fields unset on the model.
                                    JSONArray imageList = dataObject.getJSONArray("imageList");
                                    if (imageList.length()>0)
                                    {
                                        JSONObject imageObject = imageList.getJSONObject(0);
                                        profileCommonModelComplete.setImageId(imageObject.getString("imageId"));
                                        profileCommonModelComplete.setImageName(imageObject.getString("imageName"));
                                    }


                                    myProfileCommonModelArrayListComplete.add(profileCommonModelComplete);
                                    // A new adapter over the same list is attached after each item
                                    // is added, so the grid shows everything added so far even if
                                    // a later item fails to parse.
                                    myProfileCommonAdapterComplete = new MyProfileCommonAdapter(getActivity(), myProfileCommonModelArrayListComplete);
                                    completeRecycle.setAdapter(myProfileCommonAdapterComplete);
                                    myProfileCommonAdapterComplete.notifyDataSetChanged();
                                    // Writes the same value once for each item received.
                                    Prefrencess.setDatasellingToDetil(getActivity(),"5");
                                    Utility.disMissProgressDialog(getActivity());

                                }
                            }
                            else {
                                Utility.disMissProgressDialog(getActivity());
                                // On a non-200 status the list is left as it was and the message
                                // view is shown.
                                commonlistMsg.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e)
                        {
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
                    // A network or server error dismisses the progress dialog, shows a generic
                    // toast and logs the message. The grid keeps its previous contents.
                    Utility.disMissProgressDialog(getActivity());
                    Toast.makeText(getActivity(),""+getString(R.string.something_went_wrong_message),Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            // Queued on the application-wide request queue, which sends the request and calls the
            // listeners above.
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        }
        else {
            // Offline, no request is made and no progress dialog is shown, so the grid keeps
            // whatever the list already holds.
            Toast.makeText(getActivity(),R.string.please_check_internet_connection,Toast.LENGTH_SHORT).show();
        }
    }
}
