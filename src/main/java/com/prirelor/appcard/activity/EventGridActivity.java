/*
 * Shows one gallery event's items in a grid and opens the pager screen at the tapped item. The
 * Gallery arrives as a serializable intent extra. Its item list is stored in the static
 * eventItemList, which GalleryViewPagerActivity reads instead of getting the list through its
 * intent.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirelor.appcard.adapter.EventGridAdapter;
import com.prirelor.appcard.model.EventItem;
import com.prirelor.appcard.model.Gallery;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

public class EventGridActivity extends Activity {

    private EventGridAdapter mEventGridAdapter;
    private Context mContext;
    /**
     * Static, so GalleryViewPagerActivity can read it. It keeps the last list stored and is shared
     * by every instance of this screen.
     */
    public static List<EventItem> eventItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_grid);


        // Without extras, the empty Gallery stays in use for the header, and eventItemList keeps
        // whatever list was stored before.
        Gallery galleryInstance = new Gallery();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            galleryInstance = (Gallery) bundle.getSerializable("galleryInstance");
            eventItemList = galleryInstance.eventItems;
        }

        mContext = this;
        mEventGridAdapter = new EventGridAdapter(mContext);
        mEventGridAdapter.setData(eventItemList);


        TextView txtHeader = (TextView) findViewById(R.id.txt_header);
        txtHeader.setText(galleryInstance.eventName);

        GridView mGridView = (GridView) findViewById(R.id.event_grid_view);
        mGridView.setAdapter(mEventGridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent intent = new Intent();
                intent.setClass(mContext, GalleryViewPagerActivity.class);
                // Only the position travels with the intent; the pager screen reads the items from
                // eventItemList.
                intent.putExtra("position", position);

                startActivity(intent);
            }
        });
    }
}
