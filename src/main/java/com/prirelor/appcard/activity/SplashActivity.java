/*
 * Shows the splash screen, styles its name labels, and then decides where the app goes next based
 * on connectivity and cached app data. When data is already cached, it asks the server for changes
 * since the stored last-update stamp in the background and moves on after one second. On a first
 * run it requests everything with the stamp "0" behind a blocking progress dialog and redirects
 * once that response is handled. All navigation is posted to or started from the main thread, and
 * onDestroy clears the Handler so a pending move cannot fire after the screen is gone.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.json.JSONObject;

public class SplashActivity extends Activity {

	private static final String mTAG = SplashActivity.class.getSimpleName();
	private final long DELAY_TIME = 5000;
	
	private Context mContext;
	/**
	 * Created during construction on the main thread, so this Handler runs its posted runnables
	 * there; both delay() and onDestroy depend on this single instance.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Kept so the anonymous Volley and dialog callbacks can reach the activity as a Context.
		mContext = this;
		
		TextView txtLeft = (TextView) findViewById(R.id.txt_left);
		TextView txtMiddle = (TextView) findViewById(R.id.txt_middle);
		TextView txtRight = (TextView) findViewById(R.id.txt_right);
		TextView txtDate = (TextView) findViewById(R.id.txt_date);
		TextView header_text = (TextView) findViewById(R.id.header_text);
		
		txtLeft.setTypeface(WFApplication.getInstance().typeface);
		txtMiddle.setTypeface(WFApplication.getInstance().typeface);
		txtRight.setTypeface(WFApplication.getInstance().typeface);
		txtDate.setTypeface(WFApplication.getInstance().typeface_date);
		header_text.setTypeface(WFApplication.getInstance().typeface_date);
		
		// Starts the network check before the labels are filled in; that is harmless because any
		// response arrives asynchronously on a later main-thread turn.
		checkNetwork();

		// In wedding mode the two names sit on either side of the middle "and" text, and
		// IS_GROOM_FIRST decides which name goes on the left.
		if (Constant.IS_WEDDING_APP){
			String leftText, rightText;
			if(Constant.IS_GROOM_FIRST){
				leftText = getString(R.string.groom_name);
			} else {
				leftText = getString(R.string.bride_name);
			}
			
			
			txtMiddle.setText(getResources().getString(R.string.text_and));

			if(Constant.IS_GROOM_FIRST){
				rightText = getString(R.string.bride_name);
			} else {
				rightText = getString(R.string.groom_name);
			}

			txtLeft.setText(leftText);
			txtRight.setText(rightText);
		} else {
		
			// In the other mode the side labels are hidden and the middle label holds one string
			// built from three concatenated resources.
			txtLeft.setVisibility(View.GONE);
			txtRight.setVisibility(View.GONE);
			txtMiddle.setText(getString(R.string.child_name) + getString(R.string.s) + getString(R.string.janmotsav));
		}
		
	}

	/**
	 * Posts showNextActivity on the main thread's Handler. It fires after the delay unless the
	 * screen has been destroyed by then.
	 */
	protected void delay(long delayTime){
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showNextActivity();
			}
		}, delayTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable and message, including the one posted by
		// delay(), so showNextActivity cannot start an activity from a destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	private void getAppCardData(final String timeStamp) {
		callGetAppCardDataAPI(timeStamp);
	}
	
	/**
	 * Fetches app data for the given stamp; the stamp "0" marks a first load, and only that case
	 * shows a dialog and redirects when the response arrives.
	 */
	private void callGetAppCardDataAPI(final String timeStamp) {
		Log.d("me", "Hello");
		String URL = new APIHandler(mContext).getAppCardDataURL(timeStamp);

		final ProgressDialog pDialog = new ProgressDialog(this);
		
		
		// The progress dialog is non-cancelable and appears only for a full first load; both
		// listeners use the same check to dismiss it, so a background refresh shows nothing.
		if(timeStamp.equalsIgnoreCase("0")){
		pDialog.setMessage(getString(R.string.loading));
		pDialog.setCancelable(false);
		pDialog.show();
		}
		
		StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						if(timeStamp.equalsIgnoreCase("0")){
							pDialog.dismiss();
						}

						// A JSON parsing failure, for example a missing "status" key, is caught
						// here and shown as an alert, so no redirect happens.
						try {
							onServerResponse(response, timeStamp.equalsIgnoreCase("0"));
						} catch (Exception ex) {
							Log.d("me", "error  " + ex);
							Utility.showAlertDialog(mContext,"exception  "+ ex);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.d("me", "error in error section  ");
						// On a network error the user sees an alert and no redirect is made, so a
						// failed first load stays on the splash screen.
						Utility.showNetworkErrorAlert(mContext, error);
						
						
						if(timeStamp.equalsIgnoreCase("0")){
							pDialog.dismiss();
						}
						
					}

				});
		// Each attempt times out after 6000 ms, with Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Volley delivers both listeners on the main thread, which is why they can touch dialogs
		// and start activities directly.
		WFApplication.getInstance().addToRequestQueue(stringRequest);
	}

	
	/**
	 * The payload under "data" is stored only when "status" is true, but the redirect still
	 * follows when isRedirectUser is set, so a false status continues with any data cached
	 * earlier.
	 */
	private void onServerResponse(String response, boolean isRedirectUser) throws Exception {
		Log.d("me ", "data  " + response);
		
		JSONObject jsonResponseObject  = new JSONObject(response);
		boolean status = jsonResponseObject.getBoolean("status");
		if(status){
			String dataJson = jsonResponseObject.getString("data");
			
			PreferenceManager.setAppData(mContext, dataJson);
		}
		
		if(isRedirectUser){
			redirectUser();
		}
	}
	
	
	/**
	 * The invitation screen appears until the preference flag says it has been shown; after that,
	 * the user goes straight to stories or home.
	 */
	private void redirectUser(){
		
		Boolean isInvitationShown = PreferenceManager.getIsInvitationShown(mContext);
		
		if(isInvitationShown){
			showNextActivity();
		} else {
			Intent intent = new Intent().setClass(this, InvitationActivity.class);
			startActivity(intent);
		}
	}

	private void showNextActivity() {
		Intent intent;
		// A non-empty story list sends the user to the story pager; an empty one goes directly to
		// the home screen.
		if (Utility.getSettingsData(mContext).getStories(this).size() > 0) {
			intent = new Intent().setClass(this, StoryFragmentActivity.class);
		} else {
			intent = new Intent().setClass(this, HomeActivity.class);
		}
		startActivity(intent);
	}


	public void checkNetwork()
	{
		if(Utility.isNetworkAvailable(mContext)){
			
			String appData = PreferenceManager.getAppData(mContext);
			
			// A non-null cached value means an earlier fetch succeeded, so the stored last-update
			// stamp is sent and only the changes come back, with no dialog and no redirect from
			// the response.
			if (appData != null){
				Setting setting = Utility.getSettingsData(mContext);
				getAppCardData(setting.getApp_last_update());
				
				//  also redirect user after some seconds
				delay(1000);
			} else {
				// No cache means a first load: the stamp "0" shows the progress dialog, and the
				// user is redirected from onServerResponse.
				getAppCardData(Integer.toString(0));
			}

		} else {
			// When offline, the user is asked to enable internet, and pressing OK finishes the
			// splash without going anywhere else.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setTitle(mContext.getString(R.string.app_name));
			alertDialog
			.setMessage("Your device is not connected to network. Please turn on internet.");
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SplashActivity.this.finish();
				}
			});
			
			alertDialog.show();
			
		}
	}

}
