/*
 * Checks rules the screens rely on, mostly without a screen: how WebCalls handles a refused
 * session, the backend's answer to a repeated registration, how Json turns JSON null into null or
 * text, Settings refusing key and value arrays of different lengths, and the date and time
 * conversions of Utilities. The session and registration tests use the test backend that setUp
 * starts; the rest run without it. The time zone test changes the JVM default zone and restores it
 * in finally so later tests in the run keep the old zone.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.Utilities;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The rules the screens rest on: the session retry, JSON nulls, settings and the time conversions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refusedSessionLogsInAgainAndRepeatsTheCallOnce() throws Exception {
        AppHarness.registerUser(context, "919800000101", "M", 40);
        Settings settings = new Settings(context);
        // Only the session is made stale; the stored number still belongs to a registered user, so
        // logging in again can succeed.
        settings.persist(Param.KEY_LOGIN_SESSION_ID, "stale-session");

        // The stale session is refused, WebCalls logs in again and repeats the call, and the
        // repeat's answer is what is returned.
        String answer = new WebCalls(context).post(Param.ENDPOINT_USER_GETAPPT, null, true);

        assertEquals(Param.CALL_STATUS_GOOD, Json.getValue(answer, Param.CALL_STATUS));
        // The new login replaced the stored session.
        String renewed = settings.retrieve(Param.KEY_LOGIN_SESSION_ID);
        assertNotEquals("stale-session", renewed);
        // A later call works with the renewed session as stored.
        assertEquals(Param.CALL_STATUS_GOOD, Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_GETAPPT, null, true), Param.CALL_STATUS));

        // an unknown number cannot log in: the one retry answers the refusal as it is
        settings.persist(new String[]{Param.KEY_LOGIN_MSISDN, Param.KEY_LOGIN_SESSION_ID}, new String[]{"910000000000", "stale-session"});
        assertNotEquals(Param.CALL_STATUS_GOOD, Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_GETAPPT, null, true), Param.CALL_STATUS));
    }

    @Test
    public void registeringAKnownNumberAnswersAlreadyRegistered() throws Exception {
        AppHarness.registerUser(context, "919800000102", "F", 30);
        // The same number, as a long, with the same age and gender as the first registration.
        JSONObject again = new JSONObject().put(Param.FIELD_NEW_USER, new JSONObject().put(Param.FIELD_MSISDN, 919800000102L)
                .put(Param.FIELD_AGE, 30).put(Param.FIELD_GENDER, "F").put(Param.FIELD_HEIGHT, 160).put(Param.FIELD_WEIGHT, 60));

        // Registration is posted without a session, and the backend's answer comes back as the
        // exact ALREADY_REGISTERED text.
        assertEquals(Param.ALREADY_REGISTERED, new WebCalls(context).post(Param.ENDPOINT_REGISTER, again, false));
    }

    @Test
    public void jsonTurnsNullsIntoWhatEachReaderPromises() throws Exception {
        String row = "{\"a\":null,\"b\":\"x\"}";
        // getValue gives null for null input and for a JSON null field.
        assertNull(Json.getValue(null, "a"));
        assertNull(Json.getValue(row, "a"));
        assertEquals("x", Json.getValue(row, "b"));
        String[] values = Json.getValues(row, "a", "b");
        // getValues with keys gives the same null field as the text null, not as null.
        assertEquals("null", values[0]);
        assertEquals("x", values[1]);
        String[] items = Json.getValues("[null,\"y\"]");
        // Reading a bare array gives a real null for a null item, and null for null input.
        assertNull(items[0]);
        assertEquals("y", items[1]);
        assertNull(Json.getValues((String) null));
    }

    @Test
    public void settingsRefuseKeysAndValuesOfDifferentLengths() {
        Settings settings = new Settings(context);
        // A mismatch is refused before anything is stored, so k1 reads as the fallback.
        assertEquals(Settings.PARAMETER_LENGTH_MISMATCH, settings.persist(new String[]{"k1", "k2"}, new String[]{"v1"}));
        assertEquals(Settings.DEFAULT_FALLBACK, settings.retrieve("k1"));
        assertEquals(Settings.SUCCESS, settings.persist(new String[]{"k1", "k2"}, new String[]{"v1", "v2"}));
        // With matching lengths each key gets the value at its own index.
        assertEquals("v2", settings.retrieve("k2"));
    }

    @Test
    public void clientTimesAreSentInUtcAndShownBackAtTheSameTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone other than UTC makes a missing conversion show: a local time sent unconverted
        // would be hours away from now.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            String sent = new Utilities().getCurrentRemDateTime();
            // Parsed back, the sent time must lie within a minute of now.
            assertTrue(Math.abs(Utilities.formatDate(sent).getTime() - System.currentTimeMillis()) < 60000);
            // Both formatters must give the same text for the same sent time.
            assertEquals(Utilities.formatDateTime(sent, true, true), Utilities.formatRedDateTime(sent, true, true));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timesOfDayConvertBothWays() {
        Utilities utilities = new Utilities();
        // Hour 0 shows as 12 AM, hour 12 as 12 PM and 13 as 01 PM, with hours and minutes padded
        // to two digits.
        assertEquals("12:05 AM", utilities.prepareTimeString(0, 5));
        assertEquals("12:00 PM", utilities.prepareTimeString(12, 0));
        assertEquals("01:30 PM", utilities.prepareTimeString(13, 30));
        assertEquals("09:07 AM", utilities.prepareTimeString(9, 7));
        // The reverse gives the 24-hour value for each of those cases.
        assertEquals(0, utilities.getHoursFromString("12:05 AM"));
        assertEquals(12, utilities.getHoursFromString("12:00 PM"));
        assertEquals(13, utilities.getHoursFromString("01:30 PM"));
        assertEquals(9, utilities.getHoursFromString("09:07 AM"));
        assertEquals(7, utilities.getMinutesFromString("09:07 AM"));
    }

    @Test
    public void datesConvertBetweenTheirFormats() {
        Utilities utilities = new Utilities();
        // The month is zero-based on input, so month 0 is January, and the text is day, month,
        // year: 05/01/2026.
        assertEquals("05/01/2026", utilities.prepareDateIST(2026, 0, 5));
        // Unpadded day/month/year text becomes padded year-month-day.
        assertEquals("2026-01-05", utilities.prepareDateISTtoMySql("5/1/2026"));

        // Read in GMT so the check does not depend on the default zone; the Z suffix means 10:20
        // UTC.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        utc.setTime(Utilities.formatDate("2026-03-04T10:20:00.000Z"));
        assertEquals(10, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals(4, utc.get(Calendar.DAY_OF_MONTH));
        // text that is not ISO falls back to now
        assertTrue(Math.abs(Utilities.formatDate("Mar 4, 2026 at 10:20 AM").getTime() - new Date().getTime()) < 5000);
        // formatDateTime gives an empty string for unparsable text rather than the current time.
        assertEquals("", Utilities.formatDateTime("not a date", true, true));
        assertTrue(Utilities.formatDateTime("2026-03-04T10:20:00.000Z", true, true).contains(" at "));
    }
}
