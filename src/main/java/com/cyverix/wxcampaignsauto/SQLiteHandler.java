/*
 * Creates and opens the SQLite database "wx_campaigns" with two tables: user, whose row holds the
 * signed-in emp_id, and calling_list, with one row per number per campaign. getLoggedinUserId and
 * GetContactNumber read these tables. Host and the tests write rows straight through
 * getWritableDatabase.
 */
package com.cyverix.wxcampaignsauto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the signed-in user and the calling list, its columns named as in
 * CallingListPOJO.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "wx_campaigns";
    private static final String TABLE_USER = "user";
    private static final String TABLE_CALLING_LIST = "calling_list";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user has no key, so nothing here stops it from holding several rows; Host.signIn deletes
        // every row before inserting one.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (emp_id TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CALLING_LIST + " (id INTEGER PRIMARY KEY, emp_id TEXT,"
                + " call_name TEXT, call_number TEXT, created_date TEXT, add_flag TEXT,"
                + " campaign_id TEXT, campaign_status TEXT, sending_status TEXT, sending_time TEXT,"
                + " text_msg TEXT, sendtime_ms TEXT, attachment_type TEXT, attachment_path TEXT,"
                + " whatsapp_filter TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, which loses the signed-in
        // user and the whole calling list.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALLING_LIST);
        onCreate(db);
    }

    /**
     * The signed-in employee's emp_id, or null when nobody is signed in.
     */
    public String getLoggedinUserId() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT emp_id FROM " + TABLE_USER, null);
        // With several user rows, only the first one returned is read; with no rows the result is
        // null.
        String empId = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return empId;
    }

    /**
     * The call_numbers stored for the given campaign.
     */
    public ArrayList<String> GetContactNumber(String campaignId) {
        ArrayList<String> numbers = new ArrayList<>();
        // campaign_id is bound as a parameter. A campaign with no rows gives an empty list, never
        // null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT call_number FROM " + TABLE_CALLING_LIST
                + " WHERE campaign_id = ?", new String[]{campaignId});
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }
}
