/*
 * Opens a media item by ID and sends it either to the video activity or to the audio playback
 * service. openMedia fetches the item behind a progress dialog and asks for login when the item
 * needs it and no access token is stored; it then hands the item to authorizeAndPlay. That method
 * reports items that are not yet available, checks the subscription for schools that are not free,
 * and then picks video or audio. Video first passes through an interstitial that is limited to one
 * every eight minutes, and it shares the last-ad time with AdUtils through ApplicationSettings.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydevia.collegenetwork.gamedaylive.AudioPlayer.PlaybackService;
import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentLoginDialog;
import com.cydevia.collegenetwork.gamedaylive.video.MovieActivity;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;

import java.util.Date;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MediaUtil {
	
	/**
	 * Set by the application's injector in the constructor, and null before that call.
	 */
	@Inject ApplicationSettings m_applicationSettings;
	@Inject MediaService m_mediaService;
	@Inject NavigationManager m_navigationManager;

	private MainActivity m_mainActivity;
	private String m_school;
	
	public MediaUtil(MainActivity mainActivity, String school){
		// Injection runs first, so all three injected fields are set before any method can use
		// them.
		GameDayLiveApplication.get(mainActivity).inject(this);
		m_mainActivity = mainActivity;
		m_school = school;
	}
	
	public void openMedia(String mediaId){
		// The dialog cannot be cancelled, so it closes only when onComplete below dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(m_mainActivity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("LOADING...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		m_mediaService.getMedia(m_school, mediaId, new SuccessCallback<AVMedia>() {
			@Override
			protected void success(final AVMedia media) {
				// A login dialog appears only when the item requires login and no token is stored;
				// if login succeeds, the same item goes to authorizeAndPlay.
				if(media.requiresLogin() && m_applicationSettings.getUserAccessToken() == null){
					FragmentLoginDialog dialog = new FragmentLoginDialog();
					dialog.setSuccessCallback(new SuccessCallback<Object>() {
						@Override
						protected void success(Object object) {
							authorizeAndPlay(media);
						}
					});
					dialog.show(m_mainActivity.getSupportFragmentManager(), NavigationManager.SHOW_LOGIN);
				}
				else{
					authorizeAndPlay(media);
				}
			}
			
			@Override
			protected void onComplete(Response response, RetrofitError error) {
				// The dialog is dismissed in onComplete, which receives both the response and any
				// RetrofitError, before the base handling runs.
				progressDialog.dismiss();
				super.onComplete(response, error);
			}
		});
	}
	
	private void authorizeAndPlay(final AVMedia media){
		// With no playable URL, the message depends on the date. For today with a media_time of
		// "7:00 PM" it reads "Broadcast will start at 7:00 PM". For any other day it uses the
		// pattern "EEE, MMM d" and appends " at <time>" when media_time is set.
		if(StringUtils.isEmpty(media.getBestQualityMediaUrl())){
			DateTime mediaDateTime = media.getMediaDate();
			if(mediaDateTime != null){
				if(media.isToday() && StringUtils.isNotEmpty(media.media_time))
					m_mainActivity.showAlertDialog("Media not available", String.format("Broadcast will start at %s", media.media_time));
				else
					m_mainActivity.showAlertDialog("Media not available", String.format("Broadcast will start on %s", mediaDateTime.toString("EEE, MMM d"))
							+ (StringUtils.isNotEmpty(media.media_time) ? String.format(" at %s", media.media_time) : ""));
			}
			else{
				m_mainActivity.showAlertDialog("Error", "Media not available.");
			}
		}
		else if(!m_mainActivity.getSchoolMetadata().isFree() && media.requiresLogin()){
			final ProgressDialog progressDialog = new ProgressDialog(m_mainActivity);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("AUTHORIZING...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			m_mediaService.validate(m_school, media.license_ids, m_applicationSettings.getUserAccessToken(), m_applicationSettings.getUserFirstName(), new SuccessCallback<MediaService.ValidateResponse>() {
				@Override
				protected void success(MediaService.ValidateResponse validateResponse) {
					// When the user is not subscribed, only an alert is shown and nothing plays.
					if(validateResponse.isSubscribed()){
						if(media.isVideo())
							playVideo(media);
						else
							playAudio(media);
					}
					else{
						m_mainActivity.showAlertDialog("Please Subscribe", "Subscription Required You are attempting to attempting to play premium media content without an active subscription. Please subscribe to proceed.");
					}
				}
				
				@Override
				protected void onComplete(Response response, RetrofitError error) {
					progressDialog.dismiss();
					super.onComplete(response, error);
				}
			});
		}
		else{
			if(media.isVideo())
				playVideo(media);
			else
				playAudio(media);
		}
	}
	
	private void playVideo(final AVMedia media){
		// Show at most one interstitial every eight minutes before the video
		DateTime lastAdPlusEightMinutesDateTime = new DateTime(m_applicationSettings.getLastAdTime()).plusMinutes(8);
		if(lastAdPlusEightMinutesDateTime.isBeforeNow()){
			final PublisherInterstitialAd interstitialAd = AdUtils.getPublisherInterstitialAd(m_mainActivity, m_mainActivity.isTablet());
	        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	        interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded(){
					// The time is stored only when an ad actually loads; playback starts later,
					// from onAdClosed.
					m_applicationSettings.setLastAdTime(new Date());
					interstitialAd.show();
				}
				
				@Override
		        public void onAdLeftApplication() {
		            super.onAdLeftApplication();      
		        }
		
				@Override
				public void onAdFailedToLoad(int errorCode){
					Log.d("MediaUtil", String.format("onAdFailedToLoad : errorCode = %s", errorCode));
					// A failed load still starts playback, so an ad error never blocks the video.
					playVideoWithoutAd(media);
				}
				
				@Override
				public void onAdClosed() {
					// The video starts only after the user dismisses the interstitial.
					playVideoWithoutAd(media);
				}
			});
	        interstitialAd.loadAd(adRequest);
		}
		else{
			playVideoWithoutAd(media);
		}
	}
	
	private void playVideoWithoutAd(final AVMedia media){
		// With an empty URL, a plain OK dialog is shown and the player is not started.
		if(StringUtils.isEmpty(media.getBestQualityMediaUrl())) {
			new AlertDialog.Builder(m_mainActivity)
			.setTitle("Error")
			.setMessage("Media not available yet.")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
		else{
			TrackingHelper.trackCustomAppState(String.format("/Video/%s", media.getBestQualityMediaUrl()));
			Intent movieActivityIntent = new Intent(m_mainActivity, MovieActivity.class);
			// The whole item is passed as JSON under "MEDIA", so the receiver must read the same
			// field layout back.
			movieActivityIntent.putExtra("MEDIA", new Gson().toJson(media));
			m_mainActivity.startActivity(movieActivityIntent);
		}
	}
	
	private void playAudio(AVMedia mediaResponse) {
		// Tracks the state path "/Audio/<url>", the same form as the "/Video/<url>" path used for
		// video.
		TrackingHelper.trackCustomAppState(String.format("/Audio/%s", mediaResponse.getBestQualityMediaUrl()));
		
		Intent playLiveIntent = new Intent(m_mainActivity, PlaybackService.class);
		// The service gets this action and the JSON item under "MEDIA"; the player UI is then
		// shown at once, without waiting for the service.
		playLiveIntent.setAction("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.PLAY_ENTRY");
		playLiveIntent.putExtra("MEDIA", new Gson().toJson(mediaResponse));
		m_mainActivity.startService(playLiveIntent);
		
		m_navigationManager.showAudioPlayer(mediaResponse);
	}

}
