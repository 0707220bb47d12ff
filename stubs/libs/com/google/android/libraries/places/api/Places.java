// Stand-in for Places (com.google.android.libraries:places), written from the app's calls: the
// SDK's one-time setup flag.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /**
     * Keeps the key; the stand-in's search asks the device geocoder, which needs none.
     */
    public static void initialize(Context context, String key) {
        apiKey = key;
    }
}
