/*
 * Collects stateless helpers: reading a country code and a device identifier from the telephony
 * service, checking connectivity, producing the current date and time as text, and converting
 * between date and time layouts. The converters move between a slash-separated day/month/year
 * form, a year-month-day form, 12-hour "hh:mm AM" strings and UTC timestamps with milliseconds and
 * a trailing Z, which formatDateTime and formatRedDateTime render as locale text. No method keeps
 * state between calls; each builds its own formatter or Calendar.
 */
package com.wellaro.myhealthassistant.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.wellaro.myhealthassistant.ProfileActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utilities {
    /**
     * Prefers the SIM's two-letter code and falls back to the network's only on non-CDMA phones;
     * returns the code in lower case, or null when neither is two letters long or the service call
     * throws.
     */
    public String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) {
            Log.e("pt.myhealthassistant.db", "Error in getUserCountry: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The same three inputs always give the same UUID; any exception returns the empty string.
     */
    public String getDeviceId(ProfileActivity profileActivityObj) {
        String tmDevice, tmSerial, androidId;
        try {
            final TelephonyManager tm = (TelephonyManager) profileActivityObj.getSystemService(Context.TELEPHONY_SERVICE);

            // Prefixing "" turns a null result into the text "null", so the hashCode calls below
            // never meet null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();

            androidId = "" + android.provider.Settings.Secure.getString(profileActivityObj.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // The most significant half comes from the android id's hash; the least significant
            // half ORs the device hash, shifted left 32 bits, with the serial hash.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

            return deviceUuid.toString();
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, which yields false here.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Local time zone and a 24-hour clock.
     */
    public String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        return sdf.format(dt);
    }

    /**
     * The same instant in UTC with milliseconds and a literal Z, the layout formatDateTime and
     * formatDate parse.
     */
    public String getCurrentRemDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date dt = new Date();
        return sdf.format(dt);
    }

    public String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date();
        return sdf.format(dt);
    }

    /**
     * Two days from now in day/month/year form, the layout prepareDateIST builds and
     * prepareDateISTtoMySql reads.
     */
    public String getDrApptMinDateIST() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 2);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(c.getTime());
    }

    /**
     * Keeps the current time of day, only the date moves two days ahead.
     */
    public Calendar getDrApptMinDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 2);
        return c;
    }

    /**
     * Adding 0 days leaves the Calendar at the current moment.
     */
    public Calendar getDrApptMaxDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 0);
        return c;
    }

    /**
     * Expects a 1-based month, e.g. day 5 and month 3 give the year followed by "-03-05"; the year
     * is not padded, and a missing or non-numeric part throws to the caller.
     */
    public String prepareDateISTtoMySql(String selDobUser) {
        String date, month, year;
        String sDateofBirth;
        int dayOfMonth  = Integer.parseInt(selDobUser.split("/")[0]);
        int selMonth  = Integer.parseInt(selDobUser.split("/")[1]);
        int selYear = Integer.parseInt(selDobUser.split("/")[2]);

        if (dayOfMonth < 10) {
            date = "0" + String.valueOf(dayOfMonth);
        } else {
            date = String.valueOf(dayOfMonth);
        }
        if (selMonth < 10) {
            month = "0" + String.valueOf(selMonth);
        } else {
            month = String.valueOf(selMonth);
        }
        year = String.valueOf(selYear);
        sDateofBirth = year + "-" + month + "-" + date;

        return sDateofBirth;
    }

    /**
     * Takes a 0-based month as Calendar numbers them, so month 0 and day 5 give "05/01/" followed
     * by the year.
     */
    public String prepareDateIST(int selYear, int selMonth, int dayOfMonth) {
        String date, month, year;
        String sDateofBirth;

        if (dayOfMonth < 10) {
            date = "0" + String.valueOf(dayOfMonth);
        } else {
            date = String.valueOf(dayOfMonth);
        }
        if (selMonth + 1 < 10) {
            month = "0" + String.valueOf(selMonth + 1);
        } else {
            month = String.valueOf((selMonth + 1));
        }
        year = String.valueOf(selYear);

        sDateofBirth = date + "/" + month + "/" + year;

        return sDateofBirth;
    }

    /**
     * Turns "hh:mm AM" or "hh:mm PM" into a 0 to 23 hour: 12 AM gives 0, 12 PM stays 12, 3 PM
     * gives 15; any second word other than exactly "AM" counts as PM, and text without a space
     * throws.
     */
    public int getHoursFromString(String str) {
        int HH;
        String[] split = str.split(" ");
        if (split[1].compareTo("AM") == 0) {
            HH = Integer.parseInt(split[0].split(":")[0]);
            if (HH == 12) {
                HH = Integer.parseInt(split[0].split(":")[0]) - 12;
            }
        } else {
            HH = Integer.parseInt(split[0].split(":")[0]);
            if (HH < 12) {
                HH = Integer.parseInt(split[0].split(":")[0]) + 12;
            }
        }
        return HH;
    }

    /**
     * Reads the part between the colon and the space, e.g. "03:07 PM" gives 7.
     */
    public int getMinutesFromString(String str) {
        return Integer.parseInt(str.split(" ")[0].split(":")[1]);
    }

    /**
     * Produces the form the two parsers above read: hour 0 gives "12" AM, 12 gives "12" PM, and 13
     * with minute 5 gives "01:05 PM".
     */
    public String prepareTimeString(int hourOfDay, int minute) {
        String time, hh, mm, med = "AM";

        if (hourOfDay > 12) {
            hh = String.valueOf(hourOfDay - 12);
            med = "PM";
        } else if (hourOfDay == 0) {
            hh = String.valueOf(12);
            med = "AM";
        } else {
            hh = String.valueOf(hourOfDay);
            if (hourOfDay == 12)
                med = "PM";
            else
                med = "AM";
        }

        // hh already holds text, so it is parsed back to decide on the leading zero.
        if (Integer.parseInt(hh) < 10) {
            hh = "0" + String.valueOf(hh);
        } else {
            hh = String.valueOf(hh);
        }
        time = hh + ":";

        if (minute < 10) {
            mm = "0" + String.valueOf(minute);
        } else {
            mm = String.valueOf(minute);
        }

        time += mm + " " + med;

        return time;
    }

    /**
     * Renders in the device's default locale and time zone; both flags join date and time with "
     * at ", isDate alone gives the date, and any other case, including both false, gives the time.
     * A parse failure, null input included, returns "".
     */
    public static String formatDateTime(String strDateTime,boolean isDate,boolean isTime) {
        try {
            SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dfm.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

            Date temp = dfm.parse(strDateTime);


            String formatedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(temp);
            // Every ":00" is removed, so a whole-hour time such as "8:00 PM" becomes "8 PM".
            String formatedTime  = DateFormat.getTimeInstance(DateFormat.SHORT).format(temp).replaceAll(":00","");

            if(isDate && isTime)
            {
                return formatedDate + " at " + formatedTime;
            }
            else
            {
                if(isDate==true)
                {
                    return formatedDate;
                }
                else
                {

                    return formatedTime;
                }

            }

        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Same parsing and output rules as formatDateTime, except that a failure is also logged under
     * the tag "Data" before returning "".
     */
    public static String formatRedDateTime(String strDateTime,boolean isDate,boolean isTime) {
        try {
            SimpleDateFormat ist = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            ist.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date temp=ist.parse(strDateTime);
            String formatedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(temp);
            String formatedTime  = DateFormat.getTimeInstance(DateFormat.SHORT).format(temp).replaceAll(":00","");
            if(isDate && isTime)
            {
                return formatedDate + " at " + formatedTime;
            }
            else
            {
                if(isDate==true)
                {

                    return formatedDate;
                }
                else
                {

                    return formatedTime;
                }
            }
        } catch (Exception e) {
            Log.e("Data", e.toString());
            return "";
        }

    }

    /**
     * Falls back to the current time on unparseable input, so callers cannot tell bad text from
     * now.
     */
    public static Date formatDate(String strDateTime) {
        try {
            SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dfm.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

            return dfm.parse(strDateTime);

        } catch (Exception e) {
            return new Date();
        }

    }
}
