/*
 * Runs device registration off the main thread. doInBackground gets a registration id from
 * GoogleCloudMessaging using Constant.PUSH_SENDER_ID and form-encodes the parameters from
 * APIHandler.getRegisterDeviceParams. It then POSTs them to the register-device URL after passing
 * it through WFApplication.rewriteUrl. Only an HTTP 200 answer stores the id and returns the body;
 * every other outcome yields null. onPreExecute and onPostExecute run on the UI thread, showing
 * the optional loading dialog and then handing the result to the callbacks.
 */
package com.prirelor.appcard.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Registers this device: takes a registration id from the push service, registers it with the
 * card's server and stores it. The server's answer, or null on failure, goes to the callbacks.
 */
public class APIAsyncTask extends AsyncTask<Void, Void, String> {

    private APICallBacks mCallBacks;
    private Context mContext;
    /**
     * Whether to show a blocking loading dialog while the task runs.
     */
    private boolean mIsShowProgress;
    private ProgressDialog mProgressDialog;

    public APIAsyncTask(APICallBacks callBacks, Context context, boolean isShowProgress) {
        mCallBacks = callBacks;
        mContext = context;
        mIsShowProgress = isShowProgress;
    }

    @Override
    protected void onPreExecute() {
        if (mIsShowProgress) {
            mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.loading));
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // register blocks while it contacts the push service, which is why it sits in
            // doInBackground; its failures end up in the catch below.
            String registrationId = GoogleCloudMessaging.getInstance(mContext).register(Constant.PUSH_SENDER_ID);
            APIHandler apiHandler = new APIHandler(mContext);
            Map<String, String> params = apiHandler.getRegisterDeviceParams(registrationId);
            StringBuilder body = new StringBuilder();
            // Builds "key=value&" pairs, with keys and values each URL-encoded as UTF-8; for
            // example device_type android gives "device_type=android&". The trailing '&' stays,
            // and the pair order follows the HashMap.
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
            URL url = new URL(WFApplication.rewriteUrl(apiHandler.getRegisterDeviceURL()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // setDoOutput makes HttpURLConnection send a POST instead of its default GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // Any status other than 200, other 2xx codes included, counts as failure. The id is
            // then not saved, so the next attempt registers again.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The "\\A" delimiter only matches the start of the input, so next() returns the whole
            // body as one token. An empty body makes next() throw, which the catch turns into
            // null.
            String response = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            connection.disconnect();
            // Saved only after the server accepted it, so a stored non-empty id means the server
            // already knows this device.
            PreferenceManager.setRegistrationId(mContext, registrationId);
            return response;
        } catch (Exception e) {
            MyLog.m("device registration failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog exists only when one was asked for in the constructor.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mCallBacks.onTaskCompleted(result);
    }
}
