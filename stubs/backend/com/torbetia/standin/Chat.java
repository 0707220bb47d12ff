package com.torbetia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Endpoints of the backend stand-in for conversations, chat messages and notifications. */
final class Chat {

    private Chat() {
    }

    static void register(Backend backend) {
        backend.on("getUserConversationsList", true, call -> conversations(backend, call));
        backend.on("getMessageList", true, call -> messages(backend, call));
        backend.on("getNotificationList", true, call -> notifications(backend, call));
        backend.on("markNotificationRead", true, call -> markRead(backend, call));
    }

    /**
     * getUserConversationsList: one row a room of the session's user, the room with the newest message first, 10 a
     * page (an empty page past the last one; 404 when the user has no room). A row is the room's product as the lists
     * send it with the room's last message, seller and buyer, the other user's image, and isRead "0" while the user
     * has unread messages in the room.
     */
    private static JsonObject conversations(Backend backend, Backend.Call call) {
        String me = call.user.id;
        List<Backend.Message> rooms = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = backend.messages.size() - 1; i >= 0; i--) {
            Backend.Message m = backend.messages.get(i);
            if ((m.from.equals(me) || m.to.equals(me)) && seen.add(m.roomId)) {
                rooms.add(m);
            }
        }
        if (rooms.isEmpty()) {
            return Backend.reply(404, "No conversations yet", null);
        }
        int from = Math.min((page(call) - 1) * Backend.PAGE_SIZE, rooms.size());
        JsonArray data = new JsonArray();
        for (Backend.Message m : rooms.subList(from, Math.min(from + Backend.PAGE_SIZE, rooms.size()))) {
            Backend.Product p = backend.products.get(m.productId);
            Backend.User other = backend.users.get(m.from.equals(me) ? m.to : m.from);
            JsonObject row = backend.item(p, null, me, null);
            row.addProperty("room_id", m.roomId);
            row.addProperty("sender_id", m.from);
            row.addProperty("receiver_id", m.to);
            row.addProperty("date", Backend.DATE.format(Instant.ofEpochMilli(m.time)));
            row.addProperty("create_on", Backend.DATE.format(Instant.ofEpochMilli(m.time)));
            row.addProperty("message", m.text);
            row.addProperty("seller_id", p.owner);
            row.addProperty("sellerName", backend.users.get(p.owner).name);
            row.addProperty("buyerName", backend.users.get(m.from.equals(p.owner) ? m.to : m.from).name);
            row.addProperty("profileImage", other.profileImage.isEmpty() ? "" : backend.imageUrl(other.profileImage));
            row.addProperty("cdnUpdate", "0");
            row.addProperty("videoUrl", p.videoUrl);
            row.addProperty("videoThumbUrl", p.videoThumb.isEmpty() ? "" : backend.imageUrl(p.videoThumb));
            row.addProperty("productUrl", "https://backend.example/product/" + p.id);
            row.addProperty("isRead", backend.messages.stream()
                    .anyMatch(x -> x.roomId.equals(m.roomId) && x.to.equals(me) && !x.read) ? "0" : "1");
            data.add(row);
        }
        return Backend.reply(200, "Conversation list", data);
    }

    /**
     * getMessageList: the messages of room_id that the session's user sent or received, newest first, 10 a page (an
     * empty page past the last one). Marks the user's received messages in the room read.
     */
    private static JsonObject messages(Backend backend, Backend.Call call) {
        String me = call.user.id;
        List<Backend.Message> list = new ArrayList<>();
        for (Backend.Message m : backend.messages) {
            if (m.roomId.equals(call.get("room_id")) && (m.from.equals(me) || m.to.equals(me))) {
                list.add(0, m);
            }
        }
        int from = Math.min((page(call) - 1) * Backend.PAGE_SIZE, list.size());
        JsonArray data = new JsonArray();
        for (Backend.Message m : list.subList(from, Math.min(from + Backend.PAGE_SIZE, list.size()))) {
            data.add(Backend.messageJson(m));
        }
        list.forEach(m -> m.read |= m.to.equals(me));
        return Backend.reply(200, "Message list", data);
    }

    /** getNotificationList: the session user's notifications, newest first, with the keys a push carries; 404 when none. */
    private static JsonObject notifications(Backend backend, Backend.Call call) {
        JsonArray data = new JsonArray();
        for (int i = backend.notifications.size() - 1; i >= 0; i--) {
            Backend.Notification n = backend.notifications.get(i);
            if (n.to.equals(call.user.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("noti_id", n.id);
                row.addProperty("noti_type", n.type);
                row.addProperty("message", n.text);
                row.addProperty("isRead", n.read ? "1" : "0");
                row.addProperty("from_id", n.from);
                row.addProperty("fromName", backend.users.containsKey(n.from) ? backend.users.get(n.from).name : "");
                row.addProperty("to_id", n.to);
                row.addProperty("content_id", n.contentId);
                row.addProperty("product_id", n.productId);
                data.add(row);
            }
        }
        return data.size() == 0 ? Backend.reply(404, "No notifications", null) : Backend.reply(200, "Notification list", data);
    }

    /** markNotificationRead: marks the session user's notification noti_id read; answers the counts as getAllNotiCount. */
    private static JsonObject markRead(Backend backend, Backend.Call call) {
        for (Backend.Notification n : backend.notifications) {
            if (n.id.equals(call.get("noti_id")) && n.to.equals(call.user.id)) {
                n.read = true;
            }
        }
        return backend.notiCount(call);
    }

    private static int page(Backend.Call call) {
        return Backend.empty(call.get("pageNo")) ? 1 : Integer.parseInt(call.get("pageNo"));
    }
}
