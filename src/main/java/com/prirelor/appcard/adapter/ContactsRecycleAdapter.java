/*
 * Lists contacts in a RecyclerView, each row showing a name with all of that contact's phone
 * numbers stacked one per line. The row reuses the venue view ids, putting the name and the
 * numbers in the venue name and address text views. The list is kept by reference. It is set
 * either through the list constructor or through setData after the context constructor.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirelor.appcard.model.Contact;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

public class ContactsRecycleAdapter extends RecyclerView.Adapter<ContactsRecycleAdapter.ViewHolder> {

	private List<Contact> items;
	private Context mContext;
	/**
	 * A scratch reference, reassigned on every bind to the current contact's numbers; it carries
	 * nothing from one row to the next.
	 */
	List<String> phone_array;
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView imgMap;
		public ImageView imgHome;
		public TextView txtContactName;
		public TextView txtContactNumbers;
		
		public ViewHolder(View v) {
			super(v);
			txtContactName    = (TextView) v.findViewById(R.id.txt_venue_name);
			txtContactNumbers = (TextView) v.findViewById(R.id.txt_venue_address);
		}
	}
	
	/**
	 * Leaves items null, so setData must be called before the RecyclerView binds or counts rows.
	 */
	public ContactsRecycleAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<Contact> contactList) {
		items = contactList;
	}
	
	/**
	 * Sets the list directly, so no setData call is needed after this constructor.
	 */
	public ContactsRecycleAdapter(List<Contact> items) {
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_contacts, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Contact contact = items.get(position);
		holder.txtContactName.setText(contact.getName());
		
		phone_array =contact.getNumber();
		
		Log.d("me"," size of array"+phone_array.size());
		
		StringBuilder phone_nos=new StringBuilder();
		
		// Appends each number followed by a newline. ["111", "222"] gives "111\n222\n", and an
		// empty list leaves the text blank.
		for(int i=0;i<=(phone_array.size()-1);i++)
		{
				Log.d("me"," size of array value "+phone_array.get(i));
				phone_nos=phone_nos.append(phone_array.get(i)+"\n");
		}
		
		holder.txtContactNumbers.setText(phone_nos);
		
		Log.d("me @@@"," in Adapter");
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	public void add(Contact item, int position) {
		items.add(position, item);
		notifyItemInserted(position);
	}

	public void remove(Contact item) {
		int position = items.indexOf(item);
		items.remove(position);
		notifyItemRemoved(position);
	}


}
