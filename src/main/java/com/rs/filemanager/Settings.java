/*
 * Shows the settings screen, sizes its rows and toggles from the display size, and binds four
 * toggles to the package-named SharedPreferences shared with SetPassword. Each toggle's stored
 * state is restored before its listener is attached, so restoring does not fire a handler. The
 * password and hidden toggles just store their flag. The background and dark toggles clear the
 * selected background, close any running MainActivity through its static reference and start a new
 * one, or open Select_background. An ad is loaded below the options only when ConnectionFinder
 * reports a connection at creation.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rs.filemanager.Activities.MainActivity;

import java.io.File;

public class Settings extends Activity {
    Button back;
    RelativeLayout backrel;
    int width, height;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ToggleButton hiddenToggle,
            skipPasswordToggle, backgroundImageToggle, applydarkToggle;
    RelativeLayout select_background_relative, hidderRelative, backgroundImage, applydarkRel;


    /**
     * The connection is checked once in onCreate, so later changes neither load nor hide the ad.
     */
    ConnectionFinder finder;
    boolean isnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        finder = new ConnectionFinder(this);
        isnet = finder.isConnectingToInternet();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        backrel = (RelativeLayout) findViewById(R.id.backrel);
        back = (Button) findViewById(R.id.backbutton);
        // Sizes are fractions of the screen with integer division. On a 1080x1920 display, the
        // back button is 108x108, its bar 192 tall, each option row 160 tall, and each toggle 240
        // wide by 106 tall.
        back.getLayoutParams().height = width / 10;
        back.getLayoutParams().width = width / 10;
        backrel.getLayoutParams().height = height / 10;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        select_background_relative = (RelativeLayout) findViewById(R.id.select_background_relative);
        hidderRelative = (RelativeLayout) findViewById(R.id.hidderRelative);
        backgroundImage = (RelativeLayout) findViewById(R.id.backgroundImage);
        applydarkRel = (RelativeLayout) findViewById(R.id.applydarkRel);
        if (isnet) {
            nativebannerbelow();

        }
        select_background_relative.getLayoutParams().height = height / 12;
        hidderRelative.getLayoutParams().height = height / 12;
        backgroundImage.getLayoutParams().height = height / 12;
        applydarkRel.getLayoutParams().height = height / 12;
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = pref.edit();
        hiddenToggle = (ToggleButton) findViewById(R.id.hiddenToggle);
        // The view id says background, but this toggle drives ispasswordenabled, which SetPassword
        // reads as skipping the password screen when true.
        skipPasswordToggle = (ToggleButton) findViewById(R.id.backgroundToggle);
        backgroundImageToggle = (ToggleButton) findViewById(R.id.backgroundImageToggle);
        applydarkToggle = (ToggleButton) findViewById(R.id.applydarkToggle);
        hiddenToggle.getLayoutParams().height = height / 18;
        hiddenToggle.getLayoutParams().width = height / 8;
        skipPasswordToggle.getLayoutParams().height = height / 18;
        skipPasswordToggle.getLayoutParams().width = height / 8;
        backgroundImageToggle.getLayoutParams().height = height / 18;
        backgroundImageToggle.getLayoutParams().width = height / 8;
        applydarkToggle.getLayoutParams().height = height / 18;
        applydarkToggle.getLayoutParams().width = height / 8;
        skipPasswordToggle.setChecked(pref.getBoolean("ispasswordenabled", false));
        hiddenToggle.setChecked(pref.getBoolean("hidden", false));

        // Only a non-empty path is checked: with no background selected, the toggle keeps its
        // layout default, and a path to a file that no longer exists shows unchecked.
        String background = pref.getString("selectedbackground", "");
        if (!background.equals("")) {
            File backgroundFile = new File(background);
            if (backgroundFile.exists()) {
                backgroundImageToggle.setChecked(true);
            } else {
                backgroundImageToggle.setChecked(false);
            }
        }

        skipPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the state from the view rather than the b argument, which holds the same
                // value here; the toast shows the new value as true or false.
                boolean checked = skipPasswordToggle.isChecked();
                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("ispasswordenabled", checked).commit();

            }
        });
        backgroundImageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Acts as a switch whatever the new checked state is. An existing background file
                // is cleared and MainActivity restarted so it comes up without it, while a missing
                // or unset one leads to Select_background.
                String background = pref.getString("selectedbackground", "");
                if (!background.equals("")) {
                    File backgroundFile = new File(background);
                    if (backgroundFile.exists()) {
                        Utilities.backgroundBitmap = null;
                        editor.putString("selectedbackground", "").commit();
                        // MainActivity.mainActivity is a static reference; finishing it before
                        // starting a new instance keeps the old instance from staying behind the
                        // new one.
                        if (MainActivity.mainActivity != null)
                            MainActivity.mainActivity.finish();
                        Intent intent = new Intent(Settings.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Settings.this, Select_background.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(Settings.this, Select_background.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        hiddenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean checked = hiddenToggle.isChecked();
                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("hidden", checked).commit();

            }
        });
        // Restored before the listener below is set, so restoring the value does not restart
        // MainActivity.
        applydarkToggle.setChecked(pref.getBoolean("applydarkToggle", false));
        applydarkToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The background listener is removed first, because otherwise unchecking that
                // toggle would run its handler and navigate away alongside this one. It is not
                // reattached, since this activity finishes below.
                backgroundImageToggle.setOnCheckedChangeListener(null);
                backgroundImageToggle.setChecked(false);
                boolean checked = applydarkToggle.isChecked();
                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("applydarkToggle", checked).commit();
                // Switching dark mode in either direction also drops any selected background and
                // the bitmap held in Utilities.backgroundBitmap.
                Utilities.backgroundBitmap = null;
                editor.putString("selectedbackground", "").commit();
                if (MainActivity.mainActivity != null)
                    MainActivity.mainActivity.finish();
                Intent intent = new Intent(Settings.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Reveals the nativeaddbelow view and loads a request built by Utilities.adRequest; the
     * listener overrides only call through to AdListener and add no behavior.
     */
    private void nativebannerbelow() {
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeaddbelow);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest_nativebelow = Utilities.adRequest(this);
        adView.loadAd(adRequest_nativebelow);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
}
