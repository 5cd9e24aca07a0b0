/*
 * Binds Program entries to rows of item_list_program in a RecyclerView. Each holder gets its
 * typefaces from WFApplication and picks its day and date colour from the saved Setting once, when
 * it is created. Binding fills in the text, hides day and date for programs whose show_title is
 * "0", looks up the icon drawable by name, and rewrites the stored 24-hour time in 12-hour form.
 * The list comes from setData and is shared with the caller; add and remove edit it in place and
 * send matching item notifications.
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

import com.prirelor.appcard.model.Program;
import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProgramsRecycleAdapter extends RecyclerView.Adapter<ProgramsRecycleAdapter.ViewHolder> {
    /**
     * Null until setData, so setData must run before getItemCount or binding is reached.
     */
    private List<Program> programList;
    private Context mContext;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProgram;
        public TextView tvDay;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvVenue;
        public ImageView img_event;

        public ViewHolder(View v) {
            super(v);
            tvProgram = (TextView) v.findViewById(R.id.tvProgram);
            tvDay = (TextView) v.findViewById(R.id.tv_day);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvVenue = (TextView) v.findViewById(R.id.tvVenue);
            img_event = (ImageView) v.findViewById(R.id.img_event);


            tvDay.setTypeface(WFApplication.getInstance().typeface_date);
            tvDate.setTypeface(WFApplication.getInstance().typeface_date);
            tvProgram.setTypeface(WFApplication.getInstance().pristina_typeface);
            tvTime.setTypeface(WFApplication.getInstance().pristina_typeface);

            Context context = v.getContext();
            // Settings are read once per holder, so a theme change reaches only holders created
            // afterwards.
            Setting setting = Utility.getSettingsData(context);
            if(setting.is_theme_image()){
                tvDate.setTextColor(context.getResources().getColor(R.color.background));
                tvDay.setTextColor(context.getResources().getColor(R.color.background));
            }else{
                tvDate.setTextColor(context.getResources().getColor(R.color.white));
                tvDay.setTextColor(context.getResources().getColor(R.color.white));
            }

        }
    }

    public ProgramsRecycleAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Program> programs){
        programList = programs;
    }

    @Override
    public ProgramsRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_program, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       Program program = programList.get(position);
        // Both branches are needed because a recycled holder keeps the visibility its previous row
        // set; any value other than "0" shows the two views.
        if(program.getShow_title().equals("0")){
            holder.tvDay.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.GONE);
        }else{
            holder.tvDay.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
        }
       holder.tvProgram.setText(program.getName());
       holder.tvDate.setText(program.getDate());
       holder.tvDay.setText(program.getDay_title());
       holder.tvVenue.setText(program.getVenue());

        String image_name = program.getIcon();
        Log.d("me", " image name" + image_name);
        // Builds a fully qualified name of the form <package>:drawable/<icon>, so the type and
        // package arguments are null; getIdentifier returns 0 when no drawable has that name.
        int id = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/" + image_name, null, null);
        // Programs with a cleared background get the half-transparent colour and the others get
        // white; the same drawable is set in both cases.
        if(program.is_cleared_background()){
            holder.img_event.setImageResource(id);
            holder.img_event.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.background_alpha_50));
        }else{
            holder.img_event.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.img_event.setImageResource(id);
        }

        SimpleDateFormat displayFormat = null;
        SimpleDateFormat parseFormat = null;
        try {
            displayFormat = new SimpleDateFormat("hh:mm a");
            parseFormat = new SimpleDateFormat("HH:mm");
            Log.d("me "," time in 24 hours  "+ program.getTime());
            // "18:30" parses as 18:30 and formats as "06:30 PM"; on ParseException tvTime is left
            // unchanged and keeps any text a recycled holder showed before.
            Date date = parseFormat.parse(program.getTime());
            String convertedTime = displayFormat.format(date);
            Log.d("me "," time in 12 hours  "+ convertedTime);

            holder.tvTime.setText(convertedTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public void add(Program item, int position) {
        // position must lie between 0 and the current size inclusive, or List.add throws
        // IndexOutOfBoundsException before any notification.
        programList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Program item) {
        // The item is found with equals; if it is absent, indexOf gives -1 and remove(int) throws
        // before notifyItemRemoved runs.
        int position = programList.indexOf(item);
        programList.remove(position);
        notifyItemRemoved(position);
    }
}
