/*
 * Shows the user's doctor appointments in a pull-to-refresh list, with an empty-state card and an
 * ad image. When the view is built, prepareUiElements binds the widgets and posts a first refresh.
 * Each refresh (that post, a swipe, onResume or onRefreshAppt) starts a background task that calls
 * downloadUserAppts on ApptsHelper. Its onPostExecute, back on the main thread, stops the spinner
 * and reads the appointments into the adapter through loadAllAppointments. The ad image is shown
 * when the view is created only if the fragment was made visible before its view existed, which
 * loadAd tracks.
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

import com.wellaro.myhealthassistant.adapters.UserApptsAdapter;
import com.wellaro.myhealthassistant.helpers.ApptsHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.models.ApptItem;

import java.util.ArrayList;

public class WelcomeApptFragment extends Fragment {

    /**
     * Replaced on each load by the list from ApptsHelper.getAllAppointments. It is null before the
     * first load, and keeps its previous, possibly cleared, contents if that call throws.
     */
    ArrayList<ApptItem> apptItems;

    private static final String TAG = "WELCOME_APPTS_FRAG";
    ApptsHelper apptsHelper;
    private View apptsFragmentView;

    TextView txtTitle, txtDrApptNoRecords;
    ImageView imgInfo;
    RecyclerView rcvDrAppts;

    FloatingActionButton fabAddAppt;

    CardView crvNoDrAppts;
    UserApptsAdapter userApptsAdapter;
    TypefaceHelper typefaceHelper = new TypefaceHelper();
    UIHelpers uiHelpers = new UIHelpers();
    SwipeRefreshLayout srlDrAppts;
    ImageView mPublisherAdView;

    /**
     * Set by setUserVisibleHint when the fragment becomes visible before its view exists, so
     * onCreateView can show the ad once the image view is found; it is reset after that one use.
     */
    private boolean loadAd;

    /**
     * Container passed to onCreateView; the dialog helpers receive it as their view group.
     */
    ViewGroup thisViewGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "In SettingsProfileFragment");
        apptsFragmentView = inflater.inflate(R.layout.fragment_welcome_appts, container,
                false);
        this.thisViewGroup = container;

        // Created before prepareUiElements because the posted refresh and every download task call
        // into this helper.
        apptsHelper = new ApptsHelper(apptsFragmentView.getContext());
        prepareUiElements();

        mPublisherAdView = (ImageView) apptsFragmentView.findViewById(R.id.publisher_ad_view);
        if(loadAd){
            uiHelpers.adImage(mPublisherAdView, apptsFragmentView.getContext());
            loadAd = false;
        }

        return apptsFragmentView;
    }

    /**
     * Binds the widgets, sets the title and empty-state fonts, attaches the info, add and refresh
     * listeners, and configures the list. The adapter is created near the end, which is still
     * before the posted runnable executes.
     */
    private void prepareUiElements() {
        txtTitle = (TextView) apptsFragmentView.findViewById(R.id.lbl_title_appts);
        imgInfo = (ImageView) apptsFragmentView.findViewById(R.id.img_action_appt_info);

        fabAddAppt = (FloatingActionButton) apptsFragmentView.findViewById(R.id.fab_add_appt_button);
        crvNoDrAppts = (CardView) apptsFragmentView.findViewById(R.id.crd_view_no_dr_appts);
        txtDrApptNoRecords = (TextView) apptsFragmentView.findViewById(R.id.txt_dr_appts_no_records);
        srlDrAppts = (SwipeRefreshLayout) apptsFragmentView.findViewById(R.id.srl_dr_appts);
        rcvDrAppts = (RecyclerView) apptsFragmentView.findViewById(R.id.rcv_dr_appts);

        txtTitle.setTypeface(typefaceHelper.getOrkneyRegular(apptsFragmentView.getContext()));
        txtDrApptNoRecords.setTypeface(typefaceHelper.getOrkneyRegular(apptsFragmentView.getContext()));

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowAlertDialog(apptsFragmentView.getContext(),thisViewGroup,"DLG_APT");
            }
        });

        fabAddAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowNewDrAppt(apptsFragmentView.getContext(),thisViewGroup);
            }
        });


        srlDrAppts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllAppointments();
                // Runs right after the task is started, so the list shows the adapter's current
                // rows; the downloaded data arrives later through loadAllAppointments.
                rcvDrAppts.setAdapter(userApptsAdapter);
                uiHelpers.adImage(mPublisherAdView, apptsFragmentView.getContext());
            }
        });
        // post runs this later on the main thread, after this method has returned, so
        // userApptsAdapter, which is created further below, is already set when it is attached
        // here.
        srlDrAppts.post(new Runnable() {
            @Override
            public void run() {
                // The spinner stays on until the task's onPostExecute turns it off.
                srlDrAppts.setRefreshing(true);
                getAllAppointments();
                rcvDrAppts.setAdapter(userApptsAdapter);
            }
        });


        rcvDrAppts.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager lLayout = new LinearLayoutManager(apptsFragmentView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        rcvDrAppts.setLayoutManager(lLayout);

        //prepare arraylist
        if (apptItems != null && apptItems.size() > 0)
            apptItems.clear();
        userApptsAdapter = new UserApptsAdapter(apptsFragmentView.getContext());
        userApptsAdapter.setItemClickListener(new UserApptsAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position < apptItems.size() && position >= 0) {
                }
            }
        });
        rcvDrAppts.setAdapter(userApptsAdapter);
    }

    /**
     * Each call starts a new task on the shared thread pool, so several refreshes can overlap;
     * each one ends by reloading the list on the main thread.
     */
    private void getAllAppointments(){
        DownloadAllAppoinmentsTask downloadAllAppointmentsTask = new DownloadAllAppoinmentsTask();
        downloadAllAppointmentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Public entry for a refresh; it does what a swipe does, except that it does not reload the ad
     * image.
     */
    public void onRefreshAppt(){
        getAllAppointments();
        rcvDrAppts.setAdapter(userApptsAdapter);
    }

    /**
     * Called from onPostExecute on the main thread, after the download step. A null or empty
     * result shows the no-appointments card; otherwise the card is hidden, the list is made
     * visible and the adapter is told to redraw.
     */
    private void loadAllAppointments() {
        if (apptItems != null && apptItems.size() > 0) {
            apptItems.clear();
            rcvDrAppts.getAdapter();
        }

        try {
            // If this throws, apptItems keeps its old reference, which the block above may have
            // emptied, so the empty card is shown.
            apptItems = apptsHelper.getAllAppointments();
        } catch (Exception ex) {
            Log.e("pt.myhealthassistant.db", "Error loading APPTS from VIEW: " + ex.getMessage());
        }

        userApptsAdapter.updateList(apptItems);
        if (apptItems == null || apptItems.size() == 0) {
            crvNoDrAppts.setVisibility(View.VISIBLE);
        } else {
            crvNoDrAppts.setVisibility(View.GONE);
            rcvDrAppts.setVisibility(View.VISIBLE);
            userApptsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a download. On first display this comes on top of the refresh posted
        // in prepareUiElements, so two tasks run.
        getAllAppointments();
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // If the view already exists, the ad loads at once; otherwise loadAd defers it to
        // onCreateView. Becoming hidden does nothing.
        if (visible && apptsFragmentView != null)
        {
            // we are now visible, run logic here
            uiHelpers.adImage(mPublisherAdView, apptsFragmentView.getContext());
        }
        else if(visible) {
            loadAd = true;
        }
    }

    /**
     * Downloads the appointments off the main thread, then returns to the main thread to stop the
     * spinner and reload the list. An exception from the download is caught, and the reload in
     * onPostExecute still runs.
     */
    private class DownloadAllAppoinmentsTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            try{
                apptsHelper.downloadUserAppts();
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With this check, the reload below still runs even if the refresh layout was never
            // bound.
            if (srlDrAppts != null) {
                srlDrAppts.setRefreshing(false);
            }
            loadAllAppointments();
        }
    }
}
