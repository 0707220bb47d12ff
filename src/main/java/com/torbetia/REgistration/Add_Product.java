/*
 * Builds an ad from photos handed over by the launching intent, then collects the text fields and
 * a category pair and posts them in one JSON request. onCreate fills the static imageList1 and the
 * thumbnail strip, wires the category spinner so each choice rebuilds the sub-category spinner,
 * wires the post checks, and loads the categories last. AddProduct reads the same list back, turns
 * each photo into a Base64 JPEG, and resolves the chosen ids by spinner position against
 * catAndSubCatSpinnerArrayList. On success the home list is cleared and HomeActivity reopened.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.CatAndSubCatSpinner;
import com.torbetia.REgistration.Model.ImageArrayLIst;
import com.torbetia.REgistration.Model.SubCatSpinner_model;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.extra.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post-an-ad screen: shows the photos taken or picked on the home screen, takes title,
 * description, price, category and sub-category, and posts them with the photos (addProduct).
 */
public class Add_Product extends AppCompatActivity {

    /**
     * The photos of the ad; ImageName holds each photo's uri.
     */
    public static ArrayList<ImageArrayLIst> imageList1 = new ArrayList<>();
    /**
     * Filled in server order by GetCategoryList in the same loop that builds the spinner names, so
     * category spinner position i is element i here.
     */
    ArrayList<CatAndSubCatSpinner> catAndSubCatSpinnerArrayList = new ArrayList<>();
    /**
     * linearLayout anchors the Snackbars, and imagesLayout is the strip the thumbnails are added
     * to.
     */
    LinearLayout linearLayout, imagesLayout;
    EditText titleEd, descEd, priceEd;
    Spinner categorySpinner, subCategorySpinner;
    Button postBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        linearLayout = findViewById(R.id.linear_layout);
        imagesLayout = findViewById(R.id.imagesLayout);
        titleEd = findViewById(R.id.titleEd);
        descEd = findViewById(R.id.descEd);
        priceEd = findViewById(R.id.priceEd);
        categorySpinner = findViewById(R.id.categorySpinner);
        subCategorySpinner = findViewById(R.id.subCategorySpinner);
        postBtn = findViewById(R.id.postBtn);

