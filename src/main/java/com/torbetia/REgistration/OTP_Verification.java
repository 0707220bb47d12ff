/*
 * Collects a four-digit code typed one character per field, compares it with the expected code
 * passed in the launching intent, and on a match opens the signup or password-reset screen chosen
 * by the "from" extra. The activity also publishes itself through the static smsInterface, so an
 * incoming SMS text can reach getMessage, which fills the fields and triggers the same verify
 * click after a two-second pause. onDestroy withdraws that static reference only if it still
 * points at this instance.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.interfaces.SmsInterface;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

public class OTP_Verification extends AppCompatActivity implements SmsInterface {
    String TAG = "OTP_Verification";
    EditText verify_code;
    LinearLayout linearLayout;
    /**
     * randomNo is the expected code from the "random_no" extra, fromActivity selects the
     * destination after a match, and userId is only forwarded to the password-reset screen.
     */
    String randomNo,fromActivity,userId;
    /**
     * Static hook that lets code outside the activity reach the live instance; it is set in
     * onCreate and cleared in onDestroy.
     */
    public static SmsInterface smsInterface;
    private EditText et_otp1, et_otp2, et_otp3, et_otp4;
    private TextView verifiy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpvarification);

        // The full-screen flag is applied only on platform levels below Jelly Bean; newer devices
        // keep the normal window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Assigned on every creation, so a recreated activity replaces the old instance as the
        // receiver of SMS text.
        smsInterface=this;

        // Extras may be absent, in which case randomNo, fromActivity and userId stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            randomNo = (String) bundle.get("random_no");
            fromActivity = (String) bundle.get("from");
            userId = (String) bundle.get("userId");
        }
        initialization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance that already took over smsInterface from being
        // cleared when an older one is destroyed.
        if (smsInterface == this) {
            smsInterface = null;
        }
    }

    /**
     * Binds the views and wires the listeners; it depends on setContentView having run first,
     * otherwise findViewById returns nothing to attach to.
     */
    public void initialization() {
        verifiy=findViewById(R.id.OTPVarified);
        verify_code=findViewById(R.id.otp);
        linearLayout = findViewById(R.id.ll);
        TextView back = findViewById(R.id.back);


        et_otp1 = findViewById(R.id.et_otp1);
        et_otp2 = findViewById(R.id.et_otp2);
        et_otp3 = findViewById(R.id.et_otp3);
        et_otp4 = findViewById(R.id.et_otp4);


        et_otp1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A count of 1 means exactly one character was inserted, e.g. typing "7" moves
                // focus on to et_otp2; a paste of several characters gives a larger count and
                // focus stays put.
                if (count == 1) {
                    et_otp1.clearFocus();
                    et_otp2.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {
                Log.e("after", "");
            }
        });

        et_otp2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_otp2.clearFocus();
                    et_otp3.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {

                // When a deletion leaves this field empty, focus steps back one field; the first
                // field has no such rule because nothing precedes it.
                if (s.length() < 1) {
                    et_otp2.clearFocus();
                    et_otp1.requestFocus();
                }
            }
        });

        et_otp3.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_otp3.clearFocus();
                    et_otp4.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {

                if (s.length() < 1) {
                    et_otp3.clearFocus();
                    et_otp2.requestFocus();
                }
            }
        });

        et_otp4.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The last field never moves focus forward, so the user stays here until they press
            // verify.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                if (s.length() < 1) {
                    et_otp4.clearFocus();
                    et_otp3.requestFocus();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        verifiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String code;
                // Field order fixes digit order, and empty fields add nothing, so "1", "", "3",
                // "4" becomes "134" and fails to match a four-digit code.
                code = (et_otp1.getText().toString() + et_otp2.getText().toString() + et_otp3.getText().toString() + et_otp4.getText().toString());

                code = "" + code;


                // Convert Arabic-Indic digits to ASCII digits
                code = code.replaceAll("١","1");
                code = code.replaceAll("٢","2");
                code = code.replaceAll("٣","3");
                code = code.replaceAll("٤","4");
                code = code.replaceAll("٥","5");
                code = code.replaceAll("٦","6");
                code = code.replaceAll("٧","7");
                code = code.replaceAll("٨","8");
                code = code.replaceAll("٩","9");
                code = code.replaceAll("٠","0");


                // The code is empty only when all four fields are empty.
                if (TextUtils.isEmpty(code)) {
                    Snackbar.make(linearLayout, "Please enter OTP.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (!code.equals(randomNo)) {
                    Snackbar.make(linearLayout, "Invalid OTP.", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    // After a match, only "newuser" and "forgetPwd" lead anywhere; any other value
                    // leaves the user on this screen with no message.
                    if(fromActivity.equals("newuser")) {

                        Intent ia = new Intent(OTP_Verification.this, SignupActivity.class);
                        // Clearing the task starts the next screen in a fresh back stack, so
                        // pressing back there does not return to code entry.
                        ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ia);
                        finish();
                    }else if(fromActivity.equals("forgetPwd")) {
                        Intent ia = new Intent(OTP_Verification.this, ForgetPassword.class);
                        ia.putExtra("userId",userId);
                        ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ia);
                        finish();
                        }
                }
            }
        });
    }

    @Override
    public void getMessage(final String message) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler acts only when the whole message equals the expected code; the split
                // on spaces then yields that same text, e.g. "4821" fills the fields with 4, 8, 2
                // and 1.
                if (message.equals(randomNo)) {
                    Utility.showProgressDialog(OTP_Verification.this);
                    try {
                        String otp = "";

                        if (message != null && !message.equals("")) {
                            otp = Arrays.asList(message.split(" ")).get(0);
                        }

                        // Each setText fires that field's TextWatcher, so focus advances exactly
                        // as it would if the user had typed the digits.
                        et_otp1.setText("" + otp.charAt(0));
                        et_otp2.setText("" + otp.charAt(1));
                        et_otp3.setText("" + otp.charAt(2));
                        et_otp4.setText("" + otp.charAt(3));

                        // After two seconds the progress dialog is dismissed and performClick runs
                        // the same verify handler, so auto-filled codes follow the same checks and
                        // routing as manual entry.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.disMissProgressDialog(OTP_Verification.this);
                                verifiy.performClick();
                            }
                        }, 2000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
