/*
 * Builds every server URL by appending a path to one base string, and builds the form parameter
 * maps that calls send. Most maps start from getDeviceParams, which adds the stored registration
 * id as device_id, so those calls need registration to have stored an id first. Register-device,
 * login and change-password maps carry no stored device id. Each method returns a new HashMap that
 * the caller may freely add to.
 */
package com.prirelor.appcard.api;

import android.content.Context;

import com.prirelor.appcard.utilities.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * URLs of the card's server and the parameters that its calls send.
 */
public class APIHandler {

    /**
     * Every endpoint is this base plus a path, so changing it moves all calls at once.
     */
    private static final String BASE_URL = "https://api.guestcards.example/";

    private Context mContext;

    public APIHandler(Context context) {
        mContext = context;
    }

    public String getAppCardDataURL(String timeStamp) {
        // The timestamp is appended as given, without URL encoding.
        return BASE_URL + "get-app-card-data?timestamp=" + timeStamp;
    }

    public String getComplementMessages(String isAdmin) {
        // The flag goes into the query string as given; the admin list passes "yes", giving
        // "get-complementary-messages?is_admin=yes".
        return BASE_URL + "get-complementary-messages?is_admin=" + isAdmin;
    }

    public String getRegisterDeviceURL() {
        return BASE_URL + "register-device";
    }

    public String getGalleryURL() {
        return BASE_URL + "get-gallery";
    }

    public String getImageUploadURL() {
        return BASE_URL + "upload-image";
    }

    public String getRSVPURL() {
        return BASE_URL + "add-rsvp";
    }

    public String getRSVPListURL() {
        return BASE_URL + "get-rsvp-list";
    }

    private Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Read at call time, so a map built before registration finishes carries whatever the
        // preferences hold at that moment.
        params.put("device_id", PreferenceManager.getRegistrationId(mContext));
        return params;
    }

    public Map<String, String> getRegisterDeviceParams(String registrationId) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the fresh id passed in rather than the stored one, since APIAsyncTask stores the id
        // only after this call succeeds.
        params.put("device_id", registrationId);
        params.put("device_type", "android");
        return params;
    }

    public Map<String, String> getUploadBasicDetailsParams() {
        // A new map on each call, so adding the guest fields here does not affect other calls.
        Map<String, String> params = getDeviceParams();
        params.put("guest_type", PreferenceManager.getGuestType(mContext));
        params.put("guest_name", PreferenceManager.getGuestName(mContext));
        params.put("guest_number", PreferenceManager.getGuestNumber(mContext));
        return params;
    }

    public Map<String, String> getSendComplementaryMessageParams(String message, String name, String mobileNumber) {
        Map<String, String> params = getDeviceParams();
        params.put("message", message);
        params.put("person_name", name);
        params.put("mobile_no", mobileNumber);
        return params;
    }

    public Map<String, String> getEventNameListParams() {
        return getDeviceParams();
    }

    public Map<String, String> getLoginParams(String userName, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", userName);
        params.put("password", password);
        return params;
    }

    public Map<String, String> getChangePasswordParams(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        // Identifies the admin through the stored user id rather than the device id.
        params.put("user_id", PreferenceManager.getUserId(mContext));
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return params;
    }

    public Map<String, String> getRSVPParams(String rsvp, String adults, String kids, String arrivalDate,
                                             String arrivalTime, String hostMessage) {
        // The name and number come from the saved guest details, not from the RSVP form. Counts,
        // date and time are passed on as the raw text the guest typed.
        Map<String, String> params = getDeviceParams();
        params.put("person_name", PreferenceManager.getGuestName(mContext));
        params.put("mobile_no", PreferenceManager.getGuestNumber(mContext));
        params.put("rsvp", rsvp);
        params.put("adult_count", adults);
        params.put("kids_count", kids);
        params.put("arrival_date", arrivalDate);
        params.put("arrival_time", arrivalTime);
        params.put("host_message", hostMessage);
        return params;
    }
}
