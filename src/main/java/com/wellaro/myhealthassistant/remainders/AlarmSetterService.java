/*
 * Re-arms the app's reminder alarms from the local database in one background pass. onHandleIntent
 * first reads the medicine reminders into medRmdrItems and hands them to setAlarmMedRmdr. It then
 * reads the appointments into apptItems and hands them to setReminderforApt, and last arms the
 * daily tip alarm. Each setter runs from a finally block whenever the database opened, so rows
 * read before an error still get alarms. Medicine and tip alarms repeat daily and carry a "week"
 * extra naming the weekday they belong to, with 8 meaning any day; appointment alarms follow each
 * appointment's repeat setting, with upcoming moving a past start forward.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.util.Log;

import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.helpers.MedRmdrHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.ApptItem;
import com.wellaro.myhealthassistant.models.MedRmdrItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmSetterService extends IntentService {

    /**
     * Shared by the readers and the setters, to parse reminder times and to read and format
     * appointment dates.
     */
    Utilities utilities = new Utilities();
    /**
     * Holds the medicine reminders of the current pass; onHandleIntent swaps in a fresh list
     * before reading, so a second intent does not add its rows to the first one's.
     */
    ArrayList<MedRmdrItem> medRmdrItems = new ArrayList<>();
    /**
     * Holds the appointments of the current pass; like medRmdrItems it is replaced before each
     * read and then read by setReminderforApt.
     */
    ArrayList<ApptItem> apptItems = new ArrayList<>();

    public AlarmSetterService() {
        super("AlarmSetterService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {


        // GET meds remainder

        DB db = new DB(this);
        medRmdrItems = new ArrayList<MedRmdrItem>();

        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = db.getReadableDatabase();

            String[] columns = new String[]{"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time", "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"};
            // Newest reminders come first (descending id); the order only decides which alarms are
            // registered first.
            Cursor mCursor = sqLiteDatabase.query("tbl_usr_med_rmdrs", columns, null, null, null, null, "usr_med_rmdr_id DESC", null);

            if (mCursor.moveToFirst()) {
                do {
                    // The id is read as text and parsed; a non-numeric id throws and ends the
                    // loop, but the rows added before it still get alarms from the finally block.
                    int med_rmdr_id = Integer.parseInt(mCursor.getString(0));
                    String med_rmdr_name = mCursor.getString(1);
                    String med_rmdr_time = mCursor.getString(2);

                    String med_rmdr_cli_dttm = utilities.formatRedDateTime(mCursor.getString(3), true, true); // Take the date from format db can handle
                    String med_rmdr_crt_dttm = mCursor.getString(4);
                    String med_rmdr_crt_day = mCursor.getString(5);

                    MedRmdrItem medRmdrItem = new MedRmdrItem(med_rmdr_id, med_rmdr_name, med_rmdr_time, med_rmdr_cli_dttm, med_rmdr_crt_dttm, med_rmdr_crt_day);
                    medRmdrItems.add(medRmdrItem);

                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving user med reminders: " + e.getMessage());
        } finally {
            // A non-null handle means the database opened, so the medicine alarms are set even
            // when the query itself failed, using whatever rows were read.
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                    // Runs only after the list is filled; any exception from it is caught here, so
                    // the appointment pass still goes ahead.
                    setAlarmMedRmdr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GET appointments

        apptItems = new ArrayList<ApptItem>();

        try {
            sqLiteDatabase = db.getReadableDatabase();

            String[] columns = new String[]{"usr_appt_id", "usr_appt_drname", "usr_appt_datetime", "usr_appt_fasting", "usr_appt_reason", "usr_appt_repeat", "usr_appt_cli_dttm", "usr_appt_crt_dttm"};
            Cursor mCursor = sqLiteDatabase.query("tbl_user_appts", columns, null, null, null, null, "usr_appt_id DESC", null);

            if (mCursor.moveToFirst()) {
                do {
                    int appt_id = Integer.parseInt(mCursor.getString(0));
                    String appt_drname = mCursor.getString(1);

                    // Kept as the stored text; setAlarmApt parses it with utilities.formatDate and
                    // setReminderforApt formats it for the messages.
                    String appt_date = mCursor.getString(2);

                    String appt_fasting = mCursor.getString(3);
                    String appt_reason = mCursor.getString(4);
                    String appt_repeat = mCursor.getString(5);
                    String appt_cli_dttm = mCursor.getString(6);
                    String appt_crt_dttm = mCursor.getString(7);

                    ApptItem apptItem = new ApptItem(appt_id, appt_drname, appt_date, appt_fasting, appt_reason, appt_repeat, appt_cli_dttm, appt_crt_dttm);
                    apptItems.add(apptItem);

                } while (mCursor.moveToNext());
            }
            mCursor.close();

        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving user appointments: " + e.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                    // Runs only after the appointment list is filled, and like the medicine setter
                    // it runs even if the query failed part-way.
                    setReminderforApt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Armed on every pass, even when both queries failed, since it needs no database rows.
        alarmforTips();
    }

    /**
     * For each reminder, builds one calendar for today at the reminder's hour and minute, then
     * registers daily repeating alarms from it. A reminder whose day string has no X gets one
     * alarm with week 8; otherwise it gets one alarm per chosen weekday, each under its own code
     * from alarmIds.
     */
    private void setAlarmMedRmdr() {
        MedRmdrHelper medRmdrHelper = new MedRmdrHelper(this);
        for (int i = 0; i < medRmdrItems.size(); i++) {
            // the codes kept for cancelling on removal, so that a run again replaces the alarms
            String[] alarmIds = medRmdrHelper.getAlarmIds(String.valueOf(medRmdrItems.get(i).getMed_rmdr_id()), medRmdrItems.get(i).getMed_rmdr_crt_day(), false);
            // Index into alarmIds, advanced once per alarm actually set, so the ids are used in
            // order and alarmIds must hold at least as many entries as this reminder has alarms.
            int n = 0;
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Calendar cal = Calendar.getInstance();
            Calendar curr = Calendar.getInstance();

            int hour = utilities.getHoursFromString(medRmdrItems.get(i).getMed_rmdr_time());
            int min = utilities.getMinutesFromString(medRmdrItems.get(i).getMed_rmdr_time());

            // The calendar starts at the current instant, so these three sets give today at the
            // reminder's time.
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);


            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
            intent.putExtra("title", "MHA " + medRmdrItems.get(i).getMed_rmdr_name() + " Remainder");
            intent.putExtra("notify", "This is your " + medRmdrItems.get(i).getMed_rmdr_name() + " Remainder for " + medRmdrItems.get(i).getMed_rmdr_time());

            intent.setAction("com.wellaro.myhealthassistant.ACTION");
            // With an X present, positions 0 to 6 are checked for M, T, W, T, F, S, S in turn. For
            // example, MXWXFXX sets three alarms, for Monday, Wednesday and Friday, under
            // alarmIds[0], [1] and [2]. Such a string must be at least seven characters long, or
            // charAt throws and the remaining reminders get no alarms.
            if (!medRmdrItems.get(i).getMed_rmdr_crt_day().contains("X")) {
                //No X means every day of the week is selected

                intent.putExtra("week", 8);

                // FLAG_CANCEL_CURRENT drops any pending intent already held under this code before
                // this one is made.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // If today's time has already passed, the first ring moves to the same time
                // tomorrow plus 1 ms. For example, an 08:00 reminder set at 10:00 first rings
                // tomorrow at 08:00, while one set at 07:00 rings today.
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);

            } else {
                // Every weekday branch reuses the same intent, changing only its week extra just
                // before making its own pending intent, so each alarm carries the weekday of its
                // own branch.
                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(0)).equalsIgnoreCase("M")) {
                    intent.putExtra("week", Calendar.MONDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Like every weekday alarm here it still repeats every day; only the week
                    // extra tells one weekday's alarm from another.
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }
                // Positions 1 and 3 are both tested for T, and positions 5 and 6 both for S, so
                // the position, not the letter, fixes the weekday.
                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(1)).equalsIgnoreCase("T")) {
                    intent.putExtra("week", Calendar.TUESDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(2)).equalsIgnoreCase("W")) {
                    intent.putExtra("week", Calendar.WEDNESDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(3)).equalsIgnoreCase("T")) {
                    intent.putExtra("week", Calendar.THURSDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(4)).equalsIgnoreCase("F")) {
                    intent.putExtra("week", Calendar.FRIDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(5)).equalsIgnoreCase("S")) {
                    intent.putExtra("week", Calendar.SATURDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                if (String.valueOf(medRmdrItems.get(i).getMed_rmdr_crt_day().charAt(6)).equalsIgnoreCase("S")) {
                    intent.putExtra("week", Calendar.SUNDAY);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmIds[n++]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            }

        }
    }

    /**
     * For each appointment, sets up to three alarms: a fasting one at 19:00 the day before when
     * fasting is Y, one at 09:30 the day before, and one two hours before the appointment itself.
     */
    private void setReminderforApt() {
        for (int i = 0; i < apptItems.size(); i++) {
            // set fasting and appoinment together
            if (apptItems.get(i).getAppt_fasting().equalsIgnoreCase("Y")) {
                String notifyStr = "This is your fasting remainder for " + apptItems.get(i).getAppt_reason() + " appointment on " + utilities.formatDateTime(apptItems.get(i).getAppt_date(), true, true) + ". Please start your fasting in few hour.";
                setAlarmApt(apptItems.get(i), -1, 19, 0, notifyStr, false);
            }

            String notifyStr = "This is your appointment remainder for " + apptItems.get(i).getAppt_reason() + " on " + utilities.formatDateTime(apptItems.get(i).getAppt_date(), true, true);
            setAlarmApt(apptItems.get(i), -1, 9, 30, notifyStr, false);
            String notifyStr2 = "This is your appointment remainder for " + apptItems.get(i).getAppt_reason() + " in two hours. Please be prepare.";
            // With isTwoHoursBefore the offsets are added rather than set, so an appointment at
            // 14:00 gets an alarm at 12:00 the same day.
            setAlarmApt(apptItems.get(i), 0, -2, 00, notifyStr2, true);
        }
    }

    /**
     * Turns one appointment and one offset into one alarm. The day offset is always added; then
     * the hour and minute are either set outright (the day-before alarms) or added (the
     * two-hours-before alarm), and seconds are zeroed.
     */
    private void setAlarmApt(ApptItem apptItem, int offSetDays, int offSetHours, int offSetMin, String notifyStr, boolean isTwoHoursBefore) {
        Date date = utilities.formatDate(apptItem.getAppt_date());
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, offSetDays);
        if (isTwoHoursBefore) {
            calendar.add(Calendar.MINUTE, offSetMin);
            calendar.add(Calendar.HOUR_OF_DAY, offSetHours);
        } else {
            // Set, not added: with offsets -1, 9 and 30, a Thursday 14:00 appointment yields
            // Wednesday 09:30.
            calendar.set(Calendar.HOUR_OF_DAY, offSetHours);
            calendar.set(Calendar.MINUTE, offSetMin);
        }
        calendar.set(Calendar.SECOND, 0);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // a repetition of no whole number of weeks falls on other weekdays: it rings on any
        alarmIntent.putExtra("week", apptItem.get_appt_repeat().equalsIgnoreCase("No Repeat") || apptItem.get_appt_repeat().equalsIgnoreCase("Every Week") ? calendar.get(Calendar.DAY_OF_WEEK) : 8);
        alarmIntent.putExtra("notify", notifyStr);
        alarmIntent.putExtra("title", "MHA Appointment Remainder");
        alarmIntent.setAction("com.wellaro.myhealthassistant.ACTION");
        // one request code a time and appointment, as ApptsHelper sets them: appointments on the same day keep their own reminders
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) calendar.getTimeInMillis() + apptItem.getAppt_id(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Only No Repeat gives a single alarm. Every Week, Every Month and Every 3 Months repeat
        // every 7, 30 and 90 days, and any other value, unknown ones included, repeats every 180
        // days.
        if (apptItem.get_appt_repeat().equalsIgnoreCase("No Repeat")) {
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) // a passed one would ring at once
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (apptItem.get_appt_repeat().equalsIgnoreCase("Every Week")) {
            // For weekly repeats the week extra set above is the alarm's own weekday, which each
            // 7-day step keeps.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, upcoming(calendar, AlarmManager.INTERVAL_DAY * 7), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        } else if (apptItem.get_appt_repeat().equalsIgnoreCase("Every Month")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, upcoming(calendar, AlarmManager.INTERVAL_DAY * 30), AlarmManager.INTERVAL_DAY * 30, pendingIntent);
        } else if (apptItem.get_appt_repeat().equalsIgnoreCase("Every 3 Months")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, upcoming(calendar, AlarmManager.INTERVAL_DAY * 90), AlarmManager.INTERVAL_DAY * 90, pendingIntent);
        } else {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, upcoming(calendar, AlarmManager.INTERVAL_DAY * 180), AlarmManager.INTERVAL_DAY * 180, pendingIntent);
        }
    }

    // the first repetition still to come, as one that has passed would ring at once
    private long upcoming(Calendar calendar, long interval) {
        // Worked example: a start 10 days ago with a 7-day interval gives passed = 10 days and 10
        // / 7 = 1 by integer division, so the result is start + 14 days, 4 days from now. A start
        // exactly now also moves one interval ahead.
        long passed = System.currentTimeMillis() - calendar.getTimeInMillis();
        return passed < 0 ? calendar.getTimeInMillis() : calendar.getTimeInMillis() + (passed / interval + 1) * interval;
    }



    /**
     * Arms the daily 09:00 tip alarm for DialyTipReceiver, with week 8 so that it passes the
     * receiver's check on any weekday.
     */
    public void alarmforTips() {

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        Calendar curr = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, DialyTipReceiver.class);
        intent.putExtra("notify", "Please Check the tip");
        intent.putExtra("title", "MHA daily tip remainder");

        intent.setAction("com.wellaro.myhealthassistant.ACTION");
        intent.putExtra("week", 8);

        // the one daily tip alarm, under the code MasterServiceHelper.alarmforTips keeps
        Settings settings = new Settings(this);
        String tipid = settings.retrieve("tipid");
        // The code is made once from the clock, cut to an int, and stored, so later passes and
        // AppKillService reuse it and FLAG_UPDATE_CURRENT replaces the alarm instead of adding
        // another.
        if (tipid == null || tipid.equalsIgnoreCase("NA")) {
            tipid = String.valueOf((int) System.currentTimeMillis());
            settings.persist("tipid", tipid);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.valueOf(tipid), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Same rule as the medicine alarms: if 09:00 has passed today, the first ring is 09:00
        // tomorrow plus 1 ms.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);

    }
}
