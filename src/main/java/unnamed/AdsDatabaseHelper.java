/*
 * Keeps server ad data as text in a single-table SQLite database named AdsManager at schema
 * version 1. saveAds drops and recreates the table before its one insert, so the table holds only
 * the latest saved string. loadAds returns the server_data value of every row. A version bump
 * reaches onUpgrade, which also wipes the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdsDatabaseHelper extends SQLiteOpenHelper {

    public AdsDatabaseHelper(Context context) {
        super(context, "AdsManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // An INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit id get one assigned.
        db.execSQL("CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS AdsData");
        onCreate(db);

    }

    public void saveAds(String data) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS AdsData");

        // Create tables again
        db.execSQL("CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)");

        ContentValues values = new ContentValues();
        values.put("server_data", data);

        // Inserting Row
        db.insert("AdsData", null, values);
        db.close();

    }

    /**
     * An empty table makes moveToFirst return false, and the result is then an empty list.
     */
    public List<String> loadAds() {

        List<String> adsServerData = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM AdsData";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if(cursor.moveToFirst()) {
            do {
                // Column 1 is server_data, because SELECT * returns columns in table order (id,
                // server_data).
                adsServerData.add(cursor.getString(1));
            } while(cursor.moveToNext());
        }

        cursor.close();
        return adsServerData;

    }

}
