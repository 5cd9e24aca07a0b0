package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirelor.appcard.adapter.VenuesRecycleAdapter;
import com.prirelor.appcard.model.MapDetail;
import com.prirelor.appcard.model.Venue;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

/**
 * Shows the current person's venues as a list and opens MapAndDetailActivity for the tapped venue.
 */
public class VenuesActivity extends Activity{
	
	private Context mContext;
	private List<Venue> venuesList;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private VenuesRecycleAdapter mAdapter;
	private GestureDetectorCompat gestureDetector;
	
	Boolean iscontacts;
	
	TextView headerText;
	
	TextView goto_wedding_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venues);
		
		// When the starting intent carries no "isContact" extra, this defaults to true.
		iscontacts =  getIntent().getBooleanExtra("isContact", true);
		
		headerText = (TextView)findViewById(R.id.txt_header);
		
		headerText.setTypeface(WFApplication.getInstance().typeface);
		
		mContext = this;
		
		// This must run before setDataInList, because setDataInList uses mAdapter, which is
		// created here.
		initWithRecyclerView();
		
		setDataInList();
	}
	
	private void initWithRecyclerView(){
		venuesList = Utility.getVenues(mContext, PreferenceManager.getCurrentPerson(mContext));
		
		headerText.setText(getResources().getString(R.string.venues_and_contacts));
		
		// set the header image
		headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.venue_header, 0, 0, 0);
		
		// Finding the RecyclerView
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Setting Recycler View Properties
		mRecyclerView.setHasFixedSize(true);
		// At the time of Scrolling performance of recycler view is improved
		mLayoutManager = new LinearLayoutManager(mContext);
		// Setting Layout Manager
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new VenuesRecycleAdapter(mContext);
		// Setting List in Adapter
		mAdapter.setData(venuesList);
		// Setting Adapter in Recycler View
		mRecyclerView.setAdapter(mAdapter);
		// Setting Animator of RecyclerView
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Getting the GestureDetector means getting the
		// Touch event on particular items
		gestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
		// Touch event on particular list item off recycler view
		mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
					@Override
					public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
						// get the touch event
						gestureDetector.onTouchEvent(motionEvent);
						// Returning false leaves the touch with the RecyclerView, so scrolling
						// still works. The detector only watches the events.
						return false;
					}
				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				}

				@Override
				public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				}
		});
		
	}
	
	/**
	 * onSingleTapConfirmed fires only after a double tap has been ruled out, so a tap opens its
	 * item after a short delay.
	 */
	private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		////// Methods of gesture listener call on particular events
		// if single tap is get on item of list
		// then event will send in select method where item position called
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// This is null when the tap lands outside every child, for example below the last
			// item. onItemClick returns early in that case.
			View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
			onItemClick(view);
			return super.onSingleTapConfirmed(e);
		}
	}
	
	
	private void onItemClick(View view){
		// tap outside any item
		if (view == null)
			return;
		// The position indexes venuesList, so venuesList must be the same list, in the same order,
		// that the adapter shows.
		int position = mRecyclerView.getChildPosition(view);
		Venue venue  = venuesList.get(position); 
		MapDetail mapDetail = new MapDetail();
		mapDetail.name = venue.getName();
		mapDetail.place = venue.getAddress();
		mapDetail.location = venue.getLocation();
		Bundle bundle =  new Bundle();
		// MapDetail travels in the Bundle as a Serializable, so its fields must stay serializable.
		bundle.putSerializable("mapDetail", mapDetail);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(VenuesActivity.this, MapAndDetailActivity.class);
		startActivity(intent);
	}
	
	private void setDataInList(){
		// This reloads the venues and hands the same list to the adapter, which keeps
		// onItemClick's indexes in step with the rows.
		venuesList = Utility.getVenues(mContext, PreferenceManager.getCurrentPerson(mContext));
		mAdapter.setData(venuesList);	
		mAdapter.notifyDataSetChanged();
	}

}
