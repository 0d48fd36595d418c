/*
 * Covers the main screen under Robolectric: its six tabs, the refresh callbacks that reload a
 * tab's list, the about tab, the ad pictures, and the Firebase service that keeps incoming daily
 * tips. Tests register a user through the harness and open WelcomeActivity, with data added to the
 * backend by WebCalls posts before a refresh. Background loads run on AsyncTask's pool, so
 * waitForTasks waits for the pool to drain and then runs the main looper so results reach the
 * views. Tab contents are reached through the fragment fields the activity exposes.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.CommonDBHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.models.TipsModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;

/** The main screen, the about tab, the ad picture and the Firebase listener service keeping the daily tips. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The application context from Robolectric, used for the harness, helpers and system services.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    private WelcomeActivity launch(String msisdn) throws Exception {
        // Every launched user is male and 40. setup creates, starts and resumes the activity, so
        // its tabs exist when it returns.
        AppHarness.registerUser(context, msisdn, "M", 40);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Waits until no AsyncTask of the app is running, then delivers their results. */
    private static void waitForTasks() throws Exception {
        // The cast gives access to the active count and the queue, which the plain Executor type
        // lacks.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both checks are needed, because a task can be queued without yet running.
        AppHarness.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Idling the main looper runs what the finished tasks posted to the main thread, such as
        // their onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T inTab(Fragment tab, int id) {
        // Searches only inside the given fragment's view, so the same id in another tab cannot
        // match.
        return tab.getView().findViewById(id);
    }

    private static ImageView adView(Fragment tab) {
        return inTab(tab, R.id.publisher_ad_view);
    }

    private static boolean hasPicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Only a BitmapDrawable holding a bitmap counts as a picture; a colour or no drawable
        // counts as none.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    private static String firstRowText(RecyclerView list, int id) {
        // A RecyclerView binds rows only during layout, so it is measured and laid out at a fixed
        // 1000 by 2000 first. Without this, findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenHasSixTabsAndForwardsEachRefreshToItsTab() throws Exception {
        WelcomeActivity activity = launch("919830000001");
        TabLayout tabs = activity.findViewById(R.id.tbl_welcome);
        String[] titles = {"Readings", "Appointments", "Medicines", "Services", "Conditions", "About"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // Waiting for the first loads means zero counts reflect an empty backend, not a load still
        // running.
        waitForTasks();
        final RecyclerView appts = inTab(activity.welcomeApptFragment, R.id.rcv_dr_appts);
        final RecyclerView meds = inTab(activity.welcomeMedRemindersFragment, R.id.rcv_med_rmdrs);
        assertEquals(0, appts.getAdapter().getItemCount());
        assertEquals(0, meds.getAdapter().getItemCount());

        WebCalls web = new WebCalls(context);
        // An appointment and an all-week medicine reminder are created on the backend; the lists
        // show them only after the refresh callbacks.
        web.post(Param.ENDPOINT_USER_DR_APPT_CRT, new JSONObject().put(Param.FIELD_APPT_DR_NAME_OUT, "Dr Rao")
                .put(Param.FIELD_APPT_DTTM_OUT, "2027-03-10T15:00:00.000Z").put(Param.FIELD_APPT_FASTING_OUT, "N")
                .put(Param.FIELD_APPT_REASON_OUT, "Checkup").put(Param.FIELD_APPT_REPEAT, Param.APPT_NO_REPEAT)
                .put(Param.FIELD_APPT_CLI_DTTM_OUT, "2026-03-01T10:00:00.000Z"), true);
        web.post(Param.ENDPOINT_USER_MED_RMDR_CRT, new JSONObject().put(Param.FIELD_RMDR_NAME, "Aspirin")
                .put(Param.FIELD_RMDR_TIME, "08:30 AM").put(Param.FIELD_RMDR_CLI, "2026-03-01T10:00:00.000Z")
                .put(Param.FIELD_RMDR_DAY, "MTWTFSS"), true);

        activity.onRefreshAppt();
        activity.onRefreshMedRmdr();
        AppHarness.waitFor(() -> appts.getAdapter().getItemCount() == 1 && meds.getAdapter().getItemCount() == 1);
        // Appointment rows prefix the doctor's name with "Dr/Lab Name: ".
        assertEquals("Dr/Lab Name: Dr Rao", firstRowText(appts, R.id.txt_appt_rmdr_drname));
        assertEquals("Aspirin", firstRowText(meds, R.id.txt_med_rmdr_name));
        // Once a row exists, the no-appointments card is hidden.
        assertEquals(View.GONE, inTab(activity.welcomeApptFragment, R.id.crd_view_no_dr_appts).getVisibility());
    }

    @Test
    public void afterARotationEachRefreshReachesTheTabOnScreen() throws Exception {
        AppHarness.registerUser(context, "919830000005", "M", 40);
        // The controller is kept so the activity can be recreated as on a rotation.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitForTasks();
        new WebCalls(context).post(Param.ENDPOINT_USER_DR_APPT_CRT, new JSONObject().put(Param.FIELD_APPT_DR_NAME_OUT, "Dr Das")
                .put(Param.FIELD_APPT_DTTM_OUT, "2027-04-10T15:00:00.000Z").put(Param.FIELD_APPT_FASTING_OUT, "N")
                .put(Param.FIELD_APPT_REASON_OUT, "Checkup").put(Param.FIELD_APPT_REPEAT, Param.APPT_NO_REPEAT)
                .put(Param.FIELD_APPT_CLI_DTTM_OUT, "2026-04-01T10:00:00.000Z"), true);

        // The appointment is added before the rotation, so it can only show through a load run by
        // the recreated activity.
        WelcomeActivity activity = controller.recreate().get();
        waitForTasks();
        // All four callbacks run on the new instance; only the appointment list is then checked.
        activity.onReadingClicks(Param.BLOOD_PRESSURE_READING);
        activity.onRefreshMedRmdr();
        activity.onRefreshServices();
        activity.onRefreshAppt();
        // The list is found through the new activity's view tree, so it is the one on screen.
        final RecyclerView appts = activity.findViewById(R.id.rcv_dr_appts);
        AppHarness.waitFor(() -> appts.getAdapter().getItemCount() == 1);
        assertEquals("Dr/Lab Name: Dr Das", firstRowText(appts, R.id.txt_appt_rmdr_drname));
    }

    @Test
    public void aboutShowsTheVersionAndTheStoredTerms() throws Exception {
        // The terms are stored before launch; the about tab shows them without their HTML tags.
        new CommonDBHelper(context).addConstantValueToDb("DLG_TERMS", "<b>Terms</b> of the about tab");
        WelcomeActivity activity = launch("919830000002");
        View about = activity.settingsAboutFragment.getView();

        assertEquals("VERSION: 1.0", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());
        about.findViewById(R.id.btn_about_terms_conditions).performClick();
        assertEquals("Terms of the about tab", AppHarness.latestDialogMessage());
    }

    @Test
    public void eachTabWithAnAdSlotShowsThePictureOfTheAdService() throws Exception {
        final WelcomeActivity activity = launch("919830000003");
        // The reading and about tabs load their ad pictures after launch without any paging.
        AppHarness.waitFor(() -> hasPicture(adView(activity.welcomeReadingFragment)) && hasPicture(adView(activity.settingsAboutFragment)));

        ViewPager pager = activity.findViewById(R.id.vpg_welcome);
        // Paging forward to the third tab makes the pager build the appointment and medicine tabs,
        // whose ad slots then load.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        AppHarness.waitFor(() -> hasPicture(adView(activity.welcomeApptFragment)) && hasPicture(adView(activity.welcomeMedRemindersFragment)));
    }

    @Test
    public void adPictureLeavesTheViewAsItWasWhenTheAdServiceFails() throws Exception {
        ImageView view = new ImageView(context);
        ColorDrawable before = new ColorDrawable(Color.RED);
        view.setImageDrawable(before);
        final AtomicBoolean asked = new AtomicBoolean();
        // The default selector is JVM-wide, so the old one is kept and restored in finally for
        // later tests.
        ProxySelector previous = ProxySelector.getDefault();
        // the ad address is fixed for the run: only its requests are refused, as by an unreachable host
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every other address gets a direct connection, so only the ad request is
                // affected.
                if (!uri.toString().equals(Param.AD_WORKS)) return Collections.singletonList(Proxy.NO_PROXY);
                // Records that the ad request was actually made, so the test knows the failure
                // path ran.
                asked.set(true);
                throw new UncheckedIOException(new IOException("ad service unreachable"));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            new UIHelpers().adImage(view, context);
            // Waits for the request, then for the task to finish and deliver, before the drawable
            // is checked.
            AppHarness.waitFor(asked::get);
            waitForTasks();
        } finally {
            ProxySelector.setDefault(previous);
        }
        // assertSame requires the very same drawable object, so any replacement fails even if it
        // looks alike.
        assertSame(before, view.getDrawable());
    }

    @Test
    public void signedInUsersMainScreenKeepsTheTipsThatArriveAndTellsTheUser() throws Exception {
        AppHarness.clearRealm(TipsModel.class);
        // Signing in before launch gives the user a uid, which names the tips branch written
        // below.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("919830000004@myhealthassistant.test", "secret");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        launch("919830000004");
        Intent started;
        // Steps through the started services until MyFireBaseService; if it was never started the
        // loop ends on null, which the next assertion catches.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(MyFireBaseService.class.getName()));
        assertNotNull(started);
        // Builds the service from the same intent the activity used, then starts it with flags 0
        // and startId 1.
        ServiceController<MyFireBaseService> service = Robolectric.buildService(MyFireBaseService.class, started).create().startCommand(0, 1);

        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("up_srv_id", "1");
        tip.put("pkg_name", "Healthy Heart");
        tip.put("pkg_evt_msg_content", "Walk for 30 minutes today.");
        tip.put("up_daysoffset", "0");
        // The child key tip-1 becomes the stored tip's id; up_daysoffset 0 leads to today's date
        // being stored.
        FirebaseDatabase.getInstance().getReference().child("DailyServiceTips").child(uid).child("tip-1").setValue(tip);

        TipsModel stored = Realm.getDefaultInstance().where(TipsModel.class).equalTo("id", "tip-1").findFirst();
        // The stored name and content are joined here only to compare both in one assertion.
        assertEquals("Healthy Heart: Walk for 30 minutes today.", stored.getPkg_name() + ": " + stored.getPkg_evt_msg_content());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), stored.getDate());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Please check your Daily Tip", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap opens the tips history screen.
        assertEquals(TipsHistoryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // started again, the service hears of the kept tip once more: the user is not told of it again
        service.destroy();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing all notifications means any message from the restarted service would be
        // counted.
        manager.cancelAll();
        // A second service on the same intent sees the same tip, and no notification may follow.
        Robolectric.buildService(MyFireBaseService.class, started).create().startCommand(0, 1);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
