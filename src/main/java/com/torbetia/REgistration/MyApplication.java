package com.torbetia.REgistration;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.torbetia.REgistration.pref.Config;

/**
 * Runs before any screen: opens the Config preferences, which every Config accessor needs, and
 * sets up Firebase from the google_app_id, google_api_key and project_id resources.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        FirebaseApp.initializeApp(this);
    }
}
