/*
 * Shows the user's medication reminders in a pull-to-refresh list, with an empty-state card and an
 * ad image. prepareUiElements binds the widgets, fills the list at once through loadAllMedRmdrs,
 * and posts a first refresh. Each refresh (that post, a swipe, onResume or onRefreshMedRmdr)
 * starts a background task that calls downloadUserMedRmds. Once that finishes, the main thread
 * stops the spinner and reads the reminders again through loadAllMedRmdrs. In onCreate the host
 * activity is cast to WelcomeActivity, and its application context is passed to the adapter and to
 * the new-reminder dialog, so this fragment must be hosted by that activity.
 */
package com.wellaro.myhealthassistant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.myhealthassistant.adapters.UserMedRmdrAdapter;
import com.wellaro.myhealthassistant.helpers.MedRmdrHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.models.MedRmdrItem;

import java.util.ArrayList;

public class WelcomeMedRemindersFragment  extends Fragment {

    /**
     * Replaced on each load by MedRmdrHelper.getAllMedReminders. It keeps its previous, possibly
     * cleared, contents if that call throws.
     */
    ArrayList<MedRmdrItem> medRmdrItems;
    String[] dates;
    private static final String TAG = "WELCOME_MEDRMRDS_FRAG";
    MedRmdrHelper medRmdrHelper;

    private View RemindersFragmentView;

    TextView txtTitle, txtMedRmdrsNoRecords;
    ImageView imgInfo;
    RecyclerView rcvMedRmdrs;

    /**
     * Set in onCreate, which runs before onCreateView, so prepareUiElements can use its
     * application context; the cast throws ClassCastException under any other host activity.
     */
    WelcomeActivity parent;

    FloatingActionButton fabAddButton;

    CardView crvNoMedRmdrs;
    UserMedRmdrAdapter userMedRmdrAdapter;
    TypefaceHelper typefaceHelper = new TypefaceHelper();
    UIHelpers uiHelpers = new UIHelpers();
    ViewGroup viewGroup, thisViewGroup;
    SwipeRefreshLayout srlMedRmdrs;
    private int lastX = 0;

    ImageView mPublisherAdView;

    /**
     * Records that the fragment became visible before its view existed, so onCreateView shows the
     * ad once and then resets this flag.
     */
    private boolean loadAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (WelcomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "In SettingsProfileFragment");
        RemindersFragmentView = inflater.inflate(R.layout.fragment_welcome_med_reminders, container, false);
        thisViewGroup = container;
        // Created before prepareUiElements because that method calls loadAllMedRmdrs
        // synchronously, and loadAllMedRmdrs reads from this helper.
        medRmdrHelper = new MedRmdrHelper(RemindersFragmentView.getContext());

        prepareUiElements();

        mPublisherAdView = (ImageView) RemindersFragmentView.findViewById(R.id.publisher_ad_view);
        if(loadAd){
            uiHelpers.adImage(mPublisherAdView, RemindersFragmentView.getContext());
            loadAd = false;
        }

