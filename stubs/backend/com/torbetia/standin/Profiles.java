package com.torbetia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Endpoints of the backend stand-in for profiles, their product tabs, reviews, blocking, reports and linked accounts,
 * written from the callers (MyProfile_Frag and its six tabs, SettingProfile, OtherUserProfile with its three tabs,
 * ReportuserActivity, TwitterInstaLogin).
 */
final class Profiles {

    private Profiles() {
    }

    static void register(Backend backend) {
        backend.on("getMyProfile", true, call -> profile(backend, call));
        backend.on("getMyFavouriteProduct", true, call -> products(backend, call.get("pageNo"), call.get("userId"),
                p -> backend.favourites.getOrDefault(call.get("userId"), Set.of()).contains(p.id)));
        backend.on("getMySoldProductList", false, call -> products(backend, call.get("pageNo"), call.get("userId"),
                p -> p.owner.equals(call.get("userId")) && p.status.equals("sold")));
        backend.on("getMySellingProductList", false, call -> products(backend, call.get("pageNo"), call.get("userId"),
                p -> p.owner.equals(call.get("userId")) && p.status.equals("selling")));
        // ongoing: selling products the user wrote or got a message about (as seller or as buyer)
        backend.on("getOngoingTransactionList", false, call -> products(backend, call.get("PageNo"), call.get("userId"),
                p -> p.status.equals("selling") && backend.messages.stream().anyMatch(m -> m.productId.equals(p.id)
                        && (m.from.equals(call.get("userId")) || m.to.equals(call.get("userId"))))));
        // completed: sold products the user sold, or bought (a rating about the product between the user and its seller)
        backend.on("getCompleteTransactionList", false, call -> products(backend, call.get("PageNo"), call.get("userId"),
                p -> p.status.equals("sold") && (p.owner.equals(call.get("userId")) || backend.ratings.stream().anyMatch(r ->
                        p.id.equals(r.productId) && (r.fromUserId.equals(call.get("userId")) || r.toUserId.equals(call.get("userId")))))));
        backend.on("getRateReview", false, call -> reviews(backend, call));
        backend.on("blockUser", true, call -> {
            if (!backend.users.containsKey(call.get("blockUserId"))) {
                return Backend.reply(404, "User not found", null);
            }
            backend.blocks.computeIfAbsent(call.user.id, k -> new HashSet<>()).add(call.get("blockUserId"));
            return Backend.reply(200, "User blocked", null);
        });
        backend.on("addUserReport", true, call -> {
            if (!backend.users.containsKey(call.get("userReportedId"))) {
                return Backend.reply(404, "User not found", null);
            }
            if (Backend.empty(call.get("report_type"))) {
                return Backend.reply(400, "Please choose a reason for the report", null);
            }
            Backend.Report report = new Backend.Report();
            report.from = call.user.id;
            report.about = call.get("userReportedId");
            report.type = call.get("report_type");
            report.comment = call.get("comment");
            backend.reports.add(report);
            return Backend.reply(200, "Report submitted", null);
        });
        // linkSocialAccount: type "twitter" | "instagram"; getMyProfile then sends is_twitter / is_instagram "1"
        backend.on("linkSocialAccount", true, call -> {
            if ("twitter".equals(call.get("type"))) {
                call.user.twitter = "1";
            } else if ("instagram".equals(call.get("type"))) {
                call.user.instagram = "1";
            } else {
                return Backend.reply(400, "Unknown account type", null);
            }
            return Backend.reply(200, "Account linked", null);
        });
    }

    /** getMyProfile: any user's profile; password and session only to the user themself, currency when one is chosen. */
    private static JsonObject profile(Backend backend, Backend.Call call) {
        Backend.User user = backend.users.get(call.get("userId"));
        if (user == null) {
            return Backend.reply(404, "User not found", null);
        }
        boolean own = user == call.user;
        double avgRate = backend.ratings.stream().filter(r -> r.toUserId.equals(user.id))
                .mapToDouble(r -> Double.parseDouble(r.rate)).average().orElse(0);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("userName", user.name);
        data.addProperty("password", own ? user.password : "");
        data.addProperty("mobileNo", user.mobile);
        data.addProperty("emailId", user.email);
        data.addProperty("distance", user.distance);
        data.addProperty("location", user.address);
        data.addProperty("latitude", user.lat == null ? "" : "" + user.lat);
        data.addProperty("longitude", user.lng == null ? "" : "" + user.lng);
        data.addProperty("profileImage", image(backend, user));
        data.addProperty("avgRate", "" + Math.round(avgRate * 10) / 10.0);
        data.addProperty("deleted", "0");
        data.addProperty("sessionId", own ? user.token : "");
        data.addProperty("verifyStatus", "1");
        data.addProperty("status", "1");
        data.addProperty("admin_noti", user.adminNoti);
        data.addProperty("app_noti", user.appNoti);
        data.addProperty("is_twitter", user.twitter);
        data.addProperty("is_instagram", user.instagram);
        if (user.countryId != null) {
            JsonObject country = backend.country("" + user.countryId);
            for (String key : new String[]{"symbol", "CountryName", "code", "CountryId"}) {
                data.add(key, country.get(key));
            }
        }
        return Backend.reply(200, "Profile", data);
    }

    /** One page of the products that pass the test, newest (last added) first, each with isFavourite for the user. */
    private static JsonObject products(Backend backend, String pageNo, String userId, Predicate<Backend.Product> test) {
        List<Backend.Product> list = backend.products.values().stream().filter(test).collect(Collectors.toList());
        Collections.reverse(list);
        JsonArray all = new JsonArray();
        for (Backend.Product p : list) {
            JsonObject item = backend.item(p, null, userId, null);
            item.addProperty("isFavourite", backend.favourites.getOrDefault(userId, Set.of()).contains(p.id) ? "1" : "0");
            all.add(item);
        }
        return page(all, pageNo, "Product list", "No products found");
    }

    /** getRateReview (PageNo, userId): the ratings the user received, each with its rater's name and image. */
    private static JsonObject reviews(Backend backend, Backend.Call call) {
        JsonArray all = new JsonArray();
        for (Backend.Rating r : backend.ratings) {
            if (r.toUserId.equals(call.get("userId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", "" + (backend.ratings.indexOf(r) + 1));
                item.addProperty("userId", r.toUserId);
                item.addProperty("userName", backend.users.get(r.fromUserId).name);
                item.addProperty("profileImage", image(backend, backend.users.get(r.fromUserId)));
                item.addProperty("rate", r.rate);
                item.addProperty("cdnUpdate", Backend.DATE.format(Instant.ofEpochMilli(r.time)));
                item.addProperty("rateByUserId", r.fromUserId);
                item.addProperty("review", r.review);
                all.add(item);
            }
        }
        return page(all, call.get("PageNo"), "Rating list", "No ratings found");
    }

    /** Page pageNo (from 1, 10 a page) of the list; 404 when it is past the end, which the tabs show as their empty message. */
    private static JsonObject page(JsonArray all, String pageNo, String message, String none) {
        int from = (Backend.empty(pageNo) ? 0 : Integer.parseInt(pageNo) - 1) * Backend.PAGE_SIZE;
        if (from >= all.size()) {
            return Backend.reply(404, none, null);
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + Backend.PAGE_SIZE, all.size()); i++) {
            data.add(all.get(i));
        }
        return Backend.reply(200, message, data);
    }

    private static String image(Backend backend, Backend.User user) {
        return user.profileImage.isEmpty() ? "" : backend.imageUrl(user.profileImage);
    }
}
