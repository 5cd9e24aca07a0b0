/*
 * Saves, lists and removes push messages in the local database through the ORMLite DAO of the
 * application-wide DatabaseHelper. Each method fetches that DAO afresh from the helper, and any
 * SQLException is printed and swallowed, so callers get no sign that a call failed.
 */
package com.prirelor.appcard.dao;

import com.j256.ormlite.dao.Dao;
import com.prirelor.appcard.db.DatabaseHelper;
import com.prirelor.appcard.model.PushMessage;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.WFApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PushMessageService {

    private DatabaseHelper databaseHelper = null;

    public PushMessageService() {

        // The helper is read from WFApplication once, at construction, so it must already be set
        // by then or every later call throws a NullPointerException.
        databaseHelper = WFApplication.appDatabaseHelper;
    }

    public void create(PushMessage pushMessage) {
        try {

            Dao<PushMessage, Integer> pushMessageDao = databaseHelper.getPushMessagesDao();
            // createOrUpdate inserts when no row has this message's id and updates that row
            // otherwise, so saving the same message twice leaves one row.
            pushMessageDao.createOrUpdate(pushMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PushMessage> getPushMessages() {

        List<PushMessage> pushMessageList = new ArrayList<PushMessage>();

        try {

            Dao<PushMessage, Integer> pushMessageDao = databaseHelper.getPushMessagesDao();
            pushMessageList = pushMessageDao.queryForAll();
            MyLog.m("list size : " + pushMessageList.size());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // When the query fails, the empty list made above is returned instead of null.
        return pushMessageList;
    }

    public void delete(PushMessage pushMessage) {

        try {

            Dao<PushMessage, Integer> pushMessageDao = databaseHelper.getPushMessagesDao();
            pushMessageDao.delete(pushMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
