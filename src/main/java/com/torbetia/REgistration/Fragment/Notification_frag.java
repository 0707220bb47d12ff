package com.torbetia.REgistration.Fragment;

import androidx.fragment.app.Fragment;

import com.torbetia.REgistration.Listener.NotiCountListener;

/**
 * Notification tab of the home screen: lists the user's notifications and reports the counts to
 * the listener (to be written).
 */
public class Notification_frag extends Fragment {

    NotiCountListener notiCountListener;

    public void setListener(NotiCountListener notiCountListener) {
        this.notiCountListener = notiCountListener;
    }

    /**
     * Reloads the notifications after a push; nothing to reload yet.
     */
    public void updateCount() {
    }
}
