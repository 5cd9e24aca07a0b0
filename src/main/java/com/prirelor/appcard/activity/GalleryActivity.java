/*
 * Shows the card's photo albums in a grid that is filled from the server. onCreate builds the
 * adapter and the two click listeners. onResume calls getGalleryList every time the screen comes
 * to the front, including right after onCreate, so the first load also happens there.
 * getGalleryList queues a Volley GET, unwraps the "data" member of the answer, parses it with Gson
 * into Gallery objects and hands them to the shared adapter. A tapped album travels to
 * EventGridActivity as a serialized extra.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirelor.appcard.adapter.GalleryAdapter;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Gallery;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The card's photo albums from the server. An album opens its photos; the upload button opens
 * ImageUploadActivity, and coming back fetches the albums again.
 */
public class GalleryActivity extends Activity {

    /**
     * Shared by the grid and the response callback; the grid reads its rows from it, and the
     * callback swaps in each fresh list.
     */
    private GalleryAdapter mGalleryAdapter;
    /**
     * The activity itself, kept so the anonymous listeners can reach it, since `this` inside them
     * is the listener.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mContext = this;

        mGalleryAdapter = new GalleryAdapter(mContext);
        GridView mGridView = (GridView) findViewById(R.id.gallery_grid_view);
        mGridView.setAdapter(mGalleryAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(mContext, EventGridActivity.class);
                // The whole Gallery, with its EventItem list, goes across as a Serializable extra
                // under "galleryInstance"; both classes implement Serializable, and the receiving
                // screen must read the same key.
                intent.putExtra("galleryInstance", (Gallery) mGalleryAdapter.getItem(position));
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ImageUploadActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on every return, so the grid always shows the server's
        // latest list.
        getGalleryList();
    }

    private void getGalleryList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, new APIHandler(mContext).getGalleryURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The list is wrapped: the "data" member is read as a string and must
                            // hold the JSON array text. If it is missing or the answer is not
                            // JSON, a JSONException skips the update below.
                            String data = new JSONObject(response).getString("data");
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<Gallery> at runtime, so Gson builds Gallery objects instead of
                            // plain maps.
                            List<Gallery> galleries = new Gson().fromJson(data, new TypeToken<List<Gallery>>() {
                            }.getType());
                            mGalleryAdapter.setData(galleries);
                            // Tells the grid its data changed so the visible cells are rebuilt
                            // from the new list.
                            mGalleryAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A malformed answer is only printed; no alert is shown and the albums
                            // already in the grid stay.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and HTTP errors go to the shared alert helper with the Volley error.
                Utility.showNetworkErrorAlert(mContext, error);
            }
        });
        // Goes on the app-wide request queue, and Volley delivers the listeners' results on the
        // main thread, so the adapter can be touched there directly.
        WFApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
