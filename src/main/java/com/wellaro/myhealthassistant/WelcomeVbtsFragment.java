/*
 * Shows the user's vulnerabilities from UserVbtsHelper in a vertical RecyclerView and reloads them
 * on pull-to-refresh. onCreateView builds the helper, views and adapter before the first load,
 * because loadAllUserVbts uses the helper and the adapter. Each load queries the helper directly
 * and replaces the adapter's whole list.
 */
package com.wellaro.myhealthassistant;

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

import com.wellaro.myhealthassistant.adapters.UserVbtsAdapter;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UserVbtsHelper;

public class WelcomeVbtsFragment extends Fragment {

    private static final String TAG = "WELCOME_VBTS_FRAG";
    UserVbtsHelper userVbtsHelper;
    private View vbtsFragmentView;

    TextView txtTitle;
    RecyclerView rcvUserVbts;
    SwipeRefreshLayout srlUserVbts;
    UserVbtsAdapter userVbtsAdapter;
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "In WelcomeVbtsFragment");
        vbtsFragmentView = inflater.inflate(R.layout.fragment_welcome_vbts, container, false);
        userVbtsHelper = new UserVbtsHelper(vbtsFragmentView.getContext());

        txtTitle = (TextView) vbtsFragmentView.findViewById(R.id.lbl_title_vbts);
        srlUserVbts = (SwipeRefreshLayout) vbtsFragmentView.findViewById(R.id.srl_user_vbts);
        rcvUserVbts = (RecyclerView) vbtsFragmentView.findViewById(R.id.rcv_user_vbts);

        txtTitle.setTypeface(typefaceHelper.getOrkneyRegular(vbtsFragmentView.getContext()));

        srlUserVbts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAllUserVbts();
                // Clears the spinner that the swipe gesture showed; the reload above has already
                // returned, so the list is updated by now.
                srlUserVbts.setRefreshing(false);
            }
        });

        rcvUserVbts.setLayoutManager(new LinearLayoutManager(vbtsFragmentView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        userVbtsAdapter = new UserVbtsAdapter(vbtsFragmentView.getContext());
        rcvUserVbts.setAdapter(userVbtsAdapter);
        // Must come after the adapter and helper are created, or loadAllUserVbts would hit null
        // fields.
        loadAllUserVbts();

        return vbtsFragmentView;
    }

    /**
     * Queries the helper afresh on every call, both on first show and on each refresh.
     */
    private void loadAllUserVbts() {
        userVbtsAdapter.updateList(userVbtsHelper.getAllUserVulnerabilities());
    }
}
