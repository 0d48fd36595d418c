/*
 * Keeps the local service catalogue and the daily tips in step with the server, and raises the tip
 * reminder. Server replies are read from their "Data" member. Downloaded services go into
 * tbl_master_services through CommonDBHelper, and tips go into Realm as TipsModel objects keyed by
 * event id. downloadTips shares the field c with removeTipsRealm: it sets c to now, stamps each
 * new tip and the "tipStatus" setting with that day, then hands c over so the purge can move it
 * back three days. alarmforTips schedules a repeating nine o'clock alarm, and sendNotification
 * posts a notification at once.
 */
package com.wellaro.myhealthassistant.helpers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.TipsHistoryActivity;
import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.PackageItem;
import com.wellaro.myhealthassistant.models.TipsModel;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MasterServiceHelper {

    /**
     * Used for every database helper, web call, Settings instance and system service this class
     * creates.
     */
    private Context context;
    private Utilities utilities = new Utilities();
    /**
     * Shared calendar. downloadTips sets it to now and removeTipsRealm moves it back three days in
     * place, so after an online download it holds a time three days before today, not the current
     * time.
     */
    Calendar c = Calendar.getInstance();
    CommonDBHelper commonDBHelper;
    /**
     * Only downloadTips writes this and the next field: the tip strings from the last reply, and
     * the fields of the tip being stored.
     */
    String[] services;
    String[] fields;

    public MasterServiceHelper(Context context) {
        this.context = context;
        // A single CommonDBHelper is kept and reused by downloadUserServices for every package it
        // stores.
        commonDBHelper = new CommonDBHelper(context);
    }

    /***
     * This Method will give all master services
     */

    public ArrayList<PackageItem> getAllMasterServices() {
        DB dbHelper;
        ArrayList<PackageItem> packageItems;
        dbHelper = new DB(context);
        packageItems = new ArrayList<>();
        try {
            // Rows are ordered by srv_status text, so with the "Y" and "N" values this class
            // writes, unsubscribed rows come before subscribed ones.
            Cursor cursor = dbHelper.getReadableDatabase().query("tbl_master_services",
                    new String[]{"srv_id", "srv_name", "srv_desc", "srv_sort", "srv_status", "srv_gender", "srv_crt_dttm"}, null,
                    null, null, null, "srv_status", null);
            if (cursor.moveToFirst()) {
                do {
                    // srv_id and srv_sort are read as text and parsed. A non-numeric value throws,
                    // the error is logged in the catch, and the rows parsed so far are returned.
                    PackageItem packageItem = new PackageItem(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), Integer.parseInt(cursor.getString(3)), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6));
                    packageItems.add(packageItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return packageItems;
        } catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error while retrieving master services: " + e.getMessage());
        } finally {
            // Runs on both the normal and the error path, after the return value has been chosen.
            dbHelper.close();
        }
        // Reached only after an exception, with the rows parsed before the failure or an empty
        // list.
        return packageItems;
    }


    /***
     * This method will request server and download user subscribed services
     */

    public void downloadUserServices() throws Exception {
        // The post has no body. The "Data" member is split into one JSON string per service.
        String usrServices = Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_SERVICES, null, true), "Data");

        String[] services = Json.getValues(usrServices);
        for (int i = 0; i < services.length; i++) {
            // Every downloaded package is stored with status "N" and an empty date. Only
            // addServiceSubscription and downloadUserSubServices set "Y" with a date.
            PackageItem packageItem = new PackageItem(Integer.parseInt(Json.getValue(services[i], "pkg_id")),
                    Json.getValue(services[i], "pkg_name"), Json.getValue(services[i], "pkg_desc"),
                    Integer.parseInt(Json.getValue(services[i], "pkg_sort")), "N", Json.getValue(services[i], "pkg_gender"), "");
            commonDBHelper.addServiceDataToDb(packageItem);
            // Runs once per service, and not at all when the reply is empty. Each call reuses the
            // stored "tipid" request code with FLAG_UPDATE_CURRENT, so the repeating alarm is
            // replaced rather than added again.
            alarmforTips(context);
        }
    }


    /**
     * This method will request to Server and Download user subscribed services tips by date
     * And this will store in realm database
     */

    public boolean downloadTips(boolean flag) throws Exception {
        // The dd/MM/yyyy text is written into each tip's date and into "tipStatus", and
        // removeTipsRealm matches tips on this same text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (utilities.isNetworkAvailable(context)) {
            Realm realm;
            JSONObject jsonObject = new JSONObject();
            // The current date from Utilities is sent under "cdt".
            jsonObject.put("cdt", utilities.getCurrentDate());
            String subscribedServices = Json.getValue(new WebCalls(context).post(Param.ENDPOINT_GETTIPBYDAY, jsonObject, true), "Data");
            services = Json.getValues(subscribedServices);
            realm = Realm.getDefaultInstance();
            realm.where(TipsModel.class).count();
            c.setTime(new Date());
            ArrayList<String> serviceIds = new ArrayList<String>();
            for (String tip : services) {
                fields = Json.getValues(tip, "up_srv_id", "pkg_name", "pkg_evt_msg_content", "up_daysoffset", "pkg_evt_id");
                // pkg_evt_id (fields[4]) is the Realm primary key. A tip already stored is
                // skipped, so downloading twice in a day adds no duplicates and the tip keeps its
                // first date.
                Long count = realm.where(TipsModel.class).equalTo("id", fields[4]).count();
                Log.d("TIP_EVT_ID", fields[4]);
                if (count == 0) {
                    // Each new tip is written in its own transaction and stamped with the day held
                    // in c.
                    realm.beginTransaction();
                    TipsModel tipsModel = realm.createObject(TipsModel.class, fields[4]);
                    tipsModel.setUp_srv_id(fields[0]);
                    tipsModel.setPkg_name(fields[1]);
                    tipsModel.setPkg_evt_msg_content(fields[2]);
                    tipsModel.setUp_daysoffset(fields[3]);
                    tipsModel.setDate(sdf.format(c.getTime()));
                    realm.commitTransaction();
                }
            }
            realm.close();
            Settings settings = new Settings(context);
            // Must run before removeTipsRealm, while c still holds today, because the purge shifts
            // c back three days.
            settings.persist("tipStatus", sdf.format(c.getTime()));
            removeTipsRealm(c);
            // flag only decides whether the notification is shown; tips are stored either way.
            if (flag) {
                sendNotification("Please check your Daily Tip");
            }

            // true only means the server sent at least one tip, even if every one was already
            // stored.
            if (services.length > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // With no network no request is made. "tipStatus" is set to yesterday instead of
            // today, and false is returned.
            c.setTime(new Date());
            c.add(Calendar.DATE, -1);
            Settings settings = new Settings(context);
            settings.persist("tipStatus", sdf.format(c.getTime()));
            return false;
        }

    }


    /***
     * This method will remove tips which are 3 days old from realm database
     */

    private void removeTipsRealm(Calendar c) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Moves the caller's calendar back in place. Only tips whose stored date equals exactly
        // that day are deleted. A tip four days old survives if no download ran on the day it was
        // three days old.
        c.add(Calendar.DATE, (-3));
        Realm removerealm = Realm.getDefaultInstance();
        removerealm.beginTransaction();
        // The query and the delete run inside one transaction, which is committed before the
        // instance is closed.
        RealmResults<TipsModel> rows = removerealm.where(TipsModel.class).equalTo("date", sdf.format(c.getTime())).findAll();
        rows.deleteAllFromRealm();
        removerealm.commitTransaction();
        removerealm.close();

    }


    /***
     * This method will add service subscription to user
     */

    public void addServiceSubscription(String serviceId) {
        SimpleDBHelper simpleDBHelper = new SimpleDBHelper(context);
        String[] fields = {"srv_status", "srv_crt_dttm"};
        // Marks the service subscribed, stamped with the current local date-time from Utilities.
        String[] values = {"Y", utilities.getCurrentDateTime()};

        simpleDBHelper.update("tbl_master_services", fields, values, "srv_id", serviceId);
    }

    /***
     * This method will remove service subscription from  user profile
     */

    public void removeServiceSubscription(String serviceId) {
        SimpleDBHelper simpleDBHelper = new SimpleDBHelper(context);
        String[] fields = {"srv_status", "srv_crt_dttm"};
        // Unsubscribing clears the date with an empty string rather than null.
        String[] values = {"N", ""};
        simpleDBHelper.update("tbl_master_services", fields, values, "srv_id", serviceId);
    }

    /**
     * Applies the server's subscriptions to services already stored. Each id found locally gets
     * "Y" and the up_client_crt_dttm time. Ids not stored locally are skipped, and stored services
     * missing from the reply keep their status.
     */
    public void downloadUserSubServices() throws Exception {
        SimpleDBHelper simpleDBHelper = new SimpleDBHelper(context);
        String usrSubServices = Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_ALL_SUB_SRV, null, true), "Data");
        String[] subscriptions = Json.getValues(usrSubServices);
        for (String subscription : subscriptions) {
            String[] value = Json.getValues(subscription, "up_srv_id", "pkg_name", "up_client_crt_dttm", "up_crt_dttm");
            if (simpleDBHelper.exists("tbl_master_services", "srv_id", value[0])) {
                String[] fields = {"srv_status", "srv_crt_dttm"};
                String[] values = {"Y", value[2]};
                simpleDBHelper.update("tbl_master_services", fields, values, "srv_id", value[0]);
            }
        }
    }

    /***
     * This method will set alarm for tips at predefined time
     */

    public void alarmforTips(Context context) {
        int tipID;
        Settings settings = new Settings(context);
        // The request code is made once from the current milliseconds cast to int, which keeps the
        // low 32 bits and may be negative. It is then stored under "tipid" so later calls update
        // the same alarm. A stored "NA" is treated as missing.
        String tipid = settings.retrieve("tipid");
        if (tipid == null || tipid.equalsIgnoreCase("NA")) {
            tipID = (int) System.currentTimeMillis();
            settings.persist("tipid", String.valueOf(tipID));
        } else {
            tipID = Integer.valueOf(tipid);
        }

        AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        Calendar calSet = Calendar.getInstance();
        // calAlarm stays at the current time and is only used for the comparison below.
        Calendar calAlarm = Calendar.getInstance();


        // Sets nine o'clock today; the milliseconds are left as they were.
        calSet.set(Calendar.HOUR_OF_DAY, 9);
        calSet.set(Calendar.MINUTE, 0);
        calSet.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, DialyTipReceiver.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("notify", "Please check the tips for all your subscribed services.");
        intent.putExtra("title", "MHA daily tips remainder");
        intent.setAction("com.wellaro.myhealthassistant.ACTION");
        intent.putExtra("week", 8); // if the value is 8 this notification shows the daily notification
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                tipID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // If nine today has already passed, the first trigger moves one day later plus 1 ms. For
        // example, a call at 14:00 first fires at 9:00 the next day, then about every 24 hours,
        // with inexact timing.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calSet.getTimeInMillis() <= calAlarm.getTimeInMillis()
                        ? calSet.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1
                        : calSet.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /***
     * This method will send Notification with given msg as parameter
     */

    public void sendNotification(String msg) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent remainderintent = new Intent(context, TipsHistoryActivity.class);
        remainderintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent that
        // opens TipsHistoryActivity.
        PendingIntent remainderpendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, remainderintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle("MHA daily tip remainder")
                        .setSmallIcon(R.drawable.logo_symbol_45h)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setContentIntent(remainderpendingIntent);
        mBuilder.setColor(context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
        // Every post uses notification id 1, so a new message replaces the one already shown.
        mNotificationManager.notify(1, mBuilder.build());
        mNotificationManager.cancel(1);
        Log.d("AlarmService", "Notification sent.");
        NotificationManager notificationManager = (NotificationManager)
                context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, mBuilder.build());


    }
}
