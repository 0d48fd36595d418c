package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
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

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.ApptsHelper;
import com.wellaro.myhealthassistant.helpers.CommonDBHelper;
import com.wellaro.myhealthassistant.models.AlarmAppointmentRem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import io.realm.Realm;

/** Doctor appointments on the main screen, and the rules of their reminders. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Realm keeps its rows between tests, so reminders left by an earlier test would change
        // the counts checked here and the empty-table case that the download test relies on.
        AppHarness.clearRealm(AlarmAppointmentRem.class);
    }

    /**
     * Registers the given number and opens WelcomeActivity, returning only once the appointments
     * list's refresh indicator is off, so later checks see the finished list.
     */
    private WelcomeActivity openMainScreen(String msisdn) throws Exception {
        AppHarness.registerUser(context, msisdn, "M", 40);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_dr_appts);
        AppHarness.waitFor(() -> !refresh.isRefreshing());
        return activity;
    }

    /**
     * The add button's form is whatever dialog was shown last right after the click.
     */
    private static Dialog openForm(WelcomeActivity activity) {
        activity.findViewById(R.id.fab_add_appt_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The date and time text views open picker dialogs; each picker is the latest dialog just
     * after its click, and its positive button hands the chosen value back to the form.
     */
    private static void pickDateAndTime(Dialog form, Calendar when) {
        form.findViewById(R.id.txt_dlg_appt_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.txt_dlg_appt_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the form shows the picked date and time before
        // save reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Dialog form) {
        ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The code is cast to int because request codes are ints; the cast keeps the low 32 bits, the
     * same bits an int sum such as (int) millis + id wraps to, so long and int ways of computing a
     * code find the same alarm. Returns null when no alarm matches, as after a removal.
     */
    private ScheduledAlarm alarmWithCode(long code) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (shadowOf(alarm.operation).getRequestCode() == (int) code) return alarm;
        return null;
    }

    private String[] backendAppointments() throws Exception {
        return Json.getValues(Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_GETAPPT, null, true), Param.FIELD_DATA));
    }

    private void postAppointment(String name, Calendar when, String repeat) throws Exception {
        // Sends the local time converted to GMT with a literal Z, e.g. 11:00 in a GMT+1 zone goes
        // out as 10:00:00.000Z.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        JSONObject json = new JSONObject().put(Param.FIELD_APPT_DR_NAME_OUT, name).put(Param.FIELD_APPT_DTTM_OUT, iso.format(when.getTime()))
                .put(Param.FIELD_APPT_FASTING_OUT, "N").put(Param.FIELD_APPT_REASON_OUT, "Checkup").put(Param.FIELD_APPT_REPEAT, repeat)
                .put(Param.FIELD_APPT_CLI_DTTM_OUT, "2026-01-01T10:00:00.000Z");
        new WebCalls(context).post(Param.ENDPOINT_USER_DR_APPT_CRT, json, true);
    }

    /**
     * Midnight-free moment `days` from now at hour:minute, with seconds and milliseconds zeroed so
     * it equals alarm trigger times exactly; daysAhead(5, 10, 15) is 10:15:00.000 five days on.
     */
    private static Calendar daysAhead(int days, int hour, int minute) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    @Test
    public void userAddsAnAppointmentWithItsReminderAndRemovesIt() throws Exception {
        // The stored text has bold tags while the expected dialog message has none, so the info
        // dialog must render it as HTML rather than show it raw.
        new CommonDBHelper(context).addConstantValueToDb("DLG_APT", "<b>Appointments</b> remind you");
        WelcomeActivity activity = openMainScreen("919810000001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crd_view_no_dr_appts).getVisibility());

        activity.findViewById(R.id.img_action_appt_info).performClick();
        assertEquals("Appointments remind you", AppHarness.latestDialogMessage());

        Dialog form = openForm(activity);
        ((EditText) form.findViewById(R.id.edt_dlg_appt_drname)).setText("Dr Rao");
        ((EditText) form.findViewById(R.id.edt_dlg_appt_reason)).setText("Eye test");
        Calendar when = daysAhead(5, 10, 15);
        pickDateAndTime(form, when);
        save(form);

        Realm realm = Realm.getDefaultInstance();
        RecyclerView list = activity.findViewById(R.id.rcv_dr_appts);
        // Waits for both the saved reminder row and the first bound list row, since saving and
        // reloading run off the main thread.
        AppHarness.waitFor(() -> realm.where(AlarmAppointmentRem.class).count() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertFalse(form.isShowing());
        String[] appointments = backendAppointments();
        assertEquals(1, appointments.length);
        String id = Json.getValue(appointments[0], Param.FIELD_APPT_DR_ID);
        assertEquals("Dr Rao", Json.getValue(appointments[0], Param.FIELD_APPT_DR_NAME));

        // Expected reminder is the day before at 9:30: for an appointment on day 5 at 10:15, that
        // is day 4 at 9:30:00.000. Its request code adds the backend's appointment id to that time
        // truncated to int.
        Calendar reminder = (Calendar) when.clone();
        reminder.add(Calendar.DAY_OF_MONTH, -1);
        reminder.set(Calendar.HOUR_OF_DAY, 9);
        reminder.set(Calendar.MINUTE, 30);
        int code = (int) reminder.getTimeInMillis() + Integer.parseInt(id);
        assertEquals(reminder.getTimeInMillis(), alarmWithCode(code).triggerAtTime);
        assertEquals(String.valueOf(code),
                realm.where(AlarmAppointmentRem.class).equalTo("appointment_id", id).findFirst().getAppointment_alarm_id());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dr/Lab Name: Dr Rao", ((TextView) row.findViewById(R.id.txt_appt_rmdr_drname)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.crd_view_no_dr_appts).getVisibility());

        // Removing asks for confirmation; the positive button of that confirmation dialog does the
        // removal.
        row.findViewById(R.id.img_appt_rmdr_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal hides the row, then the backend and the alarm are checked to be gone too.
        AppHarness.waitFor(() -> row.getVisibility() == View.GONE);
        assertEquals(0, backendAppointments().length);
        assertNull(alarmWithCode(code));
    }

    @Test
    public void theRowOfARemovedAppointmentShowsTheAppointmentItIsBoundToNext() throws Exception {
        // Appointments are posted straight to the backend, so the list gets them from the
        // activity's own download.
        AppHarness.registerUser(context, "919810000004", "M", 40);
        postAppointment("Dr Sen", daysAhead(10, 11, 0), Param.APPT_NO_REPEAT);
        postAppointment("Dr Iyer", daysAhead(12, 16, 0), Param.APPT_NO_REPEAT);
        RecyclerView list = Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.rcv_dr_appts);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder removed = list.findViewHolderForAdapterPosition(0);
        removed.itemView.findViewById(R.id.img_appt_rmdr_remove).performClick();
        ServicesTest.confirm();
        AppHarness.waitFor(() -> removed.itemView.getVisibility() == View.GONE);
        // Binding the hidden holder again to position 0, which now holds the remaining
        // appointment, must make it visible, so a recycled row does not stay hidden.
        list.getAdapter().bindViewHolder(removed, 0);
        assertEquals(View.VISIBLE, removed.itemView.getVisibility());
    }

    @Test
    public void twoAppointmentsOnOneDayKeepTheirOwnReminders() throws Exception {
        WelcomeActivity activity = openMainScreen("919810000005");
        final Realm realm = Realm.getDefaultInstance();
        for (String doctor : new String[]{"Dr Rao", "Dr Sen"}) {
            Dialog form = openForm(activity);
            ((EditText) form.findViewById(R.id.edt_dlg_appt_drname)).setText(doctor);
            ((EditText) form.findViewById(R.id.edt_dlg_appt_reason)).setText("Checkup");
            pickDateAndTime(form, daysAhead(6, 10, 0));
            // The target count is taken before saving, so the wait ends only when this doctor's
            // reminder row has been added.
            final long kept = realm.where(AlarmAppointmentRem.class).count() + 1;
            save(form);
            AppHarness.waitFor(() -> realm.where(AlarmAppointmentRem.class).count() == kept);
        }
        // each keeps the code of a reminder of its own, which its removal cancels
        Set<String> codes = new HashSet<>();
        for (AlarmAppointmentRem kept : realm.where(AlarmAppointmentRem.class).findAll()) {
            codes.add(kept.getAppointment_alarm_id());
            // Both appointments are on day 6 at 10:00, so both reminders fire at the same moment,
            // day 5 at 9:30; only their codes, which add different appointment ids, tell them
            // apart.
            assertEquals(daysAhead(5, 9, 30).getTimeInMillis(), alarmWithCode(Long.parseLong(kept.getAppointment_alarm_id())).triggerAtTime);
        }
        // Two distinct codes mean neither appointment's reminder replaced the other's.
        assertEquals(2, codes.size());
    }

    @Test
    public void theAppointmentDialogRefusesEmptyFields() throws Exception {
        WelcomeActivity activity = openMainScreen("919810000002");
        Dialog form = openForm(activity);
        String[] expected = {"Please enter the doctor or lab name.", "Please enter the date.", "Please enter the time.", "Please enter the reason."};
        // Each round fills one more field and saves, so the error shown names the first field
        // still empty, in the order name, date, time, reason.
        for (int field = 0; field < expected.length; field++) {
            if (field == 1) ((EditText) form.findViewById(R.id.edt_dlg_appt_drname)).setText("Dr Rao");
            // The date and time are typed into their text views directly; only a non-empty value
            // matters for this check.
            if (field == 2) ((TextView) form.findViewById(R.id.txt_dlg_appt_date)).setText("01/02/2030");
            if (field == 3) ((TextView) form.findViewById(R.id.txt_dlg_appt_time)).setText("10:15 AM");
            save(form);
            assertEquals(expected[field], AppHarness.latestDialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            // Dismissing the error leaves the form open, so the next round saves from the same
            // form.
            assertTrue(form.isShowing());
        }
        // No refused save reached the backend.
        assertEquals(0, backendAppointments().length);
    }

    @Test
    public void downloadSetsRemindersOnlyWhenTheTableWasEmpty() throws Exception {
        AppHarness.registerUser(context, "919810000003", "F", 35);
        postAppointment("Dr Sen", daysAhead(10, 11, 0), Param.APPT_EVERY_MONTH);
        ApptsHelper helper = new ApptsHelper(context);

        // The Realm reminder table is empty here, so this download sets reminders for the one
        // monthly appointment.
        helper.downloadUserAppts();
        // the day-before reminder and the one two hours before; "Every Month" repeats them every 30 days
        List<ScheduledAlarm> first = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, first.size());
        assertEquals(30L * AlarmManager.INTERVAL_DAY, first.get(0).interval);
        // 30 days on is another weekday: AlarmReceiver lets a monthly one ring on any
        assertEquals(8, shadowOf(first.get(0).operation).getSavedIntent().getIntExtra("week", 0));

        postAppointment("Dr Iyer", daysAhead(12, 16, 0), Param.APPT_NO_REPEAT);
        // The second download stores both appointments but schedules nothing new, because the
        // reminder table is no longer empty; the alarm count stays at 2.
        helper.downloadUserAppts();
        assertEquals(2, helper.getAllAppointments().size());
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        // The first backend appointment is taken to be Dr Sen's, the one posted first.
        String drSen = Json.getValue(backendAppointments()[0], Param.FIELD_APPT_DR_ID);
        // Dr Sen's day-before reminder from the first download is still set: day 9 at 9:30 plus
        // his id, with the long sum cast to int in alarmWithCode.
        assertNotNull(alarmWithCode(daysAhead(9, 9, 30).getTimeInMillis() + Integer.parseInt(drSen)));
    }
}
