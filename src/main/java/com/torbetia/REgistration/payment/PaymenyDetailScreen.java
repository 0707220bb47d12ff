/*
 * Activity that shows the activity_checkout_screen layout. Its Pay, onResume and onActivityResult
 * methods add no behavior beyond any super call.
 */
package com.torbetia.REgistration.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.R;

public class PaymenyDetailScreen  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_screen);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Matches the whole sequence against Android's EMAIL_ADDRESS pattern. A null argument throws
     * NullPointerException from matcher.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Public, with a single View parameter: the signature a layout's android:onClick attribute
     * needs.
     */
    public void Pay(View view) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
