/*
 * Keeps the app's small persistent state, such as login, session, chat ids, search filters,
 * location and profile fields, in one private preferences file that every screen shares. Each
 * named accessor pins one fixed key and hands off to the generic String or boolean methods, so a
 * value written on one screen can be read on any other, and it survives an app restart. The
 * Context is used only to open the file, so an activity or application context gives the same
 * data. A setter and its getter agree only because both spell out the same key string.
 */
package com.torbetia.REgistration.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the "Prefrencess" SharedPreferences file. String getters return "" for keys
 * never stored, so callers can call equals on them. Every setter commits at once.
 */
public class Prefrencess {

    /**
     * File name passed to getSharedPreferences; renaming it starts from an empty file and old
     * values are no longer seen.
     */
    private static final String PREF_FILE = "Prefrencess";

    /**
     * MODE_PRIVATE keeps the file to this app's own user id. Each call looks the file up again
     * instead of caching it in a static field, so no Context is held past the call.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static void savePreferencesString(Context context, String key, String value) {
        // commit writes to disk before it returns, so a screen started right after a save reads
        // the new value. It blocks the calling thread for that write.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Private, so screens read Strings only through the named getters below. A null value stored
     * through putString also reads back as the "" default.
     */
    private static String getPreferencesString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * Used for "is_login": LoginActivity sets it to true after a good login, and
     * Utility.logoutSession sets it to false.
     */
    public static void savePreferencesBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * False for keys never stored. Login state lives under "is_login".
     */
    public static boolean getPreferencesBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Its own key: the screens also keep the id under savePreferencesString(context, "userId",
     * value), and SettingProfile clears only that one before ChangePassword.
     */
    public static void setuserID(Context context, String value) {
        // LoginActivity writes the server's userId here, and Utility.logoutSession empties it to
        // "".
        savePreferencesString(context, "user_id", value);
    }

    public static String getuserID(Context context) {
        return getPreferencesString(context, "user_id");
    }

    /**
     * Holds the sessionId from the login answer. logoutSession resets it to "", so an empty token
     * means no session.
     */
    public static void setSessionToken(Context context, String value) {
        savePreferencesString(context, "sessionToken", value);
    }

    public static String getSessionToken(Context context) {
        return getPreferencesString(context, "sessionToken");
    }

    /**
     * A String under "isLogin", apart from the boolean "is_login" that holds the login state.
     */
    public static void setIslogin(Context context, String value) {
        // There is no matching getter here; only savePreferencesString or this setter touch the
        // "isLogin" key.
        savePreferencesString(context, "isLogin", value);
    }

    public static void setPhoneNo(Context context, String value) {
        // LoginActivity stores the typed mobile number before it asks for a sign-up code, and this
        // is where the registration step reads it back.
        savePreferencesString(context, "phoneNo", value);
    }

    public static String getPhoneNo(Context context) {
        return getPreferencesString(context, "phoneNo");
    }

    /**
     * Write-only in this class: no getter reads "checkFilterActive".
     */
    public static void setCheckFilterActive(Context context, String value) {
        savePreferencesString(context, "checkFilterActive", value);
    }

    public static void setProductlocation(Context context, String value) {
        savePreferencesString(context, "productLocation", value);
    }

    /**
     * Holds a Uri as text. Callers parse it themselves, and "" means none has been saved.
     */
    public static void setImageUri(Context context, String value) {
        savePreferencesString(context, "imageUri", value);
    }

    public static String getImageUri(Context context) {
        return getPreferencesString(context, "imageUri");
    }

    /**
     * Written as "Detil" and read as "Detail": both names share one key.
     */
    public static void setDatasellingToDetil(Context context, String value) {
        savePreferencesString(context, "datasellingToDetail", value);
    }

    public static String getDatasellingToDetail(Context context) {
        return getPreferencesString(context, "datasellingToDetail");
    }

    /**
     * Address, latitude and longitude are three separate keys, each committed on its own, so a
     * reader can see a new address next to old coordinates if it reads between two saves.
     */
    public static void setAddress(Context context, String value) {
        savePreferencesString(context, "address", value);
    }

    public static String getAddress(Context context) {
        return getPreferencesString(context, "address");
    }

    public static void setLatitude(Context context, String value) {
        savePreferencesString(context, "latitude", value);
    }

    public static String getLatitude(Context context) {
        return getPreferencesString(context, "latitude");
    }

    public static void setLongitude(Context context, String value) {
        savePreferencesString(context, "longitude", value);
    }

    public static String getLongitude(Context context) {
        return getPreferencesString(context, "longitude");
    }

    /**
     * The value is kept as text, like every filter key here, so numbers need parsing and "" stands
     * for unset.
     */
    public static void setSendselectedmileskm(Context context, String value) {
        savePreferencesString(context, "sendSelectedMilesKm", value);
    }

    public static String getSendselectedmileskm(Context context) {
        return getPreferencesString(context, "sendSelectedMilesKm");
    }

    public static void setDistaceMode(Context context, String value) {
        savePreferencesString(context, "distanceMode", value);
    }

    public static String getDistaceMode(Context context) {
        return getPreferencesString(context, "distanceMode");
    }

