/*
 * Stores one configuration string in its own SQLite file, separate from the ads helper but laid
 * out the same way. saveDefaultConfigData replaces the table and writes the string as its sole
 * row, and getDefaultConfigData returns the text column of all rows. The CREATE statement is
 * repeated in the save method, onCreate and onUpgrade, and must stay identical in all three. The
 * reader depends on the text column being at position 1.
 */
package com.quadevik.candyfever;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfigDatabaseHelper extends SQLiteOpenHelper {

  /**
   * A higher version sends the next open through onUpgrade, which discards the saved
   * configuration.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "DefaultConfig";
  private static final String TABLE_DATA = "DefaultConfigData";
  private static final String KEY_ID = "id";
  private static final String KEY_DATA_SRC = "defaultconfig_data";

  public DefaultConfigDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public List<String> getDefaultConfigData() {
    List<String> adsData = new ArrayList<String>();
    String selectQuery = "SELECT  * FROM " + TABLE_DATA;
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {
        // Column 1 is the config text, with id at 0. Without a prior save the list comes back
        // empty.
        adsData.add(cursor.getString(1));
      } while (cursor.moveToNext());
    }

    cursor.close();
    return adsData;
  }

  public void saveDefaultConfigData(String adsData) {
    SQLiteDatabase db = this.getWritableDatabase();
    // Drop and recreate keeps at most one row, so a read after a save returns a one-element list.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
    String CREATE_SERVERDATA_TABLE = "CREATE TABLE " + TABLE_DATA + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATA_SRC + " TEXT)";
    db.execSQL(CREATE_SERVERDATA_TABLE);
    ContentValues values = new ContentValues();
    values.put(KEY_DATA_SRC, adsData);
    db.insert(TABLE_DATA, null, values);
    db.close();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String CREATE_SERVERDATA_TABLE = "CREATE TABLE " + TABLE_DATA + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATA_SRC + " TEXT)";
    db.execSQL(CREATE_SERVERDATA_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);

    // Create tables again
    onCreate(db);
  }
}
