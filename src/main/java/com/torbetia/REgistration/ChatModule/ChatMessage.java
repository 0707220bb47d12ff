package com.torbetia.REgistration.ChatModule;

/**
 * Element type of ChatActivity's unused chatHistory list; it has no members.
 */
public class ChatMessage {
}
