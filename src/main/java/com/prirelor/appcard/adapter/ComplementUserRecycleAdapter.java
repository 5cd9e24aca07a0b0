/*
 * A read-only RecyclerView adapter that lists complement messages, each as a capitalised sender
 * name above the message text, with no buttons and no network calls. The list is supplied through
 * setList after construction and kept by reference. add and remove change it in place and animate
 * a single row.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelor.appcard.model.Complement;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

public class ComplementUserRecycleAdapter extends RecyclerView.Adapter<ComplementUserRecycleAdapter.ViewHolder>{
	
	/**
	 * Null until setList is called, so setList must come before the RecyclerView asks for
	 * getItemCount or binds a row.
	 */
	private List<Complement> complementList;
	private Context mContext;
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public TextView tvMessage;
				
		public ViewHolder(View v) {
			super(v);
			tvName      = (TextView) v.findViewById(R.id.tvName);
			tvMessage   = (TextView) v.findViewById(R.id.tvMessage);
		}
	}
	
	public ComplementUserRecycleAdapter(Context mContext) {
		this.mContext   = mContext;
	}
	
	/**
	 * Does not notify the adapter. A caller that swaps the list after it is attached must call
	 * notifyDataSetChanged itself.
	 */
	public void setList( List<Complement> mList)
	{
		this.complementList = mList;
	}
	
	public void add() {
		System.out.println("Hello");
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_complement_message_user, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		
		Complement complement = complementList.get(position);
		
		String str = complement.getPerson_name();
		
		// Upper-cases the first character only, so "ravi" becomes "Ravi". A one-letter name is
		// upper-cased whole.
		if(str.length()>1)
		str = ((complement.getPerson_name()).substring(0, 1)).toUpperCase()+(complement.getPerson_name()).substring(1);
		else
		str = ((complement.getPerson_name())).toUpperCase();
		
		holder.tvName.setText( str);
		
		holder.tvMessage.setText(complement.getMessage());
	}
	
	@Override
	public int getItemCount() {
		return complementList.size();
	}
	
	public void add(Complement item, int position) {
		complementList.add(position, item);
		notifyItemInserted(position);
	}
 
	/**
	 * Removes the first equal element. The item must be present: otherwise indexOf returns -1 and
	 * List.remove(-1) throws.
	 */
	public void remove(Complement item) {
		int position = complementList.indexOf(item);
		complementList.remove(position);
		notifyItemRemoved(position);
	}

	
}
