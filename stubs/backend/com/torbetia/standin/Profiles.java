package com.torbetia.standin;

/** Endpoints of the backend stand-in for profiles, their product tabs, reviews, blocking and reports. */
final class Profiles {

    private Profiles() {
    }

    static void register(Backend backend) {
    }
}
