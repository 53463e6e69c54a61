/*
 * Shows a splash layout, with a bottom banner ad when Play Services is available, and after three
 * seconds on screen opens MainActivity with the same extras, then finishes. Orientation is fixed
 * to landscape on tablets and portrait otherwise. The timer is rebuilt in each onResume and
 * cancelled in onPause, so time spent in the background does not count toward the delay.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.CompatibilityUtil;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SplashActivity extends Activity {

    // Views
    private ViewGroup m_splashContainer;
    private PublisherAdView m_adView;
    private boolean m_isTablet;
    private CountDownTimer m_countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("SplashActivity", "onCreate ([savedInstanceState])");
        m_isTablet = CompatibilityUtil.isTablet(this);
        // Set before super.onCreate and the layout. The sensor variants still allow flipping
        // between the two sides of the chosen orientation.
        setRequestedOrientation(m_isTablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        m_splashContainer = (ViewGroup) findViewById(R.id.layout_splash);
        // Without Play Services reporting SUCCESS, no ad view is made and the splash shows alone.
        if (m_adView == null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            // Create the bannerView
            m_adView = AdUtils.getNavbarAdView(this, GameDayLiveApplication.get(this).getSchoolCode());
            // Add the view to the container and request an ad
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width and pinned to the bottom of the RelativeLayout container.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            m_splashContainer.addView(m_adView, params);
            m_adView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_START, this));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.d("SplashActivity", "onPostCreate ([savedInstanceState])");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log.d("SplashActivity", "onStart ([])");
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.d("SplashActivity", "onPause ([])");
        // The next onResume starts the 3 seconds again.
        m_countDownTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("SplashActivity", "onResume ([])");
        super.onResume();
        // Display the splash page for 3 seconds and continue to MainActivity
        m_countDownTimer = new CountDownTimer(3000, 3000) {

            // The tick interval equals the total time, so there is no periodic work.
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Navigate to the next activity
                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtras(getIntent()));
                // Finishing removes the splash, so Back from MainActivity does not return to it.
                finish();
            }
        };
        m_countDownTimer.start();
    }

}
