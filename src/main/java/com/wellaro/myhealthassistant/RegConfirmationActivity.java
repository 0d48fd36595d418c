/*
 * Shows the registration thank-you screen and, as soon as it is created, starts two background
 * downloads on the thread pool: the user's vulnerabilities through UserVbtsHelper and the user's
 * services through MasterServiceHelper. The two tasks run independently of each other and of the
 * button, which opens WelcomeActivity and finishes this screen; a failed download is only logged.
 */
package com.wellaro.myhealthassistant;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.UserVbtsHelper;

public class RegConfirmationActivity extends AppCompatActivity {

    TextView lblRegConfirmHeading, txtRegConfirm1, txtRegConfirm2;
    Button btnRegComplete;
    UIHelpers uiHelpers = new UIHelpers();
    TypefaceHelper typefaceHelper = new TypefaceHelper();
    UserVbtsHelper userVbtsHelper;
    MasterServiceHelper masterServiceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_confirmation);

        // Both helpers are created before the tasks start because the tasks' doInBackground
        // methods read these fields.
        userVbtsHelper = new UserVbtsHelper(this);
        masterServiceHelper = new MasterServiceHelper(this); //this will help us download all services as well for the user
        // The downloads start before the views are set up and keep running even if the user leaves
        // this screen.
        getUserVulnerabilities();
        getUserServices();
        initControls(this);
    }

    private void initControls(final Context context){
        lblRegConfirmHeading = (TextView)findViewById(R.id.lbl_reg_confirm_thankyou);
        txtRegConfirm1 = (TextView)findViewById(R.id.txt_reg_confirm_1);
        txtRegConfirm2 = (TextView)findViewById(R.id.txt_reg_confirm_2);
        btnRegComplete = (Button)findViewById(R.id.btn_reg_complete);

        lblRegConfirmHeading.setTypeface(typefaceHelper.getOrkneyBold(this));
        txtRegConfirm1.setTypeface(typefaceHelper.getOrkneyLight(this));
        txtRegConfirm2.setTypeface(typefaceHelper.getOrkneyRegular(this));
        btnRegComplete.setTypeface(typefaceHelper.getOrkneyMedium(this));

        btnRegComplete.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 24)
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WelcomeActivity.class);

                startActivity(intent);
                // Finishing here keeps back navigation from returning to the confirmation screen.
                finish();

            }
        });

    }

    private void getUserVulnerabilities(){
        DownloadUserVbtTask downloadUserVbtTask = new DownloadUserVbtTask();
        // The thread pool executor lets this download run in parallel with the services download
        // instead of one after the other.
        downloadUserVbtTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class DownloadUserVbtTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... urls) {

            try {

                // Any exception is caught below and only logged, so the screen gives no sign of a
                // failed download.
                userVbtsHelper.downloadUserVbts();

            } catch (Exception ex) {
                Log.e("pt.myhealthassistant.db", "Error while downloading user vulnerabilities: " + ex.getMessage());

            }

            return null;
        }

        /**
         * Nothing is done on completion; the task's effect is whatever the helper stored.
         */
        @Override
        protected void onPostExecute(final Void result) {

        }

    }

    private void getUserServices(){
        DownloadUserServicesTask downloadUserServicesTask = new DownloadUserServicesTask();
        // Started right after the vulnerabilities task and, like it, on the thread pool so neither
        // waits for the other.
        downloadUserServicesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class DownloadUserServicesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... urls) {

            try {

                masterServiceHelper.downloadUserServices();

            } catch (Exception ex) {
                // Failures are logged under the same tag as the vulnerabilities task, with a
                // message naming services.
                Log.e("pt.myhealthassistant.db", "Error while downloading user services: " + ex.getMessage());

            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {

        }

    }

}
