package com.ixnevex.newsmodule.drama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the drama page: which episode of a drama was played last. The database is
 * opened only when first used.
 */
public class DramaDBHelper extends SQLiteOpenHelper {

	public DramaDBHelper(Context context) {
		// Version 1. onUpgrade is empty, so raising the version leaves the old table as it is.
		super(context, "drama.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// dramaid is the key, so a drama has at most one record. Another episode of the same drama
		// has to replace that row; inserting a second row fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS drama_play_record (dramaid TEXT PRIMARY KEY, articleid TEXT, catalogid TEXT, playtime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
