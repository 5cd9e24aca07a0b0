/*
 * Lists the programmes for the current person in a RecyclerView. The person comes from the
 * "currentPerson" extra and is saved to preferences in both onCreate and onNewIntent.
 * setDataInList then reloads the list from Utility.getPrograms for the saved person. Taps reach a
 * gesture detector through an item touch listener. A confirmed single tap on a row copies that
 * programme into a MapDetail and opens MapAndDetailActivity.
 */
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

import com.prirelor.appcard.adapter.ProgramsRecycleAdapter;
import com.prirelor.appcard.model.MapDetail;
import com.prirelor.appcard.model.Program;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramsActivity extends Activity {

	private GestureDetectorCompat gestureDetector;
	TextView goto_wedding_text, header_text;
	private RecyclerView mRecyclerView;

	private RecyclerView.LayoutManager mLayoutManager;
	private ProgramsRecycleAdapter mAdapter;
	private List<Program> programsList;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programs);

		header_text = (TextView) findViewById(R.id.text);
		header_text.setTypeface(WFApplication.getInstance().typeface);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The person is saved to preferences, so a later launch without this extra reuses the
			// last saved person.
			String currentPerson = bundle.getString("currentPerson");
			PreferenceManager.setCurrentPerson(this, currentPerson);
		}

		mContext = this;
		// Starting with an empty list gives the adapter valid data before setDataInList replaces
		// it.
		programsList = new ArrayList<Program>();

		initWithRecyclerView();
		setDataInList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String currentPerson = bundle.getString("currentPerson");
			PreferenceManager.setCurrentPerson(mContext, currentPerson);
		}
		setDataInList();
	}

	private void initWithRecyclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mAdapter = new ProgramsRecycleAdapter(mContext);
		mAdapter.setData(programsList);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// recyclerClickListener
		gestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
		mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				// This returns false so the listener never consumes touches; scrolling and item
				// handling continue as normal.
				gestureDetector.onTouchEvent(motionEvent);
				return false;
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
			}
		});
	}

	private void onItemClick(View view) {
		// The row's position indexes programsList directly, which relies on it being the same list
		// the adapter shows.
		int index = mRecyclerView.getChildPosition(view);
		Program program = programsList.get(index);

		MapDetail mapDetail = new MapDetail();
		mapDetail.name = program.getName();
		mapDetail.date = program.getDate();
		mapDetail.time = program.getTime();
		mapDetail.place = program.getVenue();
		mapDetail.location = program.getLocation();

		Bundle bundle = new Bundle();
		bundle.putSerializable("mapDetail", mapDetail);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, MapAndDetailActivity.class);
		startActivity(intent);
	}

	private void setDataInList() {

		// Both programsList and the adapter's data are replaced with the same new list, keeping
		// onItemClick's index in step with the rows on screen.
		programsList = Utility.getPrograms(mContext, PreferenceManager.getCurrentPerson(mContext));
		mAdapter.setData(programsList);
		mAdapter.notifyDataSetChanged();
	}

	private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
			// Taps outside any item have no view
			if (view != null)
				onItemClick(view);
			return super.onSingleTapConfirmed(e);
		}
	}
}
