/*
 * Pages through the event items that EventGridActivity stored in its static list. It opens at the
 * position passed in the intent. The adapter gets the list after the pager is attached, and
 * notifyDataSetChanged makes the pager take up the pages.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prirelor.appcard.adapter.GalleryViewPagerAdapter;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class GalleryViewPagerActivity extends Activity {

    private Context mContext;
    private GalleryViewPagerAdapter mGalleryViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view_pager);

        Bundle extra = getIntent().getExtras();
        // The screen expects a position extra; getInt gives 0 when that key is missing from the
        // extras.
        int position = extra.getInt("position");

        mContext = this;
        mGalleryViewPagerAdapter = new GalleryViewPagerAdapter(mContext);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mGalleryViewPagerAdapter);

        mGalleryViewPagerAdapter.setData(EventGridActivity.eventItemList);
        // The data is set and announced before setCurrentItem, so the pager has pages to move to.
        mGalleryViewPagerAdapter.notifyDataSetChanged();

// displaying selected image first
        mViewPager.setCurrentItem(position);
    }

}
