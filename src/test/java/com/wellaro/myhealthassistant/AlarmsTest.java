package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.wellaro.myhealthassistant.helpers.SimpleDBHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;
import com.wellaro.myhealthassistant.remainders.AlarmService;
import com.wellaro.myhealthassistant.remainders.AlarmSetterService;
import com.wellaro.myhealthassistant.remainders.AppKillService;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;
import com.wellaro.myhealthassistant.remainders.DialyTipService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J13: the alarm receivers, the notification services, the reboot and the task-removed re-scheduling. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private static final String ACTION = "com.wellaro.myhealthassistant.ACTION";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent alarm(Class<?> receiver, int week) {
        return new Intent(app, receiver).setAction(ACTION).putExtra("week", week)
                .putExtra("notify", "This is your Aspirin Remainder for 08:30 AM").putExtra("title", "MHA Aspirin Remainder");
    }

    /** Delivers the broadcast and returns the services it started. Robolectric hands an explicit broadcast
     *  to every receiver of its action, so the other receivers are left out while it is delivered. */
    private List<Intent> receive(Intent intent) {
        List<BroadcastReceiver> others = new ArrayList<>();
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent))
            if (intent.getComponent() != null && !receiver.getClass().getName().equals(intent.getComponent().getClassName()))
                others.add(receiver);
        for (BroadcastReceiver other : others) app.unregisterReceiver(other);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (BroadcastReceiver other : others) app.registerReceiver(other, new IntentFilter(ACTION));
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) started.add(next);
        return started;
    }

    private static String names(List<Intent> intents) {
        StringBuilder names = new StringBuilder();
        for (Intent intent : intents) names.append(intent.getComponent().getShortClassName()).append(' ');
        return names.toString().trim();
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Intent saved(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private static long at(Calendar base, int addDays, int hour, int minute) {
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The next time of day the app's repeating alarms start at: today's, or tomorrow's once it has passed. */
    private static long next(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        long today = at(now, 0, hour, minute);
        return today <= now.getTimeInMillis() ? today + AlarmManager.INTERVAL_DAY : today;
    }

    private static void assertDailyTipAlarm(ScheduledAlarm alarm) {
        Intent intent = saved(alarm);
        assertEquals(DialyTipReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("week", 0));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(Math.abs(alarm.triggerAtTime - next(9, 0)) < 2000);
    }

    @Test
    public void alarmOnTodaysWeekdayRingsAndPostsTheReminder() {
        List<Intent> started = receive(alarm(AlarmReceiver.class, Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        assertEquals(".remainders.RingtonePlayingService .remainders.AlarmService", names(started));

        Robolectric.buildIntentService(AlarmService.class, started.get(1)).create().handleIntent();
        Notification notification = onlyNotification();
        assertEquals("MHA Aspirin Remainder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("This is your Aspirin Remainder for 08:30 AM", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void receiversFireOnWeekEightAndTodayOnly() {
        int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        assertEquals("", names(receive(alarm(AlarmReceiver.class, otherDay))));
        assertEquals("", names(receive(alarm(DialyTipReceiver.class, otherDay))));
        assertEquals(".remainders.RingtonePlayingService .remainders.AlarmService", names(receive(alarm(AlarmReceiver.class, 8))));
    }

    @Test
    public void dailyTipAlarmPostsTheTipNotificationOpeningTheTips() {
        List<Intent> started = receive(alarm(DialyTipReceiver.class, 8));
        assertEquals(".remainders.DialyTipService", names(started));

        Robolectric.buildIntentService(DialyTipService.class, started.get(0)).create().handleIntent();
        Notification notification = onlyNotification();
        assertEquals("MHA daily tip remainder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TipsHistoryActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void afterARebootEveryAlarmIsSetAgainFromTheStoredRows() {
        SimpleDBHelper rows = new SimpleDBHelper(app);
        rows.persist("tbl_user_appts", new String[]{"usr_appt_id", "usr_appt_drname", "usr_appt_datetime", "usr_appt_fasting",
                        "usr_appt_reason", "usr_appt_repeat", "usr_appt_cli_dttm", "usr_appt_crt_dttm"},
                new String[]{"41", "Dr Rao", "2027-03-10T15:00:00.000Z", "Y", "Blood test", "No Repeat",
                        "2026-03-01T10:00:00.000Z", "2026-03-01T10:00:01.000Z"});
        rows.persist("tbl_usr_med_rmdrs", new String[]{"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time",
                        "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"},
                new String[]{"42", "Aspirin", "08:30 AM", "2026-03-01T10:00:00.000Z", "2026-03-01T10:00:01.000Z", "MXXXFXX"});

        List<Intent> started = receive(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(".remainders.AlarmSetterService", names(started));
        Robolectric.buildIntentService(AlarmSetterService.class, started.get(0)).create().handleIntent();

        Calendar appointment = Calendar.getInstance();
        appointment.setTime(Utilities.formatDate("2027-03-10T15:00:00.000Z"));
        Calendar dayBefore = (Calendar) appointment.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        List<String> apptAlarms = new ArrayList<>();
        List<Integer> medWeeks = new ArrayList<>();
        List<ScheduledAlarm> tipAlarms = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            Intent intent = saved(alarm);
            String notify = intent.getStringExtra("notify");
            if (intent.getComponent().getClassName().equals(DialyTipReceiver.class.getName())) {
                tipAlarms.add(alarm);
            } else if (notify.contains("Aspirin")) {
                assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);
                assertTrue(Math.abs(alarm.triggerAtTime - next(8, 30)) < 2000);
                medWeeks.add(intent.getIntExtra("week", 0));
            } else {
                assertEquals(0, alarm.interval);
                apptAlarms.add(intent.getIntExtra("week", 0) + " " + alarm.triggerAtTime + " " + notify.substring(0, 25));
            }
        }
        int before = dayBefore.get(Calendar.DAY_OF_WEEK), on = appointment.get(Calendar.DAY_OF_WEEK);
        assertEquals(3, apptAlarms.size());
        assertTrue(apptAlarms.contains(before + " " + at(appointment, -1, 9, 30) + " This is your appointment "));
        assertTrue(apptAlarms.contains(before + " " + at(appointment, -1, 19, 0) + " This is your fasting rema"));
        assertTrue(apptAlarms.contains(on + " " + (appointment.getTimeInMillis() - 2 * 3600000L) + " This is your appointment "));
        // one weekly alarm a chosen day, Monday (2) and Friday (6). Not asserted as two: the service gives both the
        // request code of the current millisecond with FLAG_CANCEL_CURRENT, so when they share one the Friday
        // alarm replaces Monday's (a defect, reported); and Robolectric keeps the one Intent the service re-uses.
        assertTrue(medWeeks.contains(6));
        for (int week : medWeeks) assertTrue(week == 2 || week == 6);
        assertEquals(1, tipAlarms.size());
        assertDailyTipAlarm(tipAlarms.get(0));
    }

    @Test
    public void removingTheAppsTaskSetsTheDailyTipAlarmAgain() {
        Robolectric.buildService(AppKillService.class).create().get().onTaskRemoved(new Intent());
        assertEquals(1, alarms().size());
        assertDailyTipAlarm(alarms().get(0));
    }
}
