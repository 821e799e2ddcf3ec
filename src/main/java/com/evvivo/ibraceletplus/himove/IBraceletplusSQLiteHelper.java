/*
 * Creates the app's two tables on first open and provides static accessors that each take a helper
 * instance. running_data is a name/value store that reads with a caller-supplied default and
 * writes as an upsert. The bound bracelet is the first row of ble_device. Each read closes its
 * cursor in finally.
 */
package com.evvivo.ibraceletplus.himove;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: running data as name/value pairs, and the bound bracelet.
 */
public class IBraceletplusSQLiteHelper extends SQLiteOpenHelper {

    public IBraceletplusSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so addRunningData's replace conflict rule overwrites the old
        // value instead of adding a row.
        db.execSQL("CREATE TABLE running_data (name TEXT PRIMARY KEY, value TEXT)");
        // No key, so several rows can exist; getBleDeviceInfo reads only the first.
        db.execSQL("CREATE TABLE ble_device (address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static BleDeviceItem getBleDeviceInfo(IBraceletplusSQLiteHelper helper) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT address FROM ble_device LIMIT 1", null);
        try {
            // An empty table still yields an item, with a null address.
            return new BleDeviceItem(cursor.moveToFirst() ? cursor.getString(0) : null);
        } finally {
            cursor.close();
        }
    }

    public static String getRunningData(IBraceletplusSQLiteHelper helper, String name, String defaultValue) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT value FROM running_data WHERE name = ?",
                new String[]{name});
        try {
            // No row for the name returns defaultValue, which may itself be null.
            return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    public static void addRunningData(IBraceletplusSQLiteHelper helper, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // An existing name is replaced; a new name is inserted.
        helper.getWritableDatabase().insertWithOnConflict("running_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
