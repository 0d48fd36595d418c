/*
 * Robolectric tests of the reminder machinery: receiving alarm broadcasts, posting notifications,
 * downloading and storing daily tips, and setting alarms again after a reboot, after the task is
 * removed, on repeated runs and after a reminder download. Helpers deliver a broadcast to its
 * target receiver only and collect the services it started. Others read the shadow AlarmManager's
 * scheduled alarms and their saved Intents, and compute expected trigger times in local time. Some
 * tests start a backend through AppHarness and register a user before posting. setUp clears the
 * stored medication reminder rows before every test.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MedRmdrHelper;
import com.wellaro.myhealthassistant.helpers.SimpleDBHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.AlarmmedReminerDetails;
import com.wellaro.myhealthassistant.models.TipsModel;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;
import com.wellaro.myhealthassistant.remainders.AlarmService;
import com.wellaro.myhealthassistant.remainders.AlarmSetterService;
import com.wellaro.myhealthassistant.remainders.AppKillService;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;
import com.wellaro.myhealthassistant.remainders.DialyTipService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

/** The alarm receivers, the notification services, the reboot and the task-removed re-scheduling. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * This is the same action string that UIHelpers.setAlarm sets on its alarm Intents.
     */
    private static final String ACTION = "com.wellaro.myhealthassistant.ACTION";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only AlarmmedReminerDetails is cleared here. The tip test clears TipsModel itself.
        AppHarness.clearRealm(AlarmmedReminerDetails.class);
    }

    /**
     * Builds an alarm Intent carrying the extras setAlarm writes. Only the receiver and week vary
     * between tests.
     */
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
        // The other receivers are registered again only after the broadcast has been handled on
        // the main looper, with a filter on ACTION alone.
        for (BroadcastReceiver other : others) app.registerReceiver(other, new IntentFilter(ACTION));
        List<Intent> started = new ArrayList<>();
        // Drains the started-service queue, so later calls see only services started after this
        // broadcast.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) started.add(next);
        return started;
    }

    /**
     * Joins short class names with spaces, e.g. .remainders.RingtonePlayingService
     * .remainders.AlarmService. No intents give no names.
     */
    private static String names(List<Intent> intents) {
        StringBuilder names = new StringBuilder();
        for (Intent intent : intents) names.append(intent.getComponent().getShortClassName()).append(' ');
        return names.toString().trim();
    }

    /**
     * Fails unless exactly one notification has been posted.
     */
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

    /**
     * Clones base so the caller's Calendar is left unchanged, then shifts it by whole days and
     * sets the local time with zero seconds and milliseconds. For example, at(appointment, -1, 9,
     * 30) is 09:30 on the day before.
     */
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
        // At 10:00, next(9, 0) is 09:00 tomorrow and next(21, 30) is 21:30 today. A time equal to
        // now counts as passed.
        return today <= now.getTimeInMillis() ? today + AlarmManager.INTERVAL_DAY : today;
    }

    /** Whether AlarmReceiver rings the repeating alarm every week: on each firing for week 8, else on the
     *  firing of the first seven that falls on its weekday. */
    private static boolean ringsEveryWeek(ScheduledAlarm alarm, int week) {
        Calendar time = Calendar.getInstance();
        // Only intervals that divide a week are checked, such as one day or seven; a zero interval
        // or any other interval returns false. With a seven-day interval all seven firings share
        // the first one's weekday, so only that day matches.
        for (int i = 0; i < 7 && alarm.interval > 0 && 7 * AlarmManager.INTERVAL_DAY % alarm.interval == 0; i++) {
            time.setTimeInMillis(alarm.triggerAtTime + i * alarm.interval);
            if (week == 8 || time.get(Calendar.DAY_OF_WEEK) == week) return true;
        }
        return false;
    }

    /**
     * The tip alarm must go to DialyTipReceiver with week 8, repeat daily, and start within two
     * seconds of the next 09:00.
     */
    private static void assertDailyTipAlarm(ScheduledAlarm alarm) {
        Intent intent = saved(alarm);
        assertEquals(DialyTipReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("week", 0));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(Math.abs(alarm.triggerAtTime - next(9, 0)) < 2000);
    }

    @Test
    public void alarmOnTodaysWeekdayRingsAndPostsTheReminder() {
        // Using today's weekday as week makes the receiver ring. It starts RingtonePlayingService
        // and then AlarmService, so the second Intent is the one handed to AlarmService.
        List<Intent> started = receive(alarm(AlarmReceiver.class, Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        assertEquals(".remainders.RingtonePlayingService .remainders.AlarmService", names(started));

        Robolectric.buildIntentService(AlarmService.class, started.get(1)).create().handleIntent();
        Notification notification = onlyNotification();
        assertEquals("MHA Aspirin Remainder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("This is your Aspirin Remainder for 08:30 AM", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The wake lock taken while handling must have been released by the end.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void receiversFireOnWeekEightAndTodayOnly() {
        // Gives tomorrow's Calendar weekday: day % 7 + 1 wraps Saturday (7) round to Sunday (1).
        int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        assertEquals("", names(receive(alarm(AlarmReceiver.class, otherDay))));
        assertEquals("", names(receive(alarm(DialyTipReceiver.class, otherDay))));
        assertEquals(".remainders.RingtonePlayingService .remainders.AlarmService", names(receive(alarm(AlarmReceiver.class, 8))));
    }

    @Test
    public void dailyTipAlarmStoresTheDaysTipsAndPostsTheNotificationOpeningThem() throws Exception {
        AppHarness.startBackend();
        AppHarness.clearRealm(TipsModel.class);
        AppHarness.registerUser(app, "919820000401", "F", 35);
        // Subscribes the new user to service 1 on the backend before the tip alarm fires.
        new WebCalls(app).post(Param.ENDPOINT_USER_SRV_SUB, new JSONObject().put(Param.FIELD_NEW_SRV_ID, "1")
                .put("cdt", new Utilities().getCurrentDateTime()), true);
        List<Intent> started = receive(alarm(DialyTipReceiver.class, 8));
        assertEquals(".remainders.DialyTipService", names(started));

        Robolectric.buildIntentService(DialyTipService.class, started.get(0)).create().handleIntent();
        final List<Intent> afterDownload = new ArrayList<>();
        // The download finishes asynchronously. The test polls started services until
        // AppKillService appears and only then checks the stored tip and the notification.
        AppHarness.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) afterDownload.add(next);
            return names(afterDownload).contains(".remainders.AppKillService");
        });
        TipsModel tip = Realm.getDefaultInstance().where(TipsModel.class).findFirst();
        assertEquals("Healthy Heart", tip.getPkg_name());
        // The stored date is today's, in dd/MM/yyyy form.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), tip.getDate());
        Notification notification = onlyNotification();
        assertEquals("Please check your Daily Tip", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open TipsHistoryActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TipsHistoryActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void afterARebootEveryAlarmIsSetAgainFromTheStoredRows() {
        // Stores a fasting appointment, a Monday-and-Thursday reminder and a daily reminder as the
        // rows AlarmSetterService reads.
        SimpleDBHelper rows = new SimpleDBHelper(app);
        rows.persist("tbl_user_appts", new String[]{"usr_appt_id", "usr_appt_drname", "usr_appt_datetime", "usr_appt_fasting",
                        "usr_appt_reason", "usr_appt_repeat", "usr_appt_cli_dttm", "usr_appt_crt_dttm"},
                new String[]{"41", "Dr Rao", "2027-03-10T15:00:00.000Z", "Y", "Blood test", "No Repeat",
                        "2026-03-01T10:00:00.000Z", "2026-03-01T10:00:01.000Z"});
        rows.persist("tbl_usr_med_rmdrs", new String[]{"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time",
                        "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"},
                new String[]{"42", "Levothyroxine", "06:45 AM", "2026-03-01T10:00:00.000Z", "2026-03-01T10:00:01.000Z", "MXXTXXX"});
        rows.persist("tbl_usr_med_rmdrs", new String[]{"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time",
                        "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"},
                new String[]{"43", "Atorvastatin", "09:30 PM", "2026-03-01T10:00:00.000Z", "2026-03-01T10:00:01.000Z", "MTWTFSS"});

        // A boot broadcast must start AlarmSetterService alone. Its Intent is then handled
        // directly.
        List<Intent> started = receive(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(".remainders.AlarmSetterService", names(started));
        Robolectric.buildIntentService(AlarmSetterService.class, started.get(0)).create().handleIntent();

        Calendar appointment = Calendar.getInstance();
        appointment.setTime(Utilities.formatDate("2027-03-10T15:00:00.000Z"));
        Calendar dayBefore = (Calendar) appointment.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        List<String> apptAlarms = new ArrayList<>();
        List<String> medAlarms = new ArrayList<>();
        List<ScheduledAlarm> tipAlarms = new ArrayList<>();
        // Alarms are sorted by receiver and notify text into tip alarms, the two medicines'
        // alarms, and the rest as appointment alarms. Each appointment alarm must be one-shot.
        for (ScheduledAlarm alarm : alarms()) {
            Intent intent = saved(alarm);
            String notify = intent.getStringExtra("notify");
            if (intent.getComponent().getClassName().equals(DialyTipReceiver.class.getName())) {
                tipAlarms.add(alarm);
            } else if (notify.contains("Levothyroxine") || notify.contains("Atorvastatin")) {
                boolean levothyroxine = notify.contains("Levothyroxine");
                int week = intent.getIntExtra("week", 0);
                assertTrue(Math.abs(alarm.triggerAtTime - (levothyroxine ? next(6, 45) : next(21, 30))) < 2000);
                medAlarms.add((levothyroxine ? "Levothyroxine " : "Atorvastatin ") + (ringsEveryWeek(alarm, week) ? "rings" : "never"));
            } else {
                assertEquals(0, alarm.interval);
                apptAlarms.add(intent.getIntExtra("week", 0) + " " + alarm.triggerAtTime + " " + notify.substring(0, 25));
            }
        }
        // A fasting appointment gives three one-shot alarms. Two fall on the day before, at 09:30
        // and 19:00, and carry that day's weekday. The third comes two hours (2 × 3600000 ms)
        // before the appointment and carries its own weekday.
        int before = dayBefore.get(Calendar.DAY_OF_WEEK), on = appointment.get(Calendar.DAY_OF_WEEK);
        assertEquals(3, apptAlarms.size());
        assertTrue(apptAlarms.contains(before + " " + at(appointment, -1, 9, 30) + " This is your appointment "));
        assertTrue(apptAlarms.contains(before + " " + at(appointment, -1, 19, 0) + " This is your fasting rema"));
        assertTrue(apptAlarms.contains(on + " " + (appointment.getTimeInMillis() - 2 * 3600000L) + " This is your appointment "));
        // one alarm a chosen day, Monday and Thursday, and one every day. The day is read from each alarm's
        // "week" extra, though Robolectric keeps the one Intent that the service re-uses for a reminder's days.
        Collections.sort(medAlarms);
        assertEquals("[Atorvastatin rings, Levothyroxine rings, Levothyroxine rings]", medAlarms.toString());
        assertEquals(1, tipAlarms.size());
        assertDailyTipAlarm(tipAlarms.get(0));
    }

    @Test
    public void removingTheAppsTaskSetsTheDailyTipAlarmAgain() {
        // Removing the task twice still leaves a single alarm, because the second setting replaces
        // the first one's tip alarm.
        AppKillService service = Robolectric.buildService(AppKillService.class).create().get();
        service.onTaskRemoved(new Intent());
        service.onTaskRemoved(new Intent());
        assertEquals(1, alarms().size());
        assertDailyTipAlarm(alarms().get(0));
    }

    /**
     * Request codes of the alarms' PendingIntents, sorted as strings, so 1001 sorts before 315.
     */
    private static List<String> codes(List<ScheduledAlarm> alarms) {
        List<String> codes = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) codes.add(String.valueOf(shadowOf(alarm.operation).getRequestCode()));
        Collections.sort(codes);
        return codes;
    }

    @Test
    public void runningTheAlarmSetterAgainReplacesItsAlarmsAndSetsNoneThatHasPassed() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A stored row for reminder 44 holding two codes, in UIHelpers' comma-joined form.
        realm.createObject(AlarmmedReminerDetails.class, "44").setAlarm_id("1001,1004");
        realm.commitTransaction();
        SimpleDBHelper rows = new SimpleDBHelper(app);
        String[] medColumns = {"usr_med_rmdr_id", "usr_med_rmdr_name", "usr_med_rmdr_time", "usr_med_rmdr_cli_dttm", "usr_med_rmdr_dttm", "usr_med_rmdr_day"};
        rows.persist("tbl_usr_med_rmdrs", medColumns, new String[]{"44", "Metformin", "08:15 AM", "2026-03-01T10:00:00.000Z", "", "MXXTXXX"});
        rows.persist("tbl_usr_med_rmdrs", medColumns, new String[]{"45", "Insulin", "07:00 AM", "2026-03-01T10:00:00.000Z", "", "MTWTFSS"});
        String[] apptColumns = {"usr_appt_id", "usr_appt_drname", "usr_appt_datetime", "usr_appt_fasting", "usr_appt_reason",
                "usr_appt_repeat", "usr_appt_cli_dttm", "usr_appt_crt_dttm"};
        rows.persist("tbl_user_appts", apptColumns, new String[]{"46", "Dr Rao", "2026-11-04T15:00:00.000Z", "Y", "Blood test", "No Repeat", "", ""});
        rows.persist("tbl_user_appts", apptColumns, new String[]{"47", "Dr Sen", "2026-10-07T15:00:00.000Z", "N", "Checkup", "Every Month", "", ""});
        rows.persist("tbl_user_appts", apptColumns, new String[]{"48", "Dr Das", "2026-10-07T15:00:00.000Z", "N", "Checkup", "Every Month", "", ""});

        // A second run must replace the first run's alarms rather than add to them, which the
        // counts below check.
        for (int run = 0; run < 2; run++)
            Robolectric.buildIntentService(AlarmSetterService.class, new Intent()).create().handleIntent();
        List<ScheduledAlarm> med = new ArrayList<>(), appt = new ArrayList<>(), tip = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            // Every scheduled alarm must lie in the future.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            String notify = saved(alarm).getStringExtra("notify");
            (notify.contains("Remainder for") ? med : notify.contains("Checkup") ? appt : tip).add(alarm);
        }
        // the codes UIHelpers kept for Metformin, and Insulin's now kept for its removal
        assertEquals("[1001, 1004, 315]", codes(med).toString());
        assertEquals("315", realm.where(AlarmmedReminerDetails.class).equalTo("med_remr_id", "45").findFirst().getAlarm_id());
        // Two non-fasting Checkup appointments give two alarms each. Four in all shows that the
        // two appointments on the same date kept separate request codes.
        assertEquals(4, appt.size());
        // A monthly repeat is not a whole number of weeks, so the first appointment alarm carries
        // week 8.
        assertEquals(8, saved(appt.get(0)).getIntExtra("week", 0));
        assertEquals(1, tip.size());
        assertDailyTipAlarm(tip.get(0));
    }

    @Test
    public void aDownloadOnAnEmptyTableSetsAnAlarmForEachChosenDay() throws Exception {
        AppHarness.startBackend();
        AppHarness.registerUser(app, "919820000402", "F", 35);
        // Creates a Monday-and-Thursday reminder on the backend, then downloads it into the empty
        // table.
        new WebCalls(app).post(Param.ENDPOINT_USER_MED_RMDR_CRT, new JSONObject().put(Param.FIELD_RMDR_NAME, "Vitamin D")
                .put(Param.FIELD_RMDR_TIME, "07:30 AM").put(Param.FIELD_RMDR_CLI, "2026-01-01T10:00:00.000Z").put(Param.FIELD_RMDR_DAY, "MXXTXXX"), true);
        new MedRmdrHelper(app).downloadUserMedRmds();
        // Monday's and Thursday's, under the codes kept for the reminder's removal
        assertEquals(2, alarms().size());
        String[] kept = Realm.getDefaultInstance().where(AlarmmedReminerDetails.class).findFirst().getAlarm_id().split(",");
        Arrays.sort(kept);
        // The stored comma-joined codes must equal the scheduled alarms' request codes.
        assertEquals(Arrays.asList(kept), codes(alarms()));
    }
}
