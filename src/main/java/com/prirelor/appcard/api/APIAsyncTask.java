package com.prirelor.appcard.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registers this device: takes a registration id from the push service, registers it with the
 * card's server and stores it. The server's answer, or null on failure, goes to the callbacks.
 */
public class APIAsyncTask extends AsyncTask<Void, Void, String> {

    private APICallBacks mCallBacks;
    private Context mContext;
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
            String registrationId = GoogleCloudMessaging.getInstance(mContext).register(Constant.PUSH_SENDER_ID);
            final Map<String, String> params = new APIHandler(mContext).getRegisterDeviceParams(registrationId);
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(Request.Method.POST,
                    new APIHandler(mContext).getRegisterDeviceURL(), future, future) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            WFApplication.getInstance().addToRequestQueue(request);
            String response = future.get(30, TimeUnit.SECONDS);
            PreferenceManager.setRegistrationId(mContext, registrationId);
            return response;
        } catch (Exception e) {
            MyLog.m("device registration failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mCallBacks.onTaskCompleted(result);
    }
}
