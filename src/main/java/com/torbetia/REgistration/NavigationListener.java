/*
 * A callback contract only; implementers decide what the tab name and the back-stack flag actually
 * do.
 */
package com.torbetia.REgistration;

/**
 * Lets fragments and adapters highlight a bottom tab ("Profile", "Chat") and tell the host whether
 * back should pop a fragment.
 */
public interface NavigationListener {
    void setNavigationBTN(String fm);

    void addToBackStack(boolean isFragmentBackStack);
}
