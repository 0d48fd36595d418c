/*
 * Shows the stored daily tips in a list after first trying to refresh them in the background.
 * onCreate starts DownloadTipsTask on the thread pool. When the task ends, whether or not the
 * download threw, loadTips reads every TipsModel from the default Realm into TipsAdapter and shows
 * the no-records text when there are none. The Realm opened there stays open while the list shows
 * its live results and is closed in onDestroy.
 */
package com.wellaro.myhealthassistant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.models.TipsModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.List;

public class TipsHistoryActivity extends AppCompatActivity {

    ListView lsvTips;
    TextView txtNoTips;
    MasterServiceHelper masterServiceHelper;
    TypefaceHelper typefaceHelper = new TypefaceHelper();
    /**
     * Opened by loadTips and kept open because the adapter reads live RealmResults, which become
     * invalid once their Realm is closed. It stays null until the download task has ended, so
     * onDestroy must check it before closing.
     */
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_history);
        lsvTips = (ListView) findViewById(R.id.lsv_tips);
        txtNoTips = (TextView) findViewById(R.id.txt_tips_no_records);
        txtNoTips.setTypeface(typefaceHelper.getOrkneyRegular(this));

        masterServiceHelper = new MasterServiceHelper(this);
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this download in parallel, so it does
        // not wait in the default serial AsyncTask queue behind other tasks.
        new DownloadTipsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        if (realm != null)
            realm.close();
        super.onDestroy();
    }

    private void loadTips() {
        realm = Realm.getDefaultInstance();
        // findAll returns every stored tip in one live result, and the adapter keeps that result
        // as its backing list.
        RealmResults<TipsModel> tips = realm.where(TipsModel.class).findAll();
        lsvTips.setAdapter(new TipsAdapter(tips));
        // An empty result still gets an adapter, so the list is simply blank. Only the visibility
        // of the no-records text depends on the count: zero shows it, and any other count hides
        // it.
        txtNoTips.setVisibility(tips.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private class TipsAdapter extends ArrayAdapter<TipsModel> {

        TipsAdapter(List<TipsModel> tips) {
            super(TipsHistoryActivity.this, R.layout.li_tip_item, tips);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a view is inflated only when none is passed in. Both text
            // fields and both typefaces are then set again on every call, so a reused row never
            // shows the previous tip.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.li_tip_item, parent, false);
            TextView txtSrvName = (TextView) convertView.findViewById(R.id.txt_tip_srv_name);
            TextView txtTip = (TextView) convertView.findViewById(R.id.txt_tip_content);
            txtSrvName.setTypeface(typefaceHelper.getOrkneyMedium(getContext()));
            txtTip.setTypeface(typefaceHelper.getOrkneyLight(getContext()));
            txtSrvName.setText(getItem(position).getPkg_name());
            txtTip.setText(getItem(position).getPkg_evt_msg_content());
            return convertView;
        }
    }

    private class DownloadTipsTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<TipsHistoryActivity> mainActivityWeakReference;

        public DownloadTipsTask(TipsHistoryActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception is only logged. onPostExecute therefore still runs and shows whatever
            // tips are already stored.
            try {
                masterServiceHelper.downloadTips(false);
            } catch (Exception e) {
                Log.e("pt.myhealthassistant.db", "Error downloading tips: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Nothing is loaded once the activity has been collected or is finishing, so no Realm
            // is opened for a screen that will not be shown.
            if (mainActivityWeakReference.get() == null || mainActivityWeakReference.get().isFinishing())
                return;
            loadTips();
        }
    }
}