        // Gallery picks come as file paths. A camera photo (also in the "image" extra) or one
        // picked image comes as the uri HomeActivity saved in preferences.
        ArrayList<String> selected = getIntent().getStringArrayListExtra(Constants.selectedImage);
        if (selected == null) {
            selected = new ArrayList<>();
            selected.add(Prefrencess.getImageUri(this));
        }
        // imageList1 is static and outlives this screen, so it is emptied first; otherwise photos
        // from an earlier ad would be shown and posted again.
        imageList1.clear();
        for (String path : selected) {
            ImageArrayLIst image = new ImageArrayLIst();
            image.setImageName(path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path);
            imageList1.add(image);
            // With attachToRoot false the inflated root itself is returned, and the cast requires
            // the item layout's root to be an ImageView.
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_add_product_image, imagesLayout, false);
            Glide.with(this).load(image.getImageName()).into(imageView);
            imagesLayout.addView(imageView);
        }

        // the sub-category list follows the chosen category
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The names follow getSubCatList's order, so sub-category spinner position j
                // matches getSubCatList().get(j) when AddProduct reads the id.
                ArrayList<String> names = new ArrayList<>();
                // position indexes the model list, which lines up because the category adapter was
                // built from the same loop; setting that adapter selects position 0, which fires
                // this listener for the first category.
                for (SubCatSpinner_model subCat : catAndSubCatSpinnerArrayList.get(position).getSubCatList()) {
                    names.add(subCat.getSBcategoryName());
                }
                subCategorySpinner.setAdapter(new ArrayAdapter<>(Add_Product.this, android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown.
                if (TextUtils.isEmpty(titleEd.getText().toString())) {
                    titleEd.setError(getString(R.string.empty_title));
                } else if (TextUtils.isEmpty(descEd.getText().toString())) {
                    descEd.setError(getString(R.string.empty_description));
                } else if (TextUtils.isEmpty(priceEd.getText().toString())) {
                    priceEd.setError(getString(R.string.empty_price));
                } else if (subCategorySpinner.getSelectedItem() == null) {
                    Snackbar.make(linearLayout, getString(R.string.empty_category), Snackbar.LENGTH_LONG).setAction("ok", null).show();
                } else {
                    AddProduct();
                }
            }
        });

        // Called after the spinner listener is installed, so the first selection from the loaded
        // adapter already fills the sub-categories.
        GetCategoryList();
    }

    /**
     * Fills the category spinner from getAllCatrgoryListing, each category with its sub-categories.
     */
    private void GetCategoryList() {
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example:8080/api/user/getAllCatrgoryListing", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Utility.disMissProgressDialog(Add_Product.this);
                    try {
                        JSONObject object = new JSONObject(response);
                        int status = object.getInt("status");
                        String msg = object.getString("Message");
                        if (status == 200) {
                            // Each category and its sub-categories are added to the model list in
                            // the same order as their name, keeping spinner positions and list
                            // indexes equal.
                            JSONArray jsonArray = object.getJSONArray("data");
                            ArrayList<String> names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CatAndSubCatSpinner catAndSubCatSpinner = new CatAndSubCatSpinner();
                                catAndSubCatSpinner.setCategoryIdSpinner(jsonObject.getString("categoryId"));
                                catAndSubCatSpinner.setCategoryNameSpinner(jsonObject.getString("categoryName"));
                                // A missing key throws here; because setAdapter runs only after
                                // the loop, the spinner then stays empty even for the categories
                                // already parsed.
                                JSONArray subJsonArray = jsonObject.getJSONArray("subCategory");
                                for (int j = 0; j < subJsonArray.length(); j++) {
                                    SubCatSpinner_model subCatSpinner_model = new SubCatSpinner_model();
                                    subCatSpinner_model.setSubCategoryId(subJsonArray.getJSONObject(j).getString("subCategoryId"));
                                    // A sub-category's name is read from its own categoryName key.
                                    subCatSpinner_model.setSBcategoryName(subJsonArray.getJSONObject(j).getString("categoryName"));
                                    catAndSubCatSpinner.getSubCatList().add(subCatSpinner_model);
                                }
                                catAndSubCatSpinnerArrayList.add(catAndSubCatSpinner);
                                names.add(catAndSubCatSpinner.getCategoryNameSpinner());
                            }
                            // The adapter is set once, after every category is parsed.
                            categorySpinner.setAdapter(new ArrayAdapter<>(Add_Product.this, android.R.layout.simple_spinner_dropdown_item, names));
                        } else {
                            Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(Add_Product.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                }
            });
            MyApplication.getRequestQueue(this).add(stringRequest);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }

    /**
     * Posts {"data": {userId, productTitle, productDesc, productPrice, categoryId, subCategoryId,
     * productLocation, productLatitude, productLongitude, images}} where images holds each photo as
     * a Base64 JPEG, the first one the cover. The place is the user's, from preferences.
     */
    private void AddProduct() {
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            // Photos are encoded in imageList1 order, which is also the thumbnail order, so the
            // first thumbnail is the first element sent.
            JSONArray images = new JSONArray();
            try {
                for (ImageArrayLIst image : imageList1) {
                    // getBitmap decodes the full image through the content resolver; an
                    // IOException ends the loop at that photo, the photos before it stay in
                    // images, and the request is still sent.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image.getImageName()));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80 of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    // NO_WRAP keeps each Base64 string on one line, without the line breaks the
                    // default flags insert.
                    images.put(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The selected position indexes the model list directly, which holds because names and
            // models were added in the same order.
            CatAndSubCatSpinner category = catAndSubCatSpinnerArrayList.get(categorySpinner.getSelectedItemPosition());
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> maindata = new HashMap<>();
            params.put("userId", Prefrencess.getuserID(this));
            params.put("productTitle", titleEd.getText().toString());
            params.put("productDesc", descEd.getText().toString());
            params.put("productPrice", priceEd.getText().toString());
            params.put("categoryId", category.getCategoryIdSpinner());
            // The sub-category position indexes this category's getSubCatList, the same list the
            // sub-category spinner's names came from.
            params.put("subCategoryId", category.getSubCatList().get(subCategorySpinner.getSelectedItemPosition()).getSubCategoryId());
            params.put("productLocation", Prefrencess.getAddress(this));
            params.put("productLatitude", Prefrencess.getLatitude(this));
            params.put("productLongitude", Prefrencess.getLongitude(this));
            params.put("images", images);
            // new JSONObject(maindata) turns the nested params map into the inner data object and
            // keeps the JSONArray as the images value.
            maindata.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/addProduct", new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Utility.disMissProgressDialog(Add_Product.this);
                    try {
                        int status = response.getInt("status");
                        String message = response.getString("Message");
                        if (status == 200) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // Back to a fresh home list, which now holds the new ad.
                            HomeActivity.verticalListModelArrayList.clear();
                            Intent intent = new Intent(Add_Product.this, HomeActivity.class);
                            // CLEAR_TOP brings an existing HomeActivity forward and removes what
                            // is above it; finish then closes this screen as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("filterActive", "0");
                            intent.putExtra("nearMeIntent", "1");
                            startActivity(intent);
                            finish();
                        } else if (status == 401) {
                            // A 401 hands the server's message to Utility.logoutSession and does
                            // not return to home.
                            Utility.logoutSession(getApplicationContext(), message);
                        } else {
                            Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(Add_Product.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The session token from preferences is sent as a bearer token on every
                    // attempt of this request.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            // photos make a large body
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getRequestQueue(this).add(jsonObjReq);
        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
