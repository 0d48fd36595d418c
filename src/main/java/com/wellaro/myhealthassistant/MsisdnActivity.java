/*
 * Runs a two-step phone sign-in: the user enters a 10-digit local number, the backend is asked to
 * send a one-time code, and the typed 5-digit code is checked against the code the backend
 * returned. onCreate loads the fade animations and calls initControls, which binds the views, sets
 * fonts, starts a background lookup of the country dial code and flag, and wires the three
 * buttons. The number panel and the code panel swap visibility with fades, and a persisted
 * "isNumScreenShown" flag decides which one appears on launch. Two AsyncTasks run the network
 * calls on the thread pool and hand their results to views or to Settings, where the verify button
 * reads the stored code.
 */
package com.wellaro.myhealthassistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.Utilities;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MsisdnActivity extends AppCompatActivity {

    TextView lblMsisdnWelcome, txtCountryCode, lblOtpWelcome;
    EditText edtMsisdn, edtOtp;
    Button btnSendOtp, btnResendOtp, btnVerifyOtp;
    Drawable flagImgNone;
    ImageView imgCountryFlag, otpcrct;
    RelativeLayout relViewMsisdn, relViewOtp;
    Timer timer;
    ProgressDialog mProgressDialog;

    /**
     * Last code received from the backend; it is set in RequestToSendOtp.onPostExecute and
     * reloaded from Settings key "messageOTP" on every verify tap.
     */
    String otpCodeFromServer = "";

    /**
     * Dial code text plus the typed local number, e.g. "+91" + "9876543210" gives "+919876543210";
     * it is the single parameter handed to RequestToSendOtp.
     */
    String currentMsisdn = "";

    Animation animFadeIn, animFadeOut;

    Utilities utilities = new Utilities();
    UIHelpers uiHelpers = new UIHelpers();
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    public MsisdnActivity() {
        timer = new Timer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because they are fixed once the
        // content view is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msisdn);
        // Loaded before initControls because the click listeners reset and replay these same two
        // Animation instances on both panels.
        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        initControls(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void initControls(final Context context) {
        relViewMsisdn = (RelativeLayout) findViewById(R.id.relview_msisdn);
        lblMsisdnWelcome = (TextView) findViewById(R.id.lbl_msisdn_welcome);
        imgCountryFlag = (ImageView) findViewById(R.id.img_country_flag);
        otpcrct = (ImageView) findViewById(R.id.otpcrct);
        txtCountryCode = (TextView) findViewById(R.id.txt_country_code);
        edtMsisdn = (EditText) findViewById(R.id.edt_msisdn);
        btnSendOtp = (Button) findViewById(R.id.btn_send_otp);

        relViewOtp = (RelativeLayout) findViewById(R.id.relview_otp);
        lblOtpWelcome = (TextView) findViewById(R.id.lbl_otp_welcome);
        edtOtp = (EditText) findViewById(R.id.edt_otp);
        btnResendOtp = (Button) findViewById(R.id.btn_resend_otp);
        btnVerifyOtp = (Button) findViewById(R.id.btn_verify_otp);


        lblMsisdnWelcome.setTypeface(typefaceHelper.getOrkneyRegular(this));
        txtCountryCode.setTypeface(typefaceHelper.getOrkneyMedium(this));
        edtMsisdn.setTypeface(typefaceHelper.getOrkneyLight(this));
        btnSendOtp.setTypeface(typefaceHelper.getOrkneyMedium(this));
        lblOtpWelcome.setTypeface(typefaceHelper.getOrkneyRegular(this));
        edtOtp.setTypeface(typefaceHelper.getOrkneyLight(this));
        btnResendOtp.setTypeface(typefaceHelper.getOrkneyMedium(this));
        btnVerifyOtp.setTypeface(typefaceHelper.getOrkneyMedium(this));

        // Runs asynchronously, so txtCountryCode keeps its layout text until
        // CountryDataLoadTask.onPostExecute fills it; a send tap before then builds the number
        // from that layout text.
        getCountryInfo();

        // The "no" default shows the number panel on first launch; once send has been tapped,
        // later launches open straight on the code panel.
        String isNumScreenShown = new Settings(this).retrieve("isNumScreenShown", "no");
        if (!isNumScreenShown.equalsIgnoreCase("yes")) {
            relViewMsisdn.setVisibility(View.VISIBLE);
            relViewOtp.setVisibility(View.GONE);
        } else {
            relViewMsisdn.setVisibility(View.GONE);
            relViewOtp.setVisibility(View.VISIBLE);
        }

        edtMsisdn.setText("");

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule counts characters of the raw text, so any 10-character entry passes
                // and, e.g., a 9-character one is rejected with the dialog below.
                if (edtMsisdn.getText() == null || edtMsisdn.getText().toString().isEmpty()
                        || edtMsisdn.getText().toString().length() != 10) {
                    uiHelpers.ShowErrorDialog(context, "Error", "Please enter your phone number and phone number must be 10 digits.");
                    return;
                }
                currentMsisdn = txtCountryCode.getText().toString().trim()
                        + edtMsisdn.getText().toString().trim();
                // Stored with every plus sign removed, e.g. "+919876543210" becomes
                // "919876543210", while the request below still sends currentMsisdn with the plus.
                new Settings(context).persist("com.wellaro.myhealthassistant.KEY_L_MSISDN", currentMsisdn.replaceAll("\\+", ""));
                // Returns at once; the panel switch below happens before the backend answers, and
                // a failed send surfaces later as an error dialog from
                // RequestToSendOtp.onPostExecute.
                sendOtp();
                edtOtp.setText("");
                animFadeOut.reset();
                relViewMsisdn.startAnimation(animFadeOut); // start animation
                relViewMsisdn.setVisibility(View.GONE);

                animFadeIn.reset(); // reset animation
                relViewOtp.startAnimation(animFadeIn); // start animation
                relViewOtp.setVisibility(View.VISIBLE);
                // Persisting "yes" here makes the next launch open directly on the code panel.
                new Settings(MsisdnActivity.this).persist("isNumScreenShown", "yes");
            }


            public void showLoginLoader(final Context context, String title, String message) {
                mProgressDialog = new ProgressDialog(MsisdnActivity.this);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(message);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        btnResendOtp.setVisibility(View.VISIBLE);
                        btnVerifyOtp.setVisibility(View.VISIBLE);
                    }
                }, 10000);
            }
        });

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend only returns to the number panel with both fields cleared; a new code is
                // requested when send is tapped again.
                edtMsisdn.setText("");
                edtOtp.setText("");
                animFadeOut.reset();
                relViewOtp.startAnimation(animFadeOut); // start animation
                relViewOtp.setVisibility(View.GONE);

                animFadeIn.reset(); // reset animation
                relViewMsisdn.startAnimation(animFadeIn); // start animation
                relViewMsisdn.setVisibility(View.VISIBLE);
            }
        });

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code from Settings rather than relying on the field alone, so a code
                // persisted before the activity was recreated is still compared.
                otpCodeFromServer = new Settings(MsisdnActivity.this).retrieve("messageOTP", "");
                // The code is trimmed before its length is checked, so " 12345 " counts as 5
                // characters and passes.
                if (edtOtp.getText() == null || edtOtp.getText().toString().isEmpty()
                        || edtOtp.getText().toString().trim().length() != 5) {
                    uiHelpers.ShowErrorDialog(context, "Verification Code Error",
                            "Enter verification code." +"\n"+ "Code must be 5 digits." +"\n" +"Please check your SMS messages.");
                    return;
                }
                // Both sides are trimmed before comparing; on a mismatch the field is cleared so
                // the user re-enters the whole code.
                if (!edtOtp.getText().toString().trim().equals(otpCodeFromServer.trim())) {
                    uiHelpers.ShowErrorDialog(context, "Verification Code Error",
                            "Verification code does not match."+"\n" +"Please check your SMS messages and re-enter.");
                    edtOtp.setText("");
                    return;
                }

                //navigate to profile activity
                Intent next = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(next);
                // Finishing removes this activity from the back stack, so Back from
                // ProfileActivity does not return to sign-in.
                finish();
            }
        });
    }

    private void getCountryInfo() {
        new CountryDataLoadTask(MsisdnActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //load country data
    private String[] loadCountryInfo() throws JSONException {
        // Falls back to "in" when no country is found; it is upper-cased to "IN" when appended to
        // the endpoint path.
        String country = utilities.getUserCountry(this);
        if (country == null) {
            country = "in";
        }

        WebCalls webCalls;
        String jsonData, jsonCallStatus;
        webCalls = new WebCalls(this);
        jsonData = webCalls.get(Param.ENDPOINT_GET_COUNTRY_INFO + country.toUpperCase(), null, false);
        jsonCallStatus = Json.getValue(jsonData, "CallStatus");

        // On "GOOD", only the first entry of the Data array is read, giving {phone code, flag
        // resource name}; any other status yields a two-element array of empty strings, which
        // onPostExecute still applies. Exceptions from parsing propagate to doInBackground, which
        // turns them into null.
        if (jsonCallStatus.equalsIgnoreCase("GOOD")) {
            String[] countriesArray = Json.getValues(Json.getValue(jsonData, "Data"));
            return new String[]{
                    Json.getValue(countriesArray[0], "ctr_phonecode"), Json.getValue(countriesArray[0], "ctr_flag")
            };
        } else {
            return new String[]{"", ""};
        }
    }

    private class CountryDataLoadTask extends AsyncTask<String, Void, String[]> {

        /**
         * Holds the activity weakly so the pending task alone does not keep it reachable.
         */
        private final WeakReference<MsisdnActivity> mainActivityWeakReference;
        private ProgressDialog dialog;

        public CountryDataLoadTask(MsisdnActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created only while the activity is alive and not finishing; otherwise
            // it stays null, which onPostExecute checks before dismissing.
            if (mainActivityWeakReference.get() == null || mainActivityWeakReference.get().isFinishing())
                return;
            dialog = new ProgressDialog(mainActivityWeakReference.get());
            dialog.setMessage(getString(R.string.progress_dialog));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                return loadCountryInfo();
            } catch (Exception e) {
                // Any failure becomes null, and onPostExecute then leaves the dial code and flag
                // as they were.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] countryInfo) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (countryInfo != null) {
                try {
                    txtCountryCode.setText("+" + countryInfo[0]);
                    // The flag value is used as a drawable name, e.g. "in" becomes "@drawable/in";
                    // getIdentifier returns 0 when no such drawable exists, so the current image
                    // is kept.
                    String drawableResourceName = "@drawable/" + countryInfo[1];
                    int flagResourceId = getResources().getIdentifier(drawableResourceName, null, getPackageName());
                    if (flagResourceId > 0) {
                        Drawable countryFlag = getResources().getDrawable(flagResourceId);
                        imgCountryFlag.setImageDrawable(countryFlag);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // Send the OTP request to server
    private void sendOtp() {
        // currentMsisdn travels as params[0] to doInBackground and then to loadOtpInfo.
        new RequestToSendOtp(MsisdnActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentMsisdn);
    }

    /**
     * Posts {"msisdn": msisdn} to the send endpoint and returns the "OtpCode" field when
     * CallStatus is "GOOD", otherwise null; network or JSON errors propagate to doInBackground.
     */
    private String loadOtpInfo(String msisdn) throws Exception {
        //prepare json object to post
        JSONObject dataToPost = new JSONObject();
        dataToPost.put("msisdn", msisdn);
        WebCalls webCalls = new WebCalls(this);
        String jsonData = webCalls.post(Param.ENDPOINT_SEND_OTP, dataToPost, false);
        if (Json.getValue(jsonData, "CallStatus").equalsIgnoreCase("GOOD")) {
            return Json.getValue(jsonData, "OtpCode");
        } else {
            return null;
        }
    }

    //load OTP data
    private class RequestToSendOtp extends AsyncTask<String, Void, String> {

        private final WeakReference<MsisdnActivity> mainActivityWeakReference;
        private ProgressDialog dialog;

        public RequestToSendOtp(MsisdnActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        protected void onPreExecute() {
            if (mainActivityWeakReference.get() == null || mainActivityWeakReference.get().isFinishing())
                return;
            dialog = new ProgressDialog(mainActivityWeakReference.get());
            dialog.setMessage(getString(R.string.progress_dialog));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return loadOtpInfo(params[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String otpCode) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // On success the code is kept both in the field and in Settings "messageOTP", where
            // the verify button reads it; null means the request failed, and the error appears
            // while the code panel is already on screen.
            if (otpCode != null) {
                try {
                    otpCodeFromServer = otpCode;
                    new Settings(MsisdnActivity.this).persist("messageOTP", otpCodeFromServer);
                } catch (Exception e) {
                }
            } else {
                uiHelpers.ShowErrorDialog(MsisdnActivity.this, "Verification Code Error",
                        "The verification code could not be sent." + "\n" + "Please check your connection and try again.");
            }
        }
    }

    private void hideLoginLoader() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setTitle("");
        }
        mProgressDialog.dismiss();
    }
}
