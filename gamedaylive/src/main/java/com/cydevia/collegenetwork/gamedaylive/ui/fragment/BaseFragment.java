/*
 * Gives plain fragments the same host shortcuts as the dialog base class, forwarding to the
 * MainActivity cast from getActivity(), and adds the school year read from the application object.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.support.v4.app.Fragment;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;

/**
 * Base Fragment class for the app which has common convenience methods
 * 
 */
public class BaseFragment extends Fragment
{

	public void showLoading()
	{
		if (isAdded())
		{
			getMainActivity().showLoading();
		}
	}
	
	public MainActivity getMainActivity()
	{
		return (MainActivity)getActivity();
	}
	
	public void hideLoading()
	{
		if (isAdded())
		{
			getMainActivity().hideLoading();
		}
	}
	
	public void showAlertDialog(String title, String message)
	{
		getMainActivity().showAlertDialog(title, message);
	}
	
	public void setTitle(String title) {
		// This calls the host directly, so the fragment must be attached when it runs.
		getActivity().setTitle(title);
		setSubTitle(null);
	}
	
	public SchoolMetadata getSchoolMetadata() {
		return getActivity() != null ? getMainActivity().getSchoolMetadata() : null;
	}	
	
	public void setSubTitle(String title) {
		getMainActivity().setSubtitle(title);
	}
	
	public boolean isTablet() {
		// Reports false instead of failing when no host is attached.
		return getMainActivity() == null ? false : getMainActivity().isTablet();
	}
	
	public String getSchoolYear() {
		// Returns null while detached, since the application object is reached through the host
		// activity.
		return isAdded() ? GameDayLiveApplication.get(getActivity()).getSchoolYear() : null;
	}
}
