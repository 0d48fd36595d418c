/*
 * Tests the tips history screen and the pruning of stored tips under Robolectric. Each test starts
 * the backend, removes all TipsModel objects from Realm and registers a user. Tips either come
 * from a service subscription posted through WebCalls, or are written straight into Realm with a
 * dd/MM/yyyy date some days back. The screen is reopened after each change, and openTips waits
 * until its list has an adapter before anything is read.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.TipsModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import io.realm.Realm;

/** Daily tips of the subscribed services, the tips screen and the dropping of old tips. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Clearing Realm keeps tips left by earlier tests from being counted or pruned here.
        AppHarness.clearRealm(TipsModel.class);
    }

    private ListView openTips() throws Exception {
        final ListView list = Robolectric.buildActivity(TipsHistoryActivity.class).setup().get().findViewById(R.id.lsv_tips);
        AppHarness.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void tipsOfTheSubscribedServiceAreListed() throws Exception {
        AppHarness.registerUser(context, "919820000301", "M", 40);
        ListView list = openTips();
        // Before any subscription the list is empty and the no-records text is shown.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.txt_tips_no_records).getVisibility());

        // Subscribes the user to service id 1 at the current time; the reopened list then shows
        // one row with that service's name and tip.
        new WebCalls(context).post(Param.ENDPOINT_USER_SRV_SUB, new JSONObject().put(Param.FIELD_NEW_SRV_ID, "1")
                .put("cdt", new Utilities().getCurrentDateTime()), true);
        list = openTips();

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Healthy Heart", ((TextView) row.findViewById(R.id.txt_tip_srv_name)).getText().toString());
        assertEquals("Walk for 30 minutes today.", ((TextView) row.findViewById(R.id.txt_tip_content)).getText().toString());
        assertEquals(View.GONE, list.getRootView().findViewById(R.id.txt_tips_no_records).getVisibility());
    }

    private static void storeTip(String id, int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Moves today back by daysAgo before formatting, so storeTip("old", 3) gets the date three
        // days ago.
        day.add(Calendar.DATE, -daysAgo);
        Realm realm = Realm.getDefaultInstance();
        // createObject with a primary key value needs an open write transaction, closed by the
        // commit below.
        realm.beginTransaction();
        realm.createObject(TipsModel.class, id).setDate(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()));
        realm.commitTransaction();
    }

    @Test
    public void tipsThreeDaysOldAreDropped() throws Exception {
        AppHarness.registerUser(context, "919820000302", "F", 30);
        storeTip("old", 3);
        storeTip("recent", 1);

        // Running the download prunes by date: the three-day-old tip is gone afterwards, while the
        // one-day-old tip stays.
        new MasterServiceHelper(context).downloadTips(false);

        assertNull(Realm.getDefaultInstance().where(TipsModel.class).equalTo("id", "old").findFirst());
        assertNotNull(Realm.getDefaultInstance().where(TipsModel.class).equalTo("id", "recent").findFirst());
    }
}
