/*
 * Lists the buyers of a product, each with a name and a profile picture. Tapping a buyer either
 * marks the product sold through an authenticated POST or opens the rate-and-review screen with
 * that buyer's details. When the sale succeeds, the shared home list is emptied, HomeActivity is
 * started and the activity registered through setActivity is finished. Connectivity, the session
 * token, the user id and the product id that is sent are all read through helper and preference
 * classes.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.HomeActivity;
import com.torbetia.REgistration.Model.ProductBuyerModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.ProductBuyerActivity;
import com.torbetia.REgistration.RateReview_Activity;
import com.torbetia.REgistration.Utils.Util;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuyer_Adapter extends RecyclerView.Adapter<ProductBuyer_Adapter.MyViewHolder> {
    String TAG = "ProductBuyer_Adapter";
    private Context mContext;
    private List<ProductBuyerModel> productBuyerModelArrayList;
    /**
     * This holds the row most recently inflated in onCreateViewHolder. markAsSold anchors its
     * offline snackbar to it, so it is only non-null once at least one row has been created.
     */
    View itemView;
    /**
     * The caller's activity name is forwarded as the "activity" extra to both the review screen
     * and the home screen.
     */
    String activity;
    ProductBuyerActivity productBuyerActivity;
    SweetAlertDialog pDialog;
    private View view;

    /**
     * Call this before a sale can succeed, because the success branch of markAsSold calls finish
     * on this activity.
     */
    public void setActivity(ProductBuyerActivity productBuyerActivity) {
        this.productBuyerActivity = productBuyerActivity;
    }

    public ProductBuyer_Adapter(Context mContext, List<ProductBuyerModel> productBuyerModelArrayList, String activityName) {
        this.mContext = mContext;
        this.productBuyerModelArrayList = productBuyerModelArrayList;
        this.activity = activityName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_buyer, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // userName and profileImage are final so that the click listener can forward them to the
        // review screen.
        final String userName = productBuyerModelArrayList.get(position).getUserName();
        holder.tv_buyername.setText(userName);

        final String profileImage = productBuyerModelArrayList.get(position).getProfileImage();
        // Picasso is skipped when the URL is null or empty; the row then shows no picture rather
        // than the one of the buyer it was recycled from.
        if (profileImage != null && !profileImage.isEmpty()) {
            Picasso.with(mContext)
                    .load(profileImage)
                    .into(holder.circleImageView);
        } else {
            Picasso.with(mContext).cancelRequest(holder.circleImageView);
            holder.circleImageView.setImageDrawable(null);
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read when the row is clicked, using the position captured when it
                // was bound.
                String product_id = productBuyerModelArrayList.get(position).getProduct_id();
                String userId = productBuyerModelArrayList.get(position).getUserId();

                // A buyer whose id equals this one fixed value triggers markAsSold instead of
                // opening the review screen. Every other id goes to the review screen.
                if (userId.equals("1111111")) {
                    markAsSold(product_id);
                } else {
                    // The review screen receives the buyer's name, picture URL, user id, product
                    // id and this adapter's activity name as string extras.
                    Intent intent = new Intent(mContext, RateReview_Activity.class);
                    intent.putExtra("user_name", userName);
                    intent.putExtra("profile_image", profileImage);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("activity", activity);
                    (mContext).startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return productBuyerModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_buyername;
        CircleImageView circleImageView;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            tv_buyername = (TextView) view.findViewById(R.id.tv_buyername);
            circleImageView = (CircleImageView) view.findViewById(R.id.buyer_image);
        }
    }

    /**
     * With no connection, this only shows a snackbar. Otherwise it shows a progress dialog and
     * posts the sale. The product_id sent is read from preferences, and the user id comes from the
     * stored login. The dialog is closed after a parsed response, after a JSON failure and after a
     * network error.
     */
    private void markAsSold(String product_id) {
        if (Util.isConnectingToInternet(mContext)) {
            Utility.showProgressDialog(mContext);
            // The fields are nested under "data", e.g.
            // {"data":{"amount":"","product_id":"42","userId":"7","card_info":""}}.
            Map<String, Map<String, String>> params = new HashMap();
            Map<String, String> parms = new HashMap();
            String userId = Prefrencess.getuserID(mContext);
            parms.put("amount", "");
            parms.put("product_id", Prefrencess.getProductid(mContext));
            parms.put("userId", userId);
            parms.put("card_info", "");
            params.put("data", parms);


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://admin.shop-api.example:8080/api/user/markSold", new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {
                                try {
                                    // If "status" or "Message" is missing, getInt or getString
                                    // throws. Control then jumps to the catch, which only prints
                                    // the error and closes the dialog.
                                    int status = response.getInt("status");
                                    String Message = response.getString("Message");

                                    // The dialog is dismissed before the status check, so it
                                    // closes whatever status the server returns.
                                    Utility.disMissProgressDialog(mContext);

                                    // On 200 the server message is toasted and HomeActivity's
                                    // static list is emptied. HomeActivity is then started with
                                    // filterActive "0", nearMeIntent "1" and the activity name,
                                    // and finally the buyer activity is finished.
                                    if (status == 200) {
                                        Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        HomeActivity.verticalListModelArrayList.clear();

                                        intent.putExtra("filterActive", "0");
                                        intent.putExtra("nearMeIntent", "1");
                                        intent.putExtra("activity", activity);
                                        mContext.startActivity(intent);
                                        productBuyerActivity.finish();

                                    } else if (status == 401) {
                                        // A 401 ends the session through Utility.logoutSession,
                                        // which is passed the server's message.
                                        Log.e("******>>>>", "message, :" + Message);
                                        Utility.logoutSession(mContext, Message);
                                    } else {
                                        // Any other status only shows the server's message as a
                                        // toast.
                                        Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utility.disMissProgressDialog(mContext);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the dialog is closed and a generic "something
                    // went wrong" alert is shown. The Volley error message is then logged.
                    Utility.disMissProgressDialog(mContext);
                    new SweetAlertDialog(mContext)
                            .setTitleText(mContext.getString(R.string.something_went_wrong_message)).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are built when Volley asks for them, so the session token is read
                    // from preferences at send time as a Bearer value.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(mContext));
                    return headers;
                }
            };

            // Adding request to request queue
            MyApplication.getRequestQueue(mContext).add(jsonObjReq);
        } else {
            // The snackbar is attached to the last inflated row, not to the row that was tapped.
            Snackbar.make(itemView, mContext.getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }

    }

}
