/*
 * Static wrapper over one private SharedPreferences file that holds the signed-in user's identity,
 * location, device, contact and currency values. init must run before any getter or setter,
 * because preference and editor stay null until then and every accessor dereferences one of them.
 * Each setter writes through one shared Editor and commits synchronously. Getters fall back to an
 * empty string or false for keys never written. The password is stored only as a SHA-256 hex
 * digest.
 */
package com.torbetia.REgistration.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Config {

    /**
     * Default returned by every String getter for an absent key, so callers cannot tell "never
     * set" from "set to empty".
     */
    public static final String INVALID_STRING = "";
    public static final int INVALID_INT = 0;
    public static final boolean INVALID_BOOLEN = false;
    /**
     * Context given to init, used here only to open the preferences file.
     */
    private static Context mContext;
    public static final String CONFIG_FILE = "BuyChatAndroid";
    private static SharedPreferences preference;
    /**
     * One Editor shared by all setters. Each setter commits right after its put, so no edit stays
     * pending between calls.
     */
    private static SharedPreferences.Editor editor;

    public static final String FLD_USER_ID = "userID";
    public static final String FLD_USER_NAME = "userName";
    /**
     * The same key backs both setEmail/getEmail and setUserEmail/getUserEmail, so either pair
     * reads what the other wrote.
     */
    public static final String FLD_USER_EMAIL = "email";
    public static final String FLD_USER_IMG = "userImage";
    public static final String FLD_PASSWORD = "password";
    public static final String FLD_IS_REGISTER = "isRegister";
    public static final String FLD_DEVICE_TOKEN = "deviceToken";
    public static final String FLD_LONG = "lng";
    public static final String FLD_LAT = "lat";
    public static final String FLD_COUNTRY = "country";
    public static final String FLD_CITY = "city";
    public static final String FLD_DEVICE_ID = "deviceId";
    public static final String FLD_CONTACT_NO = "contactNo";
    public static final String FLD_STATE = "state";
    public static final String FLD_ADDRESS = "address";
    public static final String FLD_DEFAULT_CURRENCY = "defaultCurrency";
    public static final String FLD_COUNTRY_ID = "CountryId";
    public static final String FLD_COUNTRY_CODE = "CountryCode";
    public static final String FLD_CURRENCY = "currency_symbol";



    /**
     * Calling init again reopens the same file by name and swaps in a fresh Editor. Stored values
     * are unaffected.
     */
    public static void init(Context context) {
        mContext = context;
        preference = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        editor = preference.edit();

    }

    /**
     * A null, empty or whitespace-only key wipes every value in the file, including the login flag
     * and ids. Any other key removes only that entry.
     */
    public static void removeOrClearPerferance(String key) {

        if (key == null || key.trim().length() == 0) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }

    public static String getDeviceId() {
        return preference.getString(FLD_DEVICE_ID, INVALID_STRING);
    }

    public static void setDeviceId(String deviceId) {
        editor.putString(FLD_DEVICE_ID, deviceId);
        editor.commit();
    }
    public static String getEmail(){
        return preference.getString(FLD_USER_EMAIL,INVALID_STRING);
    }

    public static void setEmail(String email){
        editor.putString(FLD_USER_EMAIL, email);
        editor.commit();
    }

    /**
     * Coordinates are kept as strings; callers parse them.
     */
    public static String getLattitude() {
        return preference.getString(FLD_LAT, INVALID_STRING);
    }
     public static void setLattitude(String lattitude){
         editor.putString(FLD_LAT, lattitude);
         editor.commit();
     }

     public static String getCountry(){
         return preference.getString(FLD_COUNTRY,INVALID_STRING);
     }
    public static void setCountry(String country){
        editor.putString(FLD_COUNTRY, country);
        editor.commit();
    }
    public static String getCity(){
        return preference.getString(FLD_CITY,INVALID_STRING);
    }
    public static void setCity(String city){
        editor.putString(FLD_CITY, city);
        editor.commit();
    }
    public static String getLongitude() {
        return preference.getString(FLD_LONG, INVALID_STRING);
    }
    public static void setLongitude(String longitude){
        editor.putString(FLD_LONG, longitude);
        editor.commit();
    }

    /**
     * Returns false until setIsRegister has stored a value.
     */
    public static boolean getIsRegister() {
        return preference.getBoolean(FLD_IS_REGISTER, INVALID_BOOLEN);
    }

    public static void setIsRegister(boolean isRegister) {
        editor.putBoolean(FLD_IS_REGISTER, isRegister);
        editor.commit();
    }

    /**
     * Reads the value setDeviceToke stores under FLD_DEVICE_TOKEN. It is separate from the device
     * id key.
     */
    public static String getDeviceToke() {
        return preference.getString(FLD_DEVICE_TOKEN, INVALID_STRING);
    }

    public static void setDeviceToke(String token) {
        editor.putString(FLD_DEVICE_TOKEN, token);
        editor.commit();
    }

    public static String getProfileUrl() {
        return preference.getString(FLD_USER_IMG, INVALID_STRING);
    }

    public static void setProfileUrl(String ProfileUrl) {
        editor.putString(FLD_USER_IMG, ProfileUrl);
        editor.commit();
    }

    public static String getUserName() {
        return preference.getString(FLD_USER_NAME, INVALID_STRING);
    }

    public static void setUserName(String userName) {
        editor.putString(FLD_USER_NAME, userName);
        editor.commit();
    }

    public static String getUserEmail() {
        return preference.getString(FLD_USER_EMAIL, INVALID_STRING);
    }

    public static void setUserEmail(String email) {
        editor.putString(FLD_USER_EMAIL, email);
        editor.commit();
    }

    /**
     * Returns the SHA-256 hash (lower-case hex) that setUserPassword keeps, never the password itself.
     */
    public static String getUserPassword() {
        return preference.getString(FLD_PASSWORD, INVALID_STRING);
    }

    /**
     * Keeps only a one-way SHA-256 hash (lower-case hex) of the password, so no clear password is
     * stored on the device.
     */
    public static void setUserPassword(String password) {
        try {
            StringBuilder hash = new StringBuilder();
            // Each of the 32 digest bytes becomes two lower-case hex digits, giving 64 characters.
            // A byte of 10 gives "0a", and -1 gives "ff". A null password throws
            // NullPointerException before anything is stored.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            editor.putString(FLD_PASSWORD, hash.toString());
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this wraps a checked exception
            // that should not occur.
            throw new IllegalStateException(e);
        }
        // Reached only after the hash was put, so a thrown exception leaves the stored value
        // unchanged.
        editor.commit();
    }

    public static String getCurrency() {
        return preference.getString(FLD_CURRENCY, INVALID_STRING);
    }

    /**
     * Stored under FLD_CURRENCY, a key separate from FLD_DEFAULT_CURRENCY. The two values are kept
     * independently.
     */
    public static void setCurrency(String currencyCode) {
        editor.putString(FLD_CURRENCY, currencyCode);
        editor.commit();
    }
    /**
     * Empty string when no user id has been stored.
     */
    public static String getUserid(){
        return preference.getString(FLD_USER_ID,INVALID_STRING);
    }

    public static void setUserId(String userid){
        editor.putString(FLD_USER_ID, userid);
        editor.commit();
    }

    public static String getContactNo(){
        return preference.getString(FLD_CONTACT_NO,INVALID_STRING);
    }

    public static void setContactNo(String ContactNo){
        editor.putString(FLD_CONTACT_NO, ContactNo);
        editor.commit();
    }

    public static String getState(){
        return preference.getString(FLD_STATE,INVALID_STRING);
    }

    public static void setState(String State){
        editor.putString(FLD_STATE, State);
        editor.commit();
    }
    public static String getAddress(){
        return preference.getString(FLD_ADDRESS,INVALID_STRING);
    }

    public static void setAddress(String Address){
        editor.putString(FLD_ADDRESS, Address);
        editor.commit();
    }
    public static String getDefaultCurrency(){
        return preference.getString(FLD_DEFAULT_CURRENCY,INVALID_STRING);
    }

    public static void setDefaultCurrency(String DefaultCurrency){
        editor.putString(FLD_DEFAULT_CURRENCY, DefaultCurrency);
        editor.commit();
    }
    /**
     * Country id and country code are kept as strings under separate keys. Setting one does not
     * change the other.
     */
    public static String getCountryId(){
        return preference.getString(FLD_COUNTRY_ID,INVALID_STRING);
    }

    public static void setCountryId(String CountryId){
        editor.putString(FLD_COUNTRY_ID, CountryId);
        editor.commit();
    }
    public static String getCountryCode(){
        return preference.getString(FLD_COUNTRY_CODE,INVALID_STRING);
    }

    public static void setCountryCode(String CountryCode){
        editor.putString(FLD_COUNTRY_CODE, CountryCode);
        editor.commit();
    }

}
