/*
 * Pages through the stories read from the saved settings, one fragment per story, and offers a
 * bottom link to the home screen. On a run where no guest type has been saved yet, it opens a
 * dialog fragment to ask for one over the pager. The adapter reads the mStories field that
 * onCreate fills, so that field must be set before the adapter is attached.
 */
package com.prirelor.appcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirelor.appcard.fragments.BasicDetailFragment;
import com.prirelor.appcard.fragments.OurStoryFragment;
import com.prirelor.appcard.model.Story;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;

public class StoryFragmentActivity extends FragmentActivity {

	/**
	 * Filled once in onCreate and read by the adapter for both its count and its items.
	 */
	ArrayList<Story> mStories;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_fragment);
		
		// Loaded before setAdapter, because the adapter queries getCount straight away.
		mStories = Utility.getSettingsData(this).getStories(this);

		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		TextView bottom_text = (TextView) findViewById(R.id.click_to_view);
		bottom_text.setTypeface(WFApplication.getInstance().pristina_typeface);

		bottom_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(StoryFragmentActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });

		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));


		//  asks for the guest type when none has been saved yet
		String guestType = PreferenceManager.getGuestType(this);

		if (guestType == null) {
			showGuestTypeOptionDialog();
		}
	}


	/**
	 * Builds a new OurStoryFragment for each page from the matching story; the pager only requests
	 * positions from 0 to getCount() - 1.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

	
		@Override
		public Fragment getItem(int pos) {
			return OurStoryFragment.newInstance(mStories.get(pos));
		}

		@Override
		public int getCount() {
			return mStories.size();
		}
	}
	
/**
 * Shows the guest-type picker through the support FragmentManager, with the guest_type string as
 * its fragment tag.
 */
private void showGuestTypeOptionDialog() {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		BasicDetailFragment dialogFragment = new BasicDetailFragment();
		dialogFragment.show(fragmentManager, getResources().getString(R.string.guest_type));
		
	}
}