        return RemindersFragmentView;
    }

    /**
     * Besides binding widgets and listeners, this method creates the adapter and performs the
     * first synchronous load, so it must run after medRmdrHelper and parent are set.
     */
    private void prepareUiElements() {
        txtTitle = (TextView) RemindersFragmentView.findViewById(R.id.lbl_title_med_reminders);
        imgInfo = (ImageView) RemindersFragmentView.findViewById(R.id.img_action_med_info);

        fabAddButton = (FloatingActionButton) RemindersFragmentView.findViewById(R.id.fab_add_med_rmdr_button);
        crvNoMedRmdrs = (CardView) RemindersFragmentView.findViewById(R.id.crd_view_no_med_rmdrs);
        txtMedRmdrsNoRecords = (TextView) RemindersFragmentView.findViewById(R.id.txt_med_rmdrs_no_records);
        srlMedRmdrs = (SwipeRefreshLayout) RemindersFragmentView.findViewById(R.id.srl_med_rmdrs);
        rcvMedRmdrs = (RecyclerView) RemindersFragmentView.findViewById(R.id.rcv_med_rmdrs);

        txtTitle.setTypeface(typefaceHelper.getOrkneyRegular(RemindersFragmentView.getContext()));
        txtMedRmdrsNoRecords.setTypeface(typefaceHelper.getOrkneyRegular(RemindersFragmentView.getContext()));

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowAlertDialog(RemindersFragmentView.getContext(), viewGroup, "DLG_MED");
            }
        });

        fabAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets both the application context of the host activity and the view's
                // own context.
                uiHelpers.ShowNewMedRmdr(parent.getApplicationContext(), RemindersFragmentView.getContext(), thisViewGroup);
            }
        });

        srlMedRmdrs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike onRefreshMedRmdr, a swipe refresh does not reload the ad image.
                getAllMedRmdrs();
                rcvMedRmdrs.setAdapter(userMedRmdrAdapter);
            }
        });

        // post defers this until after prepareUiElements returns, so the adapter is already
        // created, and the synchronous load below has already filled the list once.
        srlMedRmdrs.post(new Runnable() {
            @Override
            public void run() {
                // The spinner stays on until the task's onPostExecute turns it off.
                srlMedRmdrs.setRefreshing(true);
                getAllMedRmdrs();
                rcvMedRmdrs.setAdapter(userMedRmdrAdapter);
            }
        });

        rcvMedRmdrs.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager lLayout = new LinearLayoutManager(RemindersFragmentView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        rcvMedRmdrs.setLayoutManager(lLayout);

        //prepare arraylist
        if (medRmdrItems != null && medRmdrItems.size() > 0)
            medRmdrItems.clear();
        // The adapter is built with the application context, not the view's context.
        userMedRmdrAdapter = new UserMedRmdrAdapter(parent.getApplicationContext());
        userMedRmdrAdapter.setItemClickListener(new UserMedRmdrAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A toast is shown only for a position from 0 to size minus 1 of the current list.
                if (position < medRmdrItems.size() && position >= 0) {
                    Toast.makeText(view.getContext(),"Remove success",Toast.LENGTH_LONG).show();
                }
            }
        });
        rcvMedRmdrs.setAdapter(userMedRmdrAdapter);
        // First fill without waiting for a download, so reminders returned by the helper show at
        // once. It needs userMedRmdrAdapter and crvNoMedRmdrs, which are set above.
        loadAllMedRmdrs();
    }

    /**
     * Each call starts a new task on the shared thread pool, so several refreshes can overlap;
     * each one ends with loadAllMedRmdrs on the main thread.
     */
    private void getAllMedRmdrs(){
        DownloadAllMedRmdrsTask downloadAllMedRmdrsTask = new DownloadAllMedRmdrsTask();
        downloadAllMedRmdrsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Public entry for a refresh that also reloads the ad image.
     */
    public void onRefreshMedRmdr(){
        getAllMedRmdrs();
        uiHelpers.adImage(mPublisherAdView, RemindersFragmentView.getContext());
        rcvMedRmdrs.setAdapter(userMedRmdrAdapter);
    }

    /**
     * A null or empty result shows the no-reminders card, and anything else hides it. Unlike the
     * appointments screen, this method does not change the list's visibility or call
     * notifyDataSetChanged itself.
     */
    private void loadAllMedRmdrs() {
        if (medRmdrItems != null && medRmdrItems.size() > 0) {
            medRmdrItems.clear();
        }

        try {
            // If this throws, medRmdrItems keeps its old reference, possibly emptied above, so the
            // empty card is shown.
            medRmdrItems = medRmdrHelper.getAllMedReminders();
        } catch (Exception ex) {
            Log.e("pt.myhealthassistant.db", "Error loading APPTS from VIEW: " + ex.getMessage());
        }

        userMedRmdrAdapter.updateList(medRmdrItems);
        if (medRmdrItems == null || medRmdrItems.size() == 0) {
            crvNoMedRmdrs.setVisibility(View.VISIBLE);
        } else {
            crvNoMedRmdrs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current list is cleared and a download is started. notifyDataSetChanged then runs at
        // once, before the task finishes, and the new rows come in later through loadAllMedRmdrs.
        if (medRmdrItems != null)
            medRmdrItems.clear();
        getAllMedRmdrs();
        // userMedRmdrAdapter exists here because onCreateView, which creates it, runs before
        // onResume.
        userMedRmdrAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // If the view already exists, the ad loads at once; otherwise loadAd defers it to
        // onCreateView. Becoming hidden does nothing.
        if (visible && RemindersFragmentView != null)
        {
            // we are now visible, run logic here
            uiHelpers.adImage(mPublisherAdView, RemindersFragmentView.getContext());
        }
        else if(visible) {
            loadAd = true;
        }
    }

    /**
     * Downloads the reminders off the main thread, then returns to the main thread to stop the
     * spinner and reload the list. A failed download prints its stack trace, and the reload in
     * onPostExecute still runs.
     */
    private class DownloadAllMedRmdrsTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            try{
                medRmdrHelper.downloadUserMedRmds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (srlMedRmdrs != null) {
                srlMedRmdrs.setRefreshing(false);
            }
            loadAllMedRmdrs();
        }
    }
}
