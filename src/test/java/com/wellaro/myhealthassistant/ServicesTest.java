/*
 * Tests the services tab against the test backend: the list shows only services for the user's
 * gender, a row's more image toggles its description, and subscribing or unsubscribing after a
 * confirmation updates the local srv_status column, the backend's subscription list and the daily
 * tip alarm. rows and confirm are package-level so ConditionsTest uses them too. Row state is
 * checked again after binding the same holder at its position, as the adapter does when the row
 * scrolls back into view.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The services tab, description, subscribe / unsubscribe and the daily tip alarm. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Lays the screen out and gives the rows of the list by the text of their name view. */
    static Map<String, View> rows(RecyclerView list, int nameId) {
        // RecyclerView makes child views only during layout, so the root is measured and laid out
        // at a fixed 1080 by 4000 size first; a position not laid out would give a null holder.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // LinkedHashMap keeps adapter order; two rows with the same name would leave only the
        // later one.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            rows.put(((TextView) item.findViewById(nameId)).getText().toString(), item);
        }
        return rows;
    }

    /**
     * Presses Save or OK on the newest dialog, then idles the main looper so work posted by the
     * click runs before the caller asserts.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status(int serviceId) {
        // Reads one service's status straight from the local table, with the int id built into the
        // SQL text.
        return AppHarness.dbValue(context, "SELECT srv_status FROM tbl_master_services WHERE srv_id = " + serviceId);
    }

    private String subscriptions() throws Exception {
        // The backend's list of the user's subscriptions, as the JSON text of its data field.
        return Json.getValue(new WebCalls(context).post(Param.ENDPOINT_USER_ALL_SUB_SRV, null, true), Param.FIELD_DATA);
    }

    private boolean tipAlarmScheduled() {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only a DialyTipReceiver alarm with week 8 counts; a missing extra reads as 0 and
            // never matches.
            if (intent.getComponent().getClassName().equals(DialyTipReceiver.class.getName()) && intent.getIntExtra("week", 0) == 8)
                return true;
        }
        return false;
    }

    @Test
    public void servicesOfTheUsersGenderOpenAndSubscribeAndUnsubscribe() throws Exception {
        AppHarness.registerUser(context, "919820000101", "M", 40);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv_services);
        // The list fills after the screen's download, with three services for this user.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Map<String, View> rows = rows(list, R.id.txt_mst_srv_name);
        assertTrue(rows.containsKey("Men's Health"));
        assertFalse(rows.containsKey("Pregnancy Care"));

        View heart = rows.get("Healthy Heart");
        // The more image toggles the description: the first tap shows it, the second hides it.
        heart.findViewById(R.id.img_mst_srv_more).performClick();
        assertEquals(View.VISIBLE, heart.findViewById(R.id.lltview_mst_srv_desc).getVisibility());
        assertEquals("Daily tips to keep your heart healthy.", ((TextView) heart.findViewById(R.id.txt_mst_srv_desc)).getText().toString());
        heart.findViewById(R.id.img_mst_srv_more).performClick();
        assertEquals(View.GONE, heart.findViewById(R.id.lltview_mst_srv_desc).getVisibility());

        // Cancels each alarm already set, over a copy since cancelling changes the shadow's list,
        // so the check below sees only what the subscription schedules.
        for (ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms())) alarmManager.cancel(alarm.operation);
        heart.findViewById(R.id.img_mst_srv_subscribe).performClick();
        confirm();
        // Subscribing completes asynchronously; the local status of service 1, the Healthy Heart
        // row, turning Y marks it done.
        AppHarness.waitFor(() -> "Y".equals(status(1)));
        // The backend lists the same service as the user's first subscription.
        assertEquals("1", Json.getValue(Json.getValues(subscriptions())[0], Param.FIELD_USR_SRV_ID));
        assertTrue(tipAlarmScheduled());
        // The row swaps its subscribe image for the unsubscribe one.
        assertEquals(View.VISIBLE, heart.findViewById(R.id.img_mst_srv_unsubscribe).getVisibility());
        // binding the row again, as scrolling back to it does, keeps its state
        RecyclerView.ViewHolder holder = list.getChildViewHolder(heart);
        list.getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(View.VISIBLE, heart.findViewById(R.id.img_mst_srv_unsubscribe).getVisibility());

        heart.findViewById(R.id.img_mst_srv_unsubscribe).performClick();
        confirm();
        // Unsubscribing sets the status back to N, and the backend's list becomes empty.
        AppHarness.waitFor(() -> "N".equals(status(1)));
        assertEquals(0, Json.getValues(subscriptions()).length);
        // The subscribe image returns, and stays after the rebind below.
        assertEquals(View.VISIBLE, heart.findViewById(R.id.img_mst_srv_subscribe).getVisibility());
        list.getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(View.VISIBLE, heart.findViewById(R.id.img_mst_srv_subscribe).getVisibility());
    }
}
