/*
 * Keeps the user's medication reminders in tbl_usr_med_rmdrs in step with the server and schedules
 * their AlarmManager alarms. downloadUserMedRmds first counts the local rows into cnt, then
 * fetches the reminders into objs and upserts each one by id. Only when the table was empty before
 * that download does setAlarmMedRmdr schedule alarms, reading objs again. The request codes for
 * each reminder's alarms come from getAlarmIds, which keeps them in Realm under the reminder id.
 * getAllMedReminders and removeMedRmdrFromDb read and delete the local rows directly.
 */
package com.wellaro.myhealthassistant.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.AlarmmedReminerDetails;
import com.wellaro.myhealthassistant.models.MedRmdrItem;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

import io.realm.Realm;

public class MedRmdrHelper {
    private Context context;
    Utilities utilities = new Utilities();
    /**
     * Reminder JSON strings from the last download. setAlarmMedRmdr reads this field rather than a
     * parameter, so it relies on downloadUserMedRmds having filled it.
     */
    String[] objs;
    /**
     * Row count from the last getcount call, taken before the download writes anything.
     */
    int cnt;

    public MedRmdrHelper(Context context) {
        this.context = context;
    }

    /***
     * This method will give list of user medication reminders
     */

    public ArrayList<MedRmdrItem> getAllMedReminders() {
        DB dbHelper;
        ArrayList<MedRmdrItem> medRmdrItems;
        dbHelper = new DB(context);
        medRmdrItems = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getReadableDatabase();

            // Ordered by reminder id, highest first.
            Cursor cursor = sqLiteDatabase.query("tbl_usr_med_rmdrs",
                    new String[]{"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time", "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm",
                            "usr_med_rmdr_day"}, null,
                    null, null, null, "usr_med_rmdr_id" +" DESC", null);

            if (cursor.moveToFirst()) {
                do {
                    // Only the client creation time is reformatted, through
                    // Utilities.formatRedDateTime with both flags true. A non-numeric id throws,
                    // is logged, and the items read so far are returned.
                    MedRmdrItem medRmdrItem = new MedRmdrItem(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            Utilities.formatRedDateTime(cursor.getString(3), true, true),
                            cursor.getString(4),
                            cursor.getString(5));

                    medRmdrItems.add(medRmdrItem);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving user med reminders: " + e.getMessage());
        } finally {
            // Closes the database and then the helper on every path. Errors while closing are only
            // printed.
            try {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return medRmdrItems;
    }


    /***
     * This method will download the user alarms
     */
    public void downloadUserMedRmds() throws Exception {
        // Must come first, so cnt reflects the table before this download inserts anything.
        getcount();
        String userMedReminders = Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_GETRMDRS, null, true), "Data");
        objs = Json.getValues(userMedReminders);
        persistUserReminders(objs);
    }

    /**
     * Loads every row with SELECT * and uses the cursor size as the count. The count is also
     * stored in cnt, which persistUserReminders checks.
     */
    public int getcount() {
        DB dbHelper;
        dbHelper = new DB(context);

        String countQuery = "SELECT  * FROM tbl_usr_med_rmdrs";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        db.close();
        dbHelper.close();
        return cnt;
    }

    private void persistUserReminders(String[] objs) throws Exception {
        SimpleDBHelper simpleDBHelper = new SimpleDBHelper(context);
        for (String obj : objs) {
            // Values arrive in the same order as the table columns, so fields[i] maps to column i
            // in both branches.
            String[] fields = Json.getValues(obj, "umr_id", "umr_name", "umr_time", "umr_cli_crt_dttm", "umr_crt_dttm", "umr_repeat_days");
            // Upsert by id. An existing row is overwritten with all six values, including its own
            // id; otherwise a new row is inserted.
            if (simpleDBHelper.exists("tbl_usr_med_rmdrs", "usr_med_rmdr_id", fields[0])) {
                String[] fieldNames = {"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time", "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"};
                String[] fieldValues = {fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]};
                simpleDBHelper.update("tbl_usr_med_rmdrs", fieldNames, fieldValues, "usr_med_rmdr_id", fields[0]);
            } else {
                // Record doesn't exists, proceed for persisting
                ContentValues contentValues = new ContentValues();
                contentValues.put("usr_med_rmdr_id", fields[0]);
                contentValues.put("usr_med_rmdr_name", fields[1]);
                contentValues.put("usr_med_rmdr_time", fields[2]);
                contentValues.put("usr_med_rmdr_cli_dttm", fields[3]);
                contentValues.put("usr_med_rmdr_dttm", fields[4]);
                contentValues.put("usr_med_rmdr_day", fields[5]);

                simpleDBHelper.persist("tbl_usr_med_rmdrs", contentValues);
            }

        }
        // Alarms are scheduled only when the table was empty before this download. For example, 0
        // rows before and 3 reminders received schedules alarms for all 3, while 2 rows before
        // schedules none here.
        if (cnt==0) {
            setAlarmMedRmdr();
        }
    }

    /***
     * This method will remove medication reminders from db
     */

