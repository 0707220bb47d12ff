package com.torbetia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;

/** Endpoints of the backend stand-in for product detail, app settings and favourites. */
final class ProductDetail {

    private ProductDetail() {
    }

    static void register(Backend backend) {
        backend.on("getProductDetailsWithCurrency", false, call -> detail(backend, call));
        backend.on("getAppSettingDetails", false, call -> Backend.reply(200, "App settings", backend.reference.get("settings").deepCopy()));
        backend.on("productFavourite", true, call -> favourite(backend, call));
    }

    /**
     * getProductDetailsWithCurrency: one product as the lists send it plus seller, category, views, favourite,
     * video and link; the price converted as in the lists. Marks the product viewed by the user (else the device).
     */
    private static JsonObject detail(Backend backend, Backend.Call call) {
        Backend.Product p = backend.products.get(call.get("product_id"));
        if (p == null) {
            return Backend.reply(404, "Product not found", null);
        }
        String userId = call.get("userId");
        String viewer = Backend.empty(userId) ? call.get("deviceId") : userId;
        if (!Backend.empty(viewer)) {
            p.viewedBy.add(viewer);
        }
        Backend.User user = backend.users.get(userId);
        JsonObject target = backend.country(call.get("countryName"));
        if (target == null && user != null && user.countryId != null) {
            target = backend.country("" + user.countryId);
        }
        JsonObject data = backend.item(p, target, userId, call.get("deviceId"));
        String categoryName = "";
        for (JsonElement c : backend.reference.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("categoryId").getAsString().equals(p.categoryId)) {
                categoryName = c.getAsJsonObject().get("categoryName").getAsString();
            }
        }
        Backend.User seller = backend.users.get(p.owner);
        data.addProperty("categoryName", categoryName);
        data.addProperty("sellerName", seller.name);
        data.addProperty("profileImage", seller.profileImage.isEmpty() ? "" : backend.imageUrl(seller.profileImage));
        data.addProperty("viewsCount", "" + p.viewedBy.size());
        data.addProperty("create_on", Backend.DATE.format(Instant.ofEpochMilli(p.created)));
        data.addProperty("isFavourite", backend.favourites.getOrDefault(userId, new HashSet<>()).contains(p.id) ? "1" : "0");
        data.addProperty("videoUrl", p.videoUrl);
        data.addProperty("videoThumbUrl", p.videoThumb.isEmpty() ? "" : backend.imageUrl(p.videoThumb));
        data.addProperty("productUrl", "https://backend.example/product/" + p.id);
        return Backend.reply(200, "Product detail", data);
    }

    /** productFavourite: status "1" adds the product to the session user's favourites, "0" removes it. */
    private static JsonObject favourite(Backend backend, Backend.Call call) {
        String productId = call.get("product_id");
        if (!backend.products.containsKey(productId) || !"1".equals(call.get("status")) && !"0".equals(call.get("status"))) {
            return Backend.reply(400, "Product and status (1 or 0) are required", null);
        }
        Set<String> mine = backend.favourites.computeIfAbsent(call.user.id, k -> new HashSet<>());
        if (call.get("status").equals("1")) {
            mine.add(productId);
            return Backend.reply(200, "Added to favourites", null);
        }
        mine.remove(productId);
        return Backend.reply(200, "Removed from favourites", null);
    }
}
