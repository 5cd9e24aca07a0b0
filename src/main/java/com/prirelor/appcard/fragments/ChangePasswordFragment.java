/*
 * Lets the user change the password. Submit checks that all three fields are filled and that the
 * new and confirm entries match. When online, it POSTs the old and new passwords with Volley
 * behind a progress dialog. On success an alert confirms, and its OK button clears the fields and
 * stores the new password locally. On error a try-again message appears. Each request is tagged
 * with the fragment, so onDestroy can cancel the ones still queued.
 */
package com.prirelor.appcard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordFragment extends Fragment {

    private Button btnSubmit,btnReset;
    private EditText etOldPassword,etNewPassword,etConfirmPassword;
    /**
     * These values are captured when submit is pressed and read later by getParams and the success
     * handler, so editing the fields afterwards does not change what is sent or saved.
     */
    private String oldPassword,newPassword,confirmPassword,currentPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        etOldPassword = (EditText) rootView.findViewById(R.id.old_password);
        etNewPassword = (EditText) rootView.findViewById(R.id.new_password);
        etConfirmPassword = (EditText) rootView.findViewById(R.id.confirm_password);

        btnSubmit = (Button) rootView.findViewById(R.id.submit);
        btnReset = (Button) rootView.findViewById(R.id.cancel);

        btnSubmit.setOnClickListener(submitClickListener);
        btnReset.setOnClickListener(resetClickListener);


        return rootView;
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        public void onClick(View v)

        {
            oldPassword = etOldPassword.getText().toString();

            newPassword = etNewPassword.getText().toString();

            confirmPassword = etConfirmPassword.getText().toString();

            // A field counts as filled when its text has any character, so a field holding only
            // spaces passes.
            if (oldPassword.length() != 0 && newPassword.length() != 0 && confirmPassword.length() != 0)
            {
                // String.equals is case-sensitive, so "Secret1" and "secret1" are rejected as not
                // the same.
                if (!newPassword.equals(confirmPassword)) {

                    Utility.showAlertDialog(getActivity(),"New password and confirm password are not same.");
                }else{

                    /**@desc check internet availablity*/
                    if (Utility.isInternetAvailable(getActivity())) {
                        changePasswordApi();
                    }else{
                        Utility.showAlertDialog(getActivity(),getActivity().getResources().getString(R.string.error_message_no_internet));
                    }
                }
            }else{

                Utility.showAlertDialog(getActivity(),"Please fill all fields");
            }
        }
    };

    /**
     * Reset only clears the three fields and sends nothing.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {

        public void onClick(View v)

        {
            resetField();
        }
    };


    private void changePasswordApi()
    {

        String url = "https://api.guestcards.example/update-password";

        String userId = PreferenceManager.getUserId(getActivity());

        Log.d("User ID: ", userId);

        // The progress dialog is shown before the request is queued and is dismissed in both the
        // success and the error listener.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.change_password));
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        // response
                        pDialog.dismiss();


                        Log.d("me", "Response of change password:" + response.toString());

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(getString(R.string.header_success));
                        alertDialog.setMessage(getString(R.string.message_change_password));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                resetField();
                                // The new password is saved locally only when the user taps OK,
                                // not when the server replies.
                                PreferenceManager.setPassword(getActivity(),newPassword);
                            }
                        });

                        alertDialog.show();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();

                        // Every Volley error, including a server error status, ends in the same
                        // try-again message.
                        Utility.showAlertDialog(getActivity(),getString(R.string.message_try_again));
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // get parameters
                APIHandler apiHandler = new APIHandler(getActivity());

                // oldPassword and newPassword are the fields captured at submit time.
                return apiHandler.getChangePasswordParams(oldPassword,newPassword);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                String token_id = PreferenceManager.getTokenAdminLogin(getActivity());

                // The auth, device type and device id headers are added only when an admin login
                // token is stored. The session cookie is added in every case.
                if (token_id.length() > 0) {
                    headers.put("auth", token_id);
                    headers.put("devicetype","android");
                    headers.put("deviceid",PreferenceManager.getRegistrationId(getActivity()));
                }
                PreferenceManager.addSessionCookie(headers, getActivity());
                return headers;
            }

        };
        // Tagging with this fragment lets onDestroy cancel exactly the requests this screen
        // queued.
        postRequest.setTag(this);
        WFApplication.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is gone is not delivered.
        WFApplication.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Clears the inputs only. The captured password fields and the stored password are left
     * unchanged.
     */
    public void resetField(){

        etOldPassword.setText("");
        etNewPassword.setText("");
        etConfirmPassword.setText("");
    }

}