    /**
     * The filter keys below (category, sub-category, names, year, model, price range, posted
     * within, sort) together hold one search filter. Each one is stored and cleared on its own.
     */
    public static void setFilterCatid(Context context, String value) {
        savePreferencesString(context, "filterCatId", value);
    }

    public static String getFilterCatid(Context context) {
        return getPreferencesString(context, "filterCatId");
    }

    /**
     * Written as "Subcate" and read as "SubCat": both names share one key.
     */
    public static void setFilterSubcateId(Context context, String value) {
        savePreferencesString(context, "filterSubCatId", value);
    }

    public static String getFilterSubCatId(Context context) {
        return getPreferencesString(context, "filterSubCatId");
    }

    public static void setFilterCategoryName(Context context, String value) {
        savePreferencesString(context, "filterCategoryName", value);
    }

    public static String getFilterCategoryName(Context context) {
        return getPreferencesString(context, "filterCategoryName");
    }

    public static void setFilterSubCategoryName(Context context, String value) {
        savePreferencesString(context, "filterSubCategoryName", value);
    }

    public static String getFilterSubCategoryName(Context context) {
        return getPreferencesString(context, "filterSubCategoryName");
    }

    public static void setYear(Context context, String value) {
        savePreferencesString(context, "year", value);
    }

    public static String getYear(Context context) {
        return getPreferencesString(context, "year");
    }

    /**
     * Nothing in this class writes "model". Only savePreferencesString(context, "model", value)
     * fills it, and until then it returns "".
     */
    public static String getModel(Context context) {
        return getPreferencesString(context, "model");
    }

    /**
     * Price bounds are stored as the text entered, so "" means no bound and any number check is
     * left to the reader.
     */
    public static void setPricefrom(Context context, String value) {
        savePreferencesString(context, "priceFrom", value);
    }

    public static String getPricefrom(Context context) {
        return getPreferencesString(context, "priceFrom");
    }

    public static void setPriceto(Context context, String value) {
        savePreferencesString(context, "priceTo", value);
    }

    public static String getPriceto(Context context) {
        return getPreferencesString(context, "priceTo");
    }

    public static void setPostwithin(Context context, String value) {
        savePreferencesString(context, "postWithin", value);
    }

    public static String getPostwithin(Context context) {
        return getPreferencesString(context, "postWithin");
    }

    public static void setSort(Context context, String value) {
        savePreferencesString(context, "sort", value);
    }

    public static String getSort(Context context) {
        return getPreferencesString(context, "sort");
    }

    /**
     * Write-only here, with no getter for "othersUserMovement".
     */
    public static void setOthersusermovement(Context context, String value) {
        savePreferencesString(context, "othersUserMovement", value);
    }

    /**
     * Kept apart from the signed-in user's "user_id", so viewing another user's product does not
     * overwrite the session id.
     */
    public static void setProductUserID(Context context, String value) {
        savePreferencesString(context, "productUserId", value);
    }

    public static String getProductUserID(Context context) {
        return getPreferencesString(context, "productUserId");
    }

    public static void setProductid(Context context, String value) {
        savePreferencesString(context, "productId", value);
    }

    public static String getProductid(Context context) {
        return getPreferencesString(context, "productId");
    }

    /**
     * The chat keys "senderIdChat", "receiverIdChat" and "receiverId" are three distinct entries.
     * Setting one of them leaves the others unchanged.
     */
    public static void setSenderIdChat(Context context, String value) {
        savePreferencesString(context, "senderIdChat", value);
    }

    public static String getSenderIdChat(Context context) {
        return getPreferencesString(context, "senderIdChat");
    }

    public static void setReceiverIDChat(Context context, String value) {
        savePreferencesString(context, "receiverIdChat", value);
    }

    public static String getReceiverIDChat(Context context) {
        return getPreferencesString(context, "receiverIdChat");
    }

    public static void setReceiverid(Context context, String value) {
        savePreferencesString(context, "receiverId", value);
    }

    public static String getReceiverid(Context context) {
        return getPreferencesString(context, "receiverId");
    }

    /**
     * Read back with getRatetohomeorbank. As with the other keys, "" is returned until it is set.
     */
    public static void setRatetohomeorbank(Context context, String value) {
        savePreferencesString(context, "rateToHomeOrBank", value);
    }

    public static String getRatetohomeorbank(Context context) {
        return getPreferencesString(context, "rateToHomeOrBank");
    }

    /**
     * The "refresh" and "index" keys below are write-only in this class.
     */
    public static void setRefresh(Context context, String value) {
        savePreferencesString(context, "refresh", value);
    }

    public static void setIndex(Context context, String value) {
        savePreferencesString(context, "index", value);
    }

    /**
     * The three "CU" keys (name, email, mobile) are stored separately and have no getters here.
     */
    public static void setNameCU(Context context, String value) {
        savePreferencesString(context, "nameCU", value);
    }

    public static void setEmailcu(Context context, String value) {
        savePreferencesString(context, "emailCU", value);
    }

    public static void setMobilecu(Context context, String value) {
        savePreferencesString(context, "mobileCU", value);
    }
}
