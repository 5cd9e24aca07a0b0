/*
 * Builds a one-screen invitation from stored details: a heading, the names of the people the event
 * is for, the event date reformatted for display, and the venue. A constant chooses between a
 * wedding layout with bride and groom names, ordered by a second constant, and a birthday layout
 * with the child's name. Pressing the enter button records that the invitation has been shown. It
 * then opens the story screen when the settings hold story text, or the home screen otherwise, and
 * finishes this activity.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.model.WeddingPerson;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InvitationActivity extends Activity {
	private Context mContext;

	/**
	 * apiDateFormat reads stored dates in "yyyy-MM-dd" form; uiDateFormat writes the same date
	 * back as "dd-MM-yyyy", so only the order of day, month and year changes.
	 */
	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);

		mContext = this;
		TextView txtTopMessage = (TextView) findViewById(R.id.txt_invitation_top);
		TextView txtFunctionName = (TextView) findViewById(R.id.txt_invitation_name);
		TextView txtInvitationDate = (TextView) findViewById(R.id.txt_invitation_date);
		TextView txtFunctionVenue = (TextView) findViewById(R.id.txt_invitation_venue);

		txtFunctionName.setTypeface(WFApplication.getInstance().typeface);

		String topMessage = getResources().getString(R.string.invitation_message_top);
		String functionName = "";

		if (Constant.IS_WEDDING_APP) {
			topMessage = topMessage + " " + getResources().getString(R.string.wedding_of);

			WeddingPerson bride = Utility.getBasicDetails(mContext, "bride");
			WeddingPerson groom = Utility.getBasicDetails(mContext, "groom");
			// Each name is joined to the other by a new line, the "and" symbol and another new
			// line, so the names show on three lines with the chosen person on top.
			if (Constant.IS_GROOM_FIRST) {
				functionName = groom.getName() + getString(R.string.new_line) + getString(R.string.symbol_and) + getString(R.string.new_line)
						+ bride.getName();
			} else {
				functionName = bride.getName() + getString(R.string.new_line) + getString(R.string.symbol_and) + getString(R.string.new_line)
						+ groom.getName();
			}
		} else {
			topMessage = topMessage + " " + getResources().getString(R.string.birthday_of);

			WeddingPerson child = Utility.getBasicDetails(mContext, "child");
			// The child's name is followed by the "s" string, then a new line and the event name
			// string, giving two lines in the name view.
			functionName = child.getName() 
					+ getResources().getString(R.string.s) 
					+ getResources().getString(R.string.new_line) 
					+ getResources().getString(R.string.janmotsav);
		}
		txtTopMessage.setText(topMessage);
		txtFunctionName.setText(functionName);

		Setting setting = Utility.getSettingsData(mContext);

		try {
			// The stored value must be text in "yyyy-MM-dd" form; if parsing fails, the date view
			// keeps its layout text, and the venue below is still filled in.
			Date apiDate = apiDateFormat.parse(setting.getWeddingDate().toString());
			String uiDate = uiDateFormat.format(apiDate);
			txtInvitationDate.setText(uiDate);

			Log.d("me ", " date at activity  " + setting.getWeddingDate());
			Log.d("me ", " ui date  " + uiDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Place and city are joined by a comma with no space after it.
		txtFunctionVenue.setText(setting.getWeddingPlace() + "," + setting.getWeddingCity());

		// set up button click including saving this state of entry
		Button btnAccept = (Button) findViewById(R.id.btn_enter);
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// save flag
				PreferenceManager.setIsInvitationShown(mContext, true);
				// Settings are read again when the button is clicked rather than reusing the copy
				// from onCreate, so the choice of next screen uses the current stored data.
				Setting setting = Utility.getSettingsData(mContext);
				Intent intent;
				// Any non-null story, even an empty one, sends the user to StoryFragmentActivity.
				if ((setting.getOur_story()) != null) {
					intent = new Intent().setClass(InvitationActivity.this, StoryFragmentActivity.class);
					
				}
				else
					intent = new Intent().setClass(InvitationActivity.this, HomeActivity.class);
				startActivity(intent);
				// Finishing removes the invitation from the back stack, so Back from the next
				// screen does not return here.
				finish();
			}
		});
	}
}
