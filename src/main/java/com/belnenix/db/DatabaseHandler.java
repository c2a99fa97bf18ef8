/*
 * Stores saved channels and videos in an SQLite file under the external storage directory, in a
 * folder and file both named by AppData.appNameForAppUse, which must be set before construction.
 * The constructor opens or creates that file, makes both tables and closes it again. The
 * overridden getReadableDatabase and getWritableDatabase open the same path directly rather than
 * through the helper's own connection. Each save, query and delete method opens a connection, runs
 * one statement and closes it, so nothing stays open between calls.
 */
package com.belnenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import synetor.classes.Channel;
import synetor.classes.YoutubeVideo;

import ng6.android.synetor.AppData;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	// Database Name
	public static String DATABASE_NAME = "";
	/**
	 * Folder part of the path; the file is this folder plus the separator plus DATABASE_NAME, so a
	 * name of MyApp gives <external storage>/MyApp/MyApp.
	 */
	public static String DATABASE_FILE_PATH = "";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_CATEGORY = "category";
	/**
	 * saveChannelData fills this column from uName, checkIsSavedChannel and deleteChannelData
	 * match on it, and getAllSavedChannels reads it into Channel.url.
	 */
	private static final String KEY_CID = "utubeid";
	private static final String KEY_THUMBNAIL_URL = "thumburl";

	private static final String COLUMN_VideoName = "name";
	private static final String COLUMN_DESC = "desc";
	private static final String COLUMN_UPLOADED = "uploaded";
	private static final String COLUMN_VIDEO_ID = "videoID";
	private static final String COLUMN_VIDEO_DURATION = "duration";
	private static final String COLUMN_THUMBNAIL_URL = "thumburl";
	private static final String COLUMN_id = "id";

	private static final String TABLE_CHANNELS = "Channels";
	private static final String TABLE_VIDEOS = "Videos";
	/**
	 * Holds the last connection opened by the constructor or either getter; callers close what
	 * they open, so between calls it holds a closed instance.
	 */
	private SQLiteDatabase database;



	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DATABASE_NAME = AppData.appNameForAppUse;
		DATABASE_FILE_PATH = Environment.getExternalStorageDirectory() + "/" + AppData.appNameForAppUse;
		try {
			// CREATE_IF_NECESSARY makes the file on first run, and the IF NOT EXISTS clauses below
			// let later constructions run the same statements without error.
			database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME, null,SQLiteDatabase.CREATE_IF_NECESSARY);
			String CREATE_CHANNELS_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_CHANNELS + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
					+ KEY_LANGUAGE + " TEXT," + KEY_CATEGORY + " TEXT,"
					+ KEY_CID + " TEXT," + KEY_THUMBNAIL_URL + " TEXT" + " )";

			String CREATE_VIDEOS_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_VIDEOS + "(" + COLUMN_id
					+ " INTEGER PRIMARY KEY," + COLUMN_VideoName + " TEXT,"
					+ COLUMN_DESC + " TEXT," + COLUMN_UPLOADED + " TEXT,"
					+ COLUMN_VIDEO_ID + " TEXT," + COLUMN_VIDEO_DURATION
					+ " TEXT," + COLUMN_THUMBNAIL_URL + " TEXT" + " )";

			// create Channels and Videos tables
			database.execSQL(CREATE_CHANNELS_TABLE);
			database.execSQL(CREATE_VIDEOS_TABLE);
		} catch (SQLiteException ex) {
			// Failures are only logged, so the constructor still returns and later calls try the
			// same path again.
			Log.e("", "error -- " + ex.getMessage(), ex);
		} catch (Exception ex) {
			Log.e("", "error -- " + ex.getMessage(), ex);
		} finally {
			// The field is null here only if openDatabase threw; otherwise the connection is
			// closed before the constructor returns.
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		try {
			// If opening fails, the exception is dropped and the field's previous value, closed or
			// null, is returned.
			database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME, null,SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
		}
		return database;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// OPEN_READWRITE does not create the file, so this relies on the constructor having made
		// it; a failure to open propagates to the caller.
		database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME, null,SQLiteDatabase.OPEN_READWRITE);
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Same schema as the constructor's; id is INTEGER PRIMARY KEY, so SQLite assigns it when
		// an insert leaves it out.
		String CREATE_CHANNELS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_CHANNELS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_NAME + " TEXT," + KEY_LANGUAGE + " TEXT," + KEY_CATEGORY
				+ " TEXT," + KEY_CID + " TEXT," + KEY_THUMBNAIL_URL + " TEXT"
				+ " )";

		String CREATE_VIDEOS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_VIDEOS + "(" + COLUMN_id + " INTEGER PRIMARY KEY,"
				+ COLUMN_VideoName + " TEXT," + COLUMN_DESC + " TEXT,"
				+ COLUMN_UPLOADED + " TEXT," + COLUMN_VIDEO_ID + " TEXT,"
				+ COLUMN_VIDEO_DURATION + " TEXT," + COLUMN_THUMBNAIL_URL
				+ " TEXT" + " )";

		// create Channels and Videos tables
		database.execSQL(CREATE_CHANNELS_TABLE);
		database.execSQL(CREATE_VIDEOS_TABLE);
	}

	/**
	 * Drops both tables before recreating them, so every saved channel and video is discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNELS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
		// Create tables again
		onCreate(db);

	}

	public void saveChannelData(String name, String language, String category,
			String uName, String imgUrl) {
		SQLiteDatabase db = this.getWritableDatabase();

		// id is left out so SQLite assigns the next row id; nothing here rejects a second row with
		// the same utubeid, and checkIsSavedChannel is the lookup for that.
		ContentValues values = new ContentValues();

		values.put(KEY_NAME, name);
		values.put(KEY_LANGUAGE, language);
		values.put(KEY_CATEGORY, category);
		values.put(KEY_CID, uName);
		values.put(KEY_THUMBNAIL_URL, imgUrl);

		// Inserting Row
		db.insert(TABLE_CHANNELS, null, values);
		db.close(); // Closing database connection
	}

	public void saveVideo(String name, String desc, String videoId,
			String thumbnailUrl, String duration, String uploaded) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Same pattern as saveChannelData; a repeated videoId is not rejected, and isVideoSaved is
		// the matching lookup.
		ContentValues values = new ContentValues();

		values.put(COLUMN_VideoName, name);
		values.put(COLUMN_DESC, desc);

		values.put(COLUMN_THUMBNAIL_URL, thumbnailUrl);
		values.put(COLUMN_VIDEO_DURATION, duration);
		values.put(COLUMN_VIDEO_ID, videoId);
		values.put(COLUMN_UPLOADED, uploaded);

		// Inserting Row
		db.insert(TABLE_VIDEOS, null, values);
		db.close(); // Closing database connection
	}

	public ArrayList<Channel> getAllSavedChannels() {

		ArrayList<Channel> qArray = new ArrayList<Channel>();

		// Descending id puts the most recently inserted row first: ids 1, 2, 3 come back as 3, 2,
		// 1.
		String query = "SELECT  * FROM " + TABLE_CHANNELS
				+ " order by id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {

						Channel channel = new Channel();

						// Columns are looked up by name, so a table lacking one makes
						// getColumnIndexOrThrow throw IllegalArgumentException; id is never read
						// and index stays 0.
						channel.category = cursor.getString(cursor
								.getColumnIndexOrThrow(KEY_CATEGORY));
						channel.language = cursor.getString(cursor
								.getColumnIndexOrThrow(KEY_LANGUAGE));
						channel.name = cursor.getString(cursor
								.getColumnIndexOrThrow(KEY_NAME));
						channel.imgUrl = cursor.getString(cursor
								.getColumnIndexOrThrow(KEY_THUMBNAIL_URL));

						channel.url = cursor.getString(cursor
								.getColumnIndexOrThrow(KEY_CID));

						// Adding channel to list
						qArray.add(channel);
					} while (cursor.moveToNext());
				}
			}
		}
		// An empty table yields an empty list, never null.
		cursor.close();
		db.close();
		// return channel list
		return qArray;
	}

	public ArrayList<YoutubeVideo> getAllSavedVideos() {

		ArrayList<YoutubeVideo> qArray = new ArrayList<YoutubeVideo>();

		String query = "SELECT  * FROM " + TABLE_VIDEOS
				+ " order by id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {

						// Each row becomes one YoutubeVideo; viewCount, likeCount and
						// thumbnailSmall keep their defaults.
						YoutubeVideo video = new YoutubeVideo();

						video.description = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_DESC));
						video.videoId = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_VIDEO_ID));
						video.title = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_VideoName));
						video.thumbnailURL = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_THUMBNAIL_URL));
						video.duration = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_VIDEO_DURATION));
						video.uploaded = cursor.getString(cursor
								.getColumnIndexOrThrow(COLUMN_UPLOADED));

						// Adding video to list
						qArray.add(video);
					} while (cursor.moveToNext());
				}
			}
		}
		db.close();
		cursor.close();
		// return video list
		return qArray;
	}

	public boolean isVideoSaved(String videoId) {
		boolean isExist = false;

		String query = "SELECT  * FROM " + TABLE_VIDEOS + " where "
				+ COLUMN_VIDEO_ID + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// String.valueOf turns a null id into the text "null", which is bound as the parameter and
		// matched literally.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(videoId) });

		// One matching row or several duplicates both count as saved.
		if (cursor.getCount() > 0) {
			isExist = true;
		}

		cursor.close();
		db.close();
		return isExist;
	}

	public boolean checkIsSavedChannel(String name) {
		boolean isExist = false;

		String query = "SELECT  * FROM " + TABLE_CHANNELS + " where "
				+ KEY_CID + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// The match is on the utubeid column, the one saveChannelData fills from uName.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(name) });

		if (cursor.getCount() > 0) {
			isExist = true;
		}

		cursor.close();
		db.close();
		return isExist;
	}

	public void deleteChannelData(String name) {

		String query = "delete FROM " + TABLE_CHANNELS + " where "
				+ KEY_CID + "=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// rawQuery only prepares a cursor; the getCount call below is what runs the DELETE, so it
		// must come before close.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(name) });

		Log.i("delete", cursor.getCount() + " Deleted");

		cursor.close();
		db.close();

	}

	public void deleteVideo(String videoId) {
		String query = "delete FROM " + TABLE_VIDEOS + " where "
				+ COLUMN_VIDEO_ID + "=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// Runs the same way as deleteChannelData, removing every row whose videoId equals the
		// argument.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(videoId) });

		Log.i("delete", cursor.getCount() + " Deleted");

		cursor.close();
		db.close();
	}
}
