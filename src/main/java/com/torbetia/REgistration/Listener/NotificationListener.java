/*
 * Callback for launching an Intent with a request code, and for passing an integer id to isRead.
 */
package com.torbetia.REgistration.Listener;

import android.content.Intent;

public interface NotificationListener {
    void startActivityResult(Intent intent, int requestCode);
    void isRead(int request_id);
}
