package com.torbetia.standin;

/** Endpoints of the backend stand-in for posting, editing, deleting and selling products, buyers, ratings and the owner's bank details. */
final class Selling {

    private Selling() {
    }

    static void register(Backend backend) {
    }
}
