/*
 * Keeps the local tbl_user_vbts table in step with the server's list and reads it back.
 * downloadUserVbts posts to the endpoint, takes the UserVulnerabilities array from the response
 * and hands its record strings to persistUserVbts, which first deletes local rows whose uvbt_id is
 * missing from the download and then updates or inserts each record through SimpleDBHelper.
 * Surviving rows keep their uvbt_diagnosed value, new rows start at "N", and setDiagnosed changes
 * that flag later. getAllUserVulnerabilities returns the table as UserVbtItem objects sorted by
 * condition name.
 */
package com.wellaro.myhealthassistant.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.UserVbtItem;

import java.util.ArrayList;
import java.util.Collections;

public class UserVbtsHelper {
    /**
     * Used in this class only for formatDateTime, which is static, so this instance carries no
     * state.
     */
    private Utilities Utils = new Utilities();
    private Context context;

    public UserVbtsHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * On any failure it logs and returns the rows read so far, which may be an empty list but is
     * never null.
     */
    public ArrayList<UserVbtItem> getAllUserVulnerabilities() {
        DB dbHelper = new DB(this.context);
        ArrayList<UserVbtItem> allRecords = new ArrayList<UserVbtItem>();
        String[] columns = {"uvbt_id", "uvbt_usr_id", "uvbt_vbt_id", "uvbt_active", "uvbt_cond_id", "uvbt_cond_name", "uvbt_type", "uvbt_crt_dttm", "uvbt_diagnosed"};

        // Starts as null so the finally block can tell whether the query produced a cursor.
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.query("tbl_user_vbts", columns, null, null, null, null, "uvbt_cond_name", null);
            if (c.moveToFirst()) {
                do {
                    // Columns 0, 1, 2 and 4 go through Integer.parseInt, so a null or non-numeric
                    // value there throws, ends the loop and leaves the remaining rows unread.
                    allRecords.add(new UserVbtItem(
                                    Integer.parseInt(c.getString(0)),
                                    Integer.parseInt(c.getString(1)), 
                                    Integer.parseInt(c.getString(2)), 
                                    c.getString(3), 
                                    Integer.parseInt(c.getString(4)), 
                                    c.getString(5), 
                                    c.getString(6), 
                                    c.getString(7),
                                    c.getString(8)
                            )
                    );
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving user vulnerabilities: " + e.getMessage());
        } finally {
            if (c != null)
                c.close();
            dbHelper.close();
        }

        return allRecords;
    }

    /**
     * Any exception from the post or the parsing propagates before persistUserVbts is reached,
     * leaving the table unchanged.
     */
    public void downloadUserVbts() throws Exception {
        WebCalls webCall = new WebCalls(this.context);
        String response = webCall.post(Param.ENDPOINT_USER_VBTS, null, true);

        String sUserVulnerabilities = Json.getValue(response, "UserVulnerabilities");
        String[] thisVulnerability = Json.getValues(sUserVulnerabilities);
        persistUserVbts(thisVulnerability);
    }

    /**
     * Runs in two phases, prune then upsert; with local ids 1, 2 and 3 and a download of 1, 3 and
     * 4, row 2 is deleted, rows 1 and 3 are updated in place and row 4 is inserted.
     */
    private void persistUserVbts(String[] theRecords) throws Exception {
        SimpleDBHelper SDB = new SimpleDBHelper(this.context);
        SQLiteDatabase db = null;

        // An empty download skips the delete, so local rows are kept rather than all removed.
        if (theRecords.length > 0) {
            String[] ids = new String[theRecords.length];
            for (int i = 0; i < theRecords.length; i++)
                ids[i] = Json.getValue(theRecords[i], "uvbt_id");
            db = new DB(this.context).getWritableDatabase();
            // the rows downloaded again are updated below and keep their diagnosed flag; the others go
            db.delete("tbl_user_vbts", "uvbt_id NOT IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")", ids);
            db.close();
        }
        
        for (String theRecord: theRecords) {
            // The result is read by position, index 0 as uvbt_id through index 7 as uvbt_type, so
            // the key order here must match every index used below.
            String [] thisVulnerability = Json.getValues(theRecord, "uvbt_id", "uvbt_usr_id", "uvbt_vbt_id", "uvbt_active", "uvbt_cond_id", "uvbt_cond_name", "uvbt_crt_dttm", "uvbt_type");
            // Each record opens the database once for this check and once more for the write,
            // since SimpleDBHelper opens and closes per call.
            boolean UvbtExists = SDB.exists("tbl_user_vbts", "uvbt_id", thisVulnerability[0]);
            if(UvbtExists) {
                // Empty, null or literal "null" name, date and type become an empty string, and
                // uvbt_diagnosed is left out of the column list so it keeps its current value.
                SDB.update("tbl_user_vbts",
                    new String[]{"uvbt_usr_id", "uvbt_vbt_id", "uvbt_active", "uvbt_cond_id", "uvbt_cond_name", "uvbt_crt_dttm", "uvbt_type"},
                    new String[]{
                            thisVulnerability[1],
                            thisVulnerability[2],
                            thisVulnerability[3],
                            thisVulnerability[4],
                            nonNullify(thisVulnerability[5], ""),
                            nonNullify(Utils.formatDateTime(thisVulnerability[6], true, true),""),
                            nonNullify(thisVulnerability[7], "")
                    },
                    "uvbt_id", thisVulnerability[0]);
            } else {
                // This path skips nonNullify, so a missing name or type is stored as received,
                // while an unparseable date becomes an empty string from formatDateTime.
                ContentValues CV = new ContentValues();
                CV.put("uvbt_id", thisVulnerability[0]);
                CV.put("uvbt_usr_id", thisVulnerability[1]);
                CV.put("uvbt_vbt_id", thisVulnerability[2]);
                CV.put("uvbt_active", thisVulnerability[3]);
                CV.put("uvbt_cond_id", thisVulnerability[4]);
                CV.put("uvbt_cond_name", thisVulnerability[5]);
                CV.put("uvbt_crt_dttm", Utils.formatDateTime(thisVulnerability[6], true, true));
                CV.put("uvbt_type", thisVulnerability[7]);
                CV.put("uvbt_diagnosed", "N");
                SDB.persist("tbl_user_vbts", CV);
            }
        }
    }

    /**
     * Changes only the diagnosed flag and only for an existing row; an unknown id does nothing and
     * reports nothing.
     */
    public void setDiagnosed(String iUserVulnerability, String sDiagnosed) {
        SimpleDBHelper SDB = new SimpleDBHelper(this.context);

        try {
            boolean UvbtExists = SDB.exists("tbl_user_vbts", "uvbt_id", iUserVulnerability);
            if(UvbtExists) {
                SDB.update("tbl_user_vbts",
                        new String[]{
                                "uvbt_diagnosed"
                        },
                        new String[]{
                                sDiagnosed
                        },
                        "uvbt_id", iUserVulnerability);
            }
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while updating user vulnerability: " + e.getMessage());
        }

    }

    /**
     * Treats null, "" and the text "null" in any case as missing, e.g. "NULL" returns sDefault
     * while "n/a" comes back unchanged.
     */
    private String nonNullify(String sValue, String sDefault)
    {
        if(sValue == null || sValue.isEmpty() || sValue.equalsIgnoreCase("null")) {
            return sDefault;
        }
        return sValue;
    }
}
