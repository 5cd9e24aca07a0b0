/*
 * Shows each RSVP in a row of item_list_rsvp_admin. Guest name, number, status, counts, arrival
 * date and host message are copied straight into text views, and the stored 24-hour arrival time
 * is converted to 12-hour form. The list passed to the constructor is kept by reference, so remove
 * edits the caller's list and then notifies the removed position. All binding runs inside a
 * catch-all, so an exception while binding one row is logged and not thrown out of
 * onBindViewHolder.
 */
package com.prirelor.appcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelor.appcard.model.RSVP;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RSVPAdminAdapter extends RecyclerView.Adapter<RSVPAdminAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor and not copied; getItemCount and binding read it
     * directly.
     */
    private List<RSVP> items;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView guest_name;
        public TextView guest_number;
        public TextView status;
        public TextView adults_count;
        public TextView kids_count;
        public TextView arrival_date;
        public TextView arrival_time;
        public TextView host_message;


        public ViewHolder(View v) {
            super(v);
            guest_name = (TextView) v.findViewById(R.id.guest_name);
            guest_number = (TextView) v.findViewById(R.id.guest_number);
            status = (TextView) v.findViewById(R.id.status);
            adults_count = (TextView) v.findViewById(R.id.adult_count);
            kids_count = (TextView) v.findViewById(R.id.kid_count);
            arrival_date = (TextView) v.findViewById(R.id.arrival_date);
            arrival_time = (TextView) v.findViewById(R.id.arrival_time);
            host_message = (TextView) v.findViewById(R.id.host_message);
        }
    }

    public RSVPAdminAdapter(List<RSVP> items, Context context) {
        this.items = items;
        mContext = context;
    }

    @Override
    public RSVPAdminAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_rsvp_admin, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // If any step throws, the fields after it keep the text of the row the recycled holder
        // last showed, because the exception is only logged.
        try{
            RSVP rsvp = items.get(position);
            holder.guest_name.setText(rsvp.person_name);
            holder.guest_number.setText(rsvp.mobile_no);
            holder.status.setText(rsvp.rsvp);
            holder.adults_count.setText(rsvp.adult_count);
            holder.kids_count.setText(rsvp.kids_count);
            holder.arrival_date.setText(rsvp.arrival_date);
            holder.host_message.setText(rsvp.host_message);
            // New formats are built on every bind; for example "09:15" is shown as "09:15 AM".
            SimpleDateFormat displayFormat = null;
            SimpleDateFormat parseFormat = null;
            try {
                displayFormat = new SimpleDateFormat("hh:mm a");
                // parse ignores trailing text, so "14:05:00" and "14:05" both display as "02:05 PM".
                // Text that does not start with a time throws ParseException and arrival_time keeps
                // its earlier text.
                parseFormat = new SimpleDateFormat("HH:mm");
                Log.d("me "," time in 24 hours  "+ rsvp.arrival_time);
                Date date = parseFormat.parse(rsvp.arrival_time);
                String convertedTime = displayFormat.format(date);
                Log.d("me "," time in 12 hours  "+ convertedTime);
                holder.arrival_time.setText(convertedTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            // Logged with an empty tag; nothing is rethrown.
            Log.d(""," exception"+e.toString());
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void remove(RSVP item) {
        // The item is found with equals; if it is absent, indexOf gives -1 and remove(int) throws
        // before any notification.
        int position = items.indexOf(item);
        items.remove(position);
        // Notified only after the list shrinks, so the count RecyclerView reads next matches the
        // new size.
        notifyItemRemoved(position);
    }


}
