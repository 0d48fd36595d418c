/*
 * Builds the app's dialogs: plain message boxes, viewers for text stored in the database, an ad
 * image loader, and three forms that create a doctor's appointment, a medication reminder or a
 * health reading. Every form goes through showForm, whose Save button runs the form's FormSave.
 * That save checks the fields, builds a JSON body and starts a PostTask, which posts in the
 * background. On a good status, PostTask calls onGood on the main thread. There the appointment
 * and reminder forms schedule AlarmManager alarms through setAlarm, store the request codes in
 * Realm, and ask the hosting OnclickListeners to refresh.
 */
package com.wellaro.myhealthassistant.helpers;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.OnclickListeners;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.AlarmAppointmentRem;
import com.wellaro.myhealthassistant.models.AlarmmedReminerDetails;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;

import io.realm.Realm;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class UIHelpers {
    /**
     * One shared instance. The static PostTask also uses it to show its error dialog.
     */
    private static final UIHelpers INSTANCE = new UIHelpers();
    /**
     * REPEATS and REPEAT_DAYS are matched by the repeat spinner's position. For example, position
     * 2 (Param.APPT_EVERY_MONTH) repeats every 30 days, while position 0 gives 0 days, which
     * setAlarm turns into a one-shot alarm.
     */
    private static final String[] REPEATS = {Param.APPT_NO_REPEAT, Param.APPT_EVERY_WEEK, Param.APPT_EVERY_MONTH, Param.APPT_EVERY_3M, Param.APPT_EVERY_6M};
    private static final int[] REPEAT_DAYS = {0, 7, 30, 90, 180};
    private Utilities utilities = new Utilities();

    public static UIHelpers instance() {
        return INSTANCE;
    }

    public void ShowErrorDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public void ShowAlertDialog(Context context, ViewGroup viewGroup, String name) {
        showStaticText(context, "Information", name);
    }

    public void ShowAlertDialogTerms(Context context, ViewGroup viewGroup, String name) {
        showStaticText(context, "Terms and conditions", name);
    }

    /**
     * The text is looked up by name in the database and rendered as HTML. If the lookup throws,
     * that is only logged and the dialog still opens, with an empty message.
     */
    private void showStaticText(Context context, String title, String name) {
        String value = null;
        try {
            value = new CommonDBHelper(context).getConstantValueFromDb(name);
        } catch (Exception ex) {
            Log.e("pt.myhealthassistant.db", "No static text " + name);
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(Html.fromHtml(value == null ? "" : value))
                .setPositiveButton("OK", null).show();
    }

    public void ShowDiagnosedDialog(Context context, Context appContext, ViewGroup viewGroup, String conditionName, String[] services) {
        new AlertDialog.Builder(context).setTitle(conditionName).setItems(services, null).setPositiveButton("OK", null).show();
    }

    /**
     * Fetches the image at Param.AD_WORKS on the thread pool and sets it on the main thread. A
     * failed download, or a stream that BitmapFactory cannot decode (it returns null then), leaves
     * the ImageView unchanged.
     */
    public void adImage(final ImageView imageView, Context context) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(Param.AD_WORKS).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception ex) {
                    Log.e("pt.myhealthassistant.db", "Ad image not loaded: " + ex.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void ShowNewDrAppt(final Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_new_dr_appt, viewGroup, false);
        final EditText edtName = view.findViewById(R.id.edt_dlg_appt_drname);
        final TextView txtDate = view.findViewById(R.id.txt_dlg_appt_date);
        final TextView txtTime = view.findViewById(R.id.txt_dlg_appt_time);
        final Switch swtFasting = view.findViewById(R.id.swt_dlg_appt_fasting);
        final EditText edtReason = view.findViewById(R.id.edt_dlg_appt_reason);
        final Spinner spnRepeat = view.findViewById(R.id.spn_dlg_appt_repeat);
        spnRepeat.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, REPEATS));
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the earliest allowed date from Utilities, and setMinDate
                // greys out every day before it.
                Calendar min = utilities.getDrApptMinDate();
                DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        txtDate.setText(utilities.prepareDateIST(year, month, day));
                    }
                }, min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
                picker.getDatePicker().setMinDate(min.getTimeInMillis());
                picker.show();
            }
        });
        // pickTime fills txtTime. Its text must match the hh:mm a part of the pattern parsed on
        // save.
        pickTime(context, txtTime);

        showForm(context, "New appointment", view, new FormSave() {
            @Override
            public boolean onSave() throws Exception {
                final String name = edtName.getText().toString().trim();
                final String reason = edtReason.getText().toString().trim();
                String date = txtDate.getText().toString(), time = txtTime.getText().toString();
                // Fields are checked in order, and only the first empty one reports its own
                // message. Returning false keeps the dialog open for correction.
                if (missing(context, name, "the doctor or lab name") || missing(context, date, "the date")
                        || missing(context, time, "the time") || missing(context, reason, "the reason"))
                    return false;
                // The date and time texts are parsed in the device's time zone and sent as UTC in
                // ISO form. For example, 10/03/2027 08:30 PM on a device at +05:30 becomes
                // 2027-03-10T15:00:00.000Z. Text that does not match the pattern throws, and
                // showForm logs that and leaves the dialog open.
                final Date when = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).parse(date + " " + time);
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                iso.setTimeZone(TimeZone.getTimeZone("GMT"));
                final String dttm = iso.format(when);
                // This one position indexes both REPEATS, for the request body, and REPEAT_DAYS,
                // for the alarm interval.
                final int repeat = spnRepeat.getSelectedItemPosition();
                JSONObject json = new JSONObject()
                        .put(Param.FIELD_APPT_DR_NAME_OUT, name)
                        .put(Param.FIELD_APPT_DTTM_OUT, dttm)
                        .put(Param.FIELD_APPT_FASTING_OUT, swtFasting.isChecked() ? "Y" : "N")
                        .put(Param.FIELD_APPT_REASON_OUT, reason)
                        .put(Param.FIELD_APPT_REPEAT, REPEATS[repeat])
                        .put(Param.FIELD_APPT_CLI_DTTM_OUT, utilities.getCurrentRemDateTime());
                new PostTask(context, Param.ENDPOINT_USER_DR_APPT_CRT, json) {
                    @Override
                    void onGood(String data) throws Exception {
                        // The reminder is set for 09:30 local time on the day before the
                        // appointment, e.g. Wednesday 20:30 gives Tuesday 09:30. Only no repeat (0
                        // days) and every week (7) divide by 7, so only those pass that weekday as
                        // week. Monthly, 3-month and 6-month repeats (30, 90 and 180 days) leave
                        // remainders of 2, 6 and 5 and pass 8. The interval is REPEAT_DAYS whole
                        // days, e.g. 30 × INTERVAL_DAY for monthly.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(when);
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                        cal.set(Calendar.HOUR_OF_DAY, 9);
                        cal.set(Calendar.MINUTE, 30);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        // one request code a time and appointment, as ApptsHelper sets them: appointments on the same day
                        // keep their own reminders
                        int code = (int) cal.getTimeInMillis() + Integer.parseInt(Json.getValue(data, Param.FIELD_APPT_DR_ID));
                        // a repetition of no whole number of weeks falls on other weekdays: it rings on any
                        setAlarm(context.getApplicationContext(), code, REPEAT_DAYS[repeat] % 7 == 0 ? cal.get(Calendar.DAY_OF_WEEK) : 8, "MHA Appointment Remainder",
                                "Your " + reason + " appointment with a doctor " + name + " at " + Utilities.formatDateTime(dttm, true, true),
                                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * REPEAT_DAYS[repeat]);

                        // The alarm's request code is stored under the appointment id taken from
                        // the response. If the write throws, closeRealm cancels the transaction
                        // and the exception reaches PostTask, which logs it and skips
                        // onRefreshAppt.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        try {
                            realm.createObject(AlarmAppointmentRem.class, Json.getValue(data, Param.FIELD_APPT_DR_ID))
                                    .setAppointment_alarm_id(String.valueOf(code));
                            realm.commitTransaction();
                        } finally {
                            closeRealm(realm);
                        }
                        ((OnclickListeners) context).onRefreshAppt();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }
        });
    }

    /**
     * appContext is used for the alarms and context for the dialog and the refresh call. context
     * must therefore implement OnclickListeners.
     */
    public void ShowNewMedRmdr(final Context appContext, final Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_new_med_rmdr, viewGroup, false);
        final EditText edtName = view.findViewById(R.id.edt_dlg_med_name);
        final TextView txtTime = view.findViewById(R.id.txt_dlg_med_time);
        final ToggleButton[] days = {view.findViewById(R.id.tgl_dlg_med_mon), view.findViewById(R.id.tgl_dlg_med_tue),
                view.findViewById(R.id.tgl_dlg_med_wed), view.findViewById(R.id.tgl_dlg_med_thu), view.findViewById(R.id.tgl_dlg_med_fri),
                view.findViewById(R.id.tgl_dlg_med_sat), view.findViewById(R.id.tgl_dlg_med_sun)};
        pickTime(context, txtTime);

        showForm(context, "New medication reminder", view, new FormSave() {
            @Override
            public boolean onSave() throws Exception {
                final String name = edtName.getText().toString().trim(), time = txtTime.getText().toString();
                StringBuilder chosen = new StringBuilder();
                // Builds a seven-letter mask from Monday to Sunday: a chosen day keeps its letter
                // and any other day becomes X. For example, choosing Monday and Thursday gives
                // MXXTXXX.
                for (int i = 0; i < 7; i++)
                    chosen.append(days[i].isChecked() ? "MTWTFSS".charAt(i) : 'X');
                final String dayString = chosen.toString();
                if (missing(context, name, "the medicine name") || missing(context, time, "the time"))
                    return false;
                // A mask of seven X means no day was chosen. It is checked after the name and time
                // so that those messages come first.
                if (dayString.equals("XXXXXXX")) {
                    ShowErrorDialog(context, "Alert", "Please choose at least one day.");
                    return false;
                }
                JSONObject json = new JSONObject()
                        .put(Param.FIELD_RMDR_NAME, name)
                        .put(Param.FIELD_RMDR_TIME, time)
                        .put(Param.FIELD_RMDR_CLI, utilities.getCurrentRemDateTime())
                        .put(Param.FIELD_RMDR_DAY, dayString);
                new PostTask(context, Param.ENDPOINT_USER_MED_RMDR_CRT, json) {
                    @Override
                    void onGood(String data) throws Exception {
                        // When all seven days are chosen, the loop runs once and sets a single
                        // daily alarm (week 8, one-day interval). Otherwise it sets one weekly
                        // alarm for each chosen day.
                        boolean daily = !dayString.contains("X");
                        // Request codes are the low 32 bits of the current time plus the day
                        // index, so Monday and Thursday get base+0 and base+3. The codes are then
                        // stored comma-joined under the reminder's id.
                        int base = (int) System.currentTimeMillis();
                        List<String> codes = new ArrayList<>();
                        for (int i = 0; i < (daily ? 1 : 7); i++) {
                            if (dayString.charAt(i) == 'X')
                                continue;
                            // Converts the Monday-first index to Calendar.DAY_OF_WEEK, where
                            // Sunday is 1. Monday (0) gives 2, Saturday (5) gives 7, and Sunday
                            // (6) gives 7 % 7 + 1 = 1.
                            int week = daily ? 8 : (i + 1) % 7 + 1;
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.HOUR_OF_DAY, utilities.getHoursFromString(time));
                            cal.set(Calendar.MINUTE, utilities.getMinutesFromString(time));
                            cal.set(Calendar.SECOND, 0);
                            // Moves forward one day at a time until the time is in the future and,
                            // for a weekly alarm, falls on its weekday. For example, a Thursday
                            // reminder saved on a Thursday after its time moves 7 days ahead.
                            while (cal.getTimeInMillis() <= System.currentTimeMillis() || !daily && cal.get(Calendar.DAY_OF_WEEK) != week)
                                cal.add(Calendar.DAY_OF_MONTH, 1);
                            setAlarm(appContext, base + i, week, "MHA " + name + " Remainder", "This is your " + name + " Remainder for " + time,
                                    cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * (daily ? 1 : 7));
                            codes.add(String.valueOf(base + i));
                        }

                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        try {
                            realm.createObject(AlarmmedReminerDetails.class, Json.getValue(data, Param.FIELD_MED_RMDR_ID))
                                    .setAlarm_id(TextUtils.join(",", codes));
                            realm.commitTransaction();
                        } finally {
                            closeRealm(realm);
                        }
                        ((OnclickListeners) context).onRefreshMedRmdr();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }
        });
    }

    public void ShowBpDialog(Context context, ViewGroup viewGroup) {
        showReadingDialog(context, viewGroup, "Blood pressure", Param.BLOOD_PRESSURE_READING, "Systolic", "Diastolic");
    }

    public void ShowCholesterolDialog(Context context, ViewGroup viewGroup) {
        showReadingDialog(context, viewGroup, "Cholesterol", Param.CHOLESTEROL_READING, "HDL", "LDL", "Triglycerides");
    }

    public void ShowDiabetesDialog(Context context, ViewGroup viewGroup) {
        showReadingDialog(context, viewGroup, "Diabetes", Param.DIABETES_READING, "After fasting", "Fasting");
    }

    public void ShowWeightDialog(Context context, ViewGroup viewGroup) {
        showReadingDialog(context, viewGroup, "Weight", Param.WEIGHT_READING, "Weight");
    }

    /**
     * One layout with three number fields serves every reading. Fields beyond the labels given are
     * hidden, so Weight shows one field and Cholesterol shows all three.
     */
    private void showReadingDialog(final Context context, ViewGroup viewGroup, String title, final int type, final String... labels) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_new_reading, viewGroup, false);
        final EditText[] edts = {view.findViewById(R.id.edt_dlg_reading_1), view.findViewById(R.id.edt_dlg_reading_2),
                view.findViewById(R.id.edt_dlg_reading_3)};
        for (int i = 0; i < edts.length; i++) {
            if (i < labels.length)
                edts[i].setHint(labels[i]);
            else
                edts[i].setVisibility(View.GONE);
        }

        showForm(context, title, view, new FormSave() {
            @Override
            public boolean onSave() throws Exception {
                // Slots with no label stay as empty strings, so the body always carries all three
                // data keys. Each shown field must parse as a double; an empty field fails too,
                // since parseDouble rejects it. The trimmed text is sent, not the parsed number.
                String[] values = {"", "", ""};
                for (int i = 0; i < labels.length; i++) {
                    values[i] = edts[i].getText().toString().trim();
                    try {
                        Double.parseDouble(values[i]);
                    } catch (NumberFormatException ex) {
                        ShowErrorDialog(context, "Alert", "Please enter a number for " + labels[i] + ".");
                        return false;
                    }
                }
                JSONObject json = new JSONObject()
                        .put(Param.READING_USER_TYPE, type)
                        .put(Param.READING_USER_DATA1, values[0])
                        .put(Param.READING_USER_DATA2, values[1])
                        .put(Param.READING_USER_DATA3, values[2])
                        .put(Param.READING_USER_DATETIME, utilities.getCurrentRemDateTime());
                new PostTask(context, Param.ENDPOINT_USER_READING_CREATE, json) {
                    @Override
                    void afterGood() throws Exception {
                        new ReadingHelper(context).downloadAllReading();
                    }

                    @Override
                    void onGood(String data) {
                        ((OnclickListeners) context).onReadingClicks(type);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }
        });
    }

    /**
     * The picker opens on the current time in 12-hour mode, which the false argument selects, and
     * writes Utilities' formatting of the chosen time.
     */
    private void pickTime(final Context context, final TextView txtTime) {
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        txtTime.setText(utilities.prepareTimeString(hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
            }
        });
    }

    /**
     * Returns true after showing the message when value is empty. Callers pass trimmed text for
     * typed fields, so a field holding only spaces counts as empty.
     */
    private boolean missing(Context context, String value, String what) {
        if (!value.isEmpty())
            return false;
        ShowErrorDialog(context, "Alert", "Please enter " + what + ".");
        return true;
    }

    /**
     * PendingIntent matching ignores extras, so the request code is what tells two alarms apart.
     * Calling again with the same code swaps in the new extras through FLAG_UPDATE_CURRENT, and
     * AlarmManager replaces the earlier schedule for an equal PendingIntent.
     */
    private void setAlarm(Context appContext, int code, int week, String title, String notify, long at, long interval) {
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setAction("com.wellaro.myhealthassistant.ACTION");
        intent.putExtra("week", week);
        intent.putExtra("notify", notify);
        intent.putExtra("title", title);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // An interval of 0 gives a single alarm. Any other interval repeats from at, every
        // interval milliseconds.
        if (interval == 0)
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingIntent);
        else
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, at, interval, pendingIntent);
    }

    // a write that failed is cancelled, so that the next one on this thread can begin
    private static void closeRealm(Realm realm) {
        if (realm.isInTransaction())
            realm.cancelTransaction();
        realm.close();
    }

    /**
     * Returns true when the form is accepted and the dialog may close. Returning false, or
     * throwing, keeps the dialog open.
     */
    private interface FormSave {
        boolean onSave() throws Exception;
    }

    // The Save button is wired after show() so that a refused field keeps the dialog open.
    private void showForm(Context context, String title, View view, final FormSave save) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton("Save", null).setNegativeButton("Cancel", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from onSave, such as an unparsable date, is only logged. The dialog
                // stays open.
                try {
                    if (save.onSave())
                        dialog.dismiss();
                } catch (Exception ex) {
                    Log.e("pt.myhealthassistant.db", "Could not save: " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to a UIHelpers instance. Subclasses must supply onGood and
     * may override afterGood for background work after a good status. The result is the full
     * response only when its status equals Param.CALL_STATUS_GOOD, ignoring case. Any other
     * status, a failed post or an exception in afterGood gives null instead.
     */
    private abstract static class PostTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String url;
        private JSONObject request;

        PostTask(Context context, String url, JSONObject request) {
            this.context = context;
            this.url = url;
            this.request = request;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String result = new WebCalls(context).post(url, request, true);
                if (Json.getValue(result, Param.CALL_STATUS).equalsIgnoreCase(Param.CALL_STATUS_GOOD)) {
                    afterGood();
                    return result;
                }
            } catch (Exception ex) {
                Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (PostTask): " + ex.getMessage());
            }
            return null;
        }

        void afterGood() throws Exception {
        }

        abstract void onGood(String data) throws Exception;

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null)
                    onGood(Json.getValue(result, Param.FIELD_DATA));
                else
                    INSTANCE.ShowErrorDialog(context, "Error", "Could not save. Please try again.");
            } catch (Exception ex) {
                Log.e("pt.myhealthassistant.db", "Something wrong at onPostExecute (PostTask): " + ex.getMessage());
            }
        }
    }
}
