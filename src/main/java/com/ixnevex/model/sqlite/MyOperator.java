package com.ixnevex.model.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local message table (messages.db, table "message"): one row per received message with its
 * category ("system" or "person"), title, time and content.
 */
public class MyOperator {
    /** the category of the messages that come by push: the message center's system notices */
    public static final String SYSTEM = "system";
    static final String DB_NAME = "messages.db";
    static final String TABLE = "message";

    private final SQLiteOpenHelper helper;

    public MyOperator(Context context) {
        // The application context keeps the helper from holding an activity. The version is 1, and
        // onCreate runs only for a new file, so a column change needs a higher version and
        // matching onUpgrade code.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // There is no key column. Rows are ordered by SQLite's rowid.
                db.execSQL("CREATE TABLE " + TABLE + " (category TEXT, title TEXT, time TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Keeps one message of the category.
     */
    public void insert(String category, String title, String time, String content) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("title", title);
        values.put("time", time);
        values.put("content", content);
        try {
            // The row is written as one insert, then the database is closed.
            helper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            // Each call opens and closes the database.
            helper.close();
        }
    }

    /**
     * The messages of one category, newest first, each as {title, time, content}.
     */
    public List<String[]> query(String category) {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"title", "time", "content"},
                "category = ?", new String[]{category}, null, null, "rowid DESC");
        try {
            while (cursor.moveToNext()) {
                // The indexes follow the projection order: title, time, content.
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            // The cursor is closed before the database is.
            cursor.close();
            helper.close();
        }
        return rows;
    }
}
