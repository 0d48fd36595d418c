/*
 * Wraps single-table SQLite work: inserting a row, updating rows matched on one column, checking
 * whether a matching row exists, and reading one matching row as strings. Each public method
 * builds a new DB object from the stored Context, opens a database, runs one statement and closes
 * both in a finally block, so no connection is held between calls. Failures are logged and
 * swallowed rather than thrown, so callers see only the return value: nothing for writes, false
 * from exists and null from retrieveSingle.
 */
package com.wellaro.myhealthassistant.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellaro.myhealthassistant.backend.DB;

public class SimpleDBHelper {
    /**
     * Kept for the life of the helper and used to build a new DB object on every call.
     */
    private Context context;

    public SimpleDBHelper(Context ctx) { this.context = ctx; }

    /**
     * Pairs columns and values by index and delegates the insert; when the arrays differ in length
     * the extra entries are dropped, e.g. 3 columns with 2 values store only the first two
     * columns.
     */
    public void persist(String tableName, String[] columns, String[] values)
    {
        ContentValues CV = new ContentValues();
        for (int i = 0; i < Math.min(columns.length, values.length); i++) {
            CV.put(columns[i], values[i]);
        }

        persist(tableName, CV);
    }

    public void persist(String tableName, ContentValues CV)
    {
        DB dbHelper = new DB(context);
        SQLiteDatabase DB = null;
        try {
            DB = dbHelper.getWritableDatabase();
            DB.insert(tableName, null, CV);
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while saving to database: " + e.getMessage());
        } finally {
            // Closing runs after a failed insert too; the null check covers the case where opening
            // the database itself threw.
            try {
                if(DB != null)
                    DB.close();
                dbHelper.close();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Unlike persist, the loop runs to columns.length, so values must hold at least as many
     * entries; a shorter array throws inside the try, and the update is logged and skipped.
     */
    public void update(String tableName, String[] columns, String[] values, String criteria_column, String criteria)
    {
        DB dbHelper = new DB(context);
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            ContentValues CV = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                CV.put(columns[i], values[i]);
            }

            // The criteria value is bound as a parameter while table and column names go into the
            // SQL text; every row whose criteria_column equals criteria is updated, not just the
            // first.
            db.update(tableName, CV, criteria_column + "=?", new String[] {criteria});
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while update: " + e.getMessage());
        } finally {
            try {
                if(db != null)
                    db.close();
                dbHelper.close();
            } catch (Exception err) {
            }
        }
    }

    public boolean exists(String tableName, String criteria_column, String criteria)
    {
        DB dbHelper = new DB(context);
        SQLiteDatabase db = null;
        boolean bReturn = false;

        try {
            db = dbHelper.getReadableDatabase();
            // Selecting the constant 1 yields one row per match, so a count above zero means at
            // least one row matched.
            Cursor c = db.rawQuery("SELECT 1 FROM " + tableName + " WHERE " + criteria_column + "=?", new String[]{criteria});
            if(c.getCount() > 0) {
                bReturn = true;
            }

            c.close();
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while checking exists: " + e.getMessage());
        } finally {
            try {
                if(db != null)
                    db.close();
                dbHelper.close();
            } catch (Exception err) {
            }
        }
        return bReturn;
    }

    /**
     * Returns the requested columns of the first matching row in the order given, or null when
     * nothing matches or anything throws; later matches are ignored.
     */
    public String[] retrieveSingle(String tableName, String[] columns, String criteria_column, String criteria)
    {
        DB dbHelper = new DB(context);
        SQLiteDatabase db = null;
        Cursor c;

        try {
            db = dbHelper.getReadableDatabase();
            String[] theRecord = new String[columns.length];
            c = db.query(tableName, columns,criteria_column + "=?", new String[] {criteria}, null, null, null);
            if (c.moveToFirst()) {
                for(int i = 0; i < columns.length; i++) {
                    // Index i lines up with columns[i] because the query projects exactly those
                    // columns in that order.
                    theRecord[i] = c.getString(i);
                }
            }

            // Returning from inside the try still runs the finally block, so the database is
            // closed after the cursor.
            if(c.getCount() == 0) {
                c.close();
                return null;
            } else {
                c.close();
                return theRecord;
            }
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving record from database: " + e.getMessage());
            return null;
        } finally {
            try {
                if(db != null)
                    db.close();
                dbHelper.close();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }
}
