/*
 * Shows the stored push messages in a list, in the reverse of the order PushMessageService returns
 * them. Messages are loaded once, when the activity is created.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prirelor.appcard.adapter.PushRecyclerAdapter;
import com.prirelor.appcard.dao.PushMessageService;
import com.prirelor.appcard.model.PushMessage;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMessagesActivity extends Activity {
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	List<PushMessage> listOfPushMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_messages);
		initWithRecyclerView();

	}

	private void initWithRecyclerView() {
		PushMessageService pushMessageService = new PushMessageService();
		List<PushMessage> pushMessagesList = pushMessageService.getPushMessages();
		// The returned list is reversed in place before its items are copied into this activity's
		// own list.
		Collections.reverse(pushMessagesList);
		// An existing list is cleared instead of replaced, so calling this again would not
		// duplicate messages.
		if (listOfPushMessages == null)
			listOfPushMessages = new ArrayList<PushMessage>();
		else
			listOfPushMessages.clear();
		listOfPushMessages.addAll(pushMessagesList);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_push);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The adapter receives the activity's copy of the messages, not the list returned by the
		// service.
		mAdapter = new PushRecyclerAdapter(listOfPushMessages);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

}
