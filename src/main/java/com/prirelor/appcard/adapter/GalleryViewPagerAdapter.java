/*
 * Supplies ViewPager pages, one per EventItem. Each page inflates item_pager_gallery, hands the
 * event's imageURL, its image view and its progress bar to a new UniversalImageDownloader, and
 * adds the page to the container. The page view itself is the key object, so isViewFromObject
 * compares by reference and destroyItem removes that same view. The list starts empty and is
 * replaced through setData.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirelor.appcard.model.EventItem;
import com.prirelor.appcard.utilities.UniversalImageDownloader;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount returns 0 before setData; setData swaps in the caller's
     * list by reference and sends no change notification.
     */
    private List<EventItem> eventItemList;

    public GalleryViewPagerAdapter(Context context) {
        super();
        mContext = context;
        eventItemList = new ArrayList<>();
    }

    public void setData(List<EventItem> eventitems) {
        eventItemList = eventitems;
    }

    @Override
    public int getCount() {
        return eventItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view instantiateItem returned, so this is a reference check; the cast
        // needs the inflated layout root to be a RelativeLayout, else it throws
        // ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched once, on the first page, and reused for every later page.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View itemView = inflater.inflate(R.layout.item_pager_gallery, container,
                false);
        // Locate the views in item_pager_gallery.xml
        ImageView imgEvent = (ImageView) itemView.findViewById(R.id.img_event);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

        EventItem eventItem = eventItemList.get(position);
        // A new downloader is created for every page that is instantiated.
        UniversalImageDownloader imageDownloader = new UniversalImageDownloader(mContext);
        imageDownloader.setImageOnImageView(imgEvent,eventItem.imageURL,progressBar);
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove item_pager_gallery.xml from ViewPager
        container.removeView((RelativeLayout) object);
    }

}
