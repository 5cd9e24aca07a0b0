/*
 * Shows a dialog that cannot be cancelled and asks the guest for name and phone number. In the
 * wedding build it also asks for a guest type, and it stores all three in preferences. On submit
 * it dismisses itself. When online, it uploads the details at once if a push registration id is
 * already stored, or else runs device registration first and uploads from that callback. Last, it
 * gathers the programs that match the stored guest type.
 */
package com.prirelor.appcard.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIAsyncTask;
import com.prirelor.appcard.api.APICallBacks;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Program;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasicDetailFragment extends DialogFragment {

    private EditText etGuestName, etGuestNumber;
    private TextView txtDialogTitle;
    private RadioGroup guestTypeRadioGroup;
    private RadioButton selectedGuestTypeRadioButton;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_type_options, container);
        // The title feature is requested before the view is returned, because
        // Window.requestFeature must run before the dialog's content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back and touches outside cannot close the dialog, so it only goes away through a valid
        // submit.
        this.setCancelable(false);

        addListenerOnButton(view);
        return view;
    }

    /**
     * view is final so the click handler can later look up the checked radio button inside it.
     */
    public void addListenerOnButton(final View view) {
        etGuestName = (EditText) view.findViewById(R.id.guest_name);
        etGuestNumber = (EditText) view.findViewById(R.id.guest_mobile);
        txtDialogTitle = (TextView) view.findViewById(R.id.dialog_title_text);
        guestTypeRadioGroup = (RadioGroup) view.findViewById(R.id.guest_type_radioGroup);

        // Outside the wedding build the title and guest type group are hidden, and the guest type
        // is then fixed to "child" on submit.
        if (!Constant.IS_WEDDING_APP) {
            txtDialogTitle.setVisibility(View.GONE);
            guestTypeRadioGroup.setVisibility(View.GONE);
        }

        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: both fields empty, then name empty, then number empty.
                // Nothing is saved or sent until both are filled.
                if (etGuestName.getText().toString().isEmpty() && etGuestNumber.getText().toString().isEmpty()) {
                    Utility.showAlertDialog(getActivity(), "Please enter name and phone no, Otherwise you will not able to see the weeding app further.");
                } else if (etGuestName.getText().toString().isEmpty()) {
                    Utility.showAlertDialog(getActivity(), "Please enter your name.");
                } else {
                    // Restores the normal field background once the name has passed the check.
                    etGuestName.setBackgroundResource(R.drawable.selector_normal_edit_text);
                    if (etGuestNumber.getText().toString().isEmpty()) {
                        Utility.showAlertDialog(getActivity(), "Please enter your number.");
                    } else {
                        etGuestNumber.setBackgroundResource(R.drawable.selector_normal_edit_text);

                        if (Constant.IS_WEDDING_APP) {
                            // get selected radio button from radioGroup
                            int selectedId = guestTypeRadioGroup.getCheckedRadioButtonId();
                            // The checked button's label, lowercased, becomes the stored guest
                            // type. A label "Both" gives "both", which the program lookup below
                            // expands to bride and groom.
                            selectedGuestTypeRadioButton = (RadioButton) view.findViewById(selectedId);
                            PreferenceManager.setGuestType(getActivity(), selectedGuestTypeRadioButton.getText().toString().toLowerCase());
                        } else {
                            PreferenceManager.setGuestType(getActivity(), "child");
                        }

                        // Name and number go to preferences before any network call, so the upload
                        // and registration steps below can read them from there.
                        PreferenceManager.setGuestName(getActivity(), etGuestName.getText().toString());
                        PreferenceManager.setGuestNumber(getActivity(), etGuestNumber.getText().toString());

                        // after fill in Basic Details Register Device
                        dismiss();
                        // Without internet nothing is sent now, and the uploaded flag set in
                        // uploadUserBasicDetail stays unset.
                        if (Utility.isInternetAvailable(getActivity())) {

                            String registrationId = PreferenceManager.getRegistrationId(getActivity());

                            // A stored, non-empty registration id skips registration. Otherwise
                            // APIAsyncTask registers the device and its callback does the upload.
                            if (registrationId != null && !registrationId.isEmpty()) {

                                //upload Data To Server
                                uploadUserBasicDetail();

                            } else {
                                APIAsyncTask apiAsyncTask = new APIAsyncTask(registerDeviceApiCallBacks, getActivity(), false);
                                apiAsyncTask.execute();
                            }
                        }

                        // get program based on user (celebration_type).

                        List<Program> list = new ArrayList<Program>();

                        // A "both" guest gets the bride programs followed by the groom programs.
                        // Any other type is passed straight to Utility.getPrograms.
                        if (PreferenceManager.getGuestType(getActivity()).equalsIgnoreCase("both")) {
                            // get bride program
                            list.addAll(Utility.getPrograms(getActivity(), "bride"));

                            // get groom program
                            list.addAll(Utility.getPrograms(getActivity(), "groom"));

                        } else {
                            list = Utility.getPrograms(getActivity(), PreferenceManager.getGuestType(getActivity()));
                        }
                    }
                }

            }
        });
    }

    /*
     * @desc  - Callback method for register device
    */
    private APICallBacks registerDeviceApiCallBacks = new APICallBacks() {
        @Override
        public void onTaskCompleted(String result) {

            // A null or empty result counts as failed registration and starts another task at once
            // with the application instance rather than getActivity. Each empty result repeats
            // this, with no count or delay.
            if (result == null || result.isEmpty()) {
                APIAsyncTask apiAsyncTask = new APIAsyncTask(registerDeviceApiCallBacks, WFApplication.getInstance(), false);
                apiAsyncTask.execute();
            } else {
                uploadUserBasicDetail();
            }
        }
    };

    /**
     * Queues a Volley POST of the basic details. Success only logs and sets the uploaded flag in
     * preferences, and failure is only logged.
     */
    private void uploadUserBasicDetail() {

        String uploadBasicDetailsUrl = "https://api.guestcards.example/set-basic-user-data";
        StringRequest postRequest = new StringRequest(Request.Method.POST, uploadBasicDetailsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                Log.d("Basic Detail: ", " in postive  result ");
                Log.d("Basic Detail: ", response);

                PreferenceManager.setIsBasicDetailUploaded(WFApplication.getInstance(), true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                Log.d("error msg ", error.toString());
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // get parameters
                APIHandler apiHandler = new APIHandler(WFApplication.getInstance());

                // Volley calls getParams when it builds the request body, so these values are
                // computed at send time, not when the request is queued.
                return apiHandler.getUploadBasicDetailsParams();
            }

        };
        WFApplication.getInstance().addToRequestQueue(postRequest);
    }
}
