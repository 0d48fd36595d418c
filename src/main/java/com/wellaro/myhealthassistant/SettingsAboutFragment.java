/*
 * Builds and runs the settings "About" screen. onCreateView inflates the layout and hands off to
 * prepareUiElements, which binds the views, sets their typefaces, fills in the version label,
 * animates the logo and wires the terms button. The ad image is then loaded through UIHelpers.
 * setUserVisibleHint reloads that ad image each time the fragment becomes visible, but only after
 * onCreateView has set aboutFragmentView and mPublisherAdView.
 */
package com.wellaro.myhealthassistant;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;

public class SettingsAboutFragment extends Fragment {

    private static final String TAG = "SETTINGS_ABOUT_FRAG";
    private View aboutFragmentView;
    ImageView imgLogo, mPublisherAdView;
    TextView txtBy, txtWellaRo, txtAppVersion, txtAppBuild;
    Button btnTerms;
    TypefaceHelper typefaceHelper = new TypefaceHelper();
    /**
     * Starts empty, so the label reads just "VERSION: " if the package lookup fails.
     */
    String versionName ="";
    UIHelpers uiHelpers = new UIHelpers();

    public SettingsAboutFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "In SettingsAboutFragment" );

        //initialize fragment view
        aboutFragmentView = inflater.inflate(R.layout.fragment_settings_about, container, false);

        // prepareUiElements must run after inflation, because every view lookup in it goes through
        // aboutFragmentView.
        prepareUiElements();


        mPublisherAdView = (ImageView)aboutFragmentView.findViewById(R.id.publisher_ad_view);

        // The ad image is loaded here on first creation and again from setUserVisibleHint on later
        // visibility changes.
        uiHelpers.adImage(mPublisherAdView, aboutFragmentView.getContext());

        return aboutFragmentView;
    }

    private void prepareUiElements(){
        imgLogo = (ImageView)aboutFragmentView.findViewById(R.id.img_about_logo);
        txtBy = (TextView)aboutFragmentView.findViewById(R.id.txt_about_by);
        txtWellaRo  = (TextView)aboutFragmentView.findViewById(R.id.txt_about_wellaro);
        txtAppVersion = (TextView)aboutFragmentView.findViewById(R.id.txt_about_version);
        txtAppBuild = (TextView)aboutFragmentView.findViewById(R.id.txt_about_build_date);
        btnTerms  = (Button) aboutFragmentView.findViewById(R.id.btn_about_terms_conditions);

        txtBy.setTypeface(typefaceHelper.getOrkneyLight(aboutFragmentView.getContext()));
        txtWellaRo.setTypeface(typefaceHelper.getOrkneyRegular(aboutFragmentView.getContext()));
        txtAppVersion.setTypeface(typefaceHelper.getOrkneyRegular(aboutFragmentView.getContext()));
        txtAppBuild.setTypeface(typefaceHelper.getOrkneyRegular(aboutFragmentView.getContext()));
        btnTerms.setTypeface(typefaceHelper.getOrkneyLight(aboutFragmentView.getContext()));

        try {
            // Queries the package manager for this app's own package name with no extra flags, to
            // read its versionName.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        txtAppVersion.setText("VERSION: " + versionName);

        Animation anim = AnimationUtils.loadAnimation(aboutFragmentView.getContext(), R.anim.translate);
        // Resetting the animation and clearing any running one on the logo makes the translate
        // play from its start each time the view is created.
        anim.reset();
        imgLogo.clearAnimation();
        imgLogo.startAnimation(anim);

        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelpers.ShowAlertDialogTerms(v.getContext(), null, "DLG_TERMS");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onCreateView, while the view fields are still
            // null, so the ad reload is skipped until inflation has happened.
            if (aboutFragmentView != null) {
                uiHelpers.adImage(mPublisherAdView,aboutFragmentView.getContext());
            }
        }
    }
}
