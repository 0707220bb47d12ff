// Stand-in for Bungee (spencerstudios bungeelib), written from the app's calls: activity
// transition animations.
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

/**
 * Uses the platform's built-in slide animations, not animation resources of its own.
 */
public class Bungee {

    /**
     * Called right after startActivity or finish: the next screen slides in from the left and
     * the current one slides out to the right. The context must be an Activity.
     */
    public static void slideRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
