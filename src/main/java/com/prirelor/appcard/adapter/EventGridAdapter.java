/*
 * Feeds a grid of event thumbnails. Each cell is a square image view half the screen width wide,
 * filled from the item's thumbURL by a downloader that is also given the cell's progress bar.
 * Cells are recycled through convertView, with a holder kept in the view's tag. The list starts
 * empty until setData replaces it.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirelor.appcard.model.EventItem;
import com.prirelor.appcard.utilities.UniversalImageDownloader;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

public class EventGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private   List<EventItem> eventItemList;

	public EventGridAdapter(Context mContext) {
		this.mContext = mContext;
		eventItemList = new ArrayList<EventItem>();
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so callers must notify for
	 * the grid to redraw.
	 */
	public void setData(List<EventItem> eventList) {
	
		   this.eventItemList = eventList;
	   }

	@Override
	public int getCount() {
		return eventItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return eventItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched once, on the first call to getView.
		if (inflater == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_event, null);
			mViewHolder = new ViewHolder();
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.imgItem     = (ImageView) convertView.findViewById(R.id.img_folder);
		mViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
		
		int screenWidth   = Utility.getDisplayWidth(mContext);

		// Two cells fill the screen width: on a 1080-pixel display each image is set to 540 by
		// 540. Integer division drops an odd pixel, so 1081 also gives 540.
		mViewHolder.imgItem.getLayoutParams().width  = screenWidth/2;
		mViewHolder.imgItem.getLayoutParams().height = screenWidth/2;


		EventItem eventItem = eventItemList.get(position);

		// A new downloader is created on every bind, so a recycled cell starts a new load for its
		// new item's URL.
		new UniversalImageDownloader(mContext).setImageOnImageView( mViewHolder.imgItem, eventItem.thumbURL, 
				mViewHolder.progressBar);

		return convertView;
	}

	private class ViewHolder {
		ImageView imgItem;
		ProgressBar progressBar;
	}
}
