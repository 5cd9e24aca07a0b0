/*
 * Keeps the app's state in one private SharedPreferences file, through static getters and setters
 * keyed by the constants below. String getters return null for values never set, while the
 * invitation flag defaults to false. The session cookie pair works across requests:
 * checkSessionCookie stores the sessionid value from a response's Set-Cookie header, and
 * addSessionCookie later sends it back as a Cookie request header.
 */
package com.prirelor.appcard.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's saved state. Getters of values never set give null.
 */
public class PreferenceManager {

    /**
     * File name shared by every accessor; renaming it leaves values saved under the old name
     * unread.
     */
    private static final String PREFERENCES_NAME = "appcard_preferences";
    private static final String APP_DATA = "app_data";
    private static final String IS_INVITATION_SHOWN = "is_invitation_shown";
    private static final String GUEST_TYPE = "guest_type";
    private static final String GUEST_NAME = "guest_name";
    private static final String GUEST_NUMBER = "guest_number";
    private static final String CURRENT_PERSON = "current_person";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String IS_BASIC_DETAIL_UPLOADED = "is_basic_detail_uploaded";
    private static final String TOKEN_ADMIN_LOGIN = "token_admin_login";
    private static final String USER_ID = "user_id";
    private static final String PASSWORD = "password";
    /**
     * Response header read by checkSessionCookie.
     */
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    /**
     * Request header written by addSessionCookie.
     */
    private static final String COOKIE_KEY = "Cookie";
    /**
     * Serves both as the cookie name matched in Set-Cookie and as the preference key its value is
     * stored under.
     */
    private static final String SESSION_COOKIE = "sessionid";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void setString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void setAppData(Context context, String appData) {
        setString(context, APP_DATA, appData);
    }

    public static String getAppData(Context context) {
        return getString(context, APP_DATA);
    }

    public static void setIsInvitationShown(Context context, boolean isShown) {
        getPreferences(context).edit().putBoolean(IS_INVITATION_SHOWN, isShown).apply();
    }

    public static Boolean getIsInvitationShown(Context context) {
        // Unlike the string getters, this falls back to false, so it never returns null.
        return getPreferences(context).getBoolean(IS_INVITATION_SHOWN, false);
    }

    public static void setGuestType(Context context, String guestType) {
        setString(context, GUEST_TYPE, guestType);
    }

    public static String getGuestType(Context context) {
        return getString(context, GUEST_TYPE);
    }

    public static void setGuestName(Context context, String guestName) {
        setString(context, GUEST_NAME, guestName);
    }

    public static String getGuestName(Context context) {
        return getString(context, GUEST_NAME);
    }

    public static void setGuestNumber(Context context, String guestNumber) {
        setString(context, GUEST_NUMBER, guestNumber);
    }

    public static String getGuestNumber(Context context) {
        return getString(context, GUEST_NUMBER);
    }

    public static void setCurrentPerson(Context context, String person) {
        setString(context, CURRENT_PERSON, person);
    }

    public static String getCurrentPerson(Context context) {
        return getString(context, CURRENT_PERSON);
    }

    public static void setRegistrationId(Context context, String registrationId) {
        setString(context, REGISTRATION_ID, registrationId);
    }

    public static String getRegistrationId(Context context) {
        return getString(context, REGISTRATION_ID);
    }

    public static void setIsBasicDetailUploaded(Context context, boolean isUploaded) {
        getPreferences(context).edit().putBoolean(IS_BASIC_DETAIL_UPLOADED, isUploaded).apply();
    }

    public static void setTokenForAdminLogin(Context context, String token) {
        setString(context, TOKEN_ADMIN_LOGIN, token);
    }

    public static String getTokenAdminLogin(Context context) {
        return getString(context, TOKEN_ADMIN_LOGIN);
    }

    /**
     * Two separate edits: the user id and the password are each applied on their own.
     */
    public static void setUserData(Context context, String userId, String password) {
        setString(context, USER_ID, userId);
        setPassword(context, password);
    }

    public static String getUserId(Context context) {
        return getString(context, USER_ID);
    }

    public static void setPassword(Context context, String password) {
        setString(context, PASSWORD, password);
    }

    /**
     * Keeps the session cookie that the login answer sets.
     */
    public static void checkSessionCookie(Map<String, String> headers, Context context) {
        String cookie = headers.get(SET_COOKIE_KEY);
        // A missing header, or a cookie other than sessionid, is ignored and leaves any saved
        // value in place.
        if (cookie != null && cookie.startsWith(SESSION_COOKIE + "=")) {
            // Keeps only the value. For example, "sessionid=abc12; Path=/" splits at ";" to
            // "sessionid=abc12", and dropping the 10 characters of "sessionid=" leaves "abc12".
            setString(context, SESSION_COOKIE, cookie.split(";")[0].substring(SESSION_COOKIE.length() + 1));
        }
    }

    /**
     * Sends the kept session cookie back with a request.
     */
    public static void addSessionCookie(Map<String, String> headers, Context context) {
        String sessionId = getString(context, SESSION_COOKIE);
        // If nothing is saved, or the saved value is empty, no Cookie header is added.
        if (sessionId != null && sessionId.length() > 0) {
            headers.put(COOKIE_KEY, SESSION_COOKIE + "=" + sessionId);
        }
    }
}
