/*
 * Stores favourite horoscope entries in one SQLite table and converts rows to and from
 * TamilMy_Fav_Data objects. Each read, insert and delete method opens a database handle from the
 * helper, runs one statement and closes the handle before returning, so no connection stays open
 * between calls. Rows carry an auto-increment id: getFav finds a row by sign and date, while
 * removeFavorite deletes by id.
 */
package com.elrorex.tamiljathagam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class TamilHoroScopeDataBaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "horoscope_favorite_data";
    private static final String DATABASE_NAME = "horoscope_fav_db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes the helper call onUpgrade on devices that already have the database.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_ID = "horoscopeID";
    public static final String COLUMN_HOROSCOPE_SIGN = "horoscope_sign";
    public static final String COLUMN_DATE = "horoscope_date";
    public static final String COLUMN_DATE_CREATED = "horoscope_dt_createdt";
    public static final String COLUMN_CONTENT = "horoscope_content";
    public static final String COLUMN_HOROSCOPE_NUMBER = "horoscopeNumber";



    public TamilHoroScopeDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDb) {
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a new id, never reusing
        // one from a deleted row, whenever an insert leaves the column out, as addFavorite does.
        // Dates are stored as TEXT, so any comparison on them is a string comparison.
        sqLiteDb.execSQL("CREATE TABLE " + TABLE_NAME + "("+ COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_HOROSCOPE_SIGN + " TEXT, " + COLUMN_DATE + " TEXT,"
                + COLUMN_DATE_CREATED + " TEXT," + COLUMN_CONTENT + " TEXT," + COLUMN_HOROSCOPE_NUMBER + " INTEGER" +")");
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDb, int i, int i1) {

    }

    public void addAllLevel() {
        if(get_horoscope_fav_Data().size()==0) {
            SQLiteDatabase db = getWritableDatabase();
            for(int i =0;i<get_horoscope_fav_Data().size();i++) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, i);
                values.put(COLUMN_HOROSCOPE_SIGN, i);
                values.put(COLUMN_DATE, i);
                values.put(COLUMN_DATE_CREATED, i);
                values.put(COLUMN_CONTENT, i);
                values.put(COLUMN_HOROSCOPE_NUMBER, i);
                db.insert(TABLE_NAME, null, values);
            }
            db.close(); // Closing database connection
        }
    }

    /**
     * Reads every row and fills all six fields, including the creation date; there is no ORDER BY,
     * so row order is whatever SQLite returns, and an empty table yields an empty list rather than
     * null.
     */
    public ArrayList<TamilMy_Fav_Data> getAllMy_fav_Horoscope_Data() {
        ArrayList<TamilMy_Fav_Data> my_fav_data_list = new ArrayList<>();
        String selectQuery = "select * from "+TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        // moveToNext starts before the first row, so the loop visits each row once and ends at
        // once on an empty result.
        while (cursor.moveToNext()) {
            TamilMy_Fav_Data data = new TamilMy_Fav_Data();
            data.setTamil_horoscopeID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            data.setTamil_horoscope_content(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            data.setTamil_horoscope_sign(cursor.getString(cursor.getColumnIndex(COLUMN_HOROSCOPE_SIGN)));
            data.setTamil_horoscope_date(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
            data.setTamil_horoscope_dt_created(cursor.getString(cursor.getColumnIndex(COLUMN_DATE_CREATED)));
            data.setTamil_horoscope_number(cursor.getInt(cursor.getColumnIndex(COLUMN_HOROSCOPE_NUMBER)));
            my_fav_data_list.add(data);
        }
        cursor.close();
        db.close(); // Closing database connection
        return my_fav_data_list;
    }

    /**
     * The id is an int, so concatenating it into the WHERE clause gives a plain numeric match; an
     * id with no matching row deletes nothing.
     */
    public void removeFavorite(int horoscopeID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_ID+"=" + horoscopeID, null);
        db.close();
    }

    /**
     * A null WHERE clause deletes every row in the table.
     */
    public void removeallFavorites() {
        SQLiteDatabase db =  this.getReadableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Looks up a favourite with the same sign and date as the argument, binding both as ?
     * parameters, and returns null when none matches. Only the first matching row is read, and its
     * creation date is not copied into the result.
     */
    public TamilMy_Fav_Data getFav(TamilMy_Fav_Data Tamildata) {
        SQLiteDatabase db =  this.getReadableDatabase();
        TamilMy_Fav_Data data = null;
        String sql = "select * from " + TABLE_NAME + " where " +
                COLUMN_HOROSCOPE_SIGN + "=?" + " AND " + COLUMN_DATE + "=?";
        Log.i("_test", "sql = " +sql);
        Cursor cursor = db.rawQuery(sql, new String[] {
                String.valueOf(Tamildata.getTamil_horoscope_sign()),
                String.valueOf(Tamildata.getTamil_horoscope_date())
        });
        // The count check guards the empty case, where reading columns from a cursor with no row
        // would throw.
        cursor.moveToFirst();
        Log.i("_test", "cursor = " +cursor.getCount());
        if (cursor.getCount() > 0) {
            data = new TamilMy_Fav_Data();
            data.setTamil_horoscopeID((cursor.getInt(cursor.getColumnIndex(COLUMN_ID))));
            data.setTamil_horoscope_sign(cursor.getString(cursor.getColumnIndex(COLUMN_HOROSCOPE_SIGN)));
            data.setTamil_horoscope_date(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
            data.setTamil_horoscope_content(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            data.setTamil_horoscope_number(cursor.getInt(cursor.getColumnIndex(COLUMN_HOROSCOPE_NUMBER)));

        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Leaves out the id so SQLite assigns one, and always inserts: two calls with the same sign
     * and date give two rows, and getFav is the lookup that can tell whether that pair is already
     * stored.
     */
    public void addFavorite(TamilMy_Fav_Data Tamildata) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_HOROSCOPE_SIGN, Tamildata.getTamil_horoscope_sign());
        values.put(COLUMN_DATE, Tamildata.getTamil_horoscope_date());
        values.put(COLUMN_DATE_CREATED, Tamildata.getTamil_horoscope_dt_created());
        values.put(COLUMN_CONTENT, Tamildata.getTamil_horoscope_content());
        values.put(COLUMN_HOROSCOPE_NUMBER, Tamildata.getTamil_horoscope_number());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Same scan as getAllMy_fav_Horoscope_Data but without the creation date, which stays unset in
     * each returned object; addAllLevel uses the size of this list to test whether the table is
     * empty.
     */
    public ArrayList<TamilMy_Fav_Data> get_horoscope_fav_Data() {
        ArrayList<TamilMy_Fav_Data> my_fav_data_list = new ArrayList<>();
        String selectQuery = "select * from "+TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        while (cursor.moveToNext()) {
            TamilMy_Fav_Data data = new TamilMy_Fav_Data();
            data.setTamil_horoscopeID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            data.setTamil_horoscope_sign(cursor.getString(cursor.getColumnIndex(COLUMN_HOROSCOPE_SIGN)));
            data.setTamil_horoscope_date(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
            data.setTamil_horoscope_content(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            data.setTamil_horoscope_number(cursor.getInt(cursor.getColumnIndex(COLUMN_HOROSCOPE_NUMBER)));
            my_fav_data_list.add(data);
        }
        cursor.close();
        db.close(); // Closing database connection
        return my_fav_data_list;
    }
}
