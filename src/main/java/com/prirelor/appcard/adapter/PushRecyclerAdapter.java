/*
 * RecyclerView adapter that lists stored push messages with their receipt time, each row carrying
 * a delete icon. It holds the very list the caller passes in, so removals here change that list. A
 * delete tap calls remove, which deletes the row through PushMessageService, drops it from the
 * list and animates the row out.
 */
package com.prirelor.appcard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirelor.appcard.dao.PushMessageService;
import com.prirelor.appcard.model.PushMessage;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushRecyclerAdapter extends RecyclerView.Adapter<PushRecyclerAdapter.ViewHolder> {

	private List<PushMessage> pushList;
	/**
	 * Day-month-year followed by hour and minute on a 12-hour clock with an AM/PM marker.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvMessage;
		public TextView tvTime;
		public ImageView imgDelete;

		public ViewHolder(View v) {
			super(v);
			tvMessage = (TextView) v.findViewById(R.id.tv_push_message);
			tvTime    = (TextView) v.findViewById(R.id.tv_push_time);
			imgDelete = (ImageView) v.findViewById(R.id.img_delete_push);
		}
	}

	public PushRecyclerAdapter(List<PushMessage> pushList) {
		this.pushList = pushList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_push, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final PushMessage pushMessage = pushList.get(position);
		holder.tvMessage.setText(pushMessage.getMessage());
		// receivedTime is taken as milliseconds since the epoch, which is what the Date(long)
		// constructor expects.
		holder.tvTime.setText(dateFormat.format(new Date(pushMessage.getReceivedTime())));
		// The listener captures the bound message, not the position, because positions shift after
		// earlier removals; remove looks up the current index at tap time.
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(pushMessage);
			}
		});
	}

	@Override
	public int getItemCount() {
		return pushList.size();
	}

	public void remove(PushMessage item) {
		// PushMessage does not override equals, so indexOf matches this exact object. A result of
		// -1 means the message is already gone, for example after a second tap, and nothing is
		// deleted twice.
		int position = pushList.indexOf(item);
		if (position < 0)
			return;
		// The database row is deleted before the list changes, so the screen only drops messages
		// that were sent for deletion.
		new PushMessageService().delete(item);
		pushList.remove(position);
		// Uses the index the message had before removal, so the rows below it slide up with the
		// default animation.
		notifyItemRemoved(position);
	}
}
