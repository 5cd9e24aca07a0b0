/*
 * Lists venues in rows of item_list_venue. Each row shows the venue's name and address and sets
 * the house icon to the drawable named by the venue's icon field, over a half-transparent
 * background. One constructor takes a context and gets its list later through setData; the other
 * takes the list directly. The list is held by reference, and add and remove change it in place
 * and send item-level notifications.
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

import com.prirelor.appcard.model.Venue;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

public class VenuesRecycleAdapter extends RecyclerView.Adapter<VenuesRecycleAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied; setData replaces it without sending a change notification.
     */
    private List<Venue> items;
    private Context mContext;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVenueName;
        public TextView txtVenueAddress;
        public ImageView imgMap;
        public ImageView imgHome;


        public ViewHolder(View v) {
            super(v);
            txtVenueName = (TextView) v.findViewById(R.id.txt_venue_name);
            txtVenueAddress = (TextView) v.findViewById(R.id.txt_venue_address);
            imgMap = (ImageView) v.findViewById(R.id.img_map);
            imgHome = (ImageView) v.findViewById(R.id.img_house);
        }
    }

    /**
     * items stays null until setData.
     */
    public VenuesRecycleAdapter(Context context){
        mContext = context;
    }

    public void setData(List<Venue> venueList){
        items = venueList;
    }

    /**
     * Leaves mContext null; binding still works because onCreateViewHolder always runs for a
     * holder before that holder is bound.
     */
    public VenuesRecycleAdapter(List<Venue> items) {
        this.items = items;
    }

    @Override
    public VenuesRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // onBindViewHolder needs the context for the drawable lookup, whichever constructor ran.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_venue, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Venue venue = items.get(position);
        holder.txtVenueName.setText(venue.getName());
        holder.txtVenueAddress.setText(venue.getAddress());
        Log.d("me @@@", " in Adapter");

        String image_name = venue.getIcon();
        Log.d("me", " image name" + image_name);
        // The name has the form <package>:drawable/<icon>, so the type and package arguments are
        // null; getIdentifier returns 0 when no drawable has that name.
        int id = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/" + image_name, null, null);
        // Only imgHome is set per row; imgMap keeps whatever the layout gives it.
        holder.imgHome.setImageResource(id);
        holder.imgHome.setBackgroundColor(mContext.getResources().getColor(R.color.background_alpha_50));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(Venue item, int position) {
        // position must lie between 0 and the current size inclusive, or List.add throws before
        // notifyItemInserted runs.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Venue item) {
        // The item is found with equals; if it is absent, indexOf gives -1 and remove(int) throws
        // before any notification.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }
}
