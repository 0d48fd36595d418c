/*
 * Checks the user's conditions against the test backend: UserVbtsHelper downloads them into the
 * local database, the conditions list on WelcomeActivity shows them, and a tap on a row's
 * diagnosed image toggles its Y or N mark after a confirmation. Each test registers its own user
 * after setUp starts the backend. Marks are read back through the diagnosed helper from a fresh
 * read of the table, not from the views. The second test reuses ServicesTest.rows and
 * ServicesTest.confirm, so it lays out rows and presses dialogs the same way the services tests
 * do.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellaro.myhealthassistant.helpers.UserVbtsHelper;
import com.wellaro.myhealthassistant.models.UserVbtItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The conditions tab, diagnosed yes / no and the services of a condition from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {

    /**
     * The application context from Robolectric; every helper and backend call in these tests is
     * built on it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before registerUser or any download in a test.
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the Y or N diagnosed value of the named condition from a fresh read of the local
     * table, or null when no condition has that name, so an absent row fails the assertEquals
     * instead of passing.
     */
    private String diagnosed(String condition) {
        for (UserVbtItem item : new UserVbtsHelper(context).getAllUserVulnerabilities())
            if (item.getUvbt_cnm().equals(condition)) return item.getUvbt_dia();
        return null;
    }

    /**
     * Reads the title through the alert's title view by id, since the test holds only the Dialog
     * and not the builder that set the title.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * Copies each entry of the dialog's list adapter in adapter order, so the whole list can be
     * compared as one string such as [Diabetes Care, Healthy Heart].
     */
    private static List<Object> items(Dialog dialog) {
        ListAdapter adapter = ((AlertDialog) dialog).getListView().getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    /** The app's databases that are open now; a helper that leaves one open adds to them. */
    @SuppressWarnings("unchecked")
    private static int openDatabases() throws Exception {
        // getActiveDatabases is not public, so it is found by reflection and made accessible;
        // invoking it with a null receiver calls it as a static method.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        // Counts only databases still open, so one that was opened and closed again adds nothing.
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) if (db.isOpen()) open++;
        return open;
    }

    @Test
    public void aNewDownloadKeepsTheDiagnosedMarksAndReadingThemLeavesNoDatabaseOpen() throws Exception {
        AppHarness.registerUser(context, "919820000202", "M", 45);
        UserVbtsHelper helper = new UserVbtsHelper(context);
        // Marks Hypertension diagnosed between two downloads: the second download must keep the
        // local Y rather than reset each condition to N.
        helper.downloadUserVbts();
        for (UserVbtItem item : helper.getAllUserVulnerabilities())
            if (item.getUvbt_cnm().equals("Hypertension")) helper.setDiagnosed(String.valueOf(item.getUvbt_id()), "Y");

        helper.downloadUserVbts();
        assertEquals("Y", diagnosed("Hypertension"));
        assertEquals("N", diagnosed("Type 2 Diabetes"));

        // One read between two counts shows whether getAllUserVulnerabilities leaves a database
        // open; the count may stay the same or fall, never rise.
        int open = openDatabases();
        helper.getAllUserVulnerabilities();
        assertTrue(openDatabases() <= open);
    }

    @Test
    public void conditionsAreListedMarkedDiagnosedAndShowTheirServices() throws Exception {
        AppHarness.registerUser(context, "919820000201", "M", 45);
        new UserVbtsHelper(context).downloadUserVbts();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // rows keys the rows by their name text in adapter order, so the string below checks both
        // which conditions are listed and their order.
        Map<String, View> rows = ServicesTest.rows((RecyclerView) activity.findViewById(R.id.rcv_user_vbts), R.id.txt_usr_vbt_conditon_name);
        assertEquals("[Hypertension, Sedentary lifestyle, Type 2 Diabetes]", rows.keySet().toString());

        View diabetes = rows.get("Type 2 Diabetes");
        diabetes.findViewById(R.id.img_usr_vbt_diagnosed).performClick();
        // Kept so the wait below can tell when a newer dialog, the condition's services list, has
        // replaced the confirmation.
        final Dialog confirmation = ShadowDialog.getLatestDialog();
        ServicesTest.confirm();
        assertEquals("Y", diagnosed("Type 2 Diabetes"));
        assertEquals("N", diagnosed("Hypertension"));
        // Once diagnosed, the row shows the more image that leads to the condition's services.
        assertEquals(View.VISIBLE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed_more).getVisibility());
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != confirmation);
        assertEquals("Type 2 Diabetes", title(ShadowDialog.getLatestDialog()));
        assertEquals("[Diabetes Care, Healthy Heart]", items(ShadowDialog.getLatestDialog()).toString());
        // scrolling recycles the row for Hypertension, then for Type 2 Diabetes again
        RecyclerView list = activity.findViewById(R.id.rcv_user_vbts);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(diabetes);
        // Binding position 0 puts Hypertension, which is not diagnosed, into the same holder: the
        // more image must go back to GONE so a recycled row does not keep the last condition's
        // state.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed).getVisibility());
        assertEquals(View.GONE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed_more).getVisibility());
        // Binding position 2 brings Type 2 Diabetes back, and its stored Y must show the more
        // image again.
        list.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed_more).getVisibility());

        // Tapping the more image and confirming clears the mark: the stored value returns to N and
        // the diagnosed image shows, both at once and after a rebind.
        diabetes.findViewById(R.id.img_usr_vbt_diagnosed_more).performClick();
        ServicesTest.confirm();
        assertEquals("N", diagnosed("Type 2 Diabetes"));
        assertEquals(View.VISIBLE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed).getVisibility());
        list.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, diabetes.findViewById(R.id.img_usr_vbt_diagnosed).getVisibility());
    }
}
