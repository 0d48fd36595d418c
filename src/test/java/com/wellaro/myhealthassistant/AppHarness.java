package com.wellaro.myhealthassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.wellaro.myhealthassistant.backend.DB;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmObject;

import backendstub.BackendServer;

/** Test harness: one backend stand-in for the whole run, and waiting for the app's AsyncTasks. */
final class AppHarness {

    private AppHarness() {
    }

    /** Starts the backend stand-in once and points Param's two settings at it (Param reads them once). */
    static void startBackend() throws Exception {
        // The property doubles as the once-per-JVM flag, since Param keeps the first URLs it reads
        // and a second server would go unused.
        if (System.getProperty("myhealthassistant.base_url") != null) return;
        BackendServer server = BackendServer.start(0);
        System.setProperty("myhealthassistant.base_url", server.baseUrl());
        System.setProperty("myhealthassistant.ad_url", server.adUrl());
    }

    /** Realm's store lives as long as the test JVM: each test starts from empty tables. */
    @SafeVarargs
    static void clearRealm(Class<? extends RealmObject>... classes) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // All listed tables are emptied in one transaction; with no classes given, an empty
        // transaction is committed.
        for (Class<? extends RealmObject> table : classes) realm.where(table).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks work on real threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 seconds for the app's downloads to finish. The condition is always checked once more
        // before the deadline can fail the wait.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the work the worker threads posted to the main looper, such as onPostExecute,
            // so the condition sees its effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** One value from the app's SQLite, on a connection closed at once: polling through the app's
     *  helpers leaves their connections open, and those can lock out the writes being waited for. */
    static String dbValue(Context context, String sql) {
        SQLiteDatabase db = new DB(context).getReadableDatabase();
        try {
            return DatabaseUtils.stringForQuery(db, sql, null);
        } finally {
            db.close();
        }
    }

    /** The message of the dialog shown last (a support AlertDialog); it must still be showing. */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, so without this check an earlier
        // message could be read.
        if (!dialog.isShowing()) throw new AssertionError("the latest dialog is not showing");
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits until the app starts an activity, and returns its intent. */
    static Intent nextActivity() throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the array keeps it for the
        // return.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean isNamed(Intent intent, Class<? extends Activity> activity) {
        // An intent without a component throws here rather than returning false.
        return intent.getComponent().getClassName().equals(activity.getName());
    }

    /** Registers a new user through the app's WebCalls, as ProfileActivity does, and keeps the session. */
    static String registerUser(Context context, String msisdn, String gender, int age) throws Exception {
        // by then the splash screen has created the app's database; the downloads that follow open it from several
        // threads at once, and two first opens can both try to create its tables
        new DB(context).getWritableDatabase().close();
        JSONObject newUser = new JSONObject();
        // The number is sent as a long, so a non-numeric msisdn throws and leading zeros are
        // dropped.
        newUser.put(Param.FIELD_MSISDN, Long.parseLong(msisdn));
        newUser.put(Param.FIELD_AGE, age);
        newUser.put(Param.FIELD_GENDER, gender);
        newUser.put(Param.FIELD_HEIGHT, 170);
        newUser.put(Param.FIELD_WEIGHT, 70);
        newUser.put(Param.FIELD_GCM_ID, "");
        newUser.put(Param.FIELD_DEVICE_ID, "");
        String response = new WebCalls(context).post(Param.ENDPOINT_REGISTER, new JSONObject().put(Param.FIELD_NEW_USER, newUser), false);
        String session = Json.getValue(response, Param.FIELD_SESSION_ID);
        // The stored number, session and logged-in flag let the activities built afterwards run as
        // this user.
        new Settings(context).persist(new String[]{Param.KEY_LOGIN_MSISDN, Param.KEY_LOGIN_SESSION_ID, Param.KEY_LOGIN_LOGGED_IN},
                new String[]{msisdn, session, Param.YES});
        return session;
    }
}
