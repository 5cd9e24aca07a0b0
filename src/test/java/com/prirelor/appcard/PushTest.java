/*
 * Checks push message handling from delivery to deletion. Each message is delivered through
 * GoogleCloudMessaging.deliver, and the service that delivery starts is run by hand, since
 * Robolectric only records started services. The test then checks the messages stored through
 * PushMessageService, the posted notification, the list screen opened from that notification and
 * deletion from the list.
 */
package com.prirelor.appcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prirelor.appcard.activity.PushMessagesActivity;
import com.prirelor.appcard.dao.PushMessageService;
import com.prirelor.appcard.model.PushMessage;
import com.prirelor.appcard.service.PushListenerService;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class PushTest extends AppTestSupport {

    // Push messages: pushes stored and notified; the notification opens the list newest first; delete removes from list and database
    @Test
    public void pushesStoredNotifiedListedAndDeleted() throws Exception {
        for (String s : new String[] {"First", "Second"}) {
            Bundle b = new Bundle();
            b.putString("message", s);
            // Delivery starts PushListenerService, which is then created and given one start
            // command so that it stores and notifies.
            GoogleCloudMessaging.deliver(context, b);
            Robolectric.buildService(PushListenerService.class, shadowOf((Application) context).getNextStartedService())
                    .create().startCommand(0, 1);
        }
        assertEquals(Arrays.asList("First", "Second"), stored());
        List<Notification> ns = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The first notification in the list carries the latest message, "Second".
        assertEquals("Second", shadowOf(ns.get(0)).getContentText());
        // Opens the list screen with the intent saved in the notification's content intent.
        PushMessagesActivity a = Robolectric.buildActivity(PushMessagesActivity.class,
                shadowOf(ns.get(0).contentIntent).getSavedIntent()).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view_push);
        // Exact measure and layout make the recycler view bind rows, so view holders exist for
        // positions 0 and 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Second", text(rv, 0));
        assertEquals("First", text(rv, 1));
        // Deleting the newest row removes it from both the adapter and the database.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete_push).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("First"), stored());
    }

    /**
     * Reads every stored message's text in the order the database returns them.
     */
    private static List<String> stored() {
        return new PushMessageService().getPushMessages().stream().map(PushMessage::getMessage).collect(Collectors.toList());
    }

    private static String text(RecyclerView rv, int i) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_push_message)).getText()
                .toString();
    }
}
