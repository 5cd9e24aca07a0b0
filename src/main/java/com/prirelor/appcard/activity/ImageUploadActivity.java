/*
 * Lets a user capture or pick photos, name an event album, choose a guest type and queue each
 * photo for upload. init registers the device through APIAsyncTask when no registration id is
 * stored, then loads album-name suggestions with a Volley POST. uploadImage repeats that
 * registration check before callFileUploadTask. onActivityResult fills mPaths and decodes only the
 * first path into the preview bitmap mBitmap. An upload needs a non-empty event name and that
 * bitmap, and starts one ImageUploadService per path before the activity closes.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.api.APIAsyncTask;
import com.prirelor.appcard.api.APICallBacks;
import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.model.PhotoAlbum;
import com.prirelor.appcard.service.ImageUploadService;
import com.prirelor.appcard.utilities.FileUtils;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadActivity extends Activity
{
	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results; they
	 * only need to differ.
	 */
	private static final int REQUEST_CAMERA = 1000;
	private static final int SELECT_FILE = 1001;

	private ImageView imgView;
	private AutoCompleteTextView mEventNameACTV;
	private RadioGroup guestTypeRadioGroup;
	/**
	 * Downsampled preview of the first chosen image; uploadImage treats null as no image chosen.
	 */
	private Bitmap mBitmap;
	private Context mContext;
	private String mFilePath;
	private PhotoAlbum mPhotoAlbum;
	private String mAlbumName;
	public String mType;
	/**
	 * Absolute paths from the latest successful pick or capture, in order; each such result clears
	 * it first, so a new choice replaces the old one.
	 */
	final ArrayList<String> mPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_upload);
		mContext = this;
		init();
	}

	private void init()
	{
		imgView = (ImageView) findViewById(R.id.img_view);
		mEventNameACTV = (AutoCompleteTextView) findViewById(R.id.autocomplete_event_name);

		guestTypeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// Registration runs only while online. The event-name suggestions are fetched right away on a
		// registered device, else after a fresh registration succeeds.
		if (Utility.isInternetAvailable(mContext))
		{
			String registrationId = PreferenceManager.getRegistrationId(mContext);
			if (registrationId == null || registrationId.isEmpty())
			{
				new APIAsyncTask(registerDeviceApiCallBacks, mContext, false).execute();
			} else
			{
				getEventNameList();
			}
		} else
		{
			Utility.showAlertDialog(mContext, mContext.getResources().getString(R.string.error_message_no_internet));
		}
	}

	/**
	 * Options are matched by their label text, so changing a label needs the matching equals
	 * checks changed too.
	 */
	public void selectImage(View view)
	{
		final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				if (items[item].equals("Take Photo"))
				{
					// Capture a photo with the camera into temp.jpg
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed temp.jpg at the external storage root,
					// replacing any earlier capture; onActivityResult looks up that same name.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Choose from Library"))
				{
					// Below KitKat only one image can be picked via ACTION_PICK; from KitKat
					// ACTION_GET_CONTENT allows several, returned as ClipData.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
					{
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
					} else
					{
						// Select multiple images on KitKat and above
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
					}
				} else if (items[item].equals("Cancel"))
				{
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	public void uploadImage(View view)
	{
		// Trimmed, so a name of only spaces counts as empty; the name is checked before the image.
		mAlbumName = mEventNameACTV.getText().toString().trim();
		if (mAlbumName.isEmpty())
		{
			Utility.showAlertDialog(mContext, getString(R.string.error_no_event_name));
		} else if (mBitmap == null)
		{
			Utility.showAlertDialog(mContext, getString(R.string.error_no_image));
		} else
		{

			if (Utility.isInternetAvailable(mContext))
			{
				String registrationId = PreferenceManager.getRegistrationId(mContext);
				if (registrationId == null || registrationId.isEmpty())
				{
					// A separate callback is used here so a successful registration continues to
					// the upload, not to the suggestion list.
					new APIAsyncTask(registerDeviceForUploadApiCallBacks, mContext, false).execute();
				} else
				{
					callFileUploadTask();
				}
			} else
			{
				Utility.showAlertDialog(mContext,
						mContext.getResources().getString(R.string.error_message_no_internet));
			}
		}
	}

	private APICallBacks registerDeviceApiCallBacks = new APICallBacks()
	{
		@Override
		public void onTaskCompleted(String result)
		{
			// A null or empty result means the registration failed: the user is asked to try again.
			if (result == null || result.isEmpty())
			{
				Utility.showAlertDialog(mContext, getString(R.string.message_try_again));
			} else
			{
				getEventNameList();
			}
		}
	};

	private APICallBacks registerDeviceForUploadApiCallBacks = new APICallBacks()
	{
		@Override
		public void onTaskCompleted(String result)
		{
			// Same rule as registerDeviceApiCallBacks, but success continues to the upload.
			if (result == null || result.isEmpty())
			{
				Utility.showAlertDialog(mContext, getString(R.string.message_try_again));
			} else
			{
				callFileUploadTask();
			}
		}
	};

	private void callFileUploadTask()
	{

		// get selected radio button from radioGroup
		int selectedGuestTypeId = guestTypeRadioGroup.getCheckedRadioButtonId();

		// find the radiobutton by returned id
		RadioButton selectedGuestTypeRadioButton = (RadioButton) findViewById(selectedGuestTypeId);

		String selectedGuestType = selectedGuestTypeRadioButton.getText().toString();

		int count = mPaths.size();
		int i = 1;
		// Each path gets its own service call with a 1-based index and the total, e.g. three paths
		// give (1,3), (2,3) and (3,3).
		for (String imagePath : mPaths)
		{
			ImageUploadService.createService(this, imagePath, mAlbumName, selectedGuestType, i++, count);
		}
		// The activity closes straight after queuing, without waiting for the uploads.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave mPaths and the preview as they were.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == SELECT_FILE)
			{
				mPaths.clear();
				// Multi-select results arrive as ClipData; a single pick arrives through getData
				// instead.
				ClipData clipdata = data.getClipData();
				if (clipdata != null)
				{
					int count = clipdata.getItemCount(); // evaluate the count before the for loop --- otherwise, the count is evaluated every loop.
					for (int i = 0; i < count; i++)
					{
						ClipData.Item item = clipdata.getItemAt(i);
						// Items whose path FileUtils cannot resolve are skipped, so mPaths can
						// hold fewer entries than were picked.
						String path = FileUtils.getPath(this, item.getUri());
						if (path != null)
						{
							mPaths.add(path);
						}
					}
				} else
				{
					String path = FileUtils.getPath(this, data.getData());
					if (path != null)
					{
						mPaths.add(path);
					}
				}
				if (mPaths.size() > 0)
				{
					// Only the first image is previewed, though every path in mPaths is uploaded.
					setImageBitmap(mPaths.get(0));
				} else
				{
					// No picked image has a path, so the earlier preview no longer stands.
					mBitmap = null;
					imgView.setImageBitmap(null);
				}

			} else if (requestCode == REQUEST_CAMERA)
			{
				mPaths.clear();
				File f = new File(Environment.getExternalStorageDirectory().toString());
				// Searches the storage root for the temp.jpg that the camera intent was told to
				// write.
				for (File temp : f.listFiles())
				{
					if (temp.getName().equals("temp.jpg"))
					{
						f = temp;
						break;
					}
				}
				mPaths.add(f.getAbsolutePath());
				setImageBitmap(f.getAbsolutePath());
			}
		}
	}

	private void setImageBitmap(String path)
	{
		try
		{
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// The preview is decoded at about the screen's width, so a full-size camera photo fits in
			// memory. decodeFile returns null on undecodable input, which leaves mBitmap null, so
			// uploadImage then reports no image.
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bitmapOptions);
			// Example: a 4000-pixel-wide photo on a 1080-pixel display gives 4000 / 1080 = 3; an
			// image narrower than the screen gives 0, raised to 1.
			bitmapOptions.inSampleSize = Math.max(1, bitmapOptions.outWidth / Utility.getDisplayWidth(mContext));
			bitmapOptions.inJustDecodeBounds = false;
			mBitmap = BitmapFactory.decodeFile(path, bitmapOptions);
			imgView.setImageBitmap(mBitmap);
		} catch (Exception e)
		{
			// If decoding throws, mBitmap keeps whatever it held before.
			e.printStackTrace();
		}
	}

	public String getPath(Uri uri, Activity activity)
	{
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/**
	 * Each call builds a new adapter, replacing any earlier suggestions.
	 */
	private void setEventNameList(String[] eventList)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, eventList);
		mEventNameACTV.setAdapter(adapter);
	}

	/**
	 * POSTs the parameters from APIHandler.getEventNameListParams and expects a JSON object whose
	 * "data" field holds an array of album names.
	 */
	private void getEventNameList()
	{
		String url = "http://backend.example/Wapi/get_album_name_list";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.d("Response: ", response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					// getString on an org.json array returns its JSON text, so re-parsing works
					// whether "data" holds an array or a string containing one.
					String data = jsonObject.getString("data");

					JSONArray jsonArray = new JSONArray(data);
					String[] stringArray = new String[jsonArray.length()];
					for (int i = 0, count = jsonArray.length(); i < count; i++)
					{
						String jsonString = jsonArray.getString(i);
						stringArray[i] = jsonString;
					}
					setEventNameList(stringArray);
				} catch (JSONException e)
				{
					// A malformed response only logs the exception, leaving the suggestion list
					// unchanged.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Network errors are only logged; the event-name field still accepts typed text.
				MyLog.m("onErrorResponse : " + error.getMessage() + "  " + error.getStackTrace());
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				return new APIHandler(mContext).getEventNameListParams();
			}
		};
		// The request goes on the application-wide Volley queue, which delivers responses on the
		// main thread, so the adapter can be set from onResponse.
		WFApplication.getInstance().addToRequestQueue(stringRequest);
	}

}
