/*
 * Shows the app's settings as a dialog fragment holding an expandable list of sections: login,
 * push notifications, version, customer service, feedback and legal links. getSettingSections
 * builds the sections fresh each time from the current access token and the Parse channel list.
 * Every handler that changes state rebuilds them into the adapter, so the labels match the new
 * state. A group click dispatches on the type of the section's tag: links and URIs open in a popup
 * web view, click listeners run, and any other tag leaves the list's default handling. The scroll
 * position is kept in fields and in the saved state.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter.SettingSection;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter.SettingsLink;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.google.common.collect.Lists;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentSettings extends BaseDialogFragment
{

	//region constants
	public static final String TOP_POSITION = "TOP_POSITION";
	public static final String TOP_OFFSET = "TOP_OFFSET";
	//endregion

	@Inject
	SportsLookup m_sportsLookup;
	@Inject
	ApplicationSettings m_applicationSettings;
	@Inject
	NavigationManager m_navigationManager;

	private ExpandableListView m_listView;
	private SettingsAdapter m_settingsAdapter;

	private int m_topPosition;
	private int m_topOffset;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Removes the dialog's title bar. setStyle only takes effect if it is called before the
		// dialog is created.
		setStyle(STYLE_NO_TITLE, 0);

		super.onCreate(savedInstanceState);
		GameDayLiveApplication.get(getActivity()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Without the saved key, the fields keep their current values, which are 0 on first
		// creation.
		if (savedInstanceState != null && savedInstanceState.containsKey(TOP_POSITION))
		{
			m_topPosition = savedInstanceState.getInt(TOP_POSITION);
			m_topOffset = savedInstanceState.getInt(TOP_OFFSET);
		}

		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		m_listView = (ExpandableListView)view.findViewById(R.id.list_settings);
		// A null indicator hides the default expand arrows on the groups.
		m_listView.setGroupIndicator(null);

		m_settingsAdapter = new SettingsAdapter(getActivity(), getSettingSections());
		m_listView.setAdapter(m_settingsAdapter);
		m_listView.setSelectionFromTop(m_topPosition, m_topOffset);
		m_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Tags are checked in this order: SettingsLink, then URI, then
				// View.OnClickListener. Returning true consumes the click, so the group does not
				// expand.
				SettingsAdapter.SettingSection group = (SettingsAdapter.SettingSection) m_settingsAdapter.getGroup(groupPosition);
				if (group.groupTag instanceof SettingsLink)
				{
					SettingsLink settingsLink = (SettingsLink) group.groupTag;
					m_navigationManager.showPopupWebUrl(settingsLink.m_url);
					return true;
				}

				if (group.groupTag instanceof URI)
				{
					URI url = (URI) group.groupTag;
					m_navigationManager.showPopupWebUrl(url.toString());
					return true;
				}

				if (group.groupTag instanceof View.OnClickListener)
				{
					View.OnClickListener onClickListener = (View.OnClickListener) group.groupTag;
					onClickListener.onClick(v);
					return true;
				}

				// Tags of any other type fall through, so the list applies its default group
				// handling. These include the String tag of the version row, the null tag of
				// Manage Notifications, and the checked-change listener of Enable Notifications.
				return false;
			}
		});
	}

	/**
	 * Builds the sections in display order from live state. Calling it again after login, logout
	 * or a notification change gives updated labels and rows.
	 */
	public ArrayList<SettingSection> getSettingSections()
	{
		ArrayList<SettingSection> settingSections = new ArrayList<SettingSection>();
		Resources resources = getResources();

		String title = "All Access Login";

		// The cast requires the host activity to be MainActivity. When the metadata is null, the
		// generic title is kept.
		SchoolMetadata schoolMetadata = ((MainActivity)getActivity()).getSchoolMetadata();
		if(schoolMetadata != null) {
			title = schoolMetadata.brand + " Login";
		}

		String loginValue;
		if (m_applicationSettings.getUserAccessToken() != null) {
			loginValue = "SIGN OUT";
		} else {
			loginValue = "SIGN IN";
		}

		settingSections.add(new SettingsAdapter.SettingSection(title, loginValue, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token is read again when the click happens, so the action follows the
				// current login state rather than the label that was built earlier.
				if (m_applicationSettings.getUserAccessToken() == null) {
					FragmentLoginDialog fragmentLoginDialog = new FragmentLoginDialog();
					fragmentLoginDialog.setSuccessCallback(new SuccessCallback<Object>() {
						@Override
						protected void success(Object object) {
							// The sections are rebuilt only when the login dialog reports success.
							m_settingsAdapter.setSettingSections(getSettingSections());
						}
					});
					fragmentLoginDialog.show(getFragmentManager(), NavigationManager.SHOW_LOGIN);
				}
				else {
					// Signing out clears the stored token and rebuilds the sections, so the label
					// switches back to SIGN IN.
					m_applicationSettings.setUserAccessToken(null);
					m_settingsAdapter.setSettingSections(getSettingSections());
				}
			}
		}));

		List<Object> channels = ParseInstallation.getCurrentInstallation().getList("channels");
		// Any subscribed channel counts as enabled. A missing or empty list shows the switch off
		// and leaves out the Manage Notifications section.
		boolean hasPushSubscriptions = (channels != null && channels.size() > 0);
		settingSections.add(new SettingsAdapter.SettingSection("Enable Notifications", new Boolean(hasPushSubscriptions), new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				String schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();
				// Subscribes to or unsubscribes from the channel named by the school code, then
				// rebuilds the sections.
				if (isChecked)
					ParsePush.subscribeInBackground(schoolCode);
				else
					ParsePush.unsubscribeInBackground(schoolCode);

				m_settingsAdapter.setSettingSections(getSettingSections());
			}
		}));

		if (hasPushSubscriptions)
		{
			SettingSection settingSection = new SettingSection<Sport>("Manage Notifications", null, null);
			// The children of this section are every sport held by the lookup.
			settingSection.items = Lists.newArrayList(m_sportsLookup.values());
			settingSections.add(settingSection);
		}

		String versionName = GameDayLiveApplication.get(getActivity()).getVersionName();
		settingSections.add(new SettingSection<String>("Version:", versionName, versionName));

		try
		{
			// If the customer service URL is malformed, the error is logged and only that section
			// is left out; the rest of the list is still built.
			URI url = new URI(resources.getString(R.string.url_customer_service));
			settingSections.add(new SettingSection<URI>("Customer Service", null, url));
		}
		catch (URISyntaxException e)
		{
			Log.e("FragmentSettings", "Error in onViewCreated ([view, savedInstanceState])", e);
		}

		settingSections.add(new SettingSection<View.OnClickListener>("Email Feedback", null, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The body begins with blank lines, followed by the app version, the OS API level
				// and the device model.
				String feedbackBody = "\n";
				feedbackBody += "\n Version: " + GameDayLiveApplication.get(getActivity()).getVersionName();
				feedbackBody += "\n OS API Level: " + Build.VERSION.SDK;
				feedbackBody += "\n Device: " + Build.MODEL;

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@app-help.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  String.format("User Feedback for %s App", getString(R.string.app_name)));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedbackBody);
				// The chooser offers every app that handles ACTION_SEND with text/plain.
				getActivity().startActivity(Intent.createChooser(emailIntent, "Send Feedback"));
			}
		}));

		// This section has only a title; its four links are added as its child items.
		SettingSection<SettingsLink> legalTermsSection = new SettingSection<SettingsLink>("Legal Terms");
		legalTermsSection.items = Lists.newArrayList(
				new SettingsLink("Terms of use", resources.getString(R.string.url_terms_of_use)),
				new SettingsLink("Privacy Policy", resources.getString(R.string.url_privacy_policy)),
				new SettingsLink("Mobile User Agreement", resources.getString(R.string.url_eula)),
				new SettingsLink("Ad Choice", resources.getString(R.string.url_ad_chocie))
		);
		settingSections.add(legalTermsSection);

		return settingSections;
	}

	private void updateList(List<SportsEvent> sportsEvents)
	{

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The offset is the first visible child's top in pixels, or 0 when the list has no
		// children.
		View v = m_listView.getChildAt(0);
		m_topOffset = (v == null) ? 0 : v.getTop();
		m_topPosition = m_listView.getFirstVisiblePosition();

		outState.putInt(TOP_POSITION, m_topPosition);
		outState.putInt(TOP_OFFSET, m_topOffset);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause()
	{
		// The fields stay in the fragment instance, and onViewCreated applies them when the view
		// is built again.
		View v = m_listView.getChildAt(0);
		m_topOffset = (v == null) ? 0 : v.getTop();
		m_topPosition = m_listView.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (!isTablet())
			setTitle("SETTINGS");
	}
}
