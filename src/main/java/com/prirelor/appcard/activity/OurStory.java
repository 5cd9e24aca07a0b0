/*
 * Shows the story text from the stored settings using the application's typefaces. If no guest
 * type is saved yet, it opens BasicDetailFragment as a dialog. Tapping the "click to view" text
 * opens HomeActivity without finishing this screen, so Back returns to the story.
 */
package com.prirelor.appcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.prirelor.appcard.fragments.BasicDetailFragment;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class OurStory extends FragmentActivity{
	TextView story_text, header_text, bottom_text, click_to_view;
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_our_story);

		story_text = (TextView) findViewById(R.id.story_text);
		story_text.setTypeface(WFApplication.getInstance().pristina_typeface);
		
		header_text = (TextView) findViewById(R.id.txt_our_stroy);
		header_text.setTypeface(WFApplication.getInstance().typeface);
		
		
		Setting setting = Utility.getSettingsData(mContext);
		String ourStoryText = setting.getOur_story();
		
		story_text.setText(ourStoryText);
		
		// The guest type dialog is shown each time this screen is created while no guest type is
		// saved.
		if(PreferenceManager.getGuestType(this)==null)
			showGuestTypeOptionDialog();
		
		
		click_to_view = (TextView) findViewById(R.id.click_to_view);
		click_to_view.setTypeface(WFApplication.getInstance().pristina_typeface);
		click_to_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OurStory.this, HomeActivity.class);
				startActivity(i);
			}
		});
	}

	private void showGuestTypeOptionDialog() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		BasicDetailFragment dialogFragment = new BasicDetailFragment();
		// The guest_type string is used as the fragment tag for the dialog.
		dialogFragment.show(fragmentManager, getResources().getString(R.string.guest_type));
	}
}
