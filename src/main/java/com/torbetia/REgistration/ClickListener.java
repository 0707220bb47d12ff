/*
 * Implementers receive both callbacks; each one passes the touched view and its position.
 */
package com.torbetia.REgistration;

import android.view.View;

/**
 * Tap and long press on a RecyclerView item, with its adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
