/*
 * Hosts the main tabbed screen: a ViewPager holding six prebuilt fragments, joined to a TabLayout
 * that takes its tab labels from the titles array. Dialogs and fragments reach the activity
 * through the OnclickListeners interface, and it forwards each call to the fragment field of the
 * matching type. onAttachFragment replaces four of those fields with the instances the fragment
 * manager actually attaches, so forwarded calls reach the fragments that are on screen. A
 * background service is started on each creation, but only while a Firebase user is signed in.
 */
package com.wellaro.myhealthassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.wellaro.myhealthassistant.backend.OnclickListeners;

public class WelcomeActivity extends AppCompatActivity implements OnclickListeners {

    ViewPager viewPager;
    TabLayout tabLayout;

    WelcomeReadingFragment welcomeReadingFragment = new WelcomeReadingFragment();
    WelcomeApptFragment welcomeApptFragment = new WelcomeApptFragment();
    WelcomeMedRemindersFragment welcomeMedRemindersFragment = new WelcomeMedRemindersFragment();
    WelcomeServicesFragment welcomeServicesFragment = new WelcomeServicesFragment();
    WelcomeVbtsFragment welcomeVbtsFragment = new WelcomeVbtsFragment();
    SettingsAboutFragment settingsAboutFragment = new SettingsAboutFragment();

    /**
     * fragments and titles are matched by index. getCount uses the length of fragments, so titles
     * must keep at least as many entries and in the same order, or getPageTitle would label the
     * wrong tab or throw.
     */
    final Fragment[] fragments = {welcomeReadingFragment, welcomeApptFragment, welcomeMedRemindersFragment,
            welcomeServicesFragment, welcomeVbtsFragment, settingsAboutFragment};
    final String[] titles = {"Readings", "Appointments", "Medicines", "Services", "Conditions", "About"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewPager = (ViewPager) findViewById(R.id.vpg_welcome);
        tabLayout = (TabLayout) findViewById(R.id.tbl_welcome);
        // A limit of length minus one (five here) keeps all six pages' views once they are
        // created, whichever tab is showing. This lets forwarded refresh calls reach fragments
        // whose views still exist.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle, so
        // it must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The check runs on every onCreate, including after a rotation. With no signed-in user the
        // service is not started here.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startService(new Intent(this, MyFireBaseService.class));
        }
    }

    // after a rotation or a restore the pager shows the fragments that the manager restored, not the fields' new ones
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the four fragments that receive forwarded calls are tracked. The other two fields
        // keep their first instances, which nothing here calls into.
        if (fragment instanceof WelcomeReadingFragment) welcomeReadingFragment = (WelcomeReadingFragment) fragment;
        if (fragment instanceof WelcomeApptFragment) welcomeApptFragment = (WelcomeApptFragment) fragment;
        if (fragment instanceof WelcomeMedRemindersFragment) welcomeMedRemindersFragment = (WelcomeMedRemindersFragment) fragment;
        if (fragment instanceof WelcomeServicesFragment) welcomeServicesFragment = (WelcomeServicesFragment) fragment;
    }

    /**
     * Each of these four methods passes an OnclickListeners call on unchanged to the tracked
     * fragment. UIHelpers' save handlers cast their Context to OnclickListeners and call
     * onRefreshAppt, onRefreshMedRmdr and onReadingClicks this way.
     */
    @Override
    public void onRefreshServices() {
        welcomeServicesFragment.onRefreshServices();
    }

    @Override
    public void onReadingClicks(int readingType) {
        welcomeReadingFragment.onReadingClicks(readingType);
    }

    @Override
    public void onRefreshAppt() {
        welcomeApptFragment.onRefreshAppt();
    }

    @Override
    public void onRefreshMedRmdr() {
        welcomeMedRemindersFragment.onRefreshMedRmdr();
    }
}
