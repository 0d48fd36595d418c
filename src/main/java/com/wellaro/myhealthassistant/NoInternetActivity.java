/*
 * Shows an offline screen with styled texts and a single retry button. Each tap checks
 * connectivity and then starts either the splash screen or a fresh copy of this screen, finishing
 * the current instance in both cases so only one offline screen stays on the back stack.
 */
package com.wellaro.myhealthassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.Utilities;

public class NoInternetActivity extends AppCompatActivity {

    ImageView imgLogo;
    Button btnTryAgain;
    TextView lblHeading, txtMessages1, txtMessages2;

    Utilities utilities = new Utilities();
    UIHelpers uiHelpers = new UIHelpers();
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        initControls(this);
    }

    /**
     * Must run after setContentView, since findViewById only finds views in the layout already set
     * and would otherwise return null.
     */
    private void initControls(final Context context) {
        imgLogo = (ImageView) findViewById(R.id.no_internet_img_logo);
        lblHeading = (TextView) findViewById(R.id.lbl_no_internet_heading);
        txtMessages1 = (TextView) findViewById(R.id.txt_no_internet_msg_1);
        txtMessages2 = (TextView) findViewById(R.id.txt_no_internet_msg_2);
        btnTryAgain = (Button) findViewById(R.id.btn_no_internet_try_again);

        lblHeading.setTypeface(typefaceHelper.getOrkneyRegular(this));
        txtMessages1.setTypeface(typefaceHelper.getOrkneyLight(this));
        txtMessages2.setTypeface(typefaceHelper.getOrkneyRegular(this));
        btnTryAgain.setTypeface(typefaceHelper.getOrkneyMedium(this));

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoInternetActivity.this is needed because inside the anonymous listener plain
                // this refers to the listener, not a Context.
                if (utilities.isNetworkAvailable(NoInternetActivity.this)) {
                    openSplashActivity();
                } else {
                    // Still offline, so the screen is replaced by a new instance of itself rather
                    // than left as it is.
                    openNoInternetActivity();
                }
            }
        });
    }

    private void openSplashActivity() {
        Intent next = new Intent(this, SplashActivity.class);
        startActivity(next);
        // Finishing removes the offline screen, so pressing back from the splash screen does not
        // return here.
        finish();
    }

    private void openNoInternetActivity() {
        Intent next = new Intent(this, NoInternetActivity.class);
        startActivity(next);
        finish();
    }
}
