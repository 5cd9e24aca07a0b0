/*
 * Opens the application's SQLite file and keeps its single push message table through ORMLite.
 * onCreate builds the table the first time the file is created, and onUpgrade drops and rebuilds
 * it when the version number rises. getPushMessagesDao hands out one cached DAO until close clears
 * it.
 */
package com.prirelor.appcard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prirelor.appcard.model.PushMessage;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which drops the
     * table and discards every stored push message.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "prirelor_appcard.db";
    private Dao<PushMessage, Integer> pushMessageDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
        try {
            // Creating new database
            System.out.println("DatabaseHelper, OnCreate method called");
            TableUtils.createTable(connection, PushMessage.class);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing as unchecked aborts opening the database, because a database without its
            // table cannot serve any DAO call.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
        try {
            System.out.println("DatabaseHelper, onUpgrade method called");

            // The true flag ignores errors from the drop, so a table that is already missing does
            // not stop the rebuild.
            TableUtils.dropTable(connection, PushMessage.class, true);
            // Creating tables
            onCreate(database, connection);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't Upgrade databases", e);
            throw new RuntimeException(e);
        }
    }

    public Dao<PushMessage, Integer> getPushMessagesDao() throws SQLException{
        // The DAO is created on first request and the same instance is returned on every later
        // call.
        if(pushMessageDao == null){

            pushMessageDao = getDao(PushMessage.class);
        }

        return pushMessageDao;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cache makes the next getPushMessagesDao call fetch a new DAO after the
        // helper has been closed.
        pushMessageDao = null;
    }

}
