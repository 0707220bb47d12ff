/*
 * Edits the signed-in user's profile and sends it to the server, with an optional new picture.
 * onCreate fills the fields from the intent extras and wires the back arrow, the picture tap that
 * opens the gallery, and the save button. onActivityResult stores the picked image in the bitmap
 * field, and updateProfile reads that field and the current texts when it builds the request. On
 * success the returned name and mobile number are written to Prefrencess before the screen closes.
 * The email is only displayed and is never sent.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.UpdateProfileModel;
import com.torbetia.REgistration.Utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's name, mobile number, location and picture, starting from the values SettingProfile passes
 * (userName1, EmilId1, MobileNo1, Location1, ProfileImage1). A tap on the picture picks another one from the gallery.
 */
public class EditProfile extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult tell the gallery result apart from any other result.
     */
    private static final int PICK_IMAGE = 1;
    ImageView backArrow;
    CircleImageView profileImage;
    EditText userName_, mobileNo_, location_;
    TextView email_;
    Button saveBtn;
    LinearLayout linearLayout;
    /**
     * Null until a picture is picked; while it is null the request sends an empty profileImage
     * string.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        backArrow = findViewById(R.id.backArrowEdit);
        profileImage = findViewById(R.id.userImageEdit);
        userName_ = findViewById(R.id.userNameEdit);
        email_ = findViewById(R.id.emailEdit);
        mobileNo_ = findViewById(R.id.mobileNoEdit);
        location_ = findViewById(R.id.locationEdit);
        saveBtn = findViewById(R.id.saveEditProfile);
        linearLayout = findViewById(R.id.ll);

        userName_.setText(getIntent().getStringExtra("userName1"));
        // The email sits in a TextView, so it is shown but cannot be edited, and it is not part of
        // the request.
        email_.setText(getIntent().getStringExtra("EmilId1"));
        mobileNo_.setText(getIntent().getStringExtra("MobileNo1"));
        location_.setText(getIntent().getStringExtra("Location1"));
        // The placeholder color shows until the current picture has loaded.
        Glide.with(this).load(getIntent().getStringExtra("ProfileImage1"))
                .apply(new RequestOptions().dontAnimate().placeholder(R.color.textcolor))
                .into(profileImage);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location is not checked, so an empty location is sent as an empty string.
                if (TextUtils.isEmpty(userName_.getText().toString())) {
                    userName_.setError(getString(R.string.empty_name));
                } else if (TextUtils.isEmpty(mobileNo_.getText().toString())) {
                    mobileNo_.setError(getString(R.string.empty_mobile));
                } else {
                    updateProfile();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so the earlier bitmap stays as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // The image is decoded at full size; a failed read only prints the trace and keeps
                // the earlier bitmap.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends name, mobile, location and (when one was picked) the new picture as a Base64 JPEG; the answer is the
     * updated profile (UpdateProfileModel).
     */
    private void updateProfile() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(EditProfile.this);
            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            subParams.put("userId", Prefrencess.getuserID(getApplicationContext()));
            subParams.put("userName", userName_.getText().toString());
            subParams.put("mobileNo", mobileNo_.getText().toString());
            subParams.put("location", location_.getText().toString());
            String image = "";
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 90 with the bitmap's full dimensions kept, so a
                // large photo gives a large request body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                // NO_WRAP leaves out line breaks, so the encoded image is one unbroken string
                // inside the JSON value.
                image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            }
            subParams.put("profileImage", image);
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/updateProfile", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(EditProfile.this);
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    if (status == 200) {
                                        // Gson maps the whole answer onto UpdateProfileModel, so
                                        // the stored name and mobile number are the server's saved
                                        // values, not the field texts.
                                        UpdateProfileModel updateProfileModel = new Gson().fromJson(response.toString(), UpdateProfileModel.class);
                                        // Only the name and the mobile number are stored locally
                                        // here; location and picture are not.
                                        Prefrencess.setNameCU(getApplicationContext(), updateProfileModel.data.userName);
                                        Prefrencess.setMobilecu(getApplicationContext(), updateProfileModel.data.mobileNo);
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (status == 401) {
                                        // Logs the server's message for a rejected session before
                                        // passing it on.
                                        Log.e("******>>>>", "message, :" + message);
                                        Utility.logoutSession(getApplicationContext(), message);
                                    } else {
                                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(EditProfile.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token is read when Volley sends the request; a rejected token leads to
                    // the 401 branch above.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
