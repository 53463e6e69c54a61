/*
 * Builds ad views, interstitials and ad requests, filling each ad unit ID format with a school
 * code or a caller-given ID. showInterstitialAd throttles interstitials with the last-ad time kept
 * in ApplicationSettings: it reads that time, requests an ad only after eight minutes have passed,
 * and stores a new time only when an ad actually loads, then shows it. The banner factories differ
 * only in the fixed size they set. getAdRequest attaches the position, the application's ad
 * session and an optional sport as network extras.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.Context;
import android.os.Bundle;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Date;

import org.joda.time.DateTime;

public class AdUtils {

	/**
	 * One %s slot, filled with the caller's adId unchanged; for example adId "ABC" gives
	 * "/4177/ABC_Android".
	 */
	public static final String AD_ID_FORMAT = "/4177/%s_Android";
	
	/**
	 * Each interstitial format has two %s slots, and getPublisherInterstitialAd fills both with
	 * the same upper-cased school code, so "abc" gives
	 * "/4177/ABC_Android/ABC_Android_Interstitials".
	 */
	public static final String AD_UNIT_ID_INTERSTITIAL = "/4177/%s_Android/%s_Android_Interstitials";
	public static final String AD_UNIT_ID_TABLET_INTERSTITIAL = "/4177/%s_iPad/%s_iPad_Interstitials";
	
	/**
	 * These values suit the pos argument of getAdRequest, which sends them unchanged as the "pos"
	 * extra.
	 */
	public static final String AD_POSITION_NAV = "nav";
	public static final String AD_POSITION_START = "opening";
	public static final String AD_POSITION_STORY = "story";
	public static final String AD_POSITION_FRONTPAGE = "frontpage";
	public static final String AD_POSITION_EVENT = "event";
	public static final String AD_POSITION_TITLE = "title";
	public static final String AD_POSITION_SPORT = "sport";
	
	public static PublisherInterstitialAd getPublisherInterstitialAd(Context context, boolean isTablet) {
		PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
		// The school code is upper-cased before formatting, so a null school code throws a
		// NullPointerException here.
		String adId = GameDayLiveApplication.get(context).getSchoolCode().toUpperCase();
        interstitialAd.setAdUnitId(String.format(isTablet ? AD_UNIT_ID_TABLET_INTERSTITIAL : AD_UNIT_ID_INTERSTITIAL, adId, adId));
        return interstitialAd;
	}
	
	public static void showInterstitialAd(final Context context, final boolean isTablet) {
		final ApplicationSettings applicationSettings = new ApplicationSettings(context);
		// Show at most one interstitial every eight minutes
		DateTime lastAdPlusEightMinutesDateTime = new DateTime(applicationSettings.getLastAdTime()).plusMinutes(8);
		// Example: last ad at 12:00 and a call at 12:05 gives 12:08, which is not before now, so
		// no ad is requested at all.
		if(lastAdPlusEightMinutesDateTime.isBeforeNow()) {
			final PublisherInterstitialAd interstitialAd = getPublisherInterstitialAd(context, isTablet);
	        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	        interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded(){
					// The time is recorded on load, not on request, so a failed load does not
					// start the eight-minute window.
					applicationSettings.setLastAdTime(new Date());
					interstitialAd.show();
				}
				
				@Override
		        public void onAdLeftApplication() {
		            super.onAdLeftApplication();      
		        }
		
				@Override
				public void onAdFailedToLoad(int errorCode){
					// A failed load is only logged, and the stored time is left unchanged, so the
					// next call tries again.
					Log.d("MediaUtil", String.format("onAdFailedToLoad : errorCode = %s", errorCode));
				}
				
				@Override
				public void onAdClosed() {
				}
			});
	        // The listener is attached before loading, so the result of this load reaches the
	        // callbacks above.
	        interstitialAd.loadAd(adRequest);
		}
	}
	
	public static PublisherAdView getNavbarAdView(Context context, String adId){
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(String.format(AD_ID_FORMAT, adId));
		// Sets a 150 x 90 size; the factories below repeat this pattern and differ only in the
		// size they set.
		adView.setAdSizes(new AdSize(150, 90));
		return adView;
	}
	
	public static PublisherAdView getTabletAdView(Context context, String adId){
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(String.format(AD_ID_FORMAT, adId));
		adView.setAdSizes(new AdSize(768, 66));
		return adView;
	}
	
	public static PublisherAdView getIndexAdView(Context context, String adId){
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(String.format(AD_ID_FORMAT, adId));
		adView.setAdSizes(new AdSize(320, 50));
		return adView;
	}
	
	public static PublisherAdView getStoryAdView(Context context, String adId){
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(String.format(AD_ID_FORMAT, adId));
		adView.setAdSizes(new AdSize(320, 50));
		return adView;
	}
	
	public static PublisherAdView getTitleAdView(Context context, String adId){
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(String.format(AD_ID_FORMAT, adId));
		adView.setAdSizes(new AdSize(100, 10));
		return adView;
	}

	/**
	 * Wraps the position and the application's current ad session in AdMobExtras, so every request
	 * built here carries both values.
	 */
	public static PublisherAdRequest getAdRequest(String pos, Context context){
		Bundle extras = new Bundle();
		extras.putString("pos", pos);
		extras.putString("session", GameDayLiveApplication.get(context).getAdSession());
        return new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(extras)).build();
	}
	
	/**
	 * Adds the sport with its hyphens removed, so "mens-basketball" is sent as "mensbasketball";
	 * the extra is left out when StringUtils.isNotEmpty returns false.
	 */
	public static PublisherAdRequest getAdRequest(String pos, String sport, Context context){
		Bundle extras = new Bundle();
		extras.putString("pos", pos);
		extras.putString("session", GameDayLiveApplication.get(context).getAdSession());
		if (StringUtils.isNotEmpty(sport))
			extras.putString("sport", sport.replace("-", ""));
        return new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(extras)).build();
	}
}
