/*
 * Builds the home screen in one of two layouts, chosen by Constant.IS_WEDDING_APP: a wedding
 * screen with two tappable person panels, or a birthday screen with one. Tapping a panel saves a
 * person key ("groom", "bride" or "child") through PreferenceManager.setCurrentPerson.
 * redirectUser then opens a detail activity picked from the saved theme name. If no guest type is
 * stored yet, a BasicDetailFragment dialog opens over the screen. Two footer texts open
 * LoginActivity and the website address held in string resources.
 */
package com.prirelor.appcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirelor.appcard.fragments.BasicDetailFragment;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.model.WeddingPerson;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.UniversalImageDownloader;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class HomeActivity extends FragmentActivity
{
	/**
	 * Holds this activity, so anonymous listeners and helpers can reach it as a Context.
	 */
	private Context mContext;
	/**
	 * Loaded from the bundled asset font and used only for the two parent-name lines; other texts
	 * use the shared typefaces on WFApplication.
	 */
	Typeface typeface;
	TextView text_groom,text_bride; 
	/**
	 * Person keys for the top and bottom panels, set from Constant.IS_GROOM_FIRST and read by the
	 * panel listeners when tapped; they stay null in the birthday layout.
	 */
	String upperPerson = null, lowerPerson = null;
	TextView header_text;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		typeface = Typeface.createFromAsset(getAssets(), "pristina.ttf");
		mContext=this;
		
		// Settings are read here only to pick the name colour; redirectUser reads them again on
		// every tap.
		Setting setting = Utility.getSettingsData(mContext);

		if (Constant.IS_WEDDING_APP)
		{
			setContentView(R.layout.activity_home_wedding);
			header_text = (TextView) findViewById(R.id.txt_header);
			text_groom = (TextView) findViewById(R.id.text_the_groom);
			text_bride = (TextView) findViewById(R.id.text_the_bride);
			ProgressBar progressBarUpper=(ProgressBar ) findViewById(R.id.progress_bar_upper);
			ProgressBar progressBarLower=(ProgressBar ) findViewById(R.id.progress_bar_lower);
			ImageView imgUpperPerson=(ImageView)findViewById(R.id.img_upper);
			ImageView imgLowerPerson=(ImageView)findViewById(R.id.img_lower);
			TextView txtUpperPersonName=(TextView)findViewById(R.id.txt_upper_name);
			TextView txtLowerPersonName=(TextView)findViewById(R.id.txt_lower_name);
			TextView txtUpperPersonParentName=(TextView)findViewById(R.id.txt_upper_parent);
			TextView txtLowerPersonParentName=(TextView)findViewById(R.id.txt_lower_parent);
			TextView txtTheUpper=(TextView)findViewById(R.id.text_the_groom);
			TextView txtTheLower=(TextView)findViewById(R.id.text_the_bride);
			
			// With a theme image, names take the background colour; otherwise they are white.
			if(setting.is_theme_image()){
				Log.d("me"," in true mode "+setting.is_theme_image() );
				txtUpperPersonName.setTextColor(getResources().getColor(R.color.background));
				txtLowerPersonName.setTextColor(getResources().getColor(R.color.background));
				}
			else{
				Log.d("me"," in false mode "+setting.is_theme_image());
				txtUpperPersonName.setTextColor(getResources().getColor(R.color.white));
				txtLowerPersonName.setTextColor(getResources().getColor(R.color.white));
				
				}
			
			txtUpperPersonName.setTypeface(WFApplication.getInstance().typeface);
			txtLowerPersonName.setTypeface(WFApplication.getInstance().typeface);
			header_text.setTypeface(WFApplication.getInstance().pristina_typeface);
			text_groom.setTypeface(WFApplication.getInstance().typeface_date);
			text_bride.setTypeface(WFApplication.getInstance().typeface_date);
			txtUpperPersonParentName.setTypeface(typeface);
			txtLowerPersonParentName.setTypeface(typeface);

			// The header is built in pieces so its wording follows panel order, e.g. groom first
			// gives click_on, groom, or, bride, then to_see_detail.
			String headerText = mContext.getResources().getString(R.string.click_on) + " ";
			// Both records are loaded whatever the order; the same "bride" and "groom" keys are
			// later stored as the current person.
			WeddingPerson bride = Utility.getBasicDetails(mContext,"bride");
				WeddingPerson groom = Utility.getBasicDetails(mContext,"groom");
				String groom_image_url = groom.getImage();
				String bride_image_url = bride.getImage();
			if (Constant.IS_GROOM_FIRST)
			{
				
				headerText = headerText + mContext.getResources().getString(R.string.groom) + " "
						+ mContext.getResources().getString(R.string.or) + " "
						+ mContext.getResources().getString(R.string.bride);
				upperPerson = "groom";
				lowerPerson = "bride";
				
				new UniversalImageDownloader(mContext).setImageOnImageView(imgUpperPerson,groom_image_url,progressBarUpper);
				new UniversalImageDownloader(mContext).setImageOnImageView(imgLowerPerson,bride_image_url,progressBarLower);
				txtUpperPersonName.setText(groom.getName());
				// Parent lines read "S/o mother & father" for the groom and "D/o mother & father"
				// for the bride.
				txtUpperPersonParentName.setText("S/o " + groom.getMotherName() + " & " + groom.getFatherName());
				txtTheUpper.setText(getResources().getString(R.string.txt_the_groom));
				txtTheLower.setText(getResources().getString(R.string.txt_the_bride));
				// Only the first whitespace-separated word of the bride's name is shown, e.g. a
				// three-word name shows as its first word, while the groom's full name is shown
				// above.
				txtLowerPersonName.setText(bride.getName().split("\\s+")[0]);
				txtLowerPersonParentName.setText("D/o " + bride.getMotherName() + " & " + bride.getFatherName());
			}
			else
			{
				
				headerText = headerText + mContext.getResources().getString(R.string.bride) + " "
						+ mContext.getResources().getString(R.string.or) + " "
						+ mContext.getResources().getString(R.string.groom); 
				
				upperPerson = "bride";
				lowerPerson = "groom";
				new UniversalImageDownloader(mContext).setImageOnImageView(imgUpperPerson,bride_image_url,progressBarUpper);
				new UniversalImageDownloader(mContext).setImageOnImageView(imgLowerPerson,groom_image_url,progressBarLower);
				
				// In this order both names are cut to their first word.
				txtUpperPersonName.setText(bride.getName().split("\\s+")[0]);
				txtUpperPersonParentName.setText("D/o " + bride.getMotherName() + " & " + bride.getFatherName());
				
				txtLowerPersonName.setText(groom.getName().split("\\s+")[0]);
				txtLowerPersonParentName.setText("S/o " + groom.getMotherName() + " & " + groom.getFatherName());
				
				txtTheUpper.setText(getResources().getString(R.string.txt_the_bride));
				txtTheLower.setText(getResources().getString(R.string.txt_the_groom));
				
			}

			headerText = headerText + " " + mContext.getResources().getString(R.string.to_see_detail);

			header_text.setText(headerText);

		

			// The listener reads the upperPerson field when tapped, so it gets the key set in the
			// branch above.
			RelativeLayout upperLayout = (RelativeLayout) findViewById(R.id.layout_upper);
			upperLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The choice is saved before redirectUser starts the detail activity.
					PreferenceManager.setCurrentPerson(mContext, upperPerson);
					redirectUser();
				}
			});

			RelativeLayout lowerLayout = (RelativeLayout) findViewById(R.id.layout_lower);
			lowerLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PreferenceManager.setCurrentPerson(mContext, lowerPerson);
					redirectUser();
				}
			});

		} else
		{
			setContentView(R.layout.activity_home_birthday);

			TextView txtHeader = (TextView) findViewById(R.id.txt_header);
			ImageView imgChild = (ImageView) findViewById(R.id.img_child);
			TextView txtChildName = (TextView) findViewById(R.id.txt_child_name);
			TextView txtChildGrandParentName = (TextView) findViewById(R.id.txt_child_grand_parent);
			TextView txtChildParentName = (TextView) findViewById(R.id.txt_child_parent);
			
			txtChildName.setTypeface(WFApplication.getInstance().typeface);
			
			String headerText = mContext.getResources().getString(R.string.click_on) + " "
					+ mContext.getResources().getString(R.string.child) + " "
					+ mContext.getResources().getString(R.string.to_see_detail);

			txtHeader.setText(headerText);
			
			WeddingPerson child=Utility.getBasicDetails(mContext, "child");
			// Setting Child Data
			imgChild.setImageResource(R.drawable.img_child);
			txtChildName.setText(child.getName());
			// The names are joined by "&" with no surrounding spaces.
			txtChildGrandParentName.setText(child.getGrandMotherName()+"&"+child.getGrandGFatherName());
			txtChildParentName.setText(child.getMotherName()+"&"+child.getFatherName());
			
			View homeBirthDayLayout = findViewById(R.id.home_birthday_layout);
			homeBirthDayLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onClickBirthDayLayout(v);
				}
			});

		}

		// The dialog is offered on each creation until a guest type has been stored.
		if (PreferenceManager.getGuestType(mContext) == null)
		{
			showGuestTypeOptionDialog();
		}
	
		
		// This runs after either branch, so both layouts need tv_powerBy and website_url views.
		TextView txtPowerBy=(TextView)findViewById(R.id.tv_powerBy);
		txtPowerBy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				onClickLoginButton(v);
			}
		});
		TextView txtWebURL=(TextView)findViewById(R.id.website_url);
		txtWebURL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The address comes from a string resource and opens in whichever app handles
				// ACTION_VIEW for it.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.website_url)));
				startActivity(browserIntent);
			}
		});
	}

	public void onClickLoginButton(View view)
	{
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
	}

	/**
	 * Called from the birthday layout's click listener; mirrors the wedding panels with the
	 * "child" key.
	 */
	public void onClickBirthDayLayout(View view)
	{
		PreferenceManager.setCurrentPerson(mContext, "child");
		redirectUser();
	}

	private void showGuestTypeOptionDialog()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		BasicDetailFragment dialogFragment = new BasicDetailFragment();
		// The fragment tag is the guest_type string resource.
		dialogFragment.show(fragmentManager, mContext.getResources().getString(R.string.guest_type));
	}

	/**
	 * Theme names are compared ignoring case: the center-image theme opens Theme2DetailActivity,
	 * and the background-image theme or any other name opens Theme1DetailActivity.
	 */
	private 	void redirectUser()
	{
		Intent intent=new Intent();
		Setting setting = Utility.getSettingsData(mContext);
		if(setting.getTheme_name().equalsIgnoreCase("pink-with-background-image")){
		intent.setClass(mContext, Theme1DetailActivity.class);
		}
		else if(setting.getTheme_name().equalsIgnoreCase("pink-with-center-image")){
			intent.setClass(mContext, Theme2DetailActivity.class);
		}
		else {
			intent.setClass(mContext, Theme1DetailActivity.class);
			
		}
		startActivity(intent);
	}

}
