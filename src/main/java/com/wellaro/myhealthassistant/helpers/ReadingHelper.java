package com.wellaro.myhealthassistant.helpers;

import android.content.Context;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.models.ReadingItems;

import io.realm.Realm;

import org.json.JSONException;

/**
 * Downloads all user readings and stores each new one in Realm by reading type.
 */
public class ReadingHelper {
    private Context context;

    public ReadingHelper(Context context) {
        this.context = context;
    }

    /***
     * This method will download all user reading
     * from web server
     */

    public void downloadAllReading() throws Exception {
        // Network and JSON errors go to the caller.
        String readings = Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_ALL_READING_SRV, null, true), "Data");
        String[] objs = Json.getValues(readings);

        persistUserReadings(objs);
    }

    /***
     * This method will take the each user reading from
     * array and persist it in the realm database
     */

    private void persistUserReadings(String[] objs) throws JSONException {

        Realm realm = Realm.getDefaultInstance();
        for (String obj : objs) {
            String[] fields = Json.getValues(obj, "ur_id", "ur_usr_id", "ur_type",
                    "ur_data1", "ur_data2", "ur_data3",
                    "ur_datetime", "ur_crt_dttm");

            // Any transaction still open on this instance is committed before it is closed and
            // reopened below.
            if (realm.isInTransaction() ) {
                realm.commitTransaction();
            }

            // The type is compared as text with the Param constants. A reading of any other type
            // is not stored.
            if (fields[2].equalsIgnoreCase(String.valueOf(Param.WEIGHT_READING))) {
                realm.close();
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // ur_id is the primary key. A reading already stored is left unchanged and its
                // transaction cancelled.
                if (realm.where(ReadingItems.class).equalTo("id", fields[0]).count() > 0) { realm.cancelTransaction(); continue; }
                // Weight comes from ur_data1. Blood pressure takes systolic and diastolic from
                // data1 and data2. Cholesterol takes HDL, LDL and triglycerides from data1 to
                // data3. Diabetes takes after-fasting and fasting from data1 and data2. All use
                // ur_datetime.
                ReadingItems readingItems = realm.createObject(ReadingItems.class, fields[0]);

                readingItems.setWeightReading(fields[3]);

                readingItems.setDttm(fields[6]);

                readingItems.setReadingType(Param.WEIGHT_READING);
                realm.commitTransaction();
            } else if (fields[2].equalsIgnoreCase(String.valueOf(Param.BLOOD_PRESSURE_READING))) {
                realm.close();
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                if (realm.where(ReadingItems.class).equalTo("id", fields[0]).count() > 0) { realm.cancelTransaction(); continue; }
                ReadingItems readingItems = realm.createObject(ReadingItems.class, fields[0]);

                readingItems.setSystolicReading(fields[3]);

                readingItems.setDiastolicReading(fields[4]);

                readingItems.setDttm(fields[6]);

                readingItems.setReadingType(Param.BLOOD_PRESSURE_READING);
                realm.commitTransaction();
            } else if (fields[2].equalsIgnoreCase(String.valueOf(Param.CHOLESTEROL_READING))) {
                realm.close();
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                if (realm.where(ReadingItems.class).equalTo("id", fields[0]).count() > 0) { realm.cancelTransaction(); continue; }
                ReadingItems readingItems = realm.createObject(ReadingItems.class, fields[0]);

                readingItems.setHdlReading(fields[3]);

                readingItems.setLdlReading(fields[4]);

                readingItems.setTrigReading(fields[5]);

                readingItems.setDttm(fields[6]);

                readingItems.setReadingType(Param.CHOLESTEROL_READING);
                realm.commitTransaction();
            } else if (fields[2].equalsIgnoreCase(String.valueOf(Param.DIABETES_READING))) {
                realm.close();
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                if (realm.where(ReadingItems.class).equalTo("id", fields[0]).count() > 0) { realm.cancelTransaction(); continue; }
                ReadingItems readingItems = realm.createObject(ReadingItems.class, fields[0]);

                readingItems.setAfterFastingReading(fields[3]);

                readingItems.setFastingReading(fields[4]);

                readingItems.setDttm(fields[6]);

                readingItems.setReadingType(Param.DIABETES_READING);
                realm.commitTransaction();
            }
        }
        // Closes the instance left open by the last reading, or the first one if none matched a
        // type.
        realm.close();
    }
}