    public void removeMedRmdrFromDb(String rmdrId) {
        DB dbHelper;
        dbHelper = new DB(context);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getReadableDatabase();
            // The id is bound as an argument. An id with no row deletes nothing and raises no
            // error. Only the table row is touched here.
            sqLiteDatabase.delete("tbl_usr_med_rmdrs", "usr_med_rmdr_id" + "=?", new String[]{rmdrId});
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while deleting user med reminder: " + e.getMessage());
        } finally {
            try {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /***
     * This method gives the request codes of a medication reminder's alarms, one for each chosen day, as
     * UIHelpers.ShowNewMedRmdr keeps them for cancelling on removal. A reminder without them gets codes made
     * from its id, kept the same way, so that setting its alarms again replaces them. With onlyNew it gives
     * null for a reminder that has them, its alarms being set already.
     */
    public String[] getAlarmIds(String rmdrId, String days, boolean onlyNew) {
        Realm realm = Realm.getDefaultInstance();
        try {
            AlarmmedReminerDetails alarmmedReminerDetails = realm.where(AlarmmedReminerDetails.class).equalTo("med_remr_id", rmdrId).findFirst();
            if (alarmmedReminerDetails != null)
                return onlyNew ? null : alarmmedReminerDetails.getAlarm_id().split(",");
            List<String> codes = new ArrayList<>();
            // days is a seven-letter mask in which "X" marks a day off. id*7+i keeps the codes of
            // different reminders apart because i stays below 7. For example, id 5 with "MXWXXXX"
            // gives 35 and 37. A mask with no "X" runs the loop once and gives only 35, matching
            // the single everyday alarm.
            for (int i = 0; i < (days.contains("X") ? 7 : 1); i++)
                if (days.charAt(i) != 'X')
                    codes.add(String.valueOf(Integer.parseInt(rmdrId) * 7 + i));
            // The codes are stored comma-joined under the reminder id, which is how the early
            // return above finds them next time.
            realm.beginTransaction();
            realm.createObject(AlarmmedReminerDetails.class, rmdrId).setAlarm_id(TextUtils.join(",", codes));
            realm.commitTransaction();
            return codes.toArray(new String[0]);
        } finally {
            // Also runs on the early returns, so the Realm instance is always closed.
            realm.close();
        }
    }

    /**
     * Schedules alarms for each reminder in objs that Realm does not know yet. A reminder whose
     * JSON cannot be read is printed and skipped, and the rest still proceed.
     */
    private void setAlarmMedRmdr() {
        for (String obj : objs) {
            try {
                String[] fields = Json.getValues(obj, "umr_id", "umr_name", "umr_time", "umr_cli_crt_dttm", "umr_crt_dttm", "umr_repeat_days");
                // With onlyNew set, a reminder that already has stored codes returns null and is
                // skipped, so its alarms are not set twice.
                String[] alarmIds = getAlarmIds(fields[0], fields[5], true);
                if (alarmIds == null)
                    continue;
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar calSet = Calendar.getInstance();
                Calendar calAlarm = Calendar.getInstance();


                // Hour and minute are parsed by Utilities from the reminder time. Seconds are
                // zeroed and milliseconds left as they were.
                int hr = utilities.getHoursFromString(fields[2]);
                int min = utilities.getMinutesFromString(fields[2]);
                calSet.set(Calendar.HOUR_OF_DAY, hr);
                calSet.set(Calendar.MINUTE, min);
                calSet.set(Calendar.SECOND, 0);
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("notify", "MHA "+fields[1]+" Reminder" + " please take " + fields[1]);
                intent.setAction("com.wellaro.myhealthassistant.ACTION");
                // Days are tested Monday to Sunday, the same order in which getAlarmIds walks the
                // mask, so weeks.get(n) pairs with alarmIds[n].
                List<Integer> weeks = new ArrayList<>();
                if (!fields[5].contains("X")) {// without any "X" the notification is set for every day
                    weeks.add(8);
                } else {// otherwise each matching day letter adds its weekday
                    if (String.valueOf(fields[5].charAt(0)).equalsIgnoreCase("M")){
                        weeks.add(Calendar.MONDAY);
                    }
                    if (String.valueOf(fields[5].charAt(1)).equalsIgnoreCase("T")) {
                        weeks.add(Calendar.TUESDAY);
                    }
                    if (String.valueOf(fields[5].charAt(2)).equalsIgnoreCase("W")) {
                        weeks.add(Calendar.WEDNESDAY);
                    }
                    if (String.valueOf(fields[5].charAt(3)).equalsIgnoreCase("T")) {
                        weeks.add(Calendar.THURSDAY);
                    }
                    if (String.valueOf(fields[5].charAt(4)).equalsIgnoreCase("F")) {
                        weeks.add(Calendar.FRIDAY);

                    }
                    if (String.valueOf(fields[5].charAt(5)).equalsIgnoreCase("S")) {
                        weeks.add(Calendar.SATURDAY);

                    }
                    if (String.valueOf(fields[5].charAt(6)).equalsIgnoreCase("S")) {
                        weeks.add(Calendar.SUNDAY);

                    }
                }

                // Each entry gets the same trigger as the tip alarm: today at the set time, or one
                // day later plus 1 ms if that time has passed, repeating about every 24 hours.
                // Only the "week" extra differs between entries.
                for (int n = 0; n < weeks.size(); n++) {
                    // The one Intent is reused, and "week" is overwritten before each
                    // PendingIntent is built. FLAG_CANCEL_CURRENT with a distinct request code
                    // gives each day its own alarm.
                    intent.putExtra("week", weeks.get(n));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            Integer.parseInt(alarmIds[n]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
//To set Alarm every day for given time as pendingIntent
                    alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                            calSet.getTimeInMillis() <= calAlarm.getTimeInMillis()
                                    ? calSet.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1 :
                                    calSet.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY,
                            pendingIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
