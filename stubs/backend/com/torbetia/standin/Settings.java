package com.torbetia.standin;

/** Endpoints of the backend stand-in for profile settings, currencies, contact and terms. */
final class Settings {

    private Settings() {
    }

    static void register(Backend backend) {
    }
}
