/*
 * Admin list of either the guests' RSVPs or all wishes, chosen by a boolean argument that
 * newInstance stores. onCreateView reads that flag, sets up a vertical RecyclerView and starts a
 * Volley GET right away. The answer's "data" member is parsed by Gson into RSVP or Complement
 * objects, and a new matching adapter is attached. Every request carries the admin token in an
 * "auth" header plus the stored session cookie.
 */
package com.prirelor.appcard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirelor.appcard.adapter.ComplementAdminAdapter;
import com.prirelor.appcard.adapter.RSVPAdminAdapter;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Complement;
import com.prirelor.appcard.model.RSVP;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The admin's list of all wishes (to approve or delete) or of the guests' RSVPs.
 */
public class AdminListFragment extends Fragment {

    /**
     * Key of the list-type flag in the arguments bundle.
     */
    private static final String ARG_IS_RSVP_LIST = "is_rsvp_list";

    private RecyclerView mRecyclerView;
    /**
     * Set in onCreateView before the request starts and read again in the response callback to
     * choose the parser and adapter.
     */
    private boolean isRSVPList;

    public static AdminListFragment newInstance(boolean isRSVPList) {
        AdminListFragment fragment = new AdminListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_RSVP_LIST, isRSVPList);
        // Passed as arguments rather than through a constructor, because the framework recreates
        // fragments through the no-argument constructor and restores their arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_list, container, false);
        // Needs the fragment to have come from newInstance; otherwise there is no arguments bundle
        // to read.
        isRSVPList = getArguments().getBoolean(ARG_IS_RSVP_LIST);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.admin_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs each time the view is created, so a fragment whose view is rebuilt fetches its list
        // again.
        getList();
        return view;
    }

    private void getList() {
        APIHandler apiHandler = new APIHandler(getActivity());
        // The wishes call passes "yes" as the admin flag.
        String url = isRSVPList ? apiHandler.getRSVPListURL() : apiHandler.getComplementMessages("yes");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Same wrapper as the gallery call: a missing "data" member or bad JSON throws
                    // JSONException, and the list then stays empty.
                    String data = new JSONObject(response).getString("data");
                    if (isRSVPList) {
                        List<RSVP> rsvps = new Gson().fromJson(data, new TypeToken<List<RSVP>>() {
                        }.getType());
                        // A new adapter on each load replaces the old one, with nothing carried
                        // over.
                        mRecyclerView.setAdapter(new RSVPAdminAdapter(rsvps, getActivity()));
                    } else {
                        List<Complement> complements = new Gson().fromJson(data, new TypeToken<List<Complement>>() {
                        }.getType());
                        mRecyclerView.setAdapter(new ComplementAdminAdapter(complements, getActivity()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.showNetworkErrorAlert(getActivity(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token stored at admin login identifies the admin to the server.
                headers.put("auth", PreferenceManager.getTokenAdminLogin(getActivity()));
                // Adds the stored session cookie to the same header map, after the auth token.
                PreferenceManager.addSessionCookie(headers, getActivity());
                return headers;
            }
        };
        WFApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
