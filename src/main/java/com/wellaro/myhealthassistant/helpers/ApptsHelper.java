/*
 * Keeps a local copy of the user's appointments and schedules reminder alarms for them.
 * downloadUserAppts fetches the list from the server and keeps the raw item strings in objs.
 * persistUserAppts then counts the existing rows into cnt, upserts each item by id and, when the
 * table was empty, calls setReminderforApt. That method reads objs and sets up to three alarms per
 * item through setAlarmApt. getAllAppointments reads the table back for display and
 * removeApptRmdrFromDb deletes one row; because objs and cnt are shared fields, the download order
 * must be kept.
 */
package com.wellaro.myhealthassistant.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.ApptItem;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class ApptsHelper {
    private Context context;
    /**
     * Raw JSON strings of the last downloaded appointments, filled by downloadUserAppts and read
     * by setReminderforApt.
     */
    String objs[];
    /**
     * Row count of tbl_user_appts taken by getcount just before the last persist.
     */
    int cnt;

    public ApptsHelper(Context context) {
        this.context = context;
    }

    /**
     * Rows come newest id first. Column 2 is reformatted for display, while the other columns are
     * passed through as stored. On any exception the error is logged and the rows read so far are
     * returned, so the list may be partial or empty but is never null.
     */
    public ArrayList<ApptItem> getAllAppointments() {
        DB synchronizedDB = new DB(context);
        ArrayList<ApptItem> objects = new ArrayList<ApptItem>();
        try {
            // query user appointments
            Cursor c = synchronizedDB.getReadableDatabase().query(
                    "tbl_user_appts",
                    new String[] {
                            "usr_appt_id",
                            "usr_appt_drname",
                            "usr_appt_datetime",
                            "usr_appt_fasting",
                            "usr_appt_reason",
                            "usr_appt_repeat",
                            "usr_appt_cli_dttm",
                            "usr_appt_crt_dttm",
                    },
                    null, null, null, null, "usr_appt_id" +" DESC", null
            );

            if (c.moveToFirst()) {
                do {
                    // The id column must parse as an int; a non-numeric id throws and ends the
                    // read through the catch below.
                    objects.add(new ApptItem(
                            Integer.parseInt(c.getString(0)),
                            c.getString(1),
                            Utilities.formatDateTime(c.getString(2),  true,  true),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7)
                    ));
                } while (c.moveToNext());
            }
            c.close();
            synchronizedDB.close();
            return objects;
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving user appointments: " + e.getMessage());
            return objects;
        }
    }

    public void downloadUserAppts() throws Exception {
        // The body is null, so no request entity is sent. The session id goes in the Authorization
        // header, and a stale session triggers one re-login inside WebCalls.post.
        String response = new WebCalls(context).post(Param.ENDPOINT_USER_GETAPPT, null, true);

        String objResult = Json.getValue(response, "Data");

        // objs is set before persisting because the reminder step reads this field, not the method
        // argument.
        objs = Json.getValues(objResult);
        persistUserAppts(objs);
    }


    private void persistUserAppts(String[] json) throws Exception {

        // Must run before the loop, because afterwards the count would include the rows just
        // downloaded and could no longer show whether the table had been empty.
        getcount();
        SimpleDBHelper simpleDBHelper = new SimpleDBHelper(context);
        for (String res : json) {
            // The fields order matches the column lists below: 0 id, 1 doctor, 2 date-time, 3
            // fasting flag, 4 reason, 5 repeat rule, and 6 and 7 creation stamps.
            String fields[] = Json.getValues(res, "uda_id", "uda_dr_name", "uda_dttm", "uda_fasting", "uda_reason", "uda_repeat", "uda_cli_crt_dttm", "uda_crt_dttm");
            // Upsert by id: an existing row is overwritten with all eight values and a new id is
            // inserted, so repeated downloads do not duplicate rows.
            if (simpleDBHelper.exists("tbl_user_appts", "usr_appt_id", fields[0])) {
                simpleDBHelper.update(
                        "tbl_user_appts",
                        new String[] {
                                "usr_appt_id",
                                "usr_appt_drname",
                                "usr_appt_datetime",
                                "usr_appt_fasting",
                                "usr_appt_reason",
                                "usr_appt_repeat",
                                "usr_appt_cli_dttm",
                                "usr_appt_crt_dttm",
                        },
                        new String[] {
                                fields[0],
                                fields[1],
                                fields[2],
                                fields[3],
                                fields[4],
                                fields[5],
                                fields[6],
                                fields[7],
                        },
                        "usr_appt_id", fields[0]
                );
            } else {
                ContentValues data = new ContentValues();
                data.put("usr_appt_id", fields[0]);
                data.put("usr_appt_drname", fields[1]);
                data.put("usr_appt_datetime", fields[2]);
                data.put("usr_appt_fasting", fields[3]);
                data.put("usr_appt_reason", fields[4]);
                data.put("usr_appt_repeat", fields[5]);
                data.put("usr_appt_cli_dttm", fields[6]);
                data.put("usr_appt_crt_dttm", fields[7]);
                simpleDBHelper.persist("tbl_user_appts", data);
            }
        }

        // reminders are only scheduled when the table was empty before this download
        if(cnt ==0){

            setReminderforApt();
        }
    }


    /**
     * Counts by reading every row of the table. The value is both returned and stored in cnt,
     * which persistUserAppts relies on.
     */
    private int getcount(){

        DB synchronizedDB = new DB(context);
        String selectQuery = "SELECT  * FROM tbl_user_appts";
        Cursor cursor = synchronizedDB.getReadableDatabase().rawQuery(selectQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
    /**
     * Only the row is deleted; alarms already set for that appointment are not cancelled here.
     * Errors are logged, not rethrown.
     */
    public void removeApptRmdrFromDb(String apptId){
        DB synchronizedDB = new DB(context);
        try {
            synchronizedDB.getReadableDatabase().delete(
                    "tbl_user_appts",
                    "usr_appt_id" +"=?",
                    new String[]{apptId}
            );
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while deleting user appt reminder: " + e.getMessage());
        }
    }

    private void setReminderforApt(){

        // Walks objs rather than the database, so only items from the last download get alarms.
        for(String result:objs){

            try {

                // A JSONException on one item is printed and that item skipped, so the remaining
                // items still get their alarms.
                String[] fields =Json.getValues(result,"uda_id","uda_dr_name","uda_dttm","uda_fasting","uda_reason","uda_repeat","uda_cli_crt_dttm","uda_crt_dttm");
                // Example for an appointment at 14:00: a fasting flag of Y adds an alarm at 19:00
                // the day before, and every item gets 09:30 the day before and 12:00 the same day.
                if (fields[3].equalsIgnoreCase("Y")) {
                    setAlarmApt(fields, -1, 19, 00, "This is the fasting remainder as your " + fields[4] + " appointment with a doctor " + fields[1] + " at " + Utilities.formatDateTime(fields[2],  true,  true) + ". Please start your fasting in few hour.", false);
                }

                setAlarmApt(fields, -1, 9, 30, "Your " + fields[4] + " appointment with a doctor " + fields[1] + " at " + Utilities.formatDateTime(fields[2],  true,  true), false);
                // text true makes the offsets relative: zero days, minus two hours and zero
                // minutes from the appointment time.
                setAlarmApt(fields, 0, -2, 00, "Your " + fields[4] + " appointment with a doctor " + fields[1] + " in two hours. Please be prepare.", true);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * dayMinus is added to the appointment date. hrsPlus and minPlus are then either added (text
     * true) or set as the clock time (text false), and seconds are zeroed. Calendar.add rolls over
     * month and year, so one day before the first of a month is the last day of the previous
     * month.
     */
    private void setAlarmApt(String[] data, int dayMinus, int hrsPlus, int minPlus, String message, boolean text) {
        Date date = Utilities.formatDate(data[2]);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, dayMinus);
        // relative offset from the appointment time, or a fixed time of day
        if (text) {
            calendar.add(Calendar.MINUTE, minPlus);
            calendar.add(Calendar.HOUR_OF_DAY, hrsPlus);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hrsPlus);
            calendar.set(Calendar.MINUTE, minPlus);
        }

        calendar.set(Calendar.SECOND, 0);
        Intent i = new Intent(context, AlarmReceiver.class);
        // a repetition of no whole number of weeks falls on other weekdays: it rings on any
        i.putExtra("week", data[5].equalsIgnoreCase("No Repeat") || data[5].equalsIgnoreCase("Every Week") ? calendar.get(Calendar.DAY_OF_WEEK) : 8);
        i.putExtra("notify", message);
        i.setAction("com.wellaro.myhealthassistant.ACTION");

        // one request code a time and appointment: appointments on the same day keep their own reminders
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) calendar.getTimeInMillis() + Integer.parseInt(data[0]), i, PendingIntent.FLAG_UPDATE_CURRENT);

        // No Repeat sets one exact wake-up. The named rules repeat every 7, 30 or 90 days, and any
        // other repeat value falls through to 180 days. A "month" is 30 days, so monthly alarms
        // drift from the calendar date, and inexact repeating also lets the system shift each
        // delivery.
        if (data[5].equalsIgnoreCase("No Repeat")) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (data[5].equalsIgnoreCase("Every Week")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        } else if (data[5].equalsIgnoreCase("Every Month")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 30, pendingIntent);
        } else if (data[5].equalsIgnoreCase("Every 3 Months")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 90, pendingIntent);
        } else {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 180, pendingIntent);
        }
    }
}
