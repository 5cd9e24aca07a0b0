/*
 * Feeds a grid of event folders. Each cell is a square image view half the screen width wide, with
 * a caption giving the event name and how many items it holds. Cells are recycled through
 * convertView, with a holder kept in the view's tag. The list stays empty until setData swaps in
 * another.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirelor.appcard.model.Gallery;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<Gallery> galleryList;

	public GalleryAdapter(Context mContext) {
	   
		this.mContext = mContext;
		galleryList = new ArrayList<Gallery>();
	}

	/**
	 * Replaces the reference only, so call notifyDataSetChanged afterwards for the grid to redraw.
	 */
	public void setData(List<Gallery> eventList) {
	
		   this.galleryList = eventList;
	   }

	@Override
	public int getCount() {
		return galleryList.size();
	}

	@Override
	public Object getItem(int position) {
		return galleryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_gallery, null);
			mViewHolder = new ViewHolder();
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.imgEvent     = (ImageView) convertView.findViewById(R.id.img_event);
		mViewHolder.txtEventName = (TextView) convertView.findViewById(R.id.txt_event_name);
		
		int screenWidth   = Utility.getDisplayWidth(mContext);

		// The square's side is half the display width; for example, a 720-pixel display gives 360
		// by 360.
		mViewHolder.imgEvent.getLayoutParams().width  = screenWidth/2;
		mViewHolder.imgEvent.getLayoutParams().height = screenWidth/2;
		// requestLayout makes the new width and height take effect on a view that has already been
		// laid out, as happens when a cell is recycled.
		mViewHolder.imgEvent.requestLayout();
		
		Gallery gallery = galleryList.get(position);

		// The caption is the name, the item count in brackets, then a trailing space: an event
		// "Party" with 3 items shows "Party (3) ". eventItems must not be null.
		String folderName = gallery.eventName + " (" + gallery.eventItems.size() +") ";
		
		mViewHolder.txtEventName.setText(folderName);

		return convertView;
	}

	private class ViewHolder {
		ImageView imgEvent;
		TextView txtEventName;
	}
	
}
