/*
 * Shows a single-person variant of the detail hub. It reads the selected person from preferences
 * and puts that person's photo, icon and title in the middle. The buttons open programmes, venues,
 * gallery, compliments, contacts and an RSVP dialog, and the footer labels open login or the
 * website. The selection is read only once in onCreate, so a change takes effect only when this
 * screen is created again.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirelor.appcard.fragments.RSVPDialogFragment;
import com.prirelor.appcard.model.WeddingPerson;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.UniversalImageDownloader;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class Theme2DetailActivity extends Activity {

	ImageView imgHeader;
	ImageView imgMiddle;
	TextView tvHeaderText;
	Button programs;

	Button venue;

	Button wishes;
	Button rsvp;
	Button gallery;
	Button contacts;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme2_detail);
		mContext = this;
		tvHeaderText = (TextView) findViewById(R.id.txt_header_text);
		imgHeader = (ImageView) findViewById(R.id.header_image);
		imgMiddle = (ImageView) findViewById(R.id.img_middle);
		programs = (Button) findViewById(R.id.btn_programs);

		venue = (Button) findViewById(R.id.btn_venues);

		contacts = (Button) findViewById(R.id.btn_contacts);
		rsvp = (Button) findViewById(R.id.btn_rsvp);
		gallery = (Button) findViewById(R.id.btn_gallery);
		wishes = (Button) findViewById(R.id.btn_complements);
		
		ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

		programs.setTypeface(WFApplication.getInstance().pristina_typeface);
		venue.setTypeface(WFApplication.getInstance().pristina_typeface);
		contacts.setTypeface(WFApplication.getInstance().pristina_typeface);
		rsvp.setTypeface(WFApplication.getInstance().pristina_typeface);
		gallery.setTypeface(WFApplication.getInstance().pristina_typeface);
		wishes.setTypeface(WFApplication.getInstance().pristina_typeface);

		
		// Must not be null, because equalsIgnoreCase is called on it below.
		String person = PreferenceManager.getCurrentPerson(mContext);
		Log.d("me", " person type @@@@  " + person);
		
		// Both records are loaded, but only the one matching the stored person is shown.
		WeddingPerson bride = Utility.getBasicDetails(mContext, "bride");
		WeddingPerson groom = Utility.getBasicDetails(mContext, "groom");
		String groom_image_url = groom.getImage();
		String bride_image_url = bride.getImage();
		
		
		// Only "groom" (case-insensitive) shows the groom; any other value falls through to the
		// bride.
		if (person.equalsIgnoreCase("groom")) {
			
			
			// The photo loads into the middle image while the single progress bar shows.
			new UniversalImageDownloader(mContext).setImageOnImageView(imgMiddle, groom_image_url, progress_bar);
			
			imgHeader.setImageResource(R.drawable.groom_icon);
			tvHeaderText.setText(getResources().getString(R.string.groom));
			tvHeaderText.setTypeface(WFApplication.getInstance().typeface);
		} else {
			
			new UniversalImageDownloader(mContext).setImageOnImageView(imgMiddle, bride_image_url, progress_bar);
			
			imgHeader.setImageResource(R.drawable.bride_icon);
			tvHeaderText.setText(getResources().getString(R.string.bride));
			tvHeaderText.setTypeface(WFApplication.getInstance().typeface);
		}

		programs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Theme2DetailActivity.this, ProgramsActivity.class);
				startActivity(i);

			}
		});

		venue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Theme2DetailActivity.this, VenuesActivity.class);
				startActivity(i);

			}
		});

		
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Theme2DetailActivity.this, GalleryActivity.class);
				startActivity(i);

			}
		});

		wishes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Theme2DetailActivity.this, ComplementActivity.class);
				startActivity(i);

			}
		});

		rsvp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the platform android.app FragmentManager, since this class extends the
				// plain Activity.
				FragmentManager fragmentManager = getFragmentManager();
				RSVPDialogFragment dialogFragment = new RSVPDialogFragment();
				dialogFragment.show(fragmentManager, mContext.getResources().getString(R.string.rsvp));

			}
		});

		contacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Theme2DetailActivity.this,
						ContactsActivity.class);
				startActivity(i);
			}
		});

		
		// The powered-by label goes to the login screen through onClickLoginButton.
		TextView tvPowerBy = (TextView) findViewById(R.id.tv_powerBy);
		tvPowerBy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickLoginButton(v);
			}
		});
		
		TextView website_url = (TextView) findViewById(R.id.website_url);
		website_url.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Opens the website address from a string resource with an ACTION_VIEW intent.
	            Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(mContext.getResources().getString(R.string.website_url)));
	            startActivity(browserIntent);
	        }
	    });
	}


	/**
	 * Starts LoginActivity; it takes a View so that it fits a click-handler signature.
	 */
	public void onClickLoginButton(View view){
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
	}
}
