/*
 * Settings screen that fetches the signed-in user's profile from the server each time it resumes,
 * shows it, and offers dialogs and links for distance units, notification switches, preferred
 * currency, password, bank details, contact and logout. onResume calls GetMyProfileSetting, whose
 * response fills the cached fields (name, email, distance mode, notification flags) that the edit
 * button, distanceDialog and notificationDialog read later, so those only reflect server values
 * once the first response has arrived. Every server call is a Volley JSON POST whose body wraps
 * its parameters in a "data" object and whose headers carry the stored session token as a bearer
 * value. Responses share one convention: status 200 means success, 401 ends the session through
 * Utility.logoutSession, and any other status shows the server's Message text.
 */
package com.torbetia.REgistration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Fragment.TermsAndConditionFragment;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.MyProfileModel;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.pref.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingProfile extends FragmentActivity {
    /**
     * dialog holds the notification dialog and dialog1 the distance dialog. Each call to the
     * matching method replaces the reference with a new Dialog, and distanceSetting dismisses
     * dialog1 only after a successful save.
     */
    Dialog dialog, dialog1;
    View view;
    RelativeLayout distanceRL_, notificationRL_, bankAccountRl_, bankAppRL_, changePwd,termsConditions, rl_contactUs;
    ImageView backArrow, editbtn;
    TextView userName_, email_, mobileNo_, location_   ;
    Button logoutBtnSetting_;
    CircleImageView userImage_, profileImage;
    LinearLayout linearLayout;
    Button btnOk;
    String index = "0";
    SweetAlertDialog pDialog;
    CheckBox kilometerCB, milesCB;
    /**
     * Profile values cached from the last getMyProfile response. They start empty and are passed
     * unchanged as extras to EditProfile, so tapping edit before the first response arrives sends
     * empty strings.
     */
    String userName = "";
    String EmilId = "";
    String Location = "";
    String ProfileImage = "";
    String MobileNo = "";
    String Password = "";
    String VerifyStatus = "";
    /**
     * userId is re-read from preferences on every profile fetch. typeNotification and
     * valueNotification hold the last switch change and are passed straight to
     * notificationSetting.
     */
    String userId, typeNotification, valueNotification;
    /**
     * Distance is the server's unit code: 1 preselects miles and 2 preselects kilometres.
     * AdminNoti and AppNoti are 1 when the marketing or general switch should start on. All three
     * stay 0 until the profile loads.
     */
    int Distance, AdminNoti, AppNoti;
    /**
     * distanceType is the unit code picked in the distance dialog, "1" for miles and "2" for
     * kilometres, and is the value distanceSetting sends. It is a field, so it keeps its value
     * from one opening of the dialog to the next.
     */
    String distanceType,message;
    MyProfileModel myProfileModel;
    ArrayList<MyProfileModel> myProfileModelArrayList;
    private Context mContext;
    private CollapsingToolbarLayout tabLayout1;

    private RelativeLayout rel_preferedCurrency;
    private TextView tv_preferedCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below; otherwise every lookup
        // returns null and the listener setup fails.
        setContentView(R.layout.setting_profile);

        mContext = this;
        distanceRL_ = findViewById(R.id.distanceRL);
        notificationRL_ = findViewById(R.id.notificationRL);
        bankAccountRl_ = findViewById(R.id.bankAccountRl);
        bankAppRL_ = findViewById(R.id.bankAppRL_);
        changePwd = findViewById(R.id.changePwdRl);
        backArrow = findViewById(R.id.backArrowSetting);
        userName_ = findViewById(R.id.userNameSetting);
        logoutBtnSetting_ = findViewById(R.id.logoutBtnSetting);
        email_ = findViewById(R.id.emailSetting);
        location_ = findViewById(R.id.locationSetting);
        mobileNo_ = findViewById(R.id.mobileNoooosetting);
        profileImage = findViewById(R.id.userImageSetting);
        editbtn = findViewById(R.id.editSetting);
        rl_contactUs = findViewById(R.id.rl_contactUs);
        termsConditions = findViewById(R.id.rl_termsConditionsll);
        linearLayout = findViewById(R.id.ll);

        rel_preferedCurrency = findViewById(R.id.rel_preferedCurrency);
        tv_preferedCurrency = findViewById(R.id.tv_preferedCurrency);

        distanceRL_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceDialog();
            }
        });

        rl_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingProfile.this, ContactUs.class);
                startActivity(intent);
            }
        });

        bankAccountRl_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingProfile.this, BankAccDetail.class);
                startActivity(intent);
            }
        });
        logoutBtnSetting_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Forwards the cached profile under keys ending in "1". The values are whatever the last
        // GetMyProfileSetting response stored, so they are empty if that request has not finished.
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingProfile.this, EditProfile.class);

                intent.putExtra("userName1", userName);
                intent.putExtra("EmilId1", EmilId);
                intent.putExtra("Location1", Location);
                intent.putExtra("ProfileImage1", ProfileImage);
                intent.putExtra("MobileNo1", MobileNo);
                intent.putExtra("VerifyStatus1", VerifyStatus);
                intent.putExtra("Password1", Password);
                startActivity(intent);

            }
        });

        bankAppRL_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingProfile.this, AccountDetailAppOwnerActivity.class);
                // Tags the launch with this screen's name under the "comingFrom" extra, so the
                // opened activity can tell which screen started it.
                intent.putExtra("comingFrom","SettingProfile");
                startActivity(intent);
            }
        });

        termsConditions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TermsAndConditionFragment termsAndConditionFragment = new TermsAndConditionFragment();
                // getSupportFragmentManager comes from FragmentActivity. The terms fragment is
                // shown as a dialog over this screen with an empty tag.
                termsAndConditionFragment.show(getSupportFragmentManager(), "");
            }
        });
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingProfile.this, ChangePassword.class);
                Prefrencess.savePreferencesString(SettingProfile.this, "userId", "");
                intent.putExtra("filterActive", "0");
                intent.putExtra("nearMeIntent", "1");
                startActivity(intent);
            }
        });
        notificationRL_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDialog();
            }
        });


        rel_preferedCurrency.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingProfile.this, PreferredCurrencyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for confirmation. On yes it notifies the server, clears the stored session and restarts
     * at HomeActivity. On no it only closes the dialog.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(SettingProfile.this, R.style.MyDialogTheme2)
                .setMessage(getString(R.string.logout)).setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogs, int which) {
                Intent intent = new Intent(SettingProfile.this, HomeActivity.class);
                // This call must come before the preferences are cleared below, because it reads
                // the user id and the session token from them while building its request.
                sendRegistrationToServerLogout();
                Prefrencess.savePreferencesString(SettingProfile.this, "userId", "");
                intent.putExtra("filterActive", "0");
                intent.putExtra("nearMeIntent", "1");
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
                // HomeActivity. Together with finish() below, back navigation cannot return to the
                // logged-out user's screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Prefrencess.setuserID(getApplicationContext(), "");
                Prefrencess.setSessionToken(getApplicationContext(), "");
                Prefrencess.savePreferencesBoolean(SettingProfile.this, "is_login", false);
                startActivity(intent);
                finish();
                dialogs.dismiss();
            }
        }).setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetMyProfileSetting();
    }

    /**
     * Sends an empty "token" for the current user id to the token-update endpoint. Nothing is sent
     * when offline. The response is only read for status and Message, and errors are just logged,
     * so logout continues whatever the outcome.
     */
    private void sendRegistrationToServerLogout() {

        if (Util.isConnectingToInternet(getApplicationContext())) {

            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            subParams.put("userId", Prefrencess.getuserID(getApplicationContext()));
            subParams.put("token", "");
            params.put("data", subParams);
            // The token is captured in a final local now because getHeaders runs later, when the
            // queue dispatches the request. By then showLogoutDialog has already cleared the
            // stored token.
            final String sessionToken = Prefrencess.getSessionToken(getApplicationContext());

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://api.marketplace.example:8080/api/user/updateFCMToken", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    response.getInt("status");
                                    response.getString("Message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + sessionToken);
                    return headers;
                }
            };
            // Adding to the shared request queue returns at once. Volley runs the listeners later
            // on the main thread, after showLogoutDialog has finished.
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        }
    }

    /**
     * Builds a fresh unit picker on each call. The two checkboxes act as a radio pair, and OK
     * sends the current distanceType through distanceSetting.
     */
    public void distanceDialog() {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later setCanceledOnTouchOutside(true) also makes the dialog cancelable again. Both
        // back presses and outside taps therefore close it despite this call.
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.distance);
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(true);
        kilometerCB = dialog1.findViewById(R.id.kmCheckbox);
        milesCB = dialog1.findViewById(R.id.milesCheckbox);
        btnOk = dialog1.findViewById(R.id.btnOk);
        // Preselects from the cached Distance. 1 checks miles and 2 checks kilometres. Any other
        // value, including 0 before the profile loads, leaves both boxes at their layout defaults.
        if (Distance == 1) {
            milesCB.setChecked(true);
            kilometerCB.setChecked(false);
        } else if (Distance == 2) {
            kilometerCB.setChecked(true);
            milesCB.setChecked(false);
        }
        // The listeners are attached after the preselection, so the setChecked calls above do not
        // change distanceType. Checking one box unchecks the other, whose listener then sees false
        // and does nothing; unchecking a box by hand likewise leaves distanceType as it was.
        kilometerCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    milesCB.setChecked(false);
                    distanceType = "2";

                }
            }
        });
        milesCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kilometerCB.setChecked(false);
                    distanceType = "1";

                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog stays open while the request runs. It is closed only by the success
                // branch of distanceSetting, so a failed save leaves it open for another try.
                distanceSetting();

            }
        });
    }

    /**
     * Builds the notification dialog. It has no confirm button: each switch toggle sends its own
     * request immediately through notificationSetting.
     */
    public void notificationDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_notification);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Switch marketingSwitch = dialog.findViewById(R.id.marketingNotificationSwitch);
        Switch generalSwitch = dialog.findViewById(R.id.generalNotificationSwitch);
        // Initial switch states come from the cached flags. Any value other than 1, including 0
        // before the profile loads, shows the switch off.
        if (AdminNoti == 1) {
            marketingSwitch.setChecked(true);
        } else {
            marketingSwitch.setChecked(false);
        }
        if (AppNoti == 1) {
            generalSwitch.setChecked(true);
        } else {
            generalSwitch.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so showing the dialog sends
        // nothing. For example, turning marketing on sends type "admin_noti" with value "1", and
        // turning it off sends "0".
        marketingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeNotification = "admin_noti";
                    valueNotification = "1";
                } else {
                    typeNotification = "admin_noti";
                    valueNotification = "0";
                }
                notificationSetting(valueNotification, typeNotification);
            }
        });
        // Same pattern for the general switch, sent with type "app_noti". Toggling both switches
        // quickly starts two independent requests.
        generalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeNotification = "app_noti";
                    valueNotification = "1";
                } else
                    {
                    typeNotification = "app_noti";
                    valueNotification = "0";
                }
                notificationSetting(valueNotification, typeNotification);
            }
        });
    }

    /**
     * Fetches the profile for the stored user id. The progress dialog shown here is dismissed
     * first thing in either listener. When offline, nothing is sent and the screen keeps its old
     * values.
     */
    private void GetMyProfileSetting() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(SettingProfile.this);
            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            userId = Prefrencess.getuserID(getApplicationContext());
            subParams.put("userId", userId);
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://api.marketplace.example:8080/api/user/getMyProfile", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(SettingProfile.this);
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    // Every key read in this branch must exist. getString and
                                    // getInt throw JSONException for a missing key, which jumps to
                                    // the catch and skips all later UI updates, including for
                                    // values that are read and then discarded.
                                    if (status == 200) {
                                        JSONObject dataObject = response.getJSONObject("data");
                                        myProfileModelArrayList = new ArrayList<>();
                                        myProfileModel = new MyProfileModel();
                                        userName = dataObject.getString("userName");
                                        Password = dataObject.getString("password");
                                        MobileNo = dataObject.getString("mobileNo");
                                        EmilId = dataObject.getString("emailId");
                                        // The integer unit code is stored in preferences as a
                                        // string, so 2 becomes "2".
                                        Distance = dataObject.getInt("distance");
                                        Prefrencess.setDistaceMode(getApplicationContext(), Distance + "");
                                        Location = dataObject.getString("location");
                                        dataObject.getString("latitude");
                                        dataObject.getString("longitude");
                                        ProfileImage = dataObject.getString("profileImage");
                                        dataObject.getString("avgRate");
                                        dataObject.getString("deleted");
                                        dataObject.getString("sessionId");
                                        VerifyStatus = dataObject.getString("verifyStatus");
                                        AdminNoti = dataObject.getInt("admin_noti");
                                        AppNoti = dataObject.getInt("app_noti");
                                        dataObject.getString("status");

                                        userName_.setText(userName);
                                        email_.setText(EmilId);
                                        location_.setText(Location);
                                        mobileNo_.setText(MobileNo);
                                        // Name, email and mobile are mirrored into preferences, so
                                        // other screens can read them without another fetch.
                                        Prefrencess.setNameCU(getApplicationContext(), userName);
                                        Prefrencess.setEmailcu(getApplicationContext(), EmilId);
                                        Prefrencess.setMobilecu(getApplicationContext(), MobileNo);

                                        // The textcolor resource is shown as a placeholder until
                                        // the image loads. dontAnimate avoids a crossfade into the
                                        // CircleImageView.
                                        Glide.with(getApplicationContext()).load(ProfileImage)
                                                .apply(new RequestOptions().dontAnimate().placeholder(R.color.textcolor))
                                                .into(profileImage);
                                        // Currency config is updated only when the response
                                        // contains "symbol", and then all four keys must be
                                        // present. The label below is set in either case from
                                        // Config, so a response without currency keeps the
                                        // previous values. For example, CountryName "India" with
                                        // symbol "₹" shows "India( ₹ )".
                                        if (dataObject.has("symbol")) {
                                            Config.setCurrency(dataObject.getString("symbol"));
                                            Config.setDefaultCurrency(dataObject.getString("CountryName"));
                                            Config.setCountryCode(dataObject.getString("code"));
                                            Config.setCountryId(dataObject.getString("CountryId"));
                                        }
                                        tv_preferedCurrency.setText(Config.getDefaultCurrency()+"( "+Config.getCurrency()+" )");
                                    } else if (status == 401) {
                                        Log.e("******>>>>", "message, :" + message);
                                        // A 401 status hands the server message to
                                        // Utility.logoutSession instead of updating the screen.
                                        Utility.logoutSession(getApplicationContext(), message);
                                        if (pDialog != null) {
                                            if (pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                        }
                                    } else {
                                        Log.e("******>>>>", "message, :" + message);
                                        // The Snackbar is anchored on the "ll" layout. Its "ok"
                                        // action has a null listener, so tapping it only dismisses
                                        // the bar.
                                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG)
                                                .setAction("ok", null).show();
                                        if (pDialog != null) {
                                            if (pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures hide the progress dialog and show a generic toast.
                    // The cached fields keep their previous values.
                    Utility.disMissProgressDialog(SettingProfile.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // This header reads the token at send time. A token changed between enqueueing
                    // and dispatch is therefore the one sent.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        }
    }

    /**
     * Saves distanceType for the current user. When offline it shows an alert instead and leaves
     * the distance dialog open.
     */
    private void distanceSetting() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(SettingProfile.this);
            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();

            subParams.put("userId", Prefrencess.getuserID(mContext));
            subParams.put("type", distanceType);
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://api.marketplace.example:8080/api/user/setDistance", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    Utility.disMissProgressDialog(SettingProfile.this);
                                    if (status == 200) {
                                        Toast.makeText(SettingProfile.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        // Restart this screen without animation so the new unit is shown
                                        Intent intent = getIntent();
                                        // overridePendingTransition(0, 0) around finish(),
                                        // together with FLAG_ACTIVITY_NO_ANIMATION, suppresses
                                        // both the exit and the enter transitions, so the restart
                                        // looks like an in-place refresh. The new instance's
                                        // onResume fetches the profile again and picks up the
                                        // saved unit.
                                        overridePendingTransition(0, 0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(intent);
                                        // dialog1 belongs to this finishing activity. Dismissing
                                        // it explicitly closes its window rather than leaving it
                                        // attached.
                                        dialog1.dismiss();
                                    } else if (status == 401) {
                                        Log.e("******>>>>", "message, :" + message);
                                        // Unlike GetMyProfileSetting, this path is reached after
                                        // the progress dialog has already been dismissed above.
                                        Utility.logoutSession(SettingProfile.this.getApplicationContext(), message);
                                    } else {
                                        new SweetAlertDialog(mContext)
                                                .setTitleText(message)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(SettingProfile.this);
                    new SweetAlertDialog(mContext)
                            .setTitleText(getString(R.string.something_went_wrong_message))
                            .show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(SettingProfile.this.getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        } else {
            new SweetAlertDialog(mContext)
                    .setTitleText(getString(R.string.please_check_internet_connection))
                    .show();
        }
    }

    /**
     * Sends one notification flag for the current user. The parameters shadow the fields of the
     * same name, so the values come from the caller's arguments.
     */
    private void notificationSetting(String valueNotification, String typeNotification) {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(SettingProfile.this);
            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            subParams.put("userId", Prefrencess.getuserID(getApplicationContext()));
            subParams.put("type", typeNotification);
            subParams.put("value", valueNotification);
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://api.marketplace.example:8080/api/user/userNotificationSetting", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    Utility.disMissProgressDialog(SettingProfile.this);
                                    if (status == 200) {
                                        Toast.makeText(SettingProfile.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    } else {
                                        new SweetAlertDialog(mContext)
                                                .setTitleText(message)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(SettingProfile.this);
                    new SweetAlertDialog(mContext)
                            .setTitleText(getString(R.string.something_went_wrong_message))
                            .show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(SettingProfile.this.getApplicationContext()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        } else {
            new SweetAlertDialog(mContext)
                    .setTitleText(getString(R.string.please_check_internet_connection))
                    .show();
        }
    }

     /**
      * Shows the contact layout in a custom-styled dialog that opens and closes with a circular
      * reveal. It is public and takes a View, the form Android uses for XML onClick handlers.
      */
     public void openContactUs(View view) {
    final View dialogView = View.inflate(this, R.layout.contact_us, null);
    final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogView);
    ImageView closeImg = dialog.findViewById(R.id.closeDialogImg);
    closeImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The close image plays the hide animation rather than dismissing directly. The dialog
            // is dismissed when that animation ends.
            revealShow(dialogView, false, dialog);
        }
    });


    // The reveal starts in onShow, once the content has been laid out, so the width and height
    // used for the radius are known. null is passed because the reveal branch never dismisses.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {

            revealShow(dialogView, true, null);
        }
    });


    dialog.setOnKeyListener(new Dialog.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode,
                             KeyEvent event) {


            // The back key is consumed by returning true and plays the hide animation, which
            // dismisses at its end. Other keys return false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                revealShow(dialogView, false, dialog);
                return true;
            }

            return false;
        }
    });

    // A transparent window background means only the animated content is visible, not the area
    // outside the reveal circle.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    dialog.show();
}
    // Circular reveal (reveal == true) or hide of the dialog content, centred below the logout button
    private void revealShow(View dialogView, boolean reveal, final Dialog dialog) {

        // Animates the inner view with id "dialog", not the whole window, so the transparent
        // window stays while the content grows or shrinks.
        final View view = dialogView.findViewById(R.id.dialog);

        int w = view.getWidth();
        int h = view.getHeight();

        // The view's diagonal is used as the full radius, large enough to cover the whole view
        // from a centre inside it. For example, a 300 by 400 view gives hypot = 500.
        int endRadius = (int) Math.hypot(w, h);

        // The circle is centred on the logout button's horizontal middle and a fixed 56 pixels
        // below its bottom edge. The button's position in its parent is used directly as
        // coordinates in the animated view.
        int cx = (int) (logoutBtnSetting_.getX() + (logoutBtnSetting_.getWidth() / 2));
        int cy = (int) logoutBtnSetting_.getY() + logoutBtnSetting_.getHeight() + 56;


        if (reveal) {
            // Grows from radius 0 to endRadius over 700 ms. The view is made visible right after
            // the animator is created, so the first frame starts clipped to an empty circle.
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);

            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(700);
            revealAnimator.start();

        } else {

            // Shrinks from endRadius to 0 over the same 700 ms, the reverse of the reveal.
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The dialog is dismissed only when the shrink finishes, so the closing circle
                    // stays visible. The view is then set invisible so it does not flash back at
                    // full size.
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);

                }
            });
            anim.setDuration(700);
            anim.start();

        }

    }
}
