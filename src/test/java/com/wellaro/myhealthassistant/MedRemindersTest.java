/*
 * Drives the medicines tab of WelcomeActivity against the test backend and checks three places a
 * reminder lands: the backend's reminder list, the AlarmmedReminerDetails row in Realm and the
 * alarms held by Robolectric's AlarmManager shadow. addReminder fills and saves the add dialog,
 * alarmIdsAfterSave waits for the Realm row and gives its comma-separated alarm request codes, and
 * alarmsOf matches those codes to scheduled alarms, whose weekday week reads from the intent
 * extra. setUp empties the reminder table so each test starts from none, which the download test
 * needs because alarms are only set on an empty table. postReminder creates reminders on the
 * backend directly, without the dialog.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MedRmdrHelper;
import com.wellaro.myhealthassistant.models.AlarmmedReminerDetails;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;

/** Medication reminders on the main screen, and the weekday rules of their alarms. */
@RunWith(RobolectricTestRunner.class)
public class MedRemindersTest {

    /**
     * The dialog's day toggles in index order, Monday at 0 to Sunday at 6; the day numbers passed
     * to addReminder index this array.
     */
    private static final int[] DAYS = {R.id.tgl_dlg_med_mon, R.id.tgl_dlg_med_tue, R.id.tgl_dlg_med_wed, R.id.tgl_dlg_med_thu,
            R.id.tgl_dlg_med_fri, R.id.tgl_dlg_med_sat, R.id.tgl_dlg_med_sun};

    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Alarms are read back through shadowOf on this manager, which records what the app
        // schedules and cancels.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Clears reminders left by an earlier test; alarmIdsAfterSave's wait for a count of 1 and
        // the download test both rely on an empty table.
        AppHarness.clearRealm(AlarmmedReminerDetails.class);
    }

    /** The medicines tab: the readings tab reuses its "no records" card and add button ids. */
    private View openMedicinesTab(String msisdn) throws Exception {
        AppHarness.registerUser(context, msisdn, "F", 50);
        View tab = Robolectric.buildActivity(WelcomeActivity.class).setup().get().welcomeMedRemindersFragment.getView();
        SwipeRefreshLayout refresh = tab.findViewById(R.id.srl_med_rmdrs);
        // The tab downloads reminders when it opens; waiting for the refresh to end keeps that
        // download from overlapping the test's save.
        AppHarness.waitFor(() -> !refresh.isRefreshing());
        return tab;
    }

    /** Opens the dialog, fills what is given (time null: left empty) and clicks Save. */
    private static Dialog addReminder(View tab, String name, int[] time, int... days) {
        tab.findViewById(R.id.fab_add_med_rmdr_button).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edt_dlg_med_name)).setText(name);
        // With a time, the picker is opened from the time view, set and confirmed, then the main
        // looper is idled so the chosen time reaches the form before Save is pressed.
        if (time != null) {
            form.findViewById(R.id.txt_dlg_med_time).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[0], time[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Days 0 and 4, for example, check the Monday and Friday toggles.
        for (int day : days) ((ToggleButton) form.findViewById(DAYS[day])).setChecked(true);
        ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form is returned so the caller can see whether Save closed it, which it should only
        // do when every field passed.
        return form;
    }

    /** The alarms whose request codes AlarmmedReminerDetails keeps for the reminder. */
    private List<ScheduledAlarm> alarmsOf(String ids) {
        // The codes are compared as text with each alarm's PendingIntent request code.
        List<String> codes = Arrays.asList(ids.split(","));
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (codes.contains(String.valueOf(shadowOf(alarm.operation).getRequestCode()))) found.add(alarm);
        return found;
    }

    private static int week(ScheduledAlarm alarm) {
        // Gives 0 when the intent has no week extra.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("week", 0);
    }

    private String[] backendReminders() throws Exception {
        // Posts to the get-reminders endpoint and splits its data field into one JSON string per
        // reminder.
        return Json.getValues(Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_GETRMDRS, null, true), Param.FIELD_DATA));
    }

    private String alarmIdsAfterSave() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // The save completes asynchronously, so this waits for the single row before reading its
        // alarm ids.
        AppHarness.waitFor(() -> realm.where(AlarmmedReminerDetails.class).count() == 1);
        return realm.where(AlarmmedReminerDetails.class).findFirst().getAlarm_id();
    }

    @Test
    public void userAddsAReminderForMondayAndFridayAndRemovesIt() throws Exception {
        View tab = openMedicinesTab("919810000101");
        // The no-records card shows while the list is empty.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.crd_view_no_med_rmdrs).getVisibility());

        // Metformin at 08:15 on days 0 and 4, Monday and Friday.
        Dialog form = addReminder(tab, "Metformin", new int[]{8, 15}, 0, 4);
        String ids = alarmIdsAfterSave();
        assertFalse(form.isShowing());
        String[] reminders = backendReminders();
        assertEquals(1, reminders.length);
        // The backend keeps the time as 12-hour text and the days as seven letters with X for an
        // unchosen day: Monday and Friday give M at the first place and F at the fifth.
        assertEquals("08:15 AM", Json.getValue(reminders[0], Param.FIELD_MED_RMDR_TIME));
        assertEquals("MXXXFXX", Json.getValue(reminders[0], Param.FIELD_MED_RMDR_DAY));

        // One alarm per chosen day, so two request codes.
        assertEquals(2, ids.split(",").length);
        List<ScheduledAlarm> alarms = alarmsOf(ids);
        assertEquals(2, alarms.size());
        // Compared as sets since the shadow's alarm order is not fixed; Monday gives 2 and Friday
        // 6, in the numbering where Tuesday is 3.
        assertEquals(new HashSet<>(Arrays.asList(2, 6)), new HashSet<>(Arrays.asList(week(alarms.get(0)), week(alarms.get(1)))));
        ScheduledAlarm friday = week(alarms.get(0)) == 6 ? alarms.get(0) : alarms.get(1);
        // An alarm for a single weekday repeats every seven days.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, friday.interval);

        RecyclerView list = tab.findViewById(R.id.rcv_med_rmdrs);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Metformin", ((TextView) row.findViewById(R.id.txt_med_rmdr_name)).getText().toString());
        // The row's day toggles mirror the saved day string.
        assertTrue(((ToggleButton) row.findViewById(R.id.friday)).isChecked());
        assertFalse(((ToggleButton) row.findViewById(R.id.tuesday)).isChecked());
        // The no-records card hides once a reminder is listed.
        assertEquals(View.GONE, tab.findViewById(R.id.crd_view_no_med_rmdrs).getVisibility());

        row.findViewById(R.id.img_med_rmdr_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting hides the row; the wait is on its visibility.
        AppHarness.waitFor(() -> row.getVisibility() == View.GONE);
        assertEquals(0, backendReminders().length);
        // Deleting also cancels the reminder's alarms.
        assertEquals(0, alarmsOf(ids).size());
        // nor one set by the download that the save's refresh makes on the empty table: only the daily tip's is left
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            assertEquals(DialyTipReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aRemovedReminderLeavesTheListAndItsRowShowsTheReminderItIsBoundToNext() throws Exception {
        // Two reminders are posted before the screen opens; the first row is removed, then its
        // holder is bound to position 0, which now holds the other reminder, and must be visible
        // again instead of staying hidden from the removal.
        AppHarness.registerUser(context, "919810000104", "F", 50);
        postReminder("Vitamin D", "XTXXXXX");
        postReminder("Insulin", "MTWTFSS");
        View tab = Robolectric.buildActivity(WelcomeActivity.class).setup().get().welcomeMedRemindersFragment.getView();
        RecyclerView list = tab.findViewById(R.id.rcv_med_rmdrs);
        // Waiting for position 1 makes sure both rows are bound.
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder removed = list.findViewHolderForAdapterPosition(0);
        removed.itemView.findViewById(R.id.img_med_rmdr_delete).performClick();
        ServicesTest.confirm();
        AppHarness.waitFor(() -> removed.itemView.getVisibility() == View.GONE);
        // The removed reminder has left the adapter, not only the screen.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getAdapter().bindViewHolder(removed, 0);
        assertEquals(View.VISIBLE, removed.itemView.getVisibility());
    }

    @Test
    public void theDialogRefusesMissingFieldsAndEveryDayMakesOneDailyAlarm() throws Exception {
        View tab = openMedicinesTab("919810000102");
        // Each of the first three saves leaves out one field, the name, the time, then every day:
        // the form must stay open with a message naming what is missing.
        assertTrue(addReminder(tab, "", new int[]{21, 0}, 0).isShowing());
        assertEquals("Please enter the medicine name.", AppHarness.latestDialogMessage());
        assertTrue(addReminder(tab, "Aspirin", null, 0).isShowing());
        assertEquals("Please enter the time.", AppHarness.latestDialogMessage());
        assertTrue(addReminder(tab, "Aspirin", new int[]{21, 0}).isShowing());
        assertEquals("Please choose at least one day.", AppHarness.latestDialogMessage());
        // None of the refused saves reached the backend.
        assertEquals(0, backendReminders().length);

        // All seven days chosen.
        addReminder(tab, "Aspirin", new int[]{21, 0}, 0, 1, 2, 3, 4, 5, 6);
        List<ScheduledAlarm> alarms = alarmsOf(alarmIdsAfterSave());
        assertEquals(1, alarms.size());
        // Seven days make one alarm with week 8 that repeats daily, instead of seven weekly
        // alarms.
        assertEquals(8, week(alarms.get(0)));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
    }

    private void postReminder(String name, String days) throws Exception {
        // Time, client timestamp and day string are in the forms the dialog sends, so the download
        // reads these like reminders saved in the app.
        JSONObject json = new JSONObject().put(Param.FIELD_RMDR_NAME, name).put(Param.FIELD_RMDR_TIME, "07:30 AM")
                .put(Param.FIELD_RMDR_CLI, "2026-01-01T10:00:00.000Z").put(Param.FIELD_RMDR_DAY, days);
        new WebCalls(context).post(Param.ENDPOINT_USER_MED_RMDR_CRT, json, true);
    }

    @Test
    public void downloadSetsAlarmsFromTheDayStringOnlyOnAnEmptyTable() throws Exception {
        AppHarness.registerUser(context, "919810000103", "M", 60);
        postReminder("Vitamin D", "XTXXXXX");
        MedRmdrHelper helper = new MedRmdrHelper(context);

        // The table is empty here, so this download sets an alarm for Vitamin D.
        helper.downloadUserMedRmds();
        // the first chosen day picks the weekday: Tuesday is 3
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(3, week(alarms.get(0)));

        postReminder("Insulin", "MTWTFSS");
        // The table now holds a reminder, so this download stores both but schedules nothing: the
        // alarm count stays at 1 although Insulin exists.
        helper.downloadUserMedRmds();
        assertEquals(2, helper.getAllMedReminders().size());
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
