package com.torbetia.standin;

/** Endpoints of the backend stand-in for conversations, chat messages and notifications. */
final class Chat {

    private Chat() {
    }

    static void register(Backend backend) {
    }
}
