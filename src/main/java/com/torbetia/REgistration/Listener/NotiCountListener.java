/*
 * Callback that reports a count change, passing a status and a count as strings.
 */
package com.torbetia.REgistration.Listener;

public interface NotiCountListener {
    void onCountChange(String status, String count);
}
