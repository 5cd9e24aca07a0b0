/*
 * Static helpers used across screens: alert and confirm dialogs, a network check, a GPS prompt,
 * the screen width and readers of the card data. Each reader parses the JSON saved by
 * PreferenceManager into a Setting with Gson on every call. It then picks out persons, programs,
 * venues or contacts by type.
 */
package com.prirelor.appcard.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prirelor.appcard.model.Contact;
import com.prirelor.appcard.model.Program;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.model.Venue;
import com.prirelor.appcard.model.WeddingPerson;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

public class Utility {

    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);
        // A null listener means OK only dismisses the dialog.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", onConfirm).setNegativeButton("Cancel", null).show();
    }

    public static void showNetworkErrorAlert(Context context, VolleyError error) {
        // NoConnectionError gets the no-internet message; any other Volley error, such as a
        // timeout or a server error, gets the no-response message.
        showAlertDialog(context, context.getString(error instanceof NoConnectionError
                ? R.string.error_message_no_internet : R.string.error_no_response));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no request is made
        // to check that a server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isInternetAvailable(Context context) {
        // The same check as isNetworkAvailable under another name.
        return isNetworkAvailable(context);
    }

    /**
     * The stored card data, or null before the first load.
     */
    public static Setting getSettingsData(Context context) {
        return new Gson().fromJson(PreferenceManager.getAppData(context), Setting.class);
    }

    /**
     * The card's person of this type: "bride", "groom" or "child".
     */
    public static WeddingPerson getBasicDetails(Context context, String type) {
        // The type match ignores case, so "Bride" matches "bride". If several persons share a
        // type, the first one wins.
        for (WeddingPerson person : getSettingsData(context).getPersons()) {
            if (person.getType().equalsIgnoreCase(type)) {
                return person;
            }
        }
        // If no person has that type, the result is null.
        return null;
    }

    public static List<Program> getPrograms(Context context, String person) {
        // Builds a new list on each call, holding every program of the matching celebration type
        // in stored order, and empty when none match. The venue and contact readers below work the
        // same way.
        List<Program> programs = new ArrayList<Program>();
        for (Program program : getSettingsData(context).getPrograms()) {
            if (program.getCelebration_type().equalsIgnoreCase(person)) programs.add(program);
        }
        return programs;
    }

    public static List<Venue> getVenues(Context context, String person) {
        List<Venue> venues = new ArrayList<Venue>();
        for (Venue venue : getSettingsData(context).getVenues()) {
            if (venue.getCelebration_type().equalsIgnoreCase(person)) venues.add(venue);
        }
        return venues;
    }

    public static List<Contact> getContacts(Context context, String person) {
        List<Contact> contacts = new ArrayList<Contact>();
        for (Contact contact : getSettingsData(context).getContacts()) {
            if (contact.getCelebration_type().equalsIgnoreCase(person)) contacts.add(contact);
        }
        return contacts;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Offers the location settings when GPS is off.
     */
    public static void checkForGPS(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A dialog appears only when the GPS provider is off; otherwise nothing happens.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_name))
                    .setMessage("GPS is off. Turn it on to see the route.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system location settings with startActivity, not for a
                            // result, so the app gets no callback when the user returns.
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }).setNegativeButton("Cancel", null).show();
        }
    }
}
