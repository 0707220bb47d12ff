package com.torbetia.standin;

/** Endpoints of the backend stand-in for sign-up, log-in, OTP, passwords, log-out and the push token. */
final class Accounts {

    private Accounts() {
    }

    static void register(Backend backend) {
    }
}
