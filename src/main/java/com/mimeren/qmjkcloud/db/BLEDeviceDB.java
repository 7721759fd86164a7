/*
 * Keeps a local SQLite list of device addresses in one table, through the single helper that
 * getInstance returns. addDevice and deleteDevice write rows, getDevice reads every row into
 * beans, and isBond answers membership by scanning that list. The data methods are synchronized on
 * the one instance, so calls from several threads run one at a time.
 */
package com.mimeren.qmjkcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.mimeren.qmjkcloud.entity.BLEDeviceBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BLEDeviceDB extends SQLiteOpenHelper {

	private static BLEDeviceDB instance = null;
	private static final int VERSION = 2;
	private static final String BLEDEVICE_TABLE = "bledevice";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static Context ctx = null;

	private static SQLiteDatabase db = null;
	private static final String DATABASE = "bledevice.db";

	private BLEDeviceDB(Context context) {
		// Raising VERSION makes SQLiteOpenHelper call onUpgrade, which discards all stored
		// addresses.
		super(context, DATABASE, null, VERSION);
	}

	public static synchronized BLEDeviceDB getInstance(Context context) {
		if (instance == null) {
			instance = new BLEDeviceDB(context);
		}
		// The helper keeps the context it was first built with, while ctx is overwritten on every
		// call with the latest one.
		ctx = context;
		return instance;
	}

	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(BLEDEVICE_TABLE)
				.append("(");
		sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("ble_addr").append(" VARCHAR(50)) ");
		db.execSQL(sql.toString());
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored address before recreating the table; dropDB may have
		// removed it already.
		db.execSQL("DROP TABLE IF EXISTS " + BLEDEVICE_TABLE);
		onCreate(db);
	}

	/**
	 * There is no uniqueness check: adding the same address twice stores two rows, and isBond
	 * still reports true.
	 */
	public synchronized void addDevice(String addr) {
		ContentValues values = new ContentValues();
		values.put("ble_addr", addr);
		this.getWritableDatabase().insert(BLEDEVICE_TABLE, null,
				values);

	}

	/**
	 * Removes every row whose address equals addr, so duplicates go together; an unknown address
	 * deletes nothing.
	 */
	public synchronized void deleteDevice(String addr) {
		this.getWritableDatabase()
				.execSQL("delete from " + BLEDEVICE_TABLE + " where ble_addr=?", new Object[]{addr});

	}

	public synchronized List<BLEDeviceBean> getDevice() {
		List<BLEDeviceBean> data;
		String sql = "select * from " + BLEDEVICE_TABLE;
		Cursor cursor = null;
		try {
			data = new ArrayList<BLEDeviceBean>();
			// sql is a non-empty literal, so this branch always runs; an empty table yields an
			// empty list, never null.
			if (!TextUtils.isEmpty(sql)) {
				cursor = this.getReadableDatabase().rawQuery(sql, null);
				while (cursor.moveToNext()) {
					BLEDeviceBean dpm = new BLEDeviceBean();
					dpm.setBleAddr(cursor.getString(cursor
							.getColumnIndex("ble_addr")));
					data.add(dpm);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return data;
	}
	public synchronized boolean isBond(String addr){
		List<BLEDeviceBean> device = getDevice();
		boolean is = false;
		// The loop does not stop at the first match, and the result is true if any stored address
		// equals addr exactly, with case counted.
		for(BLEDeviceBean ble:device){
			if(ble.getBleAddr().equals(addr)){
				is = true;
			}
		}
		return is;
	}

	/**
	 * 删除表
	 */
	public synchronized void dropDB() {
		// Without IF EXISTS, calling this when the table is gone throws, and the helper will not
		// recreate the table until a version change runs onUpgrade.
		this.getWritableDatabase().execSQL("DROP TABLE " + BLEDEVICE_TABLE);
	}

	/**
	 * 删除所有数据
	 */
	public synchronized void deleteDB() {
		// Rows go but the table stays, and AUTOINCREMENT ids keep counting from the last one used.
		this.getWritableDatabase().execSQL("DELETE FROM " + BLEDEVICE_TABLE);
	}
}
