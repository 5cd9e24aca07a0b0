/*
 * Guest RSVP dialog. A Send tap checks the stored registration id. If one exists, sendRSVP runs at
 * once; if not, it first runs APIAsyncTask without a progress dialog and continues in
 * registerDeviceApiCallBacks, sending only when registration returned a non-empty answer. sendRSVP
 * reads the checked radio button's label and the five text fields, builds the form through
 * APIHandler.getRSVPParams and POSTs it through Volley. Success closes the dialog and shows a
 * confirmation; failure shows a try-again alert and leaves the form open.
 */
package com.prirelor.appcard.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIAsyncTask;
import com.prirelor.appcard.api.APICallBacks;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.Map;

/**
 * The guest's reply to the invitation: attending or not, how many adults and kids, arrival date
 * and time and a message to the host, sent with the guest's saved name and number.
 */
public class RSVPDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and read later by sendRSVP, possibly after a registration round trip.
     */
    private RadioGroup rsvpRadioGroup;
    private EditText etAdults, etKids, etArrivalDate, etArrivalTime, etHostMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rsvp, container, false);
        getDialog().setTitle(R.string.rsvp);

        rsvpRadioGroup = (RadioGroup) view.findViewById(R.id.rsvp_radioGroup);
        etAdults = (EditText) view.findViewById(R.id.et_adults);
        etKids = (EditText) view.findViewById(R.id.et_kids);
        etArrivalDate = (EditText) view.findViewById(R.id.et_arrival_date);
        etArrivalTime = (EditText) view.findViewById(R.id.et_arrival_time);
        etHostMessage = (EditText) view.findViewById(R.id.et_host_message);

        view.findViewById(R.id.btn_send_rsvp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registrationId = PreferenceManager.getRegistrationId(getActivity());
                // A non-empty stored id is only written after a successful registration, so it
                // means the server already knows this device.
                if (registrationId != null && !registrationId.isEmpty()) {
                    sendRSVP();
                } else {
                    // false hides the loading dialog. Because a successful registration stores the
                    // id, a later tap sends the RSVP directly.
                    new APIAsyncTask(registerDeviceApiCallBacks, getActivity(), false).execute();
                }
            }
        });
        return view;
    }

    /**
     * Created with the fragment, so it exists before any tap; APIAsyncTask calls it from
     * onPostExecute on the UI thread.
     */
    private APICallBacks registerDeviceApiCallBacks = new APICallBacks() {
        @Override
        public void onTaskCompleted(String result) {
            // null covers every registration failure, and an empty body is treated the same way;
            // the form stays open for another try.
            if (result == null || result.isEmpty()) {
                Utility.showAlertDialog(getActivity(), getString(R.string.message_try_again));
            } else {
                sendRSVP();
            }
        }
    };

    private void sendRSVP() {
        // Captured once so the response callbacks still have the activity after dismiss() has
        // detached this fragment.
        final Activity activity = getActivity();
        // Needs a checked button: with none, the id is -1, the lookup finds no view and reading
        // its text below fails.
        RadioButton selectedRadioButton = (RadioButton) rsvpRadioGroup.findViewById(rsvpRadioGroup.getCheckedRadioButtonId());
        // The server gets the radio button's visible label as the rsvp value; for example, a
        // button labelled Attending sends rsvp=Attending.
        final Map<String, String> params = new APIHandler(activity).getRSVPParams(
                selectedRadioButton.getText().toString(),
                etAdults.getText().toString(),
                etKids.getText().toString(),
                etArrivalDate.getText().toString(),
                etArrivalTime.getText().toString(),
                etHostMessage.getText().toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new APIHandler(activity).getRSVPURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the dialog before showing the alert, so the alert appears over
                        // the activity.
                        dismiss();
                        Utility.showAlertDialog(activity, activity.getString(R.string.message_rsvp_submitted));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog stays open, so the guest can send again without retyping.
                Utility.showAlertDialog(activity, activity.getString(R.string.message_try_again));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built before the request, so it holds the field text from the
                // moment of the tap.
                return params;
            }
        };
        WFApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
