package com.torbetia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Endpoints of the backend stand-in for posting, editing, deleting and selling products, buyers, ratings and the
 * owner's bank details, written from the callers (Add_Product, EditProductActivity, DetailHome_Actvity,
 * ProductBuyerActivity, ProductBuyer_Adapter, RateReview_Activity, AccountDetailAppOwnerActivity).
 */
final class Selling {

    /** The buyer row of getChatUserList that stands for a sale outside the app (ProductBuyer_Adapter marks sold on it). */
    static final String OUTSIDE_BUYER = "1111111";

    private Selling() {
    }

    static void register(Backend backend) {
        backend.on("addProduct", true, call -> addProduct(backend, call));
        // editProduct: the owner's new title, description and price
        backend.on("editProduct", true, call -> {
            Backend.Product p = own(backend, call);
            if (p == null || Backend.empty(call.get("productTitle")) || Backend.empty(call.get("productDesc"))
                    || !Backend.number(call.get("productPrice"))) {
                return Backend.reply(400, "Your product, title, description and price are required", null);
            }
            p.title = call.get("productTitle");
            p.desc = call.get("productDesc");
            p.price = call.get("productPrice");
            return Backend.reply(200, "Product updated", backend.item(p, null, call.user.id, null));
        });
        backend.on("deleteProduct", true, call -> {
            Backend.Product p = own(backend, call);
            if (p == null) {
                return Backend.reply(404, "Product not found", null);
            }
            // its favourites and conversations go with it
            backend.products.remove(p.id);
            backend.favourites.values().forEach(ids -> ids.remove(p.id));
            backend.messages.removeIf(m -> m.productId.equals(p.id));
            return Backend.reply(200, "Product deleted", null);
        });
        backend.on("markSold", true, call -> {
            Backend.Product p = own(backend, call);
            if (p == null) {
                return Backend.reply(404, "Product not found", null);
            }
            p.status = "sold";
            return Backend.reply(200, "Product marked as sold", null);
        });
        backend.on("getChatUserList", true, call -> buyers(backend, call));
        backend.on("addRateReview", true, call -> rate(backend, call));
        // getAppOwnerBankDetails: the app owner's bank accounts (reference data), where sellers pay the commission
        backend.on("getAppOwnerBankDetails", false, call -> Backend.reply(200, "Bank details",
                backend.reference.getAsJsonArray("bankAccounts").deepCopy()));
    }

    /** The product named by product_id when the session's user owns it, else null. */
    private static Backend.Product own(Backend backend, Backend.Call call) {
        Backend.Product p = backend.products.get(call.get("product_id"));
        return p != null && p.owner.equals(call.user.id) ? p : null;
    }

    /**
     * addProduct: a selling product of the session's user, priced in the user's currency, with its photos ("images": a
     * JSON array of Base64 JPEG or PNG strings, the first one the cover); answers the product as the lists send it.
     */
    private static JsonObject addProduct(Backend backend, Backend.Call call) {
        JsonArray images = Backend.empty(call.get("images")) ? new JsonArray() : JsonParser.parseString(call.get("images")).getAsJsonArray();
        if (Backend.empty(call.get("productTitle")) || Backend.empty(call.get("productDesc")) || !Backend.number(call.get("productPrice"))
                || Backend.empty(call.get("categoryId")) || Backend.empty(call.get("subCategoryId")) || images.size() == 0) {
            return Backend.reply(400, "Title, description, price, category and at least one photo are required", null);
        }
        String lat = call.get("productLatitude"), lng = call.get("productLongitude");
        String id = backend.addProduct(call.user.id, call.get("productTitle"), call.get("productDesc"), call.get("productPrice"),
                call.get("categoryId"), call.get("subCategoryId"), Backend.number(lat) ? Double.parseDouble(lat) : 0,
                Backend.number(lng) ? Double.parseDouble(lng) : 0, "" + call.get("productLocation"),
                Base64.getDecoder().decode(images.get(0).getAsString()));
        Backend.Product p = backend.products.get(id);
        for (int i = 1; i < images.size(); i++) {
            p.images.add(backend.storeImage(Base64.getDecoder().decode(images.get(i).getAsString())));
        }
        return Backend.reply(200, "Your ad is posted", backend.item(p, null, call.user.id, null));
    }

    /**
     * getChatUserList: the users who wrote to the owner about the product, first writer first, then the row that
     * stands for a buyer outside the app.
     */
    private static JsonObject buyers(Backend backend, Backend.Call call) {
        Backend.Product p = own(backend, call);
        if (p == null) {
            return Backend.reply(404, "Product not found", null);
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Backend.Message m : backend.messages) {
            if (m.productId.equals(p.id) && m.to.equals(p.owner)) {
                ids.add(m.from);
            }
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            Backend.User user = backend.users.get(id);
            data.add(buyer(id, user.name, p.id, user.profileImage.isEmpty() ? "" : backend.imageUrl(user.profileImage)));
        }
        data.add(buyer(OUTSIDE_BUYER, "Someone outside the app", p.id, ""));
        return Backend.reply(200, "Buyer list", data);
    }

    private static JsonElement buyer(String userId, String userName, String productId, String profileImage) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("userName", userName);
        row.addProperty("product_id", productId);
        row.addProperty("cdnUpdate", "0");
        row.addProperty("profileImage", profileImage);
        return row;
    }

    /**
     * addRateReview: the session user's rating ("1".."5", sent as "4.0") and review of another user about a product.
     * The owner rating the buyer of a selling product has sold it to them, so the product is marked sold.
     */
    private static JsonObject rate(Backend backend, Backend.Call call) {
        String to = call.get("toUserId");
        if (!backend.users.containsKey(to) || !Backend.number(call.get("rate")) || Backend.empty(call.get("review"))) {
            return Backend.reply(400, "Another user, a rating and a review are required", null);
        }
        backend.addRating(call.user.id, to, call.get("product_id"), "" + Math.round(Double.parseDouble(call.get("rate"))), call.get("review"));
        Backend.Product p = own(backend, call);
        if (p != null) {
            p.status = "sold";
        }
        return Backend.reply(200, "Thank you for your review", null);
    }
}
