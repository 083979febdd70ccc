/*
 * Keeps a single text value in a SQLite database. saveAdsData rebuilds the table and inserts the
 * value as its only row, and getAdsData reads back the text column of every row as a list. The
 * table layout is written out three times, in saveAdsData, onCreate and onUpgrade, so a column
 * change must be made in all three. getAdsData reads by column position, so column order matters
 * as well.
 */
package com.quadevik.candyfever;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdsDatabaseHelper extends SQLiteOpenHelper {

  /**
   * Raising this makes the helper call onUpgrade on the next open, which drops the stored value.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "AdsManager";
  private static final String TABLE_DATA = "AdsData";
  private static final String KEY_ID = "id";
  private static final String KEY_DATA_SRC = "server_data";
  public AdsDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public List<String> getAdsData() {
    List<String> adsData = new ArrayList<String>();
    String selectQuery = "SELECT  * FROM " + TABLE_DATA;
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {
        // Index 1 is the text column because SELECT * returns id first. A table that was never
        // saved to yields an empty list.
        adsData.add(cursor.getString(1));
      } while (cursor.moveToNext());
    }

    cursor.close();
    return adsData;
  }

  public void saveAdsData(String adsData) {
    SQLiteDatabase db = this.getWritableDatabase();
    // The table is dropped and recreated before the single insert, so after any save it holds
    // exactly one row with the newest value.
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
