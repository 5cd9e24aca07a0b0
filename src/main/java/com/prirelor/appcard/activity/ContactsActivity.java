/*
 * Shows the contacts of the current person in a vertical RecyclerView. It takes the person from
 * PreferenceManager and the contacts from Utility.getContacts. A gesture detector watches every
 * touch on the list. On a confirmed single tap it finds the row under the finger and passes that
 * view to onItemClick.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirelor.appcard.adapter.ContactsRecycleAdapter;
import com.prirelor.appcard.model.Contact;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.List;

public class ContactsActivity extends Activity {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ContactsRecycleAdapter mAdapter;
    private Context mContext;
    /**
     * Fed every touch by the item touch listener; its listener turns confirmed single taps into
     * row lookups.
     */
    private GestureDetectorCompat gestureDetector;
    private List<Contact> contactList;
    TextView headerText;
    TextView goto_wedding_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        headerText = (TextView) findViewById(R.id.txt_header);
        headerText.setTypeface(WFApplication.getInstance().typeface);

        mContext = this;

        initWithRecyclerView();
    }

    private void initWithRecyclerView() {

        // The contacts are read once, when the screen is created, and are not reloaded while it
        // stays open.
        contactList = Utility.getContacts(mContext, PreferenceManager.getCurrentPerson(mContext));
        headerText.setText(getResources().getString(R.string.contact));
        // Puts the contact icon at the start of the header text, with no icons on the other sides.
        headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contact_header, 0, 0, 0);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContactsRecycleAdapter(contactList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Every touch goes to the detector, but false is returned, so the list still
                // handles scrolling and its own touches as usual.
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }
        });

    }

    private void onItemClick(View v) {


    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null when the tap falls outside every row, so onItemClick
            // can receive null.
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            onItemClick(view);
            return super.onSingleTapConfirmed(e);
        }
    }

}
