/*
 * Records per-user call results in a local SQLite table and returns them all at once. addUserlog
 * stamps each row with the current time, getUserlog reads every row into beans, and deleteUserlog
 * trims the lowest ids, so rows added after a read survive. Row methods are synchronized on the
 * single getInstance object, which also serializes use of the shared date formatter.
 */
package com.mimeren.qmjkcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.mimeren.qmjkcloud.entity.UserLogBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserLogDB extends SQLiteOpenHelper {

	private static UserLogDB instance = null;
	private static final int VERSION = 2;
	private static final String USERLOG_TABLE = "userlog";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Produces 19 characters, which fits the VARCHAR(20) create_time column, in the device's
	 * default time zone.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static Context ctx = null;

	private static SQLiteDatabase db = null;
	private static final String DATABASE = "userlog.db";

	private UserLogDB(Context context) {
		super(context, DATABASE, null, VERSION);
	}

	public static synchronized UserLogDB getInstance(Context context) {
		if (instance == null) {
			instance = new UserLogDB(context);
		}
		// As in the device helper, ctx is replaced on each call while the instance keeps its first
		// context.
		ctx = context;
		return instance;
	}

	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(USERLOG_TABLE)
				.append("(");
		sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("user_id").append(" VARCHAR(50), ");
		sql.append("method_name").append(" VARCHAR(50), ");
		sql.append("result_code").append(" INTEGER, ");
		sql.append("result_reason").append(" VARCHAR(100), ");
		sql.append("create_time").append(" VARCHAR(20)) ");
		db.execSQL(sql.toString());
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored log rows; dropDB may have removed the table
		// already.
		db.execSQL("DROP TABLE IF EXISTS " + USERLOG_TABLE);
		onCreate(db);
	}

	public synchronized void addUserlog(UserLogBean u) {
		ContentValues values = new ContentValues();
		values.put("user_id", u.getUserId());
		values.put("method_name", u.getMethodName());
		// result_code is an INTEGER column, and getUserlog reads it back with getInt.
		values.put("result_code", u.getResultCode());
		values.put("result_reason", u.getResultReason());
		// The time is taken at insertion, so any create time already set on the bean is ignored.
		values.put("create_time", DATE_FORMAT.format(new Date()));
		this.getWritableDatabase().insert(USERLOG_TABLE, null,
				values);

	}

	public synchronized List<UserLogBean> getUserlog() {
		List<UserLogBean> data;
		String sql = "select * from " + USERLOG_TABLE;
		Cursor cursor = null;
		try {
			data = new ArrayList<UserLogBean>();
			// The literal is never empty, so this check always passes; an empty table returns an
			// empty list.
			if (!TextUtils.isEmpty(sql)) {
				cursor = this.getReadableDatabase().rawQuery(sql, null);
				while (cursor.moveToNext()) {
					UserLogBean dpm = new UserLogBean();
					dpm.setUserId(cursor.getString(cursor
							.getColumnIndex("user_id")));
					dpm.setMethodName(cursor.getString(cursor
							.getColumnIndex("method_name")));
					dpm.setResultCode(cursor.getInt(cursor
							.getColumnIndex("result_code")));
					dpm.setResultReason(cursor.getString(cursor
							.getColumnIndex("result_reason")));
					dpm.setCreateTime(cursor.getString(cursor
							.getColumnIndex("create_time")));
					data.add(dpm);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return data;
	}

	/**
	 * 删除表
	 */
	public synchronized void dropDB() {
		// Throws if the table is already gone, and rows cannot be added again until a version
		// change recreates it.
		this.getWritableDatabase().execSQL("DROP TABLE " + USERLOG_TABLE);
	}

	/**
	 * Deletes the count oldest rows, those an upload read, and keeps rows added since.
	 */
	public synchronized void deleteUserlog(int count) {
		// AUTOINCREMENT ids only grow, so ordering by _ID follows insertion order: with ids 1 to 5
		// and count 3, rows 1, 2 and 3 go and rows 4 and 5 stay. A count of 0 deletes nothing,
		// while a negative count means no limit in SQLite and clears the table.
		this.getWritableDatabase().execSQL("DELETE FROM " + USERLOG_TABLE + " WHERE " + BaseColumns._ID
				+ " IN (SELECT " + BaseColumns._ID + " FROM " + USERLOG_TABLE + " ORDER BY "
				+ BaseColumns._ID + " LIMIT ?)", new Object[]{count});
	}

	/**
	 * 删除所有数据
	 */
	public synchronized void deleteDB() {
		// Clears every row regardless of what was read, unlike deleteUserlog.
		this.getWritableDatabase().execSQL("DELETE FROM " + USERLOG_TABLE);
	}
}
