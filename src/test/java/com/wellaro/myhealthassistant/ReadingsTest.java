/*
 * Tests the readings screen of WelcomeActivity against the test backend: each add dialog must
 * validate its numbers, post the reading, show it as the latest value and add it to the LineChart.
 * setUp empties the ReadingItems table in Realm, and openMainScreen waits until the screen's own
 * download has stored at least the expected number of readings, so readings posted beforehand are
 * present before the test acts. postReading writes readings straight to the backend and
 * backendReadings reads them back for comparison with what the screen saved. line and values pick
 * a chart line by its label and list its y values in entry order.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.ReadingHelper;
import com.wellaro.myhealthassistant.models.ReadingItems;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

/** Health readings, the add dialogs, the latest values and the chart. */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Realm keeps rows between tests, so each starts with no readings stored.
        AppHarness.clearRealm(ReadingItems.class);
    }

    private String[] backendReadings() throws Exception {
        // Asks the backend for all the user's readings and splits its data field into one JSON
        // string each.
        return Json.getValues(Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_ALL_READING_SRV, null, true), Param.FIELD_DATA));
    }

    /**
     * The third value is sent empty; day is the two-digit day of the month, so readings posted in
     * a loop get times in day order.
     */
    private void postReading(int type, String data1, String data2, String day) throws Exception {
        new WebCalls(context).post(Param.ENDPOINT_USER_READING_CREATE, new JSONObject().put(Param.READING_USER_TYPE, type)
                .put(Param.READING_USER_DATA1, data1).put(Param.READING_USER_DATA2, data2).put(Param.READING_USER_DATA3, "")
                .put(Param.READING_USER_DATETIME, "2026-01-" + day + "T10:00:00.000Z"), true);
    }

    private WelcomeActivity openMainScreen(final int readings) throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The screen downloads readings as it opens; waiting for at least readings rows means a
        // count of 0 returns at once.
        AppHarness.waitFor(() -> Realm.getDefaultInstance().where(ReadingItems.class).count() >= readings);
        return activity;
    }

    /** Opens the add dialog of a kind, types the values and presses Save. */
    private Dialog addReading(WelcomeActivity activity, int fab, String... values) {
        activity.findViewById(fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The first value fills the first field and a second, if given, the second; weight passes
        // one value and fills only the first.
        int[] fields = {R.id.edt_dlg_reading_1, R.id.edt_dlg_reading_2};
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return form;
    }

    private static LineDataSet line(WelcomeActivity activity, String label) {
        for (LineDataSet set : ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSets())
            if (set.getLabel().equals(label)) return set;
        // Fails with the label that was not found rather than returning null.
        throw new AssertionError("no line " + label);
    }

    private static List<Float> values(LineDataSet set) {
        List<Float> values = new ArrayList<>();
        // The entry values in the order the data set holds them.
        for (Entry entry : set.getEntries()) values.add(entry.getVal());
        return values;
    }

    @Test
    public void addedBloodPressureIsStoredAndShownWithItsChart() throws Exception {
        AppHarness.registerUser(context, "919820000001", "M", 40);
        final WelcomeActivity activity = openMainScreen(0);

        // Systolic 120 and diastolic 80 in the blood pressure dialog.
        addReading(activity, R.id.bp_reading, "120", "80");

        // The latest values update once the save returns, so this waits on the systolic text
        // before checking the rest.
        AppHarness.waitFor(() -> ((TextView) activity.findViewById(R.id.sysreading)).getText().toString().equals("120"));
        assertEquals("80", ((TextView) activity.findViewById(R.id.diareading)).getText().toString());
        String[] stored = backendReadings();
        assertEquals(1, stored.length);
        assertEquals("120", Json.getValue(stored[0], Param.READING_USER_DATA1));
        // Each line holds the one reading, as a float.
        assertEquals("[120.0]", values(line(activity, "SystolicReading")).toString());
        assertEquals("[80.0]", values(line(activity, "DiastolicReading")).toString());
    }

    @Test
    public void missingOrNonNumericValueIsRefused() throws Exception {
        AppHarness.registerUser(context, "919820000002", "M", 40);
        WelcomeActivity activity = openMainScreen(0);

        // An empty systolic field is refused before any call: the message names the field and the
        // form stays open.
        Dialog form = addReading(activity, R.id.bp_reading, "", "80");
        assertEquals("Please enter a number for Systolic.", AppHarness.latestDialogMessage());
        assertTrue(form.isShowing());

        // Text that is not a number is refused the same way for weight.
        addReading(activity, R.id.weight_reading, "seventy");
        assertEquals("Please enter a number for Weight.", AppHarness.latestDialogMessage());
        // Neither refused reading reached the backend.
        assertEquals(0, backendReadings().length);
    }

    @Test
    public void aReadingTheBackendRefusesIsToldToTheUser() throws Exception {
        AppHarness.registerUser(context, "919820000005", "M", 40);
        WelcomeActivity activity = openMainScreen(0);
        // a refused session, and a number that cannot log in again: the save is refused
        new Settings(context).persist(new String[]{Param.KEY_LOGIN_MSISDN, Param.KEY_LOGIN_SESSION_ID}, new String[]{"910000000000", "stale-session"});

        // Kept so the wait can tell when a newer dialog, the error message, has replaced the form.
        final Dialog form = addReading(activity, R.id.weight_reading, "71");
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != form);
        assertEquals("Could not save. Please try again.", AppHarness.latestDialogMessage());
    }

    @Test
    public void repeatedDownloadsKeepOneRowPerBackendReading() throws Exception {
        AppHarness.registerUser(context, "919820000003", "M", 40);
        // One reading of each kind on the backend, both downloaded as the screen opens.
        postReading(Param.BLOOD_PRESSURE_READING, "130", "85", "01");
        postReading(Param.WEIGHT_READING, "72", "", "02");
        openMainScreen(2);

        // Two more downloads on top of the screen's own must add no rows: stored readings are
        // matched to the backend by reading id.
        new ReadingHelper(context).downloadAllReading();
        new ReadingHelper(context).downloadAllReading();

        Set<String> backendIds = new HashSet<>();
        for (String reading : backendReadings()) backendIds.add(Json.getValue(reading, Param.READING_UID));
        Set<String> storedIds = new HashSet<>();
        for (ReadingItems item : Realm.getDefaultInstance().where(ReadingItems.class).findAll()) storedIds.add(item.getId());
        assertEquals(2, Realm.getDefaultInstance().where(ReadingItems.class).count());
        // The stored ids equal the backend's, not only their count.
        assertEquals(backendIds, storedIds);
    }

    @Test
    public void diabetesChartNamesEachLineAndKeepsTheLastFive() throws Exception {
        AppHarness.registerUser(context, "919820000004", "F", 50);
        // Five diabetes readings, 201 to 205 on days 01 to 05, each with 100 as its second value.
        for (int day = 1; day <= 5; day++) postReading(Param.DIABETES_READING, String.valueOf(200 + day), "100", "0" + day);
        final WelcomeActivity activity = openMainScreen(5);

        // A sixth reading, 140 and 95, added through the dialog.
        addReading(activity, R.id.diabetese_reading, "140", "95");
        AppHarness.waitFor(() -> ((TextView) activity.findViewById(R.id.afreading)).getText().toString().equals("140"));
        // Switches the chart to the diabetes lines.
        activity.onReadingClicks(Param.DIABETES_READING);

        assertEquals("95", ((TextView) activity.findViewById(R.id.freading)).getText().toString());
        // The newest reading's fasting value, 95, is both the latest value shown and the first
        // entry of its line.
        assertEquals(95f, line(activity, "Fasting Reading").getEntries().get(0).getVal(), 0);
        // six diabetes readings: the newest first, the oldest (201) left out
        assertEquals("[140.0, 205.0, 204.0, 203.0, 202.0]", values(line(activity, "After Fasting Reading")).toString());
    }
}
