/*
 * Splash screen that, when a network is available, downloads the static texts on a pool thread and
 * stores each name/value pair through CommonDBHelper. It then opens WelcomeActivity if the stored
 * login flag equals Param.YES, and MsisdnActivity otherwise. With no network it opens
 * NoInternetActivity and finishes before any task starts. Errors during the download are only
 * logged, so the next screen still opens after a failed load.
 */
package com.wellaro.myhealthassistant;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.CommonDBHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    TextView lblAppName;

    Utilities utilities = new Utilities();
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lblAppName = (TextView) findViewById(R.id.lbl_splash_app_name);
        lblAppName.setTypeface(typefaceHelper.getOrkneyBold(this));

        // The return matters: finish() does not end onCreate, so without it the load task would
        // still start.
        if (!utilities.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoInternetActivity.class));
            finish();
            return;
        }
        // THREAD_POOL_EXECUTOR lets the task start at once instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new StaticTextLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the worker thread, called from doInBackground; any failure in the request, parsing
     * or storing propagates to that caller.
     */
    private void loadStaticTexts() throws Exception {
        String jsonData = new WebCalls(this).get(Param.ENDPOINT_STATIC_TEXT, null, false);
        String[] staticTexts = Json.getValues(Json.getValue(jsonData, Param.FIELD_DATA));
        CommonDBHelper commonDBHelper = new CommonDBHelper(this);
        for (String staticText : staticTexts) {
            String[] fields = Json.getValues(staticText, Param.FIELD_STATIC_NAME, Param.FIELD_STATIC_VALUE);
            commonDBHelper.addConstantValueToDb(fields[0], fields[1]);
        }
    }

    private void openNextActivity() {
        Intent next;
        if (Param.YES.equals(new Settings(this).retrieve(Param.KEY_LOGIN_LOGGED_IN))) {
            next = new Intent(this, WelcomeActivity.class);
        } else {
            next = new Intent(this, MsisdnActivity.class);
        }
        startActivity(next);
        finish();
    }

    private class StaticTextLoadTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<SplashActivity> mainActivityWeakReference;

        public StaticTextLoadTask(SplashActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadStaticTexts();
            } catch (Exception e) {
                Log.e("pt.myhealthassistant.db", "Error loading static texts: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The activity may be gone or finishing, for example after the user leaves during the
            // download; then no screen is opened.
            if (mainActivityWeakReference.get() == null || mainActivityWeakReference.get().isFinishing())
                return;
            openNextActivity();
        }
    }
}
