/*
 * Lists the user's services in a vertical RecyclerView with pull-to-refresh. When its view is
 * created, it first shows the services MasterServiceHelper already holds and then starts a
 * background download of services and sub-services at once. When the download ends, whether or not
 * it threw, the spinner stops and the list is reloaded from storage. A swipe and the public
 * onRefreshServices both start the same download.
 */
package com.wellaro.myhealthassistant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaro.myhealthassistant.adapters.MasterServiceAdapter;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;

public class WelcomeServicesFragment extends Fragment {

    private static final String TAG = "WELCOME_SERVICES_FRAG";
    MasterServiceHelper masterServiceHelper;
    /**
     * Root view inflated in onCreateView. prepareUiElements finds its children in it and takes its
     * Context for the helpers and the layout manager.
     */
    private View servicesFragmentView;

    TextView txtTitle;
    RecyclerView rcvServices;
    SwipeRefreshLayout srlServices;
    MasterServiceAdapter masterServiceAdapter;
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "In WelcomeServicesFragment");
        servicesFragmentView = inflater.inflate(R.layout.fragment_welcome_services, container, false);
        // The helper must exist before prepareUiElements runs, because that method already reads
        // from it through loadAllServices.
        masterServiceHelper = new MasterServiceHelper(servicesFragmentView.getContext());
        prepareUiElements();
        return servicesFragmentView;
    }

    private void prepareUiElements() {
        txtTitle = (TextView) servicesFragmentView.findViewById(R.id.lbl_title_services);
        srlServices = (SwipeRefreshLayout) servicesFragmentView.findViewById(R.id.srl_services);
        rcvServices = (RecyclerView) servicesFragmentView.findViewById(R.id.rcv_services);

        txtTitle.setTypeface(typefaceHelper.getOrkneyRegular(servicesFragmentView.getContext()));

        srlServices.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllServices();
            }
        });

        rcvServices.setLayoutManager(new LinearLayoutManager(servicesFragmentView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        masterServiceAdapter = new MasterServiceAdapter(servicesFragmentView.getContext());
        rcvServices.setAdapter(masterServiceAdapter);
        // Stored services are shown first, so the list is not empty while the download runs.
        loadAllServices();

        // setRefreshing only shows the spinner and does not call the refresh listener, so the
        // first download is started explicitly on the next line.
        srlServices.setRefreshing(true);
        getAllServices();
    }

    private void getAllServices() {
        // Each call starts its own task on the thread pool. A swipe during a running download
        // therefore starts a second one, and each task reloads the list when it ends.
        new DownloadAllServicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onRefreshServices() {
        getAllServices();
    }

    private void loadAllServices() {
        masterServiceAdapter.updateList(masterServiceHelper.getAllMasterServices());
    }

    private class DownloadAllServicesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Services are downloaded before their sub-services. An exception in the first
                // call skips the second, and either failure is only logged.
                masterServiceHelper.downloadUserServices();
                masterServiceHelper.downloadUserSubServices();
            } catch (Exception ex) {
                Log.e("pt.myhealthassistant.db", "Error downloading services: " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs after a failed download too, so the spinner always stops and the list
            // shows whatever is stored.
            srlServices.setRefreshing(false);
            loadAllServices();
        }
    }
}
