/*
 * Shows complement messages to an admin in a RecyclerView. Each row has the sender's name, the
 * message, an approval checkbox and a delete icon. Ticking the box, or accepting the delete
 * confirmation, sends a Volley form POST with the message id, plus headers for the admin token,
 * device id and device type, and a session cookie. A progress dialog stays up while each request
 * runs. On a JSON reply the adapter changes the list it was given, setting is_active or removing
 * the item, and then rebinds. Every row is therefore always drawn from that shared list.
 */
package com.prirelor.appcard.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelor.appcard.model.Complement;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplementAdminAdapter extends RecyclerView.Adapter<ComplementAdminAdapter.ViewHolder>{
	
	/**
	 * The caller's list, kept by reference. add, remove and the delete callback change it in
	 * place, and the click handlers look items up in it by position.
	 */
	private List<Complement> items;
	/**
	 * Also backs the ProgressDialog, which needs a context that can host windows, such as an
	 * Activity.
	 */
	private Context mContext;
	

	/**
	 * Holds the four row views, found once per inflated row, so that binding only has to set their
	 * contents.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public TextView tvMessage;
		public ImageView btnDelete;
		public CheckBox cbApproval;
				
		public ViewHolder(View v) {
			super(v);
			tvName = (TextView) v.findViewById(R.id.tvName);
			tvMessage = (TextView) v.findViewById(R.id.tvMessage);
			btnDelete = (ImageView) v.findViewById(R.id.cancel_img);
			cbApproval = (CheckBox) v.findViewById(R.id.cb_approval);
		}
	}
	
	public ComplementAdminAdapter(List<Complement> items, Context mContext) {
		this.items = items;
		this.mContext = mContext;
		
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself. The parent is still
		// passed so that the layout's own width and height params apply.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_complement_message_admin, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		
		Complement complement = items.get(position);
		
		String str = complement.getPerson_name();
		
		// Upper-cases only the first character, so "anita" becomes "Anita". A one-character name
		// such as "a" is upper-cased whole, and an empty name stays empty.
		if(str.length()>1)
		str = ((complement.getPerson_name()).substring(0, 1)).toUpperCase()+(complement.getPerson_name()).substring(1);
		else
		str = ((complement.getPerson_name())).toUpperCase();
		
		holder.tvName.setText(str);
		holder.tvMessage.setText(complement.getMessage());
		
		MyLog.m("isApprove : "+complement.getIs_active());
		
		// Only an is_active of "true", in any letter case, ticks the box; a value such as "1"
		// leaves it unticked. Setting the box on every bind also clears a tick left over from the
		// recycled row's previous item.
		holder.cbApproval.setChecked(complement.getIs_active().equalsIgnoreCase("true"));
				
		// Clicking toggles the box on screen straight away. The row is redrawn from is_active once
		// the server answers.
		holder.cbApproval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called whether the click ticked or unticked the box. position is the value
				// captured when this row was bound.
				approveComplement(position);
	        }
		});
		
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Nothing is sent unless the dialog calls the listener passed here. That listener
				// starts the delete for the position captured at bind time.
				Utility.showConfirmDialog(mContext,
						mContext.getString(
								R.string.confirm)
								, mContext.getString(
										R.string.confirm_delete_complement),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteComplement(position);
								}
						});
				
	        }
		});
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Inserts into the shared list and animates only that row. position must lie between 0 and the
	 * current size, or List.add throws.
	 */
	public void add(Complement item, int position) {
		items.add(position, item);
		notifyItemInserted(position);
	}
 
	/**
	 * Removes the first element equal to item. The item must still be in the list: otherwise
	 * indexOf gives -1 and List.remove(-1) throws.
	 */
	public void remove(Complement item) {
		int position = items.indexOf(item);
		items.remove(position);
		notifyItemRemoved(position);
	}
	
	public void deleteComplement(final int position)
	{
		// The item is read before the request is queued. The callbacks therefore act on this
		// object even if positions shift while the request runs.
		final Complement complement = items.get(position);
		
		String url = "https://api.invitecards.example/delete-complementary-message";
       
        // Shown before queueing, and dismissed in both the response listener and the error
        // listener.
        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage(mContext.getString(R.string.loading));
        pDialog.show();
        
        // The first listener gets the raw body of a successful reply, and the second gets network
        // or HTTP errors. The overridden getParams and getHeaders supply the form body and the
        // headers when Volley sends the request.
        StringRequest postReq = new StringRequest(com.android.volley.Request.Method.POST, 
        url,
        new Response.Listener<String>() {
        	
        	@Override
			public void onResponse(String response) {
        		
				MyLog.m("Json response : " + response);
				Log.d("Token: ", " in response");
				
					try {
						JSONObject jsonObject = new JSONObject(response);
						// getString throws when "message" is missing. That skips the removal and
						// shows a server error instead, and the dialog below still closes.
						String message = jsonObject.getString("message");
						
						// The server's message text is shown as it is. The item is then removed by
						// identity, not by its old position.
						Utility.showAlertDialog(mContext, message);
						
						remove(complement);
						// A full rebind after notifyItemRemoved, so the rows below the removed one
						// get fresh positions in their click handlers.
						notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						Utility.showAlertDialog(mContext, "Server Error");
					}
				
				pDialog.dismiss();
			
        	}
        },
        new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				// Shows the VolleyError's toString, which includes its class name. The list is
				// left unchanged.
				Utility.showAlertDialog(mContext,error.toString());
				
			}
		}) 
        {
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError {
        		// Volley form-encodes this map as the POST body; message_id is the only field.
        		Map<String, String> params = new HashMap<String, String>();
        		
        		Log.d("Token: "," in params ");
        		params.put("message_id", complement.get_id());
        		
				return params;
            }
        	
        	@Override
    		public Map<String, String> getHeaders() throws AuthFailureError {
        		Map<String, String> headers = new HashMap<String, String>();
        		
        		// The admin login token from preferences goes in the auth header. The device id
        		// and the fixed type "android" identify the device.
        		String token_id = PreferenceManager.getTokenAdminLogin(mContext);
    			String deviceid = PreferenceManager.getRegistrationId(mContext);
    			String devicetype = "android";
    			Log.d("Token: ", deviceid + "  "+ devicetype );        		
    			headers.put("auth", token_id);
        		headers.put("deviceid", deviceid);
        		headers.put("devicetype", devicetype);
        		Log.d("Token: ", deviceid + "  "+ devicetype );
  
				// The map is handed to PreferenceManager.addSessionCookie before it is returned,
				// so whatever that adds is sent with these headers.
				PreferenceManager.addSessionCookie(headers, mContext);
				
				return headers;
			}

        };

        // Queued on the app-wide Volley queue. The callbacks run later, on the main thread, after
        // this method has returned.
        WFApplication.getInstance().addToRequestQueue(postReq);
	}
	
	
	/**
	 * POSTs the message id with admin headers. Any reply that parses as JSON marks the item
	 * active, whatever its content; any other reply or error redraws the row as it was.
	 */
	public void approveComplement(final int position)
	{
		// Captured here so that is_active is set on this exact object, even if its position
		// changes before the reply arrives.
		final Complement complement = items.get(position);
		
		String url = "https://api.invitecards.example/approve-complementary-message";
       
        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage(mContext.getString(R.string.loading));
        pDialog.show();
        
        StringRequest postReq = new StringRequest(com.android.volley.Request.Method.POST, 
        url,
        new Response.Listener<String>() {
        	
        	@Override
			public void onResponse(String response) {
        		
				MyLog.m("Json response : " + response);
				Log.d("me "," response of approval api"+response);
					try {
						// only checks that the response is valid JSON
						new JSONObject(response);
                    
                    // Stored as the text "true" because onBindViewHolder compares against that
                    // text when it redraws the box.
                    complement.is_active="true";
                    
						notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// Redraws the box from is_active, undoing the tick, and tells the admin.
						notifyDataSetChanged();
						Utility.showAlertDialog(mContext, "Server Error");
					}
				
				pDialog.dismiss();
			
        	}
        },
        new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				// Rebinding redraws the box from the unchanged is_active, which undoes the
				// on-screen tick after a failed request.
				notifyDataSetChanged();
				Utility.showAlertDialog(mContext,error.getMessage());
				
			}
		}) 
        {
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError {
        		Map<String, String> params = new HashMap<String, String>();
        		
        		// The same single form field as the delete request; only the endpoint URL differs.
        		params.put("message_id", complement.get_id());
				return params;
            }
        	
        	@Override
    		public Map<String, String> getHeaders() throws AuthFailureError {
        		Map<String, String> headers = new HashMap<String, String>();
        		
        		String token_id = PreferenceManager.getTokenAdminLogin(mContext);
				
				String deviceid = PreferenceManager.getRegistrationId(mContext);
				String devicetype = "android";
				
				Log.d("Token: in approve", deviceid + "  "+ devicetype );
				
				headers.put("auth", token_id);
        		headers.put("deviceid", deviceid);
        		headers.put("devicetype", devicetype);
        		
        		Log.d("Token: ", deviceid + "  "+ devicetype );
				
				PreferenceManager.addSessionCookie(headers, mContext);
				
				return headers;
			}

        };

        WFApplication.getInstance().addToRequestQueue(postReq);
	}
}
