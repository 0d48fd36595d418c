/*
 * Walks the sign-up path screen by screen under Robolectric: splash routing, the no-internet
 * screen, phone number and code entry, the profile form, registration, and the confirmation
 * screen. Before each test the backend is started through the harness. State is then checked
 * through Settings, CommonDBHelper, Realm and FirebaseAuth. Navigation is checked through the
 * intent each screen started, as returned by AppHarness.nextActivity, and messages through the
 * latest dialog shown. Each screen is built directly rather than reached from the one before it,
 * so each test seeds the stored values that screen reads.
 */
package com.wellaro.myhealthassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.helpers.CommonDBHelper;
import com.wellaro.myhealthassistant.helpers.UserVbtsHelper;
import com.wellaro.myhealthassistant.models.ProfileItem;
import com.wellaro.myhealthassistant.models.UserDetails;
import com.wellaro.myhealthassistant.models.UserVbtItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import io.realm.Realm;

/** Start, no internet, phone number and code, profile and registration, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The application context from Robolectric, shared by every helper a test builds to seed or
     * read stored values.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHarness.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the disconnected case acts. With true, the shadow keeps whatever network it already
        // reports, so this call cannot bring a network back; the no-internet test sets a connected
        // one itself.
        if (!connected) shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void splashStoresTheStaticTextsAndRoutesNewAndRegisteredUsers() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With nothing stored, the splash sends a new user to the phone number screen, and by then
        // it has written the terms text into the constants table under DLG_TERMS.
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), MsisdnActivity.class));
        assertTrue(new CommonDBHelper(context).getConstantValueFromDb("DLG_TERMS").contains("Terms of use"));

        // Setting the login flag to YES makes a second splash take the registered-user route to
        // the welcome screen and finish itself.
        new Settings(context).persist(Param.KEY_LOGIN_LOGGED_IN, Param.YES);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), WelcomeActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheSplashAndTryAgainOpenTheNoInternetScreen() throws Exception {
        // The network is cut before the splash is built, because the splash checks it during
        // setup.
        setNetwork(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), NoInternetActivity.class));

        NoInternetActivity noInternet = Robolectric.buildActivity(NoInternetActivity.class).setup().get();
        noInternet.findViewById(R.id.btn_no_internet_try_again).performClick();
        // Try again with no network opens the no-internet screen once more.
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), NoInternetActivity.class));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info (type WIFI, subtype 0, available true) is what makes try
        // again go back to the splash.
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // A fresh screen is built, so the click runs against the network state that was just set.
        noInternet = Robolectric.buildActivity(NoInternetActivity.class).setup().get();
        noInternet.findViewById(R.id.btn_no_internet_try_again).performClick();
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), SplashActivity.class));
    }

    @Test
    public void phoneNumberAndCodeAreCheckedBeforeTheProfileScreen() throws Exception {
        final MsisdnActivity activity = Robolectric.buildActivity(MsisdnActivity.class).setup().get();
        final TextView countryCode = activity.findViewById(R.id.txt_country_code);
        // The country code is filled in asynchronously, so the test waits for +91 before typing.
        // The stored number is that code without the plus, joined to the ten digits: 91 and
        // 9800000301 give 919800000301.
        AppHarness.waitFor(() -> countryCode.getText().toString().equals("+91"));
        EditText msisdn = activity.findViewById(R.id.edt_msisdn);
        EditText code = activity.findViewById(R.id.edt_otp);

        // Nine digits are refused with a dialog, and the code entry panel stays hidden.
        msisdn.setText("980000030");
        activity.findViewById(R.id.btn_send_otp).performClick();
        assertTrue(AppHarness.latestDialogMessage().contains("must be 10 digits"));
        assertEquals(View.GONE, activity.findViewById(R.id.relview_otp).getVisibility());

        msisdn.setText("9800000301");
        activity.findViewById(R.id.btn_send_otp).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relview_otp).getVisibility());
        assertEquals("919800000301", new Settings(context).retrieve(Param.KEY_LOGIN_MSISDN));
        final Settings settings = new Settings(context);
        // The sent code reaches settings under messageOTP only after the request's task finishes,
        // so the test polls until five characters are there.
        AppHarness.waitFor(() -> settings.retrieve(Param.messageOTP, "").length() == 5);
        String sent = settings.retrieve(Param.messageOTP, "");

        // Four digits fail the length check before any comparison with the sent code is made.
        code.setText("1234");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        assertTrue(AppHarness.latestDialogMessage().contains("Code must be 5 digits"));

        // Picks a five-digit code that always differs from the sent one: if the sent code is 11111
        // it types 22222, otherwise 11111. A mismatch also empties the field.
        code.setText(sent.equals("11111") ? "22222" : "11111");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        assertTrue(AppHarness.latestDialogMessage().contains("does not match"));
        assertEquals("", code.getText().toString());

        code.setText(sent);
        activity.findViewById(R.id.btn_verify_otp).performClick();
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), ProfileActivity.class));
    }

    @Test
    public void aCodeRequestThatFailsIsToldToTheUser() throws Exception {
        MsisdnActivity activity = Robolectric.buildActivity(MsisdnActivity.class).setup().get();
        // the request's task hands on null when the call fails on the network or is refused
        Constructor<?> request = Class.forName(MsisdnActivity.class.getName() + "$RequestToSendOtp")
                .getDeclaredConstructor(MsisdnActivity.class, MsisdnActivity.class);
        // The task class is reached by reflection, and setAccessible lets the test call its
        // constructor and onPostExecute whatever their access. Both constructor parameters receive
        // the same activity.
        request.setAccessible(true);
        Object task = request.newInstance(activity, activity);
        Method onPostExecute = task.getClass().getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        // The cast to Object passes one null argument. A bare null would count as a null argument
        // array and fail for a one-parameter method.
        onPostExecute.invoke(task, (Object) null);
        assertTrue(AppHarness.latestDialogMessage().startsWith("The verification code could not be sent."));
    }

    /**
     * Builds a fresh profile screen on each call, fills age, height, weight and the terms box, and
     * presses complete registration. The activity is returned so callers can check whether it
     * finished. Values are strings so that empty input can be tried.
     */
    private ProfileActivity fillProfile(String age, String height, String weight, boolean terms) {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_age)).setText(age);
        ((EditText) activity.findViewById(R.id.edt_height)).setText(height);
        ((EditText) activity.findViewById(R.id.edt_weight)).setText(weight);
        ((CheckBox) activity.findViewById(R.id.chk_profile_terms)).setChecked(terms);
        activity.findViewById(R.id.btn_complete_registration).performClick();
        return activity;
    }

    @Test
    public void profileRefusesMissingOrOutOfRangeValuesAndUnagreedTerms() {
        // Each case changes one field from a valid set. Ages 0 and 100 are refused, while 99 and 1
        // get past the age check to the height and weight messages.
        fillProfile("", "170", "70", true);
        assertEquals("Please enter age.", AppHarness.latestDialogMessage());
        fillProfile("0", "170", "70", true);
        assertTrue(AppHarness.latestDialogMessage().startsWith("Age value must be"));
        fillProfile("100", "170", "70", true);
        assertTrue(AppHarness.latestDialogMessage().startsWith("Age value must be"));
        fillProfile("99", "", "70", true);
        assertEquals("Please enter height.", AppHarness.latestDialogMessage());
        fillProfile("1", "170", "", true);
        assertEquals("Please enter weight.", AppHarness.latestDialogMessage());
        ProfileActivity activity = fillProfile("30", "170", "70", false);
        assertEquals("Please agree to our terms and conditions.", AppHarness.latestDialogMessage());
        // Unagreed terms leave the login flag at something other than YES.
        assertFalse(new Settings(context).retrieve(Param.KEY_LOGIN_LOGGED_IN).equals(Param.YES));

        // The terms are stored after the screen exists, so the dialog reads the table when tapped.
        // The HTML shows as text only: "<b>Terms</b> of the test" becomes "Terms of the test".
        new CommonDBHelper(context).addConstantValueToDb("DLG_TERMS", "<b>Terms</b> of the test");
        activity.findViewById(R.id.chk_txt_profile_terms).performClick();
        assertEquals("Terms of the test", AppHarness.latestDialogMessage());
    }

    @Test
    public void profileRegistersSignsInAndOpensTheConfirmation() throws Exception {
        // Seeds the number the code screen would have stored; the registered user's record is
        // expected to carry it.
        new Settings(context).persist(Param.KEY_LOGIN_MSISDN, "919800000401");
        ProfileActivity activity = fillProfile("45", "172", "80", true);

        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), RegConfirmationActivity.class));
        assertTrue(activity.isFinishing());
        Settings settings = new Settings(context);
        assertEquals(Param.YES, settings.retrieve(Param.KEY_LOGIN_LOGGED_IN));
        // A session id other than the settings fallback shows the backend answered with one.
        assertFalse(settings.retrieve(Param.KEY_LOGIN_SESSION_ID).equals(Settings.DEFAULT_FALLBACK));
        Realm realm = Realm.getDefaultInstance();
        assertEquals("45", realm.where(ProfileItem.class).findFirst().getAge());
        UserDetails user = realm.where(UserDetails.class).findFirst();
        assertEquals("919800000401", user.getMsisdn());
        // The stored user is tied to whoever FirebaseAuth has signed in, so registration must sign
        // in before saving the details.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.getFbUID());
    }

    @Test
    public void aFailedRegistrationIsToldAndAnAlreadyRegisteredNumberGoesOnToTheConfirmation() throws Exception {
        ProfileActivity failed = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // what the registration's task hands on when the call fails on the network
        failed.new RegisterUserTask(failed).onPostExecute(null);
        assertEquals("Registration could not be completed. Please try again.", AppHarness.latestDialogMessage());

        // With the number already registered through the harness, filling the profile again still
        // reaches the confirmation and sets the login flag.
        AppHarness.registerUser(context, "919800000402", "F", 33);
        ProfileActivity again = fillProfile("33", "160", "55", true);
        assertTrue(AppHarness.isNamed(AppHarness.nextActivity(), RegConfirmationActivity.class));
        assertTrue(again.isFinishing());
        assertEquals(Param.YES, new Settings(context).retrieve(Param.KEY_LOGIN_LOGGED_IN));
    }

    @Test
    public void confirmationDownloadsConditionsAndServicesThenOpensTheMainScreen() throws Exception {
        AppHarness.registerUser(context, "919800000501", "M", 45);
        RegConfirmationActivity activity = Robolectric.buildActivity(RegConfirmationActivity.class).setup().get();

        final UserVbtsHelper vbts = new UserVbtsHelper(context);
        // The confirmation screen downloads in the background, so the test polls the row counts of
        // both tables until each reaches 3.
        AppHarness.waitFor(() -> AppHarness.dbValue(context, "SELECT COUNT(*) FROM tbl_user_vbts").equals("3")
                && AppHarness.dbValue(context, "SELECT COUNT(*) FROM tbl_master_services").equals("3"));
        ArrayList<String> names = new ArrayList<>();
        // The registered user is male and 45. The stored conditions are expected to include
        // Hypertension and not Anaemia in pregnancy.
        for (UserVbtItem item : vbts.getAllUserVulnerabilities()) names.add(item.getUvbt_cnm());
        assertTrue(names.contains("Hypertension"));
        assertFalse(names.contains("Anaemia in pregnancy"));
        // The first stored condition's getUvbt_dia value is expected to be N straight after the
        // download.
        assertEquals("N", vbts.getAllUserVulnerabilities().get(0).getUvbt_dia());

        activity.findViewById(R.id.btn_reg_complete).performClick();
        Intent next = AppHarness.nextActivity();
        // Checked for null first, so a missing start fails here with a clear message rather than
        // inside isNamed.
        assertNotNull(next);
        assertTrue(AppHarness.isNamed(next, WelcomeActivity.class));
    }
}
