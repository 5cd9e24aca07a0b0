/*
 * Runs the admin login screen. If an admin token is already stored, onCreate goes straight to the
 * navigation drawer home and finishes. Otherwise onLoginClick checks that both fields are filled,
 * and callLoginApi posts the credentials through the application's Volley queue while a progress
 * dialog shows. The session cookie is captured from the response headers, and onGetResponse parses
 * the JSON into a Login. A non-empty token causes the credentials and token to be stored and the
 * home screen to open.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.Login;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.Map;

public class LoginActivity extends Activity {
	private EditText etUserName, etPassword;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mContext = this;
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		
		// Only the presence of a stored token is checked here, not whether the server still
		// accepts it.
		if (PreferenceManager.getTokenAdminLogin(mContext) != null) {
			Log.d("me", " in already login check");
			Log.d("me ", " in checking Token validation  @@@@@@@@@@");
			Log.d("me ", " Token Value  @@@@@@@@@@ present");

			Intent intent = new Intent(this, NavigationDrawerHomeActivity.class);
			startActivity(intent);
			overridePendingTransition(android.support.v7.appcompat.R.anim.abc_slide_in_bottom,
					android.support.v7.appcompat.R.anim.abc_slide_out_top);
			finish();
		}
	}

	/**
	 * The username is checked before the password, so at most one alert shows per click and no
	 * request is sent until both are non-empty.
	 */
	public void onLoginClick(View view) {
		if (etUserName.getText().toString().isEmpty()) {
			Utility.showAlertDialog(this, getString(R.string.error_blank_username));
		} else if (etPassword.getText().toString().isEmpty()) {
			Utility.showAlertDialog(this, getString(R.string.error_blank_password));
		} else {
			callLoginApi();
		}
	}

	private void callLoginApi() {
		String url = "https://api.invite-service.example/app-admin-login";
		// The field values are read at click time and held final so getParams, which Volley calls
		// later while building the request body, sends exactly what was entered.
		final String userName = etUserName.getText().toString();
		final String password = etPassword.getText().toString();

		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading));
		pDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("response ", "login response received");
				onGetResponse(response);
				// The dialog is dismissed after onGetResponse, which may already have started the
				// home screen and called finish on this activity.
				pDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				Log.d("me", " in error");
				Utility.showAlertDialog(LoginActivity.this, getString(R.string.error_no_response));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new APIHandler(mContext).getLoginParams(userName, password);
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Volley calls parseNetworkResponse before the listener, so the session cookie
				// from the headers is saved before onGetResponse runs.
				PreferenceManager.checkSessionCookie(response.headers, LoginActivity.this);
				return super.parseNetworkResponse(response);
			}

		};
		WFApplication.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * Any exception while parsing or reading the token, including a response with no token field,
	 * which leaves getToken null, is caught below and shown as a server error.
	 */
	private void onGetResponse(String response) {
		try {
			Gson gson = new Gson();
			Login login = gson.fromJson(response, Login.class);
			String token = login.getToken();
		  
				// An empty token means the server refused this admin for this event.
				if(token.length()==0){
					//Failed to login. 
					Utility.showAlertDialog(this, "Current admin don't have right to login for this wedding.");
				}else if(token.length()>=1){
					// Username, password and token are stored before the home screen opens, so the
					// next launch passes the token check in onCreate.
					PreferenceManager.setUserData(this, etUserName.getText().toString(), etPassword.getText().toString());
					PreferenceManager.setTokenForAdminLogin(this, token);
	
					Intent intent = new Intent(this, NavigationDrawerHomeActivity.class);
					startActivity(intent);
					finish();
				}else{
					Utility.showAlertDialog(this, "Current admin don't have right to login for this wedding.");
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			Utility.showAlertDialog(this, "Server side error.");
		}
	}
}
