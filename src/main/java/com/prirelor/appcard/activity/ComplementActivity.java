/*
 * Collects a message, a name and a mobile number and posts them to the server as form fields
 * through the app-wide Volley queue. Submitting first checks that the message and the name are not
 * blank. With a stored registration id it then sends at once; without one it runs APIAsyncTask and
 * sends from that task's callback. A progress dialog that cannot be dismissed stays up while the
 * post runs. A true status shows a confirmation whose OK button clears all three fields, and other
 * buttons open the message list or leave the screen.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIAsyncTask;
import com.prirelor.appcard.api.APICallBacks;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplementActivity extends Activity {

    /**
     * Bound in onCreate. getParams reads their text when Volley builds the request body, and the
     * OK button of the success dialog clears them.
     */
    EditText etMessage;
    EditText etName;
    EditText etMobileNumber;
    TextView header_text;
    TextView goto_wedding_text;
    /**
     * The activity itself, kept so the anonymous callbacks and listeners can show dialogs and
     * build an APIHandler.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement);

        mContext = this;

        etMessage = (EditText) findViewById(R.id.message);
        etName = (EditText) findViewById(R.id.name);
        etMobileNumber = (EditText) findViewById(R.id.mobile);
        header_text = (TextView) findViewById(R.id.text);
        header_text.setTypeface(WFApplication.getInstance().typeface);



        // The stored setting picks the text and hint colour of all three fields: the background
        // colour when is_theme_image is true, and white otherwise.
        Setting setting = Utility.getSettingsData(mContext);
        if (setting.is_theme_image()) {
            etMessage.setTextColor(getResources().getColor(R.color.background));
            etMessage.setHintTextColor(getResources().getColor(R.color.background));
            etName.setTextColor(getResources().getColor(R.color.background));
            etName.setHintTextColor(getResources().getColor(R.color.background));
            etMobileNumber.setTextColor(getResources().getColor(R.color.background));
            etMobileNumber.setHintTextColor(getResources().getColor(R.color.background));

        } else {

            etMessage.setTextColor(getResources().getColor(R.color.white));
            etMessage.setHintTextColor(getResources().getColor(R.color.white));
            etName.setTextColor(getResources().getColor(R.color.white));
            etName.setHintTextColor(getResources().getColor(R.color.white));
            etMobileNumber.setTextColor(getResources().getColor(R.color.white));
            etMobileNumber.setHintTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * A non-empty response sends the message. A null or empty one means the registration failed,
     * and the user is asked to try again.
     */
    private APICallBacks registerDeviceApiCallBacks = new APICallBacks() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null && !response.isEmpty()) {

                sendComplementMessage();

            } else {
                Utility.showAlertDialog(mContext, getString(R.string.message_try_again));
            }
        }
    };

    public void onClickSubmitButton(View view) {
        // The checks run in order, so a blank message is reported before a blank name. Because of
        // trim, input made only of spaces counts as blank. The mobile number is not checked and
        // may be sent empty.
        if (etMessage.getText().toString().trim().isEmpty()) {
            Utility.showAlertDialog(this, getString(R.string.error_blank_message));

        } else if (etName.getText().toString().trim().isEmpty()) {
            Utility.showAlertDialog(this, getString(R.string.error_blank_name));

        } else {

            // Without a stored registration id the device registers first, and the message is
            // sent once registerDeviceApiCallBacks gets a non-empty response.
            String registrationId = PreferenceManager.getRegistrationId(mContext);
            if (registrationId != null && !registrationId.isEmpty()) {

                sendComplementMessage();

            } else {
                new APIAsyncTask(registerDeviceApiCallBacks, mContext, false).execute();
            }

        }

    }

    /**
     * Builds a POST with the current field values and shows a progress dialog that stays up until
     * Volley calls one of the two listeners.
     */
    private void sendComplementMessage() {

        String url = "https://api.cards.example/add-complementary-message";

        // The dialog is not cancelable, so only the listeners below close it, and they do so on
        // every path.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.m("json response: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a status string equal to true, in any letter case, shows the
                            // confirmation. A missing status key makes getString throw
                            // JSONException, which goes to the catch below.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                                alertDialog.setTitle(mContext.getString(R.string.app_name));
                                alertDialog.setMessage(getString(R.string.message_complement_submitted));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        etMessage.setText("");
                                        etName.setText("");
                                        etMobileNumber.setText("");
                                    }
                                });

                                alertDialog.show();
                            }
                        } catch (JSONException ex) {
                            Log.d("me", " in exception mode");

                            Utility.showAlertDialog(mContext, "Server Error");
                            ex.printStackTrace();
                        }
                        // This runs after both the success branch and the catch, so the progress
                        // dialog closes either way.
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Log.d("me", " in error mode");
                // Shows the Volley error's message text to the user after the progress dialog is
                // closed.
                Utility.showAlertDialog(ComplementActivity.this, error.getMessage());

            }
        }) {

            // Volley calls this when it encodes the POST body, so the fields are read at send
            // time, not when sendComplementMessage was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("me", " in adding params");
                return new APIHandler(mContext).getSendComplementaryMessageParams(
                        etMessage.getText().toString(),
                        etName.getText().toString(),
                        etMobileNumber.getText().toString());
            }
        };

        // The queue runs the request off the main thread and delivers both listeners back on the
        // main thread, which lets them touch the views and dialogs.
        WFApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickCancelButton(View view) {
        // Routes through onBackPressed, so the cancel button and the back key close the screen the
        // same way.
        onBackPressed();
    }

    /**
     * Opens the list screen on top of this one, and this screen stays on the back stack.
     */
    public void onClickViewMessages(View view) {
        Intent i = new Intent(this, ComplementListActivity.class);
        startActivity(i);
    }
}
