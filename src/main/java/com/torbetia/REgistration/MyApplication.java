/*
 * getRequestQueue casts the caller's application context to MyApplication. That cast only works
 * when this class is the app's Application, and it throws ClassCastException otherwise. onCreate
 * runs Config.init before Firebase starts.
 */
package com.torbetia.REgistration;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.firebase.FirebaseApp;
import com.torbetia.REgistration.pref.Config;

/**
 * Runs before any screen: opens the Config preferences, which every Config accessor needs, and
 * sets up Firebase from the google_app_id, google_api_key and project_id resources. Every screen sends its
 * backend requests through the one request queue kept here, so no request starts threads of its own.
 */
public class MyApplication extends Application {

    private RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The queue is created on the first call, using the Application itself, so it outlives any
        // activity that asked for it and every later call gets the same instance.
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        FirebaseApp.initializeApp(this);
    }
}
