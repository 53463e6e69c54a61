/*
 * Settings screen with four items: a button to the notifications screen, a feedback email chooser,
 * a Terms of Service link opened in a viewer, and the app version. The notifications button label
 * shows whether push is on and is refreshed in onResume, so it is current after the user returns
 * from the notifications screen.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class SettingsActivity extends SportsMenuActivity {
	
	private Button notifications;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.settings);
		tabType = TAB_ALERTS;
		super.onCreate(savedInstanceState);
		
		notifications = (Button)findViewById(R.id.push);
		notifications.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(NotificationsActivity.class);
			}
		});
		
		Button feedback = (Button)findViewById(R.id.feedback);
		feedback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sends a plain-text message with the recipient and subject filled in, through a
				// chooser so the user picks the mail app.
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@collegesports.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Northfield College feedback");
		        startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
			}
		});
		
		SpannableString content = new SpannableString("Terms of Service");
		// The underline span covers the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		TextView terms = (TextView)findViewById(R.id.terms);
		terms.setText(content);
		terms.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://help.example/app/answers/detail/a_id/1320/"));
				startActivity(i);
			}
		});
		
		// If the package lookup fails the version text stays empty.
		String version = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = "Version "+pi.versionName;
		}catch (PackageManager.NameNotFoundException e){}
		((TextView)findViewById(R.id.version)).setText(version);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Read on every resume rather than in onCreate so a change made on the notifications
		// screen shows up here.
		PushPreferences preferences = PushManager.shared().getPreferences();
		notifications.setText("Notifications: "+(preferences.isPushEnabled() ? "On" : "Off"));
	}
}
