package com.torbetia.standin;

import com.google.gson.JsonObject;

/**
 * Endpoints of the backend stand-in for sign-up, log-in, OTP, passwords, log-out and the push token, written from the
 * callers (SignupActivity, LoginActivity, ForgetPassword, ChangePassword, SettingProfile, MyFirebaseInstanceIDService).
 * sendOtp is the stand-in for the outside SMS gateway: it keeps each text by mobile number (Backend.lastSms).
 */
final class Accounts {

    private Accounts() {
    }

    static void register(Backend backend) {
        backend.on("getreferpersonListing", false, call ->
                Backend.reply(200, "Refer person list", backend.reference.getAsJsonArray("referrers").deepCopy()));
        // registration: userName, mobileNo, password, re_password, referPersonId; one account a mobile number
        backend.on("registration", false, call -> {
            if (byMobile(backend, call.get("mobileNo")) != null) {
                return Backend.reply(400, "This mobile number is already registered", null);
            }
            String id = backend.addUser(call.get("userName"), "", call.get("mobileNo"), call.get("password"));
            return Backend.reply(200, "Registered", session(backend, backend.users.get(id)));
        });
        // login: mobileNo, password and the device's push token (null when it has none yet)
        backend.on("login", false, call -> {
            Backend.User user = byMobile(backend, call.get("mobileNo"));
            if (user == null || !user.password.equals(call.get("password"))) {
                return Backend.reply(400, "Wrong mobile number or password", null);
            }
            if (call.get("token") != null) {
                user.pushToken = call.get("token");
            }
            return Backend.reply(200, "Logged in", session(backend, user));
        });
        // getUserByMobile: the forgotten-password look-up
        backend.on("getUserByMobile", false, call -> {
            Backend.User user = byMobile(backend, call.get("mobileNo"));
            if (user == null) {
                return Backend.reply(404, "No account has this mobile number", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", user.id);
            return Backend.reply(200, "User found", data);
        });
        backend.on("sendOtp", false, call -> {
            backend.sms.put(call.get("mobileNo"), call.get("message"));
            return Backend.reply(200, "SMS sent", null);
        });
        backend.on("updatePassword", false, call -> {
            Backend.User user = backend.users.get(call.get("userId"));
            if (user == null) {
                return Backend.reply(404, "User not found", null);
            }
            user.password = call.get("password");
            return Backend.reply(200, "Password updated", null);
        });
        backend.on("changePassword", true, call -> {
            if (!call.user.password.equals(call.get("oldPassword"))) {
                return Backend.reply(400, "The old password is wrong", null);
            }
            call.user.password = call.get("newPassword");
            return Backend.reply(200, "Password changed", null);
        });
        // updateFCMToken: sent without a session right after registration, so the user is the one named; "" on log-out
        backend.on("updateFCMToken", false, call -> {
            Backend.User user = backend.users.get(call.get("userId"));
            if (user == null) {
                return Backend.reply(404, "User not found", null);
            }
            user.pushToken = call.get("token") == null ? "" : call.get("token");
            JsonObject data = new JsonObject();
            data.addProperty("userId", user.id);
            data.addProperty("token", user.pushToken);
            return Backend.reply(200, "Token updated", data);
        });
    }

    private static Backend.User byMobile(Backend backend, String mobile) {
        return backend.users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** The user and session as registration and login send them; the currency when the user chose one. */
    private static JsonObject session(Backend backend, Backend.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("userName", user.name);
        data.addProperty("emailId", user.email);
        data.addProperty("mobileNo", user.mobile);
        data.addProperty("password", user.password);
        data.addProperty("sessionId", user.token);
        if (user.countryId != null) {
            JsonObject country = backend.country("" + user.countryId);
            data.addProperty("symbol", country.get("symbol").getAsString());
            data.addProperty("CountryName", country.get("CountryName").getAsString());
            data.addProperty("code", country.get("code").getAsString());
            data.addProperty("CountryId", country.get("CountryId").getAsString());
        }
        return data;
    }
}
