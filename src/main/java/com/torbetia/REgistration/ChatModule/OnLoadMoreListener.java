/*
 * Single-method callback that a list can invoke to ask for more items.
 */
package com.torbetia.REgistration.ChatModule;

public interface OnLoadMoreListener {
    void onLoadMore();
}
