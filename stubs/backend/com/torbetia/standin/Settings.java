package com.torbetia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Endpoints of the backend stand-in for profile settings, currencies, contact and terms, written from the callers
 * (SettingProfile, EditProfile, BankAccDetail, ContactUs, TermsAndConditionFragment, PreferredCurrencyActivity).
 */
final class Settings {

    private Settings() {
    }

    static void register(Backend backend) {
        // setDistance: type "1" miles, "2" km
        backend.on("setDistance", true, call -> {
            if (!"1".equals(call.get("type")) && !"2".equals(call.get("type"))) {
                return Backend.reply(400, "Please choose kilometers or miles", null);
            }
            call.user.distance = call.get("type");
            return Backend.reply(200, "Distance unit updated", null);
        });
        // userNotificationSetting: type admin_noti | app_noti, value "1" | "0"
        backend.on("userNotificationSetting", true, call -> {
            if ("admin_noti".equals(call.get("type"))) {
                call.user.adminNoti = call.get("value");
            } else {
                call.user.appNoti = call.get("value");
            }
            return Backend.reply(200, "Notification setting updated", null);
        });
        // updateProfile: userName, mobileNo, location and an optional Base64 JPEG profileImage; answers the profile
        backend.on("updateProfile", true, call -> {
            if (Backend.empty(call.get("userName")) || Backend.empty(call.get("mobileNo"))) {
                return Backend.reply(400, "Name and mobile number are required", null);
            }
            Backend.User user = call.user;
            user.name = call.get("userName");
            user.mobile = call.get("mobileNo");
            user.address = "" + call.get("location");
            if (!Backend.empty(call.get("profileImage"))) {
                user.profileImage = backend.storeImage(Base64.getDecoder().decode(call.get("profileImage")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", Integer.parseInt(user.id));
            data.addProperty("userName", user.name);
            data.addProperty("emailId", user.email);
            data.addProperty("password", user.password);
            data.addProperty("mobileNo", user.mobile);
            data.addProperty("admin_noti", Integer.parseInt(user.adminNoti));
            data.addProperty("app_noti", Integer.parseInt(user.appNoti));
            data.addProperty("profileImage", user.profileImage.isEmpty() ? "" : backend.imageUrl(user.profileImage));
            data.addProperty("preferedCurrencyID", user.countryId);
            data.addProperty("latitude", user.lat);
            data.addProperty("longitude", user.lng);
            data.addProperty("location", user.address);
            data.addProperty("distance", Integer.parseInt(user.distance));
            data.addProperty("sessionId", user.token);
            return Backend.reply(200, "Profile updated", data);
        });
        // getBankDetail / saveBankDetail: the session user's own bank account
        backend.on("getBankDetail", true, call -> {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"bankName", "accountNumber", "IBAN_number", "user_name"}) {
                data.addProperty(key, call.user.bank == null ? "" : call.user.bank.get(key).getAsString());
            }
            return Backend.reply(200, "Bank detail", data);
        });
        backend.on("saveBankDetail", true, call -> {
            JsonObject bank = new JsonObject();
            for (String key : new String[]{"bankName", "accountNumber", "IBAN_number", "user_name"}) {
                if (Backend.empty(call.get(key))) {
                    return Backend.reply(400, "All bank details are required", null);
                }
                bank.addProperty(key, call.get(key));
            }
            call.user.bank = bank;
            return Backend.reply(200, "Bank detail saved", bank);
        });
        // contactUs: keeps the user's message for the app owner
        backend.on("contactUs", true, call -> {
            if (Backend.empty(call.get("message"))) {
                return Backend.reply(400, "Message is required", null);
            }
            backend.contacts.add(new String[]{call.user.id, call.get("message")});
            return Backend.reply(200, "Thank you, we will contact you soon", null);
        });
        // getTermsAndConditions: the reference terms (no session: the sign-up screen shows them too)
        backend.on("getTermsAndConditions", false, call -> {
            JsonObject data = new JsonObject();
            data.add("description", backend.reference.get("terms"));
            return Backend.reply(200, "Terms and conditions", data);
        });
        // GetCurrencyList: the reference currencies, isPrefered 1 on the user's preferred one
        backend.on("GetCurrencyList", true, call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : backend.reference.getAsJsonArray("currencies")) {
                JsonObject currency = e.getAsJsonObject().deepCopy();
                currency.addProperty("isPrefered", ("" + call.user.countryId).equals(currency.get("CountryId").getAsString()) ? 1 : 0);
                data.add(currency);
            }
            return Backend.reply(200, "Currency list", data);
        });
        // SetUserCurrencyPerefered: the user's preferred currency, used for RPrice from then on
        backend.on("SetUserCurrencyPerefered", true, call -> {
            JsonObject currency = backend.country(call.get("CountryId"));
            if (currency == null) {
                return Backend.reply(400, "Unknown currency", null);
            }
            call.user.countryId = currency.get("CountryId").getAsInt();
            return Backend.reply(200, "Preferred currency updated", currency);
        });
    }
}
