/*
 * Shows the messages fetched from the server in a vertical RecyclerView. onCreate gives the
 * adapter an empty list first. When the device is online, it fetches at once if a registration id
 * is stored, or else registers through APIAsyncTask and fetches from that callback. The GET
 * reply's data array is parsed with Gson into Complement objects and handed to the adapter. The
 * request is kept in a field so onDestroy can cancel it.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirelor.appcard.adapter.ComplementUserRecycleAdapter;
import com.prirelor.appcard.api.APIAsyncTask;
import com.prirelor.appcard.api.APICallBacks;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Complement;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplementListActivity extends Activity {

    TextView header_text;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ComplementUserRecycleAdapter mAdapter;
    private Context mContext;
    /**
     * Holds the last request sent, so onDestroy can cancel it. Each call to getComplementsList
     * replaces it.
     */
    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement_list);

        header_text = (TextView) findViewById(R.id.text);
        header_text.setTypeface(WFApplication.getInstance().typeface);

        mContext = this;
        initWithRecyclerView();

        // When offline, only an alert is shown and the list stays empty; nothing is retried later.
        if (!Utility.isInternetAvailable(mContext)) {
            Utility.showAlertDialog(mContext, mContext.getResources().getString(R.string.error_message_no_internet));
        } else {

            String registrationId = PreferenceManager.getRegistrationId(mContext);
            if (registrationId != null && !registrationId.isEmpty()) {

                getComplementsList();

            } else {
                new APIAsyncTask(registerDeviceApiCallBacks, mContext, false).execute();
            }

        }
    }

    /**
     * Loads the list once registration gives a non-empty response; else asks the user to try again.
     */
    private APICallBacks registerDeviceApiCallBacks = new APICallBacks() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null && !response.isEmpty()) {

                getComplementsList();

            } else {
                Utility.showAlertDialog(mContext, getString(R.string.message_try_again));
            }
        }
    };

    /**
     * Attaches a vertical list with an empty data set, so the adapter has a list to draw before
     * the first fetch returns.
     */
    private void initWithRecyclerView() {
        List<Complement> complementsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ComplementUserRecycleAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(complementsList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void getComplementsList() {
        // APIHandler builds the full GET url from the argument given here; the request carries no
        // body.
        String url = new APIHandler(mContext).getComplementMessages("no");

        Log.d("me", " @@@@@@@@@@@ url " + url);

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading));
        // This dialog is left cancelable, so the user can hide it; that does not stop the request,
        // and the later dismiss still runs.
        pDialog.show();

        stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("me", " @@@@@@@@@@@ complement list " + response);
                        try {
                            // "data" holds a JSON array string that Gson maps to Complement
                            // objects. A missing key throws JSONException, which shows a server
                            // error, and the progress dialog still closes below.
                            JSONObject jsonObjectItem = new JSONObject(response);
                            String data = jsonObjectItem.getString("data");
                            Type listType = new TypeToken<List<Complement>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<Complement> complements = gson.fromJson(data, listType);

                            // A non-empty list replaces the rows. An empty array shows a
                            // no-messages alert and leaves the adapter's current list as it is.
                            if (complements.size() > 0)
                                addListDataToAdapter(complements);
                            else {
                                Utility.showAlertDialog(mContext, mContext.getResources().getString(R.string.message_no_complement_found));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utility.showAlertDialog(mContext, "Server Error");
                        }

                        pDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Shows the error's toString, which starts with the Volley error class name.
                Utility.showAlertDialog(mContext, error.toString());
            }
        });

        // Waits 6000 ms for each attempt instead of Volley's default time, and keeps the default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WFApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is gone is not delivered.
        if (stringRequest != null) {
            stringRequest.cancel();
        }
    }

    /**
     * Replaces the adapter's list, then notifyDataSetChanged redraws every row.
     */
    private void addListDataToAdapter(List<Complement> complementsList) {
        mAdapter.setList(complementsList);
        mAdapter.notifyDataSetChanged();
    }
}
